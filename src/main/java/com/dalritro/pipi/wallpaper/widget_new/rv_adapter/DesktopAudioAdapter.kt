/*
 * Runs a desktop-audio widget: onUpdate renders an inflated layout into a bitmap for RemoteViews
 * and makes a click send a broadcast to AppWidget22Provider. onReceiveIntent handles that
 * broadcast by playing the configured voice file and showing an overlay message. The audioStarted
 * flag is shared between the click handler and the player listener. It blocks new clicks from the
 * moment playback starts until the player reports STATE_ENDED.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater

import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic

import unnamed.AbstractWidget
import unnamed.AvatarImageLoader
import unnamed.DesktopOverlayHelper
import unnamed.SoundPlayer
import unnamed.StringDecoder
import unnamed.WidgetInfo
import unnamed.WidgetParams

class DesktopAudioAdapter(
    appWidgetId: Int,
    widgetData: WidgetParams
) : AbstractWidget(
    appWidgetId,
    widgetData,
    false
) {

    private val viewLogic = DesktopAudioViewLogic()

    companion object {
        // JvmField exposes the action as a plain static field, so Java code can read it without a
        // getter.
        @JvmField
        val AUDIO_ACTION = StringDecoder.decode("")
    }

    // 音频播放相关
    private var audioStarted = false
    /**
     * The player is created on the first click that actually plays audio, not when the widget is
     * built.
     */
    private val audioPlayer by lazy { SoundPlayer() }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetParams: WidgetParams
    ) {
        // Only the Creativity_DesktopAudio_42 code picks the _42 layouts; any other code gets the
        // _22 ones, here and for the RemoteViews below.
        val mainView = LayoutInflater.from(context).inflate(
            if (widgetData.code == WidgetType.Creativity_DesktopAudio_42.code){
                R.layout.view_widget_desktop_audio_42_1
            }else{
                R.layout.view_widget_desktop_audio_22_1
            },
            null
        )



        val config =
            widgetData.parseConfig(DesktopAudioConfig::class.java) ?: DesktopAudioConfig.fromCode(widgetData.code)
        val designConfig = DesktopAudioConfig.fromCode(widgetData.code)
        // Avatar, background, text colour and alpha are applied to the inflated view before it is
        // rendered, since later changes would not reach the bitmap.
        viewLogic.updateAvatar(mainView, config)
        viewLogic.updateBackground(mainView, context, config, designConfig)
        viewLogic.updateTextColor(mainView, context, config)
        viewLogic.applyBackgroundAlpha(mainView, context, config)


        val views =
            createRemoteViews(context, if (widgetData.code == WidgetType.Creativity_DesktopAudio_42.code){
                R.layout.layout_widget_custom_remote_temple_42
            }else{
                R.layout.layout_widget_custom_remote_temple_22
            } )

        views.setImageViewBitmap(com.evnenor.mk.R.id.bg,AvatarImageLoader.createWidgetBitmap(mainView, widgetData))
        // 点击事件
        val resultPendingIntent = run {
            // The request code is the widget id plus 1000 (id 7 gives 1007), so each widget gets
            // its own PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
            val mWidgetKey = appWidgetId + 1000
            PendingIntent.getBroadcast(
                context,
                mWidgetKey,
                Intent(context, AppWidget22Provider::class.java).apply {
                    // The widget id travels in the intent so onReceiveIntent can tell which widget
                    // was tapped.
                    putExtra(StringDecoder.decode(""), appWidgetId)
                    action = AUDIO_ACTION
                },
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        views.setOnClickPendingIntent(com.evnenor.mk.R.id.rootView, resultPendingIntent)
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    override fun onReceiveIntent(
        context: Context,
        intent: Intent
    ) {
        if (intent.action == AUDIO_ACTION) {
            // A click while a clip is still playing is ignored.
            if (audioStarted) return

            val receivedWidgetKey = intent.getIntExtra(StringDecoder.decode(""), -1)
            // Broadcasts for another widget, or with no id extra (the -1 default), are dropped.
            if (receivedWidgetKey != appWidgetId) return

            // The config is read again at click time, so the most recently saved voice is the one
            // that plays.
            val config =
                widgetData.parseConfig(DesktopAudioConfig::class.java) ?: DesktopAudioConfig.fromCode(widgetData.code)
            val voicePath = config.desktopAudio.voice.localVoicePath
            // With an empty path nothing plays, no overlay is shown and the flag stays false.
            if (voicePath.isNotEmpty()) {
                audioPlayer.play(context, voicePath, object : Player.Listener {
                    override fun onPlaybackStateChanged(state: Int) {
                        // Only STATE_ENDED clears the flag; other state changes leave clicks
                        // blocked.
                        if (state == Player.STATE_ENDED) {
                            // 播放完成后重置状态
                            audioStarted = false
                        }
                    }
                })
                    // The overlay is shown alongside playback, with the desktop audio entry from
                    // the same config.
                    DesktopOverlayHelper.showAudioMessageWithPermission(
                        context = context,
                        audioMessage = config.desktopAudio
                    )
                // The flag is set right after play is called, so any further click is turned away
                // at the check above.
                audioStarted = true
            }
        }
    }
}
