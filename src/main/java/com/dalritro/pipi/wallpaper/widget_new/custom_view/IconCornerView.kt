/*
 * A seek bar and a label edit the corner value of an IconCorner setting. The bar runs from 0 to
 * max minus min, and the label always shows min plus progress. Only a drag by the user writes the
 * setting back and tells the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/** The corner radius of the quick-start app icons, between the setting's min and max. */
class IconCornerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface IconCornerListener {
        fun onIconCornerChanged(corner: EditConfig.IconCorner)
    }

    private var listener: IconCornerListener? = null
    private var corner: EditConfig.IconCorner? = null
    private val seekBar = SeekBar(context)
    private val tvValue = TextView(context)

    init {
        orientation = HORIZONTAL
        addView(seekBar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(tvValue)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val c = corner ?: return
                // The label follows every progress change, including ones made in code.
                tvValue.text = (c.min + progress).toString()
                if (!fromUser) return
                // Writes into the same IconCorner object the caller passed in, then hands that
                // object to the listener.
                c.corner = c.min + progress
                listener?.onIconCornerChanged(c)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    fun setIconCorner(c: EditConfig.IconCorner) {
        corner = c
        // The range is set before the position, so the new progress is not clamped to the previous
        // max.
        seekBar.max = c.max - c.min
        // Example: min 4, max 24 and corner 10 give a bar max of 20 and a progress of 6.
        seekBar.progress = c.corner - c.min
        tvValue.text = c.corner.toString()
    }

    fun setListener(l: IconCornerListener) {
        listener = l
    }
}
