package com.dalritro.pipi.wallpaper.main.ad

/** The times that MainActivityAdManage records: today's time in the app and the ad's start. */
enum class TimeType {
    todayTime, adStartTime;

    fun getTypeName(): String = name
}
