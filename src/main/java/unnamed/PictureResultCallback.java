package unnamed;

import com.luck.picture.lib.basic.PictureCommonFragment;

/**
 * @describe：PictureResultCallback 结果回调
 */
public interface PictureResultCallback {
    void onResult(PictureCommonFragment.u8f6cu7545u73a9u8f6cu8f6cu8f6cu8f6c result);
}
