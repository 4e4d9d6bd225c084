/*
 * Downloads wallpapers one at a time, starting each download from the previous one's success
 * callback, and reports a single result code at the end.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * 依次下载多张壁纸: 全部成功回调 200, 任一失败回调 500.
 */
class WallpaperDownloadTask(
    private val activity: Activity,
    private val wallPapers: List<WallPaperBean>,
    private val onResult: (Int) -> Unit,
) {
    fun start() = next(0)

    private fun next(index: Int) {
        // Reaching the end means every download before it succeeded; an empty list reports 200 at
        // once.
        if (index >= wallPapers.size) {
            onResult(200)
            return
        }
        DownloadHelper.download(activity, wallPapers[index], object : DownloadCallback2<WallPaperBean> {
            override fun onSuccess(t: WallPaperBean) = next(index + 1)

            // The first failure ends the chain, and the wallpapers after it are never tried.
            override fun onFailure() = onResult(500)
        })
    }
}
