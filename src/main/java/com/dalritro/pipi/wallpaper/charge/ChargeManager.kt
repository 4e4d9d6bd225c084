/*
 * Singleton that, while a saved switch flag is on, binds a bound service, listens for a set of
 * broadcasts and refreshes a floating view every ten seconds, so an overlay playing a saved
 * wallpaper video beside the clock and battery level can be shown and removed. The switch flag,
 * the voice flag, the chosen wallpaper JSON and a PermissionState JSON are kept in SPUtils
 * preferences, and the wallpaper bean is also cached in memory after it is first read. init must
 * run first: it stores the application context used for battery reads and creates the one
 * ExoPlayer; start then binds the service, registers the receiver and starts the timer.
 * createFloatView builds the overlay and attaches the shared player to it, while the receiver asks
 * the service binder to show or remove the overlay based on the active and screenOn flags.
 */
package com.dalritro.pipi.wallpaper.charge

import com.google.android.exoplayer2.ExoPlayer
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.net.Uri
import android.os.BatteryManager
import android.os.IBinder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import unnamed.BooleanState
import unnamed.ChargeEvent
import unnamed.EventTracker
import com.google.android.exoplayer2.MediaItem
import unnamed.PermissionState
import unnamed.StringDecoder
import com.google.android.exoplayer2.video.VideoSize

public object ChargeManager {
    /**
     * Preference keys for the saved wallpaper JSON, the PermissionState JSON, the voice flag and
     * the switch flag, all read and written through the default SPUtils instance.
     */
    private val beanKey: String = StringDecoder.decode("")
    private val configKey: String = StringDecoder.decode("")
    private val voiceKey: String = StringDecoder.decode("")
    private val switchKey: String = StringDecoder.decode("")

    /**
     * Replaced on each startTimer call, which cancels the previous one first so only one refresh
     * task runs.
     */
    public var timer: Timer? = null
    /**
     * Changed only by two receiver branches and starts false, so until the first of those
     * broadcasts arrives the receiver treats the screen as off.
     */
    public var screenOn: Boolean = false
    public var active: Boolean = false // 是否激活
    /**
     * Filled by loadBean after the first successful parse, or by applyWallpaper; once set,
     * preferences are not read again for the bean.
     */
    private var cachedBean: WallPaperBean? = null
    /**
     * Set by init to the application; updateInfo reads the battery capacity through it and shows
     * fallback text when it is null or cleared.
     */
    public var contextRef: WeakReference<Context>? = null
    /**
     * Kept so that a later registration can unregister this receiver first.
     */
    public var receiver: BroadcastReceiver? = null
    /**
     * Created once in setupPlayer; every use goes through ?. so playback and volume calls do
     * nothing before init.
     */
    private var player: ExoPlayer? = null

    // 服务
    private val binder: ChargeAnimServices.ChargeBinder?
        get() = binderRef?.get()
    /**
     * Set when the service connects; the binder getter above returns null until then or after
     * collection, which turns syncBinder and updateAnimation into no-ops.
     */
    public var binderRef: WeakReference<ChargeAnimServices.ChargeBinder>? = null
    public var callback: ChargeCallback? = null

    /**
     * The view currently rendering the player; createFloatView detaches it before taking a new one
     * so only one view shows the video.
     */
    private var playerView: StyledPlayerView? = null // 控件
    /**
     * Weak so the overlay can be collected; updateInfo stops quietly once it is cleared.
     */
    private var floatViewRef: WeakReference<ViewGroup>? = null

    // 充电动画
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        // The cast throws ClassCastException if the service hands back any binder type other than
        // ChargeBinder.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.fallbackTag(StringDecoder.decode(""))
            val binder = service as ChargeAnimServices.ChargeBinder
            binderRef = WeakReference(binder)
        }

        // Only logs; binderRef keeps its old reference.
        override fun onServiceDisconnected(name: ComponentName) {
            Tag.fallbackTag(StringDecoder.decode(""))
        }
    }

    /**
     * Shows the overlay only when a wallpaper bean can be loaded and the service is bound; with no
     * saved bean it returns before touching the binder.
     */
    public fun syncBinder() {
        val bean = loadBean()
        if (bean == null) {
            return
        }

        binder?.showOverlay()
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; each start call binds again with
     * the same connection object.
     */
    private fun setupBindPlaceholder(application: Application) {
        application.bindService(
            Intent(application, ChargeAnimServices::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    private fun registerBatteryReceiver(application: Application) {
        // Unregisters the earlier receiver so repeated start calls do not stack receivers that
        // would each react to the same broadcast.
        if (receiver != null) {
            application.unregisterReceiver(receiver)
        }

        // Eight actions are registered but onReceive handles only five branches; an action
        // matching none of them does nothing.
        val filter = IntentFilter()
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))

        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Every broadcast is ignored while the saved switch flag is off, so disableSwitch
                // silences the receiver without unregistering it.
                if (!isSwitchEnabled()) {
                    return
                }

                // Kotlin checks these branches top to bottom and runs only the first whose decoded
                // action equals the intent's; a null intent or action matches none.
                when (intent?.action) {
                    // Marks the animation active, then shows the overlay when the screen is off or
                    // calls reset when it is on.
                    StringDecoder.decode("") -> {
                        active = true
                        if (!screenOn) {
                            syncBinder()
                        } else {
                            reset()
                        }
                    }
                    StringDecoder.decode("") -> {
                        onChargeChanged()
                    }
                    // Acts like the first branch but only while active is still true, so after
                    // onChargeChanged clears it nothing is shown until the first branch fires
                    // again.
                    StringDecoder.decode("") -> {
                        Tag.fallbackTag(StringDecoder.decode(""))
                        if (active) {
                            if (!screenOn) {
                                syncBinder()
                            } else {
                                reset()
                            }
                        }
                    }
                    // Screen turned on: removes the overlay and pauses the video so nothing plays
                    // behind the visible screen.
                    StringDecoder.decode("") -> {
                        screenOn = true
                        Tag.fallbackTag(StringDecoder.decode(""))
                        updateAnimation()
                        pausePlayer()
                    }
                    // Only records that the screen is off; the overlay appears when a later branch
                    // calls syncBinder.
                    StringDecoder.decode("") -> {
                        screenOn = false
                        Tag.fallbackTag(StringDecoder.decode(""))
                    }

                }
            }

        }
        // Registered on the application context, so it stays live for the process rather than a
        // single activity.
        application.registerReceiver(receiver, filter)
    }

    // 每10秒刷新悬浮窗上的时间和电量
    private fun startTimer() {
        // The first run comes ten seconds after start and then every ten seconds; TimerTask runs
        // on the Timer's own thread, so updateInfo is posted to the UI thread because it edits
        // views.
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                ThreadUtils.runOnUiThread { updateInfo() }
            }
        }, 10 * 1000L, 10 * 1000L)
    }

    public fun reset() {}

    /**
     * Shared dismissal path for the receiver and every overlay button: clears active, pauses
     * playback, removes the overlay and posts a ChargeEvent on the default EventBus.
     */
    private fun onChargeChanged() {
        active = false
        pausePlayer()
        updateAnimation()
        EventBus.getDefault().post(ChargeEvent())
    }

    public fun updateAnimation() {
        binder?.removeOverlay()
    }

    // 播放
    private fun setupPlayer(context: Context) {
        // Guard so a repeated init keeps the existing player and its listener instead of creating
        // a second one.
        if (player != null) return
        player = ExoPlayer.Builder(context).build()
        // REPEAT_MODE_ONE loops the single video that playCachedVideo sets.
        player?.repeatMode = Player.REPEAT_MODE_ONE

        // The listener only logs state, size and errors; it does not change playback.
        player?.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.fallbackTag(StringDecoder.decode(""))
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_IDLE -> {
                        Tag.fallbackTag(StringDecoder.decode(""))
                    }
                    Player.STATE_BUFFERING -> {
                        Tag.fallbackTag(StringDecoder.decode(""))
                    }
                    Player.STATE_READY -> {
                        Tag.fallbackTag(StringDecoder.decode(""))
                    }
                    Player.STATE_ENDED -> {
                        Tag.fallbackTag(StringDecoder.decode(""))
                    }
                    else -> {
                    }
                }
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                Tag.fallbackTag(StringDecoder.decode("") + videoSize.width + StringDecoder.decode("") + videoSize.height)
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.fallbackTag(StringDecoder.decode("") + error.errorCodeName)
            }
        })


        // playWhenReady plus prepare lets playback begin once a media item is set; the starting
        // volume follows the saved voice flag.
        player?.playWhenReady = true
        player?.volume = if (isVoiceOn()) 1f else 0f
        player?.prepare()
    }

    /**
     * Inflated with a null parent, so the root's layout params are ignored and the caller decides
     * how to attach it; each call moves the shared player onto the new view.
     */
    public fun createFloatView(context: Context): ViewGroup {
        val floatView =
            LayoutInflater.from(context).inflate(R.layout.layout_float_window, null) as ViewGroup

        val tvHint = floatView.findViewById<TextView>(R.id.tvHint)

        // Builds the hint text from three spans, each with its own colour.
        SpanUtils.with(tvHint)
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()

        floatView.findViewById<ImageView>(R.id.imgClose)
            .setOnClickListener {
                onRefreshClicked()
            }
        floatView.findViewById<TextView>(R.id.tvHint)
            .setOnClickListener {
                onSwitchClicked(context)
            }
        floatView.findViewById<ImageView>(R.id.imgSet)
            .setOnClickListener {
                onSettingsClicked(floatView)
            }

        // 恢复初始状态
        if (isVoiceOn()) {
            // The checkbox and volume are set from the saved flag before the listener is attached
            // below, so this does not fire the listener or log a click.
            floatView.findViewById<CheckBox>(R.id.cbVoice)
                .isChecked = true
            player?.volume = 1f
        } else {
            floatView.findViewById<CheckBox>(R.id.cbVoice)
                .isChecked = false
            player?.volume = 0f
        }

        // Persists the voice choice, sets the volume and posts the new state as a BooleanState on
        // the default EventBus.
        floatView.findViewById<CheckBox>(R.id.cbVoice)
            .setOnCheckedChangeListener { _, isChecked ->
                EventTracker.logClick(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                if (isChecked) {
                    enableVoice()
                    EventBus.getDefault()
                        .post(BooleanState(true))
                } else {
                    mute()
                    EventBus.getDefault()
                        .post(BooleanState(false))
                }
            }
        // Unchecking turns the flag off and dismisses the overlay; checking only writes the flag
        // and does not register the receiver again.
        floatView.findViewById<CheckBox>(R.id.cbSwitch)
            .setOnCheckedChangeListener { _, isChecked ->
                EventTracker.logClick(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                if (isChecked) {
                    enableSwitch()
                } else {
                    disableSwitch()
                    onChargeChanged()
                }
            }
        floatView.findViewById<TextView>(R.id.tvChange)
            .setOnClickListener {
                onLauncherClicked(context)
            }

        // Detach the player from the previous view before binding it to this one.
        playerView?.apply {
            player = null
        }
        playerView = floatView.findViewById(R.id.player)
        // RESIZE_MODE_ZOOM fills the view and crops the video to keep its aspect ratio.
        playerView?.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        playerView?.useController = false
        playerView?.player = player

        // Refresh right away so the time and battery text are not blank until the first timer tick
        // ten seconds later.
        floatViewRef = WeakReference(floatView)
        updateInfo()

        return floatView
    }

    private fun onRefreshClicked() {
        EventTracker.logClick(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // The close icon logs the click, then dismisses the overlay.
        onChargeChanged()
    }

    private fun onSwitchClicked(context: Context) {
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is not
        // an Activity.
        context.startActivity(Intent(context, AppSwitchActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
        onChargeChanged()
    }

    private fun onLauncherClicked(context: Context) {
        EventTracker.logClick(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        // If the app is already in front only the overlay is dismissed; otherwise the launcher
        // activity is started first, then the overlay is dismissed.
        if (AppUtils.isAppForeground()) {
            onChargeChanged()
        } else {
            context.startActivity(Intent(context, MyLauncherActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
            onChargeChanged()
        }
    }

    private fun onSettingsClicked(floatView: ViewGroup) {
        floatView.findViewById<LinearLayout>(R.id.llSwitchRoot)
            .apply {
                // Toggles the settings row between visible and gone on each tap.
                visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
    }

    // 是否开启声音
    public fun isVoiceOn(): Boolean {
        // Defaults to false, so sound is off until the user turns it on.
        return SPUtils.getInstance()
            .getBoolean(voiceKey, false)
    }


    /**
     * Formats the current time and date with Locale.CHINA and reads the battery capacity, falling
     * back to decoded text when the context is gone or the service is null; for example a capacity
     * of 57 shows as the decoded prefix followed by "57%".
     */
    private fun updateInfo() {
        val view = floatViewRef?.get() ?: return

        val date = Date()

        val nowTime = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
            .format(date)
        val nowDate = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
            .format(date)
        val charge: Any =
            ((contextRef?.get()?.getSystemService(StringDecoder.decode("")) as BatteryManager?))?.getIntProperty(
                BatteryManager.BATTERY_PROPERTY_CAPACITY
            )
                ?: StringDecoder.decode("")

        view.findViewById<TextView>(R.id.tvTime).text = nowTime
        view.findViewById<TextView>(R.id.tvDate).text = nowDate
        view.findViewById<TextView>(R.id.tvChargeNum).text = StringDecoder.decode("") + charge + "%"
    }

    // 播放
    public fun playCachedVideo(context: Context) {
        // Returns when no bean is saved; plays only if the downloaded file exists, and does
        // nothing before init because player is still null.
        loadBean() ?: return
        val path = WallPaperModuleHelper.wallpaperLocalPath(context, loadBean()!!)
        val file = File(path)

        if (file.exists()) {
            player?.apply {
                setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
                play()
            }
        }
    }

    // 是否开启换电壁纸
    public fun isSwitchEnabled(): Boolean {
        return SPUtils.getInstance()
            .getBoolean(switchKey, false)
    }

    // 加载当前换电壁纸
    private fun loadBean(): WallPaperBean? {
        // A missing or empty string returns null without caching, and a parse error also returns
        // null, so either case reads preferences again on the next call.
        val result: WallPaperBean?
        if (cachedBean == null) {
            val beanStr = SPUtils.getInstance()
                .getString(beanKey)
            if (TextUtils.isEmpty(beanStr)) {
                result = null
            } else {
                try {
                    result = GsonUtils.fromJson(beanStr, WallPaperBean::class.java)
                } catch (e: Exception) {
                    return null
                }

                try {
                    cachedBean = result
                } catch (e: Exception) {
                }
            }
        } else {
            result = cachedBean
        }
        return result
    }

    // 加载状态
    public fun loadConfig(): PermissionState {
        // Parsed from preferences on every call; a fresh PermissionState is returned when nothing
        // has been saved.
        val configStr = SPUtils.getInstance()
            .getString(configKey)
        return if (TextUtils.isEmpty(configStr)) {
            PermissionState()
        } else {
            GsonUtils.fromJson(configStr, PermissionState::class.java)
        }
    }

    // 开启换电壁纸
    public fun enableSwitch() {
        // Only writes the flag; the receiver and timer run only after start is called.
        SPUtils.getInstance()
            .put(switchKey, true)
    }

    // 关闭换电壁纸
    public fun disableSwitch() {
        SPUtils.getInstance()
            .put(switchKey, false)
    }

    // 开启声音
    public fun enableVoice() {
        // The live player volume changes first, then the choice is saved so the next
        // createFloatView or setupPlayer uses it.
        player?.volume = 1f
        SPUtils.getInstance()
            .put(voiceKey, true)
    }

    // 静音
    public fun mute() {
        player?.volume = 0f
        SPUtils.getInstance()
            .put(voiceKey, false)
    }

    // 暂停播放
    public fun pausePlayer() {
        player?.pause()
    }

    // 播放启动
    public fun play() {
        player?.play()
    }

    // 更新配置
    public fun saveConfig(config: PermissionState) {
        // Serialised with Gson under the same key that loadConfig reads.
        val txt = GsonUtils.toJson(config)
        SPUtils.getInstance()
            .put(configKey, txt)
    }

    // 设置充电壁纸
    public fun applyWallpaper(activity: Activity, bean: WallPaperBean) {
        // Enables and starts the feature, then caches the bean in memory and saves its JSON so
        // loadBean finds it after a restart; each call binds again, replaces the receiver and
        // restarts the timer.
        enableSwitch()
        start(activity.application)
        cachedBean = bean
        val txt = GsonUtils.toJson(bean)

        SPUtils.getInstance().put(beanKey, txt)
    }

    // 绑定服务、监听广播并启动定时刷新
    public fun start(application: Application) {
        // Binds the service, registers the receiver, then starts the refresh timer; repeated calls
        // replace the receiver and timer rather than adding more.
        setupBindPlaceholder(application)
        registerBatteryReceiver(application)
        startTimer()
    }

    abstract class ChargeCallback {
        abstract fun onChanged()
    }

    // 初始化充电动画
    public fun init(application: Application) {
        // The context and player are set up on every launch, while the service, receiver and timer
        // start only when the saved switch flag is on.
        contextRef = WeakReference(application)
        setupPlayer(application)

        if (isSwitchEnabled()) {
            start(application)
        }
    }
}
