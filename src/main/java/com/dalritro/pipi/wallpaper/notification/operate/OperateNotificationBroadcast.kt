/*
 * Handles taps on the wallpaper notification's action buttons. It reads an int extra to choose one
 * of four PendingIntentEnum actions. Each action logs a message and calls LauncherRestarter, and
 * all but the time-switch action also report a tracking event. The sound action also reads a
 * boolean extra, sets WallPaperModuleHelper.isDetained and the LauncherRestarter showing state,
 * then starts or stops VideoWallpaperService.
 */
package com.dalritro.pipi.wallpaper.notification.operate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.EventTracker
import unnamed.LauncherRestarter
import unnamed.StringDecoder

class OperateNotificationBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra gives -1. If no PendingIntentEnum id equals it, the when matches nothing
        // and the broadcast is ignored.
        var type = intent.getIntExtra(StringDecoder.decode(""), -1)

        when (type) {
            PendingIntentEnum.Sound.id -> handleSound(context, intent)
            PendingIntentEnum.SwitchPreview.id -> handleSwitchPreview()
            PendingIntentEnum.TimeSwitchPreview.id -> handleTimeSwitchPreview()
            PendingIntentEnum.LayoutBackground.id -> handleLayoutBackground()
        }
    }

    private fun handleLayoutBackground() {
        Tag.printMessage(StringDecoder.decode(""))
        trackEvent(StringDecoder.decode(""))
        LauncherRestarter.restartApp()
    }

    private fun handleTimeSwitchPreview() {
        Tag.printMessage(StringDecoder.decode(""))
        LauncherRestarter.hide()
    }

    private fun handleSwitchPreview() {
        Tag.printMessage(StringDecoder.decode(""))
        trackEvent(StringDecoder.decode(""))
        LauncherRestarter.showThrottled()
    }

    private fun handleSound(context: Context, intent: Intent) {
        Tag.printMessage(StringDecoder.decode(""))
        trackEvent(StringDecoder.decode(""))
        // When the extra is missing this is false, so the else branch runs and the service is
        // stopped. True sets detained, clears showing and starts the service; false does the
        // reverse.
        val mute = intent.getBooleanExtra(StringDecoder.decode(""), false)
        if (mute) {
            WallPaperModuleHelper.isDetained = true
            LauncherRestarter.setShowing(false)
            VideoWallpaperService.start(context)
        } else {
            WallPaperModuleHelper.isDetained = false
            LauncherRestarter.setShowing(true)
            VideoWallpaperService.stop(context)
        }
    }

    /**
     * Reports one event whose actionType is the given string. The other fields are fixed decoded
     * constants, and the parameter name showIcon does not change what it is used for.
     */
    private fun trackEvent(showIcon: String) {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                wallpaperResolution = StringDecoder.decode(""),
                wallpaperSource = StringDecoder.decode(""),
                wallpaperId = StringDecoder.decode(""),
                actionType = showIcon
            )
        )
    }

}
