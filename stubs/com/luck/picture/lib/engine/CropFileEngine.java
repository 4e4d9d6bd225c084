// Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves: hands a picked image to a cropper.
package com.luck.picture.lib.engine;

import android.net.Uri;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;

/**
 * Starts the crop of the picked image {@code srcUri} into {@code destinationUri} from
 * {@code fragment}; the cropper answers to the fragment with {@code requestCode} and
 * {@code com.yalantis.ucrop.UCrop}'s result.
 */
public interface CropFileEngine {
    void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode);
}
