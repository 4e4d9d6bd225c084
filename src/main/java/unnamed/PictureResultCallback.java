/*
 * Single-method callback that hands a picture selector fragment's SelectorResult to a listener.
 */
package unnamed;

import com.luck.picture.lib.basic.PictureCommonFragment;

/**
 * @describe：PictureResultCallback 结果回调
 */
public interface PictureResultCallback {
    void onResult(PictureCommonFragment.SelectorResult result);
}
