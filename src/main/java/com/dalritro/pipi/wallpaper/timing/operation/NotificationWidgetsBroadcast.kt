/*
 * Receives broadcasts that carry an operation type as an int extra and forwards each recognised
 * type to the matching WallpaperTimingScheduler request. The four branches compare the value
 * against OperationType ids in turn, and each logs through Tag before making its request. An
 * intent whose value matches none of the four ids has no effect.
 */
package com.dalritro.pipi.wallpaper.timing.operation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder
import unnamed.WallpaperTimingScheduler

class NotificationWidgetsBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra reads as -1 and goes through the same comparisons as any other value.
        val int = intent.getIntExtra(StringDecoder.decode(""), -1)
        if (int == OperationType.brandNewWallpapers.id) {
            Tag.printDefault(StringDecoder.decode(""))
            WallpaperTimingScheduler.requestBrandNewWallpapers()
        } else if (int == OperationType.dailyRecommendation.id) {
            Tag.printDefault(StringDecoder.decode(""))
            WallpaperTimingScheduler.requestDailyRecommendation()
        } else if (int == OperationType.timeWidgets.id) {
            Tag.printDefault(StringDecoder.decode(""))
            WallpaperTimingScheduler.requestTimeWidgets()
        } else if (int == OperationType.iconTimeWidgets.id) {
            Tag.printDefault(StringDecoder.decode(""))
            WallpaperTimingScheduler.requestIconTimeWidgets()
        }
    }
}
