/*
 * Lets the user pick a 12- or 24-hour clock with a two-button RadioGroup and reports each change
 * to FormatListener as a Boolean. currentCheckedId records the last known choice. The change
 * callback ignores cleared states and repeats of that choice. setTimeFormat updates it before
 * checking, so changes made in code do not reach the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 描述 : 小部件详情页-时刻-时间样式
 */
class ClockTimeFormatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Must first be read after inflation in init, because lazy keeps whatever findViewById returns
     * on the first access.
     */
    private val radioGroup by lazy {
        findViewById<RadioGroup>(R.id.radioGroup)
    }

    // 当前选中的按钮id，用于过滤重复回调
    private var currentCheckedId = R.id.rb24

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_time_format_select, this)

        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            val id = group.checkedRadioButtonId
            if (id == -1) return@setOnCheckedChangeListener
            if (id == currentCheckedId) return@setOnCheckedChangeListener
            currentCheckedId = id
            listener?.onFormatChanged(id == R.id.rb24)
        }
    }

    fun setTimeFormat(timeFormatIs24Format: EditConfig.TimeFormat) {
        // clearCheck fires the callback with no checked button, and the -1 guard drops that call.
        radioGroup.clearCheck()
        currentCheckedId = if(timeFormatIs24Format.is24HourFormat){
            R.id.rb24
        }else{
            R.id.rb12
        }
        radioGroup.check(currentCheckedId)
    }

    interface FormatListener {
        fun onFormatChanged(is24Hour: Boolean)
    }

    var listener: FormatListener? = null

    private val viewCache = mutableMapOf<Int, View>()
    fun <T : View> findViewCached(id: Int): T? {
        return viewCache.getOrPut(id) {
            findViewById<T>(id) ?: return null
        } as T
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
