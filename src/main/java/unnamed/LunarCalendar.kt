/*
 * Converts solar dates to lunar ones and formats lunar months, days and numbers as Chinese text.
 * Each conversion builds a fresh ChineseCalendar, so calls share no state. The name helpers only
 * index the two fixed arrays.
 */
package unnamed

import android.icu.util.ChineseCalendar
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * The Chinese lunar calendar the date widgets show, on top of ICU's ChineseCalendar.
 */
object LunarCalendar {

    private val MONTH_NAMES = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    private val DIGITS = arrayOf("〇", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十")

    /** The lunar date of a solar one: [lunar year, lunar month 1-12, lunar day, 1 when the month is a leap month]. */
    @JvmStatic
    fun solarToLunar(year: Int, month: Int, day: Int): IntArray {
        val chinese = ChineseCalendar()
        // The month argument is 1-based, but GregorianCalendar's month is 0-based, hence month -
        // 1.
        chinese.timeInMillis = GregorianCalendar(year, month - 1, day, 12, 0).timeInMillis
        // The month is turned back into 1-based form like the input, and the leap flag is ICU's
        // IS_LEAP_MONTH value, 0 or 1.
        return intArrayOf(
            lunarYear(chinese),
            chinese.get(ChineseCalendar.MONTH) + 1,
            chinese.get(ChineseCalendar.DAY_OF_MONTH),
            chinese.get(ChineseCalendar.IS_LEAP_MONTH),
        )
    }

    /** The number of days (29 or 30) of the ordinary lunar [month] of [lunarYear]. */
    @JvmStatic
    fun daysInLunarMonth(lunarYear: Int, month: Int): Int {
        val chinese = ChineseCalendar()
        // Lunar new year always falls in late January or February, so June 1 of lunarYear lies in
        // the lunar year that began in that Gregorian year. Setting the month afterwards stays
        // within that year.
        chinese.timeInMillis = GregorianCalendar(lunarYear, Calendar.JUNE, 1, 12, 0).timeInMillis
        chinese.set(ChineseCalendar.MONTH, month - 1)
        // When the same month number also has a leap month, 0 picks the ordinary one.
        chinese.set(ChineseCalendar.IS_LEAP_MONTH, 0)
        chinese.set(ChineseCalendar.DAY_OF_MONTH, 1)
        return chinese.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)
    }

    /**
     * A month outside 1-12 is clamped, so 0 gives 正月 and 13 gives 腊月. A leap month gets 闰 in
     * front, so (4, true) gives 闰四月.
     */
    @JvmStatic
    fun getLunarMonthName(month: Int, isLeap: Boolean): String =
        (if (isLeap) "闰" else "") + MONTH_NAMES[(month - 1).coerceIn(0, 11)] + "月"

    /**
     * Day 1 gives 初一, 10 gives 初十, 15 gives 十五, 20 gives 二十 and 23 gives 廿三. Any day of 30 or more
     * gives 三十, 0 gives 初〇, and a negative day throws ArrayIndexOutOfBoundsException.
     */
    @JvmStatic
    fun getLunarDayName(day: Int): String = when {
        day <= 10 -> "初" + DIGITS[day]
        day < 20 -> "十" + DIGITS[day - 10]
        day == 20 -> "二十"
        day < 30 -> "廿" + DIGITS[day - 20]
        else -> "三十"
    }

    /** A month or day number (1-31) in Chinese numerals. */
    @JvmStatic
    fun toChinese(number: Int): String = when {
        number <= 10 -> DIGITS[number]
        number < 20 -> "十" + DIGITS[number - 10]
        // From 20 upward the tens digit is written out, so 20 gives 二十 and 31 gives 三十一. Ten
        // itself is caught by the first branch and gives 十, and 15 gives 十五.
        number % 10 == 0 -> DIGITS[number / 10] + "十"
        else -> DIGITS[number / 10] + "十" + DIGITS[number % 10]
    }

    /** The Gregorian year in which this lunar year began. */
    private fun lunarYear(chinese: ChineseCalendar): Int = chinese.get(ChineseCalendar.EXTENDED_YEAR) - 2637
}
