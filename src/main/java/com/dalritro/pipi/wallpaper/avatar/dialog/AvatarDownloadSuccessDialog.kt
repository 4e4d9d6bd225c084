/*
 * Shows a centered confirmation popup after an avatar download, which its close icon or its
 * confirm button closes, and reports one tracking event every time it is shown.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import unnamed.AppSettings
import unnamed.EventTracker
import unnamed.StringDecoder

class AvatarDownloadSuccessDialog(context: Context, private val helper: EventHelper) :
    BaseCenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_avatar_download_success
    }

    override fun onCreate() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            dismiss()
        }
        // The confirm background depends only on login state, with no channel check like the one
        // in the download dialog.
        findViewById<TextView>(R.id.tvConfirm).setBackgroundResource(
            if (AppSettings.isLoggedIn()) R.drawable.bg_common_button_c35_nature else R.drawable.bg_common_button_c35
        )
    }

    override fun onShow() {
        super.onShow()
        // The executor is empty when helper.bean is null, and execType depends on whether
        // helper.bean.execVipFeatures equals 1.
        EventTracker.report(StringDecoder.decode(""), EventTracker.copy(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            objId = StringDecoder.decode(""),
            objectId = helper.objectId,
            executor = helper.bean?.execId ?: "",
            execType = StringDecoder.decode(if (helper.bean?.execVipFeatures == 1) "" else "")))
    }
}
