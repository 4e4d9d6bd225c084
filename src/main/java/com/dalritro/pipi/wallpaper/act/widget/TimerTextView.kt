/*
 * A RelativeLayout that reads a style string from its TimerText attributes, inflates one of two
 * countdown layouts for it, and shows a millisecond duration as hours, minutes and seconds. Both
 * inflation and every setTime update are posted to the view's queue. Posted runnables run in
 * order, so an update requested right after construction is applied only after the layout is in
 * place.
 */
package com.dalritro.pipi.wallpaper.act.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class TimerTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    init {
        val typedArr = context.obtainStyledAttributes(attrs, R.styleable.TimerText)
        // Index 0 is the first attribute of the TimerText styleable. An absent value falls back to
        // a decoded default style.
        val style = typedArr.getString(0) ?: StringDecoder.decode("")
        post { setStyle(this, style) }
    }

    // Inflates the layout that matches the configured style
    private fun applyLayoutStyle(style: String) {
        // A style matching neither branch inflates no children, so the view stays empty.
        when (style) {
            StringDecoder.decode("") -> {
                LayoutInflater.from(context).inflate(R.layout.layout_timer_count, this)
            }
            StringDecoder.decode("") -> {
                LayoutInflater.from(context).inflate(R.layout.layout_timer_count_style_1, this)
            }
            else -> {}
        }
    }

    private fun updateTime(milTime: Long) {
        // Negative input is clamped, so an expired timer shows zero in every field.
        val time = if (milTime < 0) 0L else milTime

        // Hours are not wrapped at 24. For example, 90,061,000 ms gives hour 25, minute 1 and
        // second 1. Any value below 10 gets the decoded prefix.
        val hour = time / 3600000 //计算剩余小时
        findViewById<TextView>(R.id.tvHour).text =
            if (hour >= 10) "$hour" else StringDecoder.decode("") + hour

        val minute = (time % 3600000) / 60000 //计算剩余分钟
        findViewById<TextView>(R.id.tvMinute).text =
            if (minute >= 10) "$minute" else StringDecoder.decode("") + minute

        // Taking the remainder modulo 3600000 first does not change the result, because 60000
        // divides 3600000, so this equals (time % 60000) / 1000.
        val second = (time % 3600000 % 60000) / 1000 //计算剩余秒
        findViewById<TextView>(R.id.tvSecond).text =
            if (second >= 10) "$second" else StringDecoder.decode("") + second
    }

    fun setTime(milTime: Long) {
        post {
            postTime(this, milTime)
        }
    }

    companion object {
        private fun setStyle(viewer: TimerTextView, style: String) {
            viewer.applyLayoutStyle(style)
        }

        private fun postTime(viewer: TimerTextView, milTime: Long) {
            viewer.updateTime(milTime)
        }
    }
}
