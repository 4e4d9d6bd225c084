package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

/**
 * Bottom sheet of the picture carousel: lists how often the photos turn over and hands back the chosen one.
 */
class PicturePollingIntervalDialog(
    context: Context,
    private val onSelected: (PollingIntervalEnum) -> Unit
) : BaseBottomPopupView(context) {

    /** A turn-over interval: [time] in milliseconds and the text the settings row shows. */
    enum class PollingIntervalEnum(val time: Long, val enumName: String) {
        ThreeSecond(3_000L, "3s"),
        TenSecond(10_000L, "10s"),
        OneMinute(60_000L, "1min"),
        TenMinute(600_000L, "10min"),
        OneHour(3_600_000L, "1h"),
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_picture_polling_interval

    override fun initView() {
        val list = findViewById<LinearLayout>(R.id.llIntervals) ?: return
        list.removeAllViews()
        PollingIntervalEnum.values().forEach { item ->
            list.addView(TextView(context).apply {
                text = item.enumName
                gravity = Gravity.CENTER
                minHeight = (48 * resources.displayMetrics.density).toInt()
                setOnClickListener {
                    onSelected(item)
                    dismiss()
                }
            })
        }
    }
}
