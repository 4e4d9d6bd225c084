/*
 * A seek bar and a value label edit a bean's curNum. The seek bar's progress is offset from the
 * bean's min, so the bar runs from 0 to max minus min, and the label shows min plus progress.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

/** How many app icons a row of the quick-start grid holds, between the bean's min and max. */
class IconColumnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface IconColumnListener {
        fun onIconColumnChanged(iconColumnNumBean: IconColumnNumBean)
    }

    private var listener: IconColumnListener? = null
    private var bean: IconColumnNumBean? = null
    private val seekBar = SeekBar(context)
    private val tvValue = TextView(context)

    init {
        orientation = HORIZONTAL
        addView(seekBar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(tvValue)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val b = bean ?: return
                // A progress change made in code only updates the label; only a user drag writes
                // curNum and notifies the listener.
                tvValue.text = (b.min + progress).toString()
                if (!fromUser) return
                b.curNum = b.min + progress
                listener?.onIconColumnChanged(b)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    fun setIconColumnNumBean(bean: IconColumnNumBean) {
        this.bean = bean
        // Max is set before progress, so the new progress is not clamped to the old range.
        seekBar.max = bean.max - bean.min
        // Example: min 3, max 6 and curNum 4 give a bar max of 3 and a progress of 1; dragging to
        // 3 then sets curNum to 6.
        seekBar.progress = bean.curNum - bean.min
        tvValue.text = bean.curNum.toString()
    }

    fun setListener(l: IconColumnListener) {
        listener = l
    }
}
