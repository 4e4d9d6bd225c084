/*
 * Holds one Calendar snapshot that every getter reads, so all values describe the same instant
 * until refresh replaces it. Without a refresh they stay at the time the object was first used.
 * Text getters pad to two digits, except the year and getDayText.
 */
package unnamed

import java.util.Calendar
import java.util.Locale

/**
 * 当前时间的快照：refresh() 取一次系统时间，各 getXxx 按这个快照返回年月日时分秒与星期
 */
object BatteryInfo {

    private var calendar: Calendar = Calendar.getInstance()

    fun refresh() {
        calendar = Calendar.getInstance()
    }

    /** Calendar.DAY_OF_WEEK：1 = 周日 … 7 = 周六 */
    fun getWeekday(): Int = calendar.get(Calendar.DAY_OF_WEEK)

    /** 月份 1-12 */
    fun getMonth(): Int = calendar.get(Calendar.MONTH) + 1

    /** 当月第几天 */
    fun getDay(): Int = calendar.get(Calendar.DAY_OF_MONTH)

    fun getYearText(): String = calendar.get(Calendar.YEAR).toString()

    /**
     * Calendar.MONTH counts from 0, so March is read as 2, getMonth turns it into 3, and this
     * returns "03".
     */
    fun getMonthText(): String = twoDigits(getMonth())

    fun getDateText(): String = twoDigits(getDay())

    /**
     * Unpadded, unlike getDateText: the 5th gives "5" here and "05" there.
     */
    fun getDayText(): String = getDay().toString()

    fun getHourText(): String = twoDigits(calendar.get(Calendar.HOUR_OF_DAY))

    fun getMinuteText(): String = twoDigits(calendar.get(Calendar.MINUTE))

    fun getSecondText(): String = twoDigits(calendar.get(Calendar.SECOND))

    /**
     * Locale.US keeps the digits ASCII whatever the device's default locale is.
     */
    private fun twoDigits(value: Int): String = String.format(Locale.US, "%02d", value)
}
