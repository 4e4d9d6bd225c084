// Stand-in for uCrop (com.yalantis.ucrop), which no registry serves: how the crop page would load its pictures.
package com.yalantis.ucrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

public interface UCropImageEngine {
    void loadImage(Context context, String url, ImageView imageView);

    void loadImageBitmap(Context context, Uri url, int maxWidth, int maxHeight, LoadCallback<Bitmap> call);

    interface LoadCallback<T> {
        void onCall(T result);
    }
}
