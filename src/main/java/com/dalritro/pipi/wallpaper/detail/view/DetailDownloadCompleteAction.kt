/*
 * Runs when a wallpaper download completes. It hides the adapter's progress and then applies the
 * bean with the adapter's activity and wallpaper type.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

internal class DetailDownloadCompleteAction(
    private val adapter: BaseDetailAdapter,
    private val bean: WallPaperBean
) : () -> Unit {

    override fun invoke() {
        adapter.hideDownloadProgress()
        WallPaperModuleHelper.setWallpaperFromDetail(
            bean, adapter.activity, adapter.wallpaperType
        )
    }
}
