package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.AvatarImageLoader
import unnamed.TextColorBinder
import unnamed.WidgetConfig2
import java.util.Calendar

/**
 * 打工人日历的视图逻辑: today's day of the month and the days left until the weekend; the 4x2 one also shows
 * the month and this week's dates (Monday first), today's marked as selected. All its texts take the style's
 * text colour.
 */
class CalendarWorkerViewLogic {

    private val textViews = mutableListOf<TextView>()

    private val weekDayIds = intArrayOf(
        R.id.tvWeekDay1, R.id.tvWeekDay2, R.id.tvWeekDay3, R.id.tvWeekDay4,
        R.id.tvWeekDay5, R.id.tvWeekDay6, R.id.tvWeekDay7
    )

    /** Collects the texts of the inflated layout [view], for [updateTextColor]. */
    fun initView(view: View) {
        textViews.clear()
        AvatarImageLoader.collectTextViews(view, textViews)
    }

    fun setupLayout22(context: Context, view: View) {
        bindToday(view, Calendar.getInstance())
    }

    fun setupLayout42(context: Context, view: View) {
        val today = Calendar.getInstance()
        bindToday(view, today)
        view.findViewById<TextView?>(R.id.tvMonth)?.text = (today[Calendar.MONTH] + 1).toString()
        val day = today.clone() as Calendar
        day.add(Calendar.DAY_OF_MONTH, -((today[Calendar.DAY_OF_WEEK] + 5) % 7))
        weekDayIds.forEach { id ->
            view.findViewById<TextView?>(id)?.apply {
                text = day[Calendar.DAY_OF_MONTH].toString()
                isSelected = day[Calendar.DAY_OF_YEAR] == today[Calendar.DAY_OF_YEAR]
            }
            day.add(Calendar.DAY_OF_MONTH, 1)
        }
    }

    private fun bindToday(view: View, today: Calendar) {
        view.findViewById<TextView?>(R.id.tvDay)?.text = today[Calendar.DAY_OF_MONTH].toString()
        view.findViewById<TextView?>(R.id.tvRestDays)?.text = daysUntilWeekend(today).toString()
    }

    fun updateTextColor(view: View, config: WidgetConfig2, color: ColorBean, defaultColor: ColorBean) {
        textViews.forEach { tv ->
            TextColorBinder.bindTextColor(tv, color) { tv.setTextColor(defaultColor.color) }
        }
    }

    companion object {
        /** Working days left before Saturday: 0 on the weekend, 1 on Friday, 5 on Monday. */
        @JvmStatic
        fun daysUntilWeekend(day: Calendar): Int = when (val d = day[Calendar.DAY_OF_WEEK]) {
            Calendar.SATURDAY, Calendar.SUNDAY -> 0
            else -> Calendar.SATURDAY - d
        }
    }
}
