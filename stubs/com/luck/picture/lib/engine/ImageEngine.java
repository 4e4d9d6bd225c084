// Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves: how the gallery loads a thumbnail.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
