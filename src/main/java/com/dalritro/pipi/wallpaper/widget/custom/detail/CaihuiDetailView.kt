/*
 * Builds a detail view from two layouts. It then shows what share of the current year's day count
 * the value from helper.getRemainingDaysInYear() makes, as a whole percent, in both a text label
 * and a progress bar.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import java.util.Calendar
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

/**
 * JvmOverloads generates the one-, two- and three-argument constructors that Android view
 * inflation calls, with defStyleAttr defaulting to -1.
 */
class CaihuiDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) :
        SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun inflateLayouts() {
        addLayout(R.layout.view_super_widget_caihui_46_1)
        addLayout(R.layout.layout_super_widget_caihui_46_1)

        val day = helper.getRemainingDaysInYear()
        // getActualMaximum gives the day count of the current year in the default calendar, 365 or
        // 366 in a Gregorian year.
        val total = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR)
        // share of the total as a whole percentage
        val per = (day.toFloat() / total * 100).toInt()

        // Both lookups run after addLayout, because these views come from the layouts added above.
        val tvProgress = findViewById<ProgressBar>(com.evnenor.mk.R.id.tvProgress)

        val tvProgressText = findViewById<TextView>(R.id.tvProgressText)
        tvProgressText.text = StringDecoder.decode("") + per + "%"
        tvProgress.progress = per
    }


}
