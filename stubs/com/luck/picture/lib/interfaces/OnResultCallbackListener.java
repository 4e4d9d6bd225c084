// Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves: the answer of the gallery.
package com.luck.picture.lib.interfaces;

import java.util.ArrayList;

public interface OnResultCallbackListener<T> {
    void onResult(ArrayList<T> result);

    void onCancel();
}
