/*
 * Center popup using the dialog_loading layout, replacing the progress text only when a non-empty
 * message was passed.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity

import com.dalritro.pipi.wallpaper.R

import kotlinx.android.synthetic.main.dialog_loading.view.*

class LoadingDialog(
    var activity: Activity, private var textStr: String = ""
) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_loading
    }

    override fun onCreate() {
        super.onCreate()
        if (!textStr.isNullOrEmpty()) {
            tvProgress.text = textStr
        }
    }

}
