/*
 * Drives a wooden-fish home-screen widget in four layout variants, chosen by widgetData.code.
 * onUpdate stores the Context that every later handler needs; until it runs, refreshWidget,
 * handleTap and autoTick return without doing anything. Manual taps arrive as broadcasts through
 * onReceiveIntent to handleTap, which plays the configured sound and redraws with a raised today
 * count. In auto mode a PeriodicTimer calls autoTick to redraw instead. Each handler re-parses the
 * config, falls back to the per-code default, and uses a second default config for colours that
 * are disabled.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AbstractWidget
import unnamed.AvatarImageLoader
import unnamed.BackgroundColorUpdater
import unnamed.DesktopOverlayHelper
import unnamed.DeviceStatusMessage
import unnamed.PeriodicTimer
import unnamed.SoundPlayer2
import unnamed.StringDecoder
import unnamed.WidgetConfig2
import unnamed.WidgetInfo

/**
 * 木鱼小组件适配器
 */
class WoodenFishAdapter : AbstractWidget {

    constructor(appWidgetId: Int, widgetConfig: WidgetConfig2) : super(appWidgetId, widgetConfig)

    /**
     * Each tick forwards to autoTick; only refreshWidget starts the timer, and refreshWidget and
     * onStop stop it.
     */
    private val ticker = PeriodicTimer(object : PeriodicTimer.TickListener {
        override fun onTick() = autoTick()
    })
    /**
     * Counts manual taps since the last special effect and is reset on the tenth.
     */
    private var tapCount = 0
    /**
     * Null until the first onUpdate, so handlers called earlier quit at their first line.
     */
    private var context: Context? = null
    /**
     * Lazy, so the player is built on first use; because onStop reads value before calling
     * release, it builds one if no sound has played yet.
     */
    private val woodenFishPlayer: Lazy<SoundPlayer2> = lazy { SoundPlayer2() }

    private fun getWoodenFishPlayer() = woodenFishPlayer.value

    /**
     * 启动自动点击定时器
     */
    private fun startTicker() {
        ticker.start()
    }

    /**
     * 停止自动点击定时器
     */
    private fun stopTicker() {
        ticker.stop()
    }

    /**
     * The today count is raised before getBaseRemotes runs, because that method reads
     * getTodayCount into tvTodayClick, so the redraw already shows the new total.
     */
    private fun updateWidget(context: Context, it: WoodenFishConfig, defaultWoodenFishConfig: WoodenFishConfig) {
        DesktopOverlayHelper.incrementTodayCount()
        //统计今日点击次数
        val remoteViews = getBaseRemotes(context, it, defaultWoodenFishConfig)
        // Clears whatever the freshly built base layout holds in both containers, so each redraw
        // shows exactly one kick view and one text view.
        remoteViews.removeAllViews(R.id.flWoodenFishContainer)
        remoteViews.removeAllViews(R.id.flWoodenFishTextContainer)
        //木鱼容器
        val fishLayoutId = when(widgetData.code) {
            WidgetType.Creativity_WoodenFish2_22.code -> R.layout.layout_widget_wooden_fish2_22_kick_once
            WidgetType.Creativity_WoodenFish2_42.code -> R.layout.layout_widget_wooden_fish2_42_kick_once
            WidgetType.Creativity_WoodenFish_42.code -> R.layout.layout_widget_wooden_fish_42_kick_once
            else -> R.layout.layout_widget_wooden_fish_22_kick_once
        }
        val view1 = createRemoteViews(context, fishLayoutId)
        remoteViews.addView(R.id.flWoodenFishContainer,
                view1
        )
        //文字容器
        val textLayoutId = when(widgetData.code) {
            WidgetType.Creativity_WoodenFish_42.code,
            WidgetType.Creativity_WoodenFish2_42.code -> R.layout.layout_widget_wooden_fish_42_text_once
            else -> R.layout.layout_widget_wooden_fish_22_text_once
        }
        val view2 = createRemoteViews(context, textLayoutId)
        view2.setTextViewText(R.id.tvWoodenFishText, it.clickText.text)
        // When the configured text colour is marked disabled, the default config's colour is used
        // instead.
        view2.setTextColor(R.id.tvWoodenFishText,
                (if (!it.textColor.disable)
                    it.textColor
                else defaultWoodenFishConfig.textColor).color)
        remoteViews.addView(R.id.flWoodenFishTextContainer,
                view2)
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews)
    }

    /**
     * The sound plays even in auto mode, but then the method returns early, so in auto mode a tap
     * neither redraws nor counts toward the effect.
     */
    private fun handleTap() {
        val context = context ?: return
        // If parsing yields null, both configs are defaults for this code, and the fallback
        // colours match the configured ones.
        val fallbackConfig = widgetData.parseConfig(WoodenFishConfig::class.java)
                ?: WoodenFishConfig.createDefault(widgetData.code)
        val defaultConfig = WoodenFishConfig.createDefault(widgetData.code)
        playSound(context, fallbackConfig.sound.soundName)
        if (fallbackConfig.autoClick.auto) {
            return
        }
        updateWidget(context, fallbackConfig, defaultConfig)
        //每点击10次展示一次特效
        tapCount += 1
        val count = tapCount
        // Example: on the tenth manual tap tapCount reaches 10 and goes back to 0; if the effect
        // name is empty the counter still resets but nothing is shown.
        if (count == 10) {
            tapCount = 0
            if(fallbackConfig.specialEffects.effectName.isEmpty()) return
            DesktopOverlayHelper.showSpecialEffectWithPermission(context, fallbackConfig.specialEffects.effectName)
        }
    }

    private fun playSound(context: Context, soundName: String) {
        // A sound name that matches no WoodenFishSound entry plays nothing.
        val sound = WoodenFishSound.values().firstOrNull { it.soundName == soundName }
        sound?.let {
            getWoodenFishPlayer().playSound(context, it)
        }
    }

    /**
     * Pushes only the base views, with no kick or text overlay and no count increment, then starts
     * or stops the timer to match the auto flag.
     */
    private fun refreshWidget() {
        val context = context ?: return
        val fallbackConfig = widgetData.parseConfig(WoodenFishConfig::class.java)
                ?: WoodenFishConfig.createDefault(widgetData.code)
        val defaultConfig = WoodenFishConfig.createDefault(widgetData.code)
        AppWidgetManager.getInstance(context)
                .updateAppWidget(appWidgetId,
                        getBaseRemotes(context, fallbackConfig, defaultConfig))
        if (fallbackConfig.autoClick.auto) {
            startTicker()
        } else {
            stopTicker()
        }
    }

    /**
     * Checks the auto flag again on every tick, so a config that has switched off auto mode stops
     * redrawing even while the timer runs.
     */
    private fun autoTick() {
        val context = context ?: return
        val fallbackConfig = widgetData.parseConfig(WoodenFishConfig::class.java)
                ?: WoodenFishConfig.createDefault(widgetData.code)
        val defaultConfig = WoodenFishConfig.createDefault(widgetData.code)
        if (!fallbackConfig.autoClick.auto) return
        updateWidget(context, fallbackConfig, defaultConfig)
    }

    /**
     * Inflates a top-bar layout off-screen, applies the background to its bg image, captures it as
     * a bitmap sized by getWidgetDimensions and places it in ivBg. It then sets the today-count
     * text and the click intents.
     */
    private fun getBaseRemotes(context: Context, config: WoodenFishConfig, defaultConfig: WoodenFishConfig): RemoteViews {
        val layoutId = when(widgetData.code) {
            WidgetType.Creativity_WoodenFish2_22.code -> R.layout.layout_widget_wooden_fish2_22_1
            WidgetType.Creativity_WoodenFish2_42.code -> R.layout.layout_widget_wooden_fish2_42_1
            WidgetType.Creativity_WoodenFish_42.code -> R.layout.layout_widget_wooden_fish_42_1
            else -> R.layout.layout_widget_wooden_fish_22_1
        }
        val remoteViews = createRemoteViews(context, layoutId)
        //设置背景颜色
        val customTopBarLayoutId = when (widgetData.code) {
            WidgetType.Creativity_WoodenFish_42.code -> R.layout.layout_widget_custom_remote_temple_42
            else -> R.layout.layout_widget_custom_remote_temple_22
        }
        val view = LayoutInflater.from(context).inflate(customTopBarLayoutId, null)
        // The lambda paints the default config's background colour onto bg; BackgroundColorUpdater
        // decides when to call it.
        BackgroundColorUpdater.loadBackground(context, view.findViewById<ImageView>(R.id.bg), config.backgroundColor) {
            view.findViewById<ImageView>(R.id.bg).setBackgroundColor(Color.parseColor(defaultConfig.backgroundColor.color))
        }
        val size = AvatarImageLoader.getWidgetDimensions(context, widgetData)
        val bitmap = AvatarImageLoader.createViewBitmap(view, size[0], size[1])
        remoteViews.setImageViewBitmap(com.evnenor.mk.R.id.ivBg,bitmap)
        //统计今日点击次数
        remoteViews.setTextViewText(R.id.tvTodayClick,
                "${StringDecoder.decode("")}${DesktopOverlayHelper.getTodayCount()}")
        remoteViews.setTextColor(R.id.tvTodayClick,
                (if (!config.textColor.disable)
                    config.textColor
                else defaultConfig.textColor).color)
        // The request code offsets keep this widget's two PendingIntents apart. Example: widget 5
        // uses 2005 for the enlarge activity and 1005 for the tap broadcast. FLAG_UPDATE_CURRENT
        // replaces the extras on each rebuild.
        remoteViews.setOnClickPendingIntent(R.id.ivEnlarge,
                PendingIntent.getActivity(context,appWidgetId+2000,
                        WoodenFishTappingAct.createIntent(context, widgetData.code, config.sound.soundName, config.clickText.text),
                        PendingIntent.FLAG_UPDATE_CURRENT))
        // In auto mode rootView gets no tap intent, so tapping the widget body sends nothing to
        // onReceiveIntent.
        if (!config.autoClick.auto) {
            val pendingIntent = PendingIntent.getBroadcast(context,
                    appWidgetId+1000,
                    Intent(context, AppWidget22Provider::class.java).apply {
                        putExtra(StringDecoder.decode(""), appWidgetId)
                        action = tapAction
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT)
            remoteViews.setOnClickPendingIntent(com.evnenor.mk.R.id.rootView, pendingIntent)
        }
        return remoteViews
    }

    /**
     * Runs on the main thread and refreshes once for each matching entry, so a key listed twice
     * refreshes twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(message: DeviceStatusMessage) {
        message.changeList.forEach {
            if (it == StringDecoder.decode("")) {
                refreshWidget()
            }
        }
    }

    /**
     * Stops the timer before releasing the player, so no tick runs against a released player.
     */
    override fun onStop() {
        stopTicker()
        getWoodenFishPlayer().release()
    }

    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetConfig: WidgetConfig2
    ) {
        // Replaces the stored context each update; refreshWidget then redraws and syncs the timer.
        this.context = context
        refreshWidget()
    }

    /**
     * Intents with any other action are ignored.
     */
    override fun onReceiveIntent(context: Context, intent: Intent) {
        if (intent.action == tapAction) {
            handleTap()
        }
    }

    companion object {
        /**
         * JvmField exposes tapAction to Java callers as a plain static field.
         */
        @JvmField
        val tapAction = StringDecoder.decode("")
    }
}
