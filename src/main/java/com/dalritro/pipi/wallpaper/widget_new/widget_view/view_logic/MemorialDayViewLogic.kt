/*
 * Works out the next occurrence of a memorial date and fills a memorial-day widget's title, day
 * count and date text with it. The date can repeat weekly, monthly or yearly, or stay fixed for
 * any other cycle value. updateTexts calls computeDayDiff and stores the signed day count in
 * dayDiff, which getDayDiff and setDayDiff expose. The alpha, background and text-colour updaters
 * each work only on the view passed in and share no state. updateTexts must run before getDayDiff
 * reflects the current configuration.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import kotlin.math.abs

import unnamed.BackgroundColorUpdater
import unnamed.ImageAlphaUtil
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetHelper2

/**
 * 纪念日小组件 - 视图逻辑类
 */
class MemorialDayViewLogic {
    /**
     * Signed day count from the last updateTexts or setDayDiff call; it starts at 0, and a
     * negative value means the target date lies before today.
     */
    private var dayDiff = 0

    /**
     * 计算天数差异
     */
    private fun computeDayDiff(setting: EditConfig.MemorialDaySetting): Pair<String, Int> {
        // Returns the formatted target date and the whole days between today's midnight and the
        // target's midnight. cycleTime 3 is weekly, 1 yearly and 2 monthly; any other value keeps
        // the stored time as is, so a past date gives a negative count.
        val today = java.util.Calendar.getInstance()
        val target: java.util.Calendar
        if (setting.cycleTime == 3) {
            // 周循环
            val memorialCal = java.util.Calendar.getInstance().apply { timeInMillis = setting.time }
            // Calendar numbers weekdays from 1 (Sunday) to 7 (Saturday).
            val memorialWeek = memorialCal.get(java.util.Calendar.DAY_OF_WEEK)
            val todayWeek = today.get(java.util.Calendar.DAY_OF_WEEK)
            target = java.util.Calendar.getInstance()
            // 先设置到本周或下周同一天
            if (todayWeek > memorialWeek) {
                // Example: today is Thursday (5) and the memorial is Monday (2); since 5 > 2 the
                // target moves one week ahead and then to Monday, giving next Monday. On the same
                // weekday the target stays today and the count is 0.
                target.add(java.util.Calendar.WEEK_OF_YEAR, 1)
            }
            target.set(java.util.Calendar.DAY_OF_WEEK, memorialWeek)
        } else {
            // 其他逻辑
            target = java.util.Calendar.getInstance().apply { timeInMillis = setting.time }
            if (setting.cycleTime == 1) {
                // 年循环
                target.set(java.util.Calendar.YEAR, today.get(java.util.Calendar.YEAR))
                // Yearly: the date is moved into the current year, and one year is added if that
                // moment has already passed; for example, 1 March seen on 10 June becomes 1 March
                // next year.
                if (target.timeInMillis < today.timeInMillis) {
                    target.add(java.util.Calendar.YEAR, 1)
                }
            } else if (setting.cycleTime == 2) {
                // 月循环
                val memorialDay = target.get(java.util.Calendar.DAY_OF_MONTH)
                val todayDay = today.get(java.util.Calendar.DAY_OF_MONTH)
                target.set(java.util.Calendar.YEAR, today.get(java.util.Calendar.YEAR))
                // Monthly: if today's day of month is not past the memorial day, the current month
                // is used; for example, memorial 15 and today 10 gives the 15th of this month.
                if (todayDay <= memorialDay) {
                    target.set(java.util.Calendar.MONTH, today.get(java.util.Calendar.MONTH))
                } else {
                    val maxDays = today.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)
                    // Calendar is lenient, so month + 1 from December rolls into January of the
                    // following year.
                    if (maxDays > memorialDay) {
                        target.set(java.util.Calendar.MONTH, today.get(java.util.Calendar.MONTH) + 1)
                    } else {
                        var nextMonth = 1
                        var nextMaxDays = target.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)
                        while (nextMaxDays > memorialDay) {
                            target.set(java.util.Calendar.MONTH, today.get(java.util.Calendar.MONTH) + nextMonth)
                            nextMaxDays = target.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)
                            nextMonth++
                        }
                    }
                }
            }
        }
        // Both calendars are cut to 00:00:00.000 so the division counts calendar days; for
        // example, a target three days ahead gives 259,200,000 / 86,400,000 = 3.
        today.set(java.util.Calendar.HOUR_OF_DAY, 0)
        today.set(java.util.Calendar.MINUTE, 0)
        today.set(java.util.Calendar.SECOND, 0)
        today.set(java.util.Calendar.MILLISECOND, 0)
        target.set(java.util.Calendar.HOUR_OF_DAY, 0)
        target.set(java.util.Calendar.MINUTE, 0)
        target.set(java.util.Calendar.SECOND, 0)
        target.set(java.util.Calendar.MILLISECOND, 0)
        val diff = (target.timeInMillis - today.timeInMillis) / (1000 * 60 * 60 * 24)
        // Formats the target's millis with TimeUtils and the decoded pattern.
        return Pair(TimeUtils.millis2String(target.timeInMillis, StringDecoder.decode("")), diff.toInt())
    }

    /**
     * 更新背景透明度
     * @param view 要更新的View
     * @param context 上下文
     * @param config 纪念日设置
     */
    fun updateAlpha(view: View, context: Context, config: MemorialDayConfig) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        // Applies the configured alpha to the background ImageView ivBg.
        ImageAlphaUtil.applyAlpha(ivBg, config.alpha)
    }

    /**
     * 更新背景颜色
     * @param view 要更新的View
     * @param context 上下文，用于获取资源
     * @param choose 提供背景颜色的纪念日设置
     * @param defaultConfig 默认的纪念日设置
     */
    fun updateBackground(view: View, context: Context, choose: MemorialDayConfig, defaultConfig: MemorialDayConfig) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        // The lambda gives BackgroundColorUpdater a fallback that shows the resource of
        // defaultConfig's background colour.
        BackgroundColorUpdater.applyBackgroundColor(context, ivBg, choose.backgroundColor) {
            // 默认背景
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }
    
    /**
     * 更新文本颜色
     * @param view 要更新的View
     * @param context 上下文
     * @param config 提供文本颜色的纪念日设置
     */
    fun updateTextColor(view: View, context: Context, config: MemorialDayConfig) {
        // 尝试更新所有TextView的颜色
        val textViews = mutableListOf<TextView>()
        // Fills textViews with the TextViews found under view, so every text in the widget
        // receives the same colour.
        WidgetHelper2.collectTextViews(view, textViews)
        
        // Each TextView is bound to config.textColor; the fallback sets that colour's plain color
        // value.
        textViews.forEach { textView ->
            TextColorBinder.bindTextColor(textView, config.textColor) {
                // 默认文字颜色
                textView.setTextColor(config.textColor.color)
            }
        }
    }
    
    /**
     * 更新文本内容
     * @param view 要更新的View
     * @param context 上下文
     * @param config 窗口小部件配置
     */
    fun updateTexts(view: View, context: Context, config: MemorialDayConfig) {
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        // The title id comes from com.evnenor.mk.R, while the day-number and date ids come from
        // the wallpaper package's R.
        val tvDayNumber = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDayNumber)
        val tvMemorialDay = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvMemorialDay)
        
        // 计算天数差异
        val memorial = computeDayDiff(config.memorialSetting)
        // The title suffix is chosen by the sign of the day difference, so a past date and an
        // upcoming one get different suffixes.
        val suffixString = StringDecoder.decode(if (memorial.second < 0) "" else "")
        
        tvTitle.text = config.text.text + suffixString
        // Only the magnitude is shown, so -5 displays as "5"; whether the date is past or upcoming
        // is carried by the suffix.
        tvDayNumber.text = abs(memorial.second).toString()
        tvMemorialDay.text = memorial.first
        // Saved so that getDayDiff returns the value behind the current display.
        dayDiff = memorial.second
    }

    fun getDayDiff(): Int {
        return dayDiff
    }
    
    fun setDayDiff(diff: Int) {
        dayDiff = diff
    }
}
