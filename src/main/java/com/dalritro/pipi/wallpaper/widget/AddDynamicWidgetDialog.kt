/*
 * Shows a centred popup offering to add the dynamic wallpaper widget, with the layout, button
 * handlers and width limit supplied as overrides of BaseCenterPopupView. Each time it is shown, it
 * marks first launch as done in AppSettings and reports an event. Both buttons report their own
 * event and dismiss the popup, and only the add button then calls
 * Widget4DynamicWallpaperManager.addWidgetByApp with the stored context.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.AppSettings
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 添加动态小组件-弹窗
 */
class AddDynamicWidgetDialog(var mContext: Context) : BaseCenterPopupView(mContext) {
    override fun getImplLayoutId() = R.layout.dialog_add_dynamic_widget

    override fun initClickListeners() {
        super.initClickListeners()

        findViewById<ImageView>(R.id.imgClose).apply {
            setOnClickListener {
                EventTracker.track(fid = StringDecoder.decode(""), parameter = EventTracker.params(
                    where = StringDecoder.decode(""),
                    about = StringDecoder.decode(""),
                    act = StringDecoder.decode(""),
                    selec = StringDecoder.decode("")
                ))
                dismiss()
            }
        }
        findViewById<TextView>(R.id.tvAdd).apply {
            setOnClickListener {
                EventTracker.track(fid = StringDecoder.decode(""), parameter = EventTracker.params(
                    where = StringDecoder.decode(""),
                    about = StringDecoder.decode(""),
                    act = StringDecoder.decode(""),
                    selec = StringDecoder.decode("")
                ))
                // Dismissal comes before the add call, so the popup is already closed even if
                // addWidgetByApp throws.
                dismiss()
                Widget4DynamicWallpaperManager.addWidgetByApp(mContext)
            }
        }
    }

    override fun onShow() {
        super.onShow()
        // This runs on every show, not only the first, so showing the popup again just sets the
        // same flag again.
        AppSettings.markFirstLaunchDone()
        EventTracker.track(fid = StringDecoder.decode(""), parameter = EventTracker.params(
            where = StringDecoder.decode(""),
            about = StringDecoder.decode(""),
            selec = StringDecoder.decode("")
        ))
    }

    override fun getMaxWidth(): Int {
        // The width is the screen width minus 32 dp; on a 1080 px wide screen at density 3 that is
        // 1080 - 96 = 984 px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32f)
    }
}
