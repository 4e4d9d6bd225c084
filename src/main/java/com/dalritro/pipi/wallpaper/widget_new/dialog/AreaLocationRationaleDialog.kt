/*
 * Centered popup whose two buttons report a choice through the callback, 0 for the close icon and
 * 1 for the open button, and then dismiss it.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Consumer2

@SuppressLint("ViewConstructor")
class AreaLocationRationaleDialog(
    context: Context,
    private val callback: Consumer2<Int>
) : BaseCenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            // The callback runs before dismiss is requested, so the caller gets the choice first.
            callback.call(0)
            dismiss()
        }
        findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            callback.call(1)
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_widget_area_location_rationale
}
