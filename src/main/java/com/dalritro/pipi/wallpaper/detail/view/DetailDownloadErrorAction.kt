/*
 * Runs when a download fails. It shows a short toast and then hides the adapter's download
 * progress.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.ToastUtils
import unnamed.StringDecoder

internal class DetailDownloadErrorAction(
    private val adapter: BaseDetailAdapter
) : () -> Unit {

    override fun invoke() {
        ToastUtils.showShort(StringDecoder.decode(""))
        adapter.hideDownloadProgress()
    }
}
