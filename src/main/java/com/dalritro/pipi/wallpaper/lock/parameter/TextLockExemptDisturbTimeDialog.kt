/*
 * A bottom popup that builds one TextView per ExemptTime when created, and on a tap passes that
 * entry to onSelected before dismissing.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

/**
 * 免打扰时段选择：列出各时段，点选后回调所选时段并关闭
 */
class TextLockExemptDisturbTimeDialog(
    activity: Activity,
    private val onSelected: (ExemptTime) -> Unit
) : BaseBottomPopupView(activity) {

    /** 免打扰时长（毫秒）与名称 */
    enum class ExemptTime(val time: Long, val enumName: String) {
        NONE(0L, "不设置"),
        /**
         * Worked values in milliseconds: 30 × 60 × 1000 gives 1,800,000, EIGHT_HOURS is 28,800,000
         * and NONE is 0.
         */
        HALF_HOUR(30 * 60 * 1000L, "30分钟"),
        ONE_HOUR(60 * 60 * 1000L, "1小时"),
        TWO_HOURS(2 * 60 * 60 * 1000L, "2小时"),
        EIGHT_HOURS(8 * 60 * 60 * 1000L, "8小时")
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_text_lock_exempt_disturb_time

    override fun onCreate() {
        super.onCreate()
        val list = findViewById<LinearLayout>(R.id.timeList)
        // Rows follow the declaration order of values(), so reordering the entries reorders the
        // list.
        ExemptTime.values().forEach { item ->
            list.addView(TextView(context).apply {
                text = item.enumName
                // setPadding takes raw pixels, not dp.
                setPadding(48, 32, 48, 32)
                setOnClickListener {
                    onSelected(item)
                    dismiss()
                }
            })
        }
    }
}
