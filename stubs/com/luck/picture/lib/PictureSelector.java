// Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves: opens the media gallery.
package com.luck.picture.lib;

import android.content.Context;
import androidx.fragment.app.Fragment;

public final class PictureSelector {
    private final Context context;

    private PictureSelector(Context context) {
        this.context = context;
    }

    public static PictureSelector create(Context context) {
        return new PictureSelector(context);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.requireContext());
    }

    /** The gallery of {@code chooseMode} ({@link com.luck.picture.lib.config.SelectMimeType}). */
    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(context, chooseMode);
    }
}
