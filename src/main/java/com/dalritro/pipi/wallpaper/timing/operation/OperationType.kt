/*
 * Each notification kind carries its id, its own alarm request code and its refresh interval.
 */
package com.dalritro.pipi.wallpaper.timing.operation

/**
 * The scheduled notification contents; [id] goes with the alarm's intent, [requestCode] tells
 * the alarms apart and [interval] is the time, in milliseconds, until the next refresh.
 */
enum class OperationType(val id: Int, val requestCode: Int, val interval: Long) {
    brandNewWallpapers(1, 2001, 6 * HOUR),
    dailyRecommendation(2, 2002, 24 * HOUR),
    timeWidgets(3, 2003, HOUR),
    iconTimeWidgets(4, 2004, HOUR),
}

/**
 * One hour in milliseconds, 3,600,000; brandNewWallpapers waits six of these.
 */
private const val HOUR = 60 * 60 * 1000L
