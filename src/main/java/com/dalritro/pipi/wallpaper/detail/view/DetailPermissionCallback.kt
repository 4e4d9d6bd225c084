/*
 * Handles the permission result for a charge wallpaper. A grant passes the bean to
 * applyChargeWallpaper, and a denial only shows a toast without applying anything.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.StringDecoder

internal class DetailPermissionCallback(
    private val adapter: BaseDetailAdapter,
    private val bean: WallPaperBean
) : PermissionUtils.SimpleCallback {

    override fun onDenied() {
        ToastUtils.showShort(StringDecoder.decode(""))
    }

    override fun onGranted() {
        adapter.applyChargeWallpaper(bean)
    }
}
