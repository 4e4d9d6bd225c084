/*
 * Extends TextClock so that the text is set to the current time as soon as the view is built. The
 * constructor picks the 24-hour or 12-hour pattern, falling back to the other one when the
 * preferred one is null. It then formats the current time in the view's time zone, or in the
 * default zone when none is set. A map of id-to-view lookups is exposed as open methods so that
 * subclasses can replace it.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import android.widget.TextClock
import androidx.annotation.IdRes
import java.util.Calendar
import java.util.TimeZone

/**
 * 创建时即按当前时间刷新文本的 [TextClock]。
 */
open class WidgetTextClock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1,
) : TextClock(context, attrs, defStyle) {

    init {
        updateTimeText()
    }

    private fun updateTimeText() {
        val is24HourSelected = is24HourModeEnabled
        var useFormat24 = format24Hour
        val useFormat12 = format12Hour
        // With neither pattern set there is nothing to format, and the text is left as it was.
        if (useFormat24 == null && useFormat12 == null) return
        // Example: in 24-hour mode with format24Hour null and format12Hour "h:mm", the 12-hour
        // pattern is used.
        val selectedFormat = if (is24HourSelected) {
            if (useFormat24 == null) useFormat12 else useFormat24
        } else {
            if (useFormat12 == null) useFormat24 else useFormat12
        }
        // A time zone id set on the view takes priority; otherwise Calendar uses the device
        // default zone.
        val time = if (timeZone != null) {
            Calendar.getInstance(TimeZone.getTimeZone(timeZone))
        } else {
            Calendar.getInstance()
        }
        time.timeInMillis = System.currentTimeMillis()
        text = DateFormat.format(selectedFormat, time)
    }

    private val viewCache = mutableMapOf<Int, View>()

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun findCachedView(@IdRes id: Int): View? {
        return viewCache[id] ?: findViewById<View?>(id)?.also { viewCache[id] = it }
    }
}
