/*
 * Only startLoading and onLoadFailed are required. getPageTitle returns getTitleText, which is
 * empty by default, and the other hooks do nothing.
 */
package unnamed

/** 制作壁纸页: 素材准备的结果, 标题, 预览播放器 */
interface MakeCallbacks {
    /** 素材已复制到工作目录, 开始制作 */
    fun startLoading()

    fun onLoadFailed()

    fun getTitleText(): String = ""

    fun getPageTitle(): String = getTitleText()

    /** 素材列表的点击 */
    fun setItemClickListener() {}

    /** 保存预览图并加载素材 */
    fun saveWallpaper() {}

    /** 选中的视频素材的预览 */
    fun preparePlayer() {}
}
