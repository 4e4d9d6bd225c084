/*
 * Provides an abstract preview of a tappable wooden fish: subclasses supply the layout, which init
 * inflates, and child views are looked up lazily by id. A manual tap on the background image and
 * an automatic tick from the periodic timer both play the scale and text animations, add one to
 * clickCount and refresh the counter text. Only manual taps play the selected sound. When the host
 * is a FragmentActivity, a lifecycle observer restarts the ticker on resume, stops it on stop, and
 * stops it and releases the player on destroy. applyConfig pushes colors, counter, auto mode and
 * sound into the view in one call.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

import unnamed.BackgroundColorUpdater
import unnamed.PeriodicTimer
import unnamed.SoundPlayer2
import unnamed.StringDecoder
import unnamed.TextColorBinder

abstract class WoodenFishPreview @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = -1
) : ConstraintLayout(context, attrs, defStyle) {

    private val woodenFishPlayer by lazy { SoundPlayer2() }
    /**
     * These lookups run on first access, after init has inflated the layout; because the types are
     * non-null, a layout lacking these ids fails at that access.
     */
    private val ivEnlarge: ImageView by lazy { findViewById<ImageView>(R.id.ivEnlarge) }
    private val tvWoodenFishText: TextView by lazy { findViewById<TextView>(R.id.tvWoodenFishText) }
    private val tvTodayClick: TextView by lazy { findViewById<TextView>(R.id.tvTodayClick) }
    private val ivBg: ImageView by lazy { findViewById<ImageView>(com.evnenor.mk.R.id.ivBg) }

    private val flWoodenFish: FrameLayout by lazy { findViewById<FrameLayout>(com.evnenor.mk.R.id.flWoodenFish) }
    private val flWoodenFishText: FrameLayout by lazy { findViewById<FrameLayout>(com.evnenor.mk.R.id.flWoodenFishText) }
    /**
     * Changed only by setSoundName, which keeps the current value when a name matches no
     * WoodenFishSound.
     */
    private var sound = WoodenFishSound.Crisp
    private var autoClick = false
    /**
     * Starts at 0 for each view instance and grows by one per manual or automatic tap.
     */
    private var clickCount = 0
    private var text = StringDecoder.decode("")

    // Drives the automatic taps while auto-click is on
    private val autoTicker = PeriodicTimer(object : PeriodicTimer.TickListener {
        override fun onTick() {
            onAutoTick()
        }
    })

    init {
        LayoutInflater.from(context).inflate(getLayoutRes(), this)

        fun openDetail() {
            // Falls back to an empty code when WidgetDetailAct has no current state; the sound
            // name and text are read at click time.
            val code = WidgetDetailAct.currentState?.currentWidgetCode ?: ""
            WoodenFishTappingAct.start(context, code, sound.soundName, text)
        }

        ivEnlarge.setOnClickListener { openDetail() }

        (context as? FragmentActivity)?.lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume(owner: LifecycleOwner) {
                if (autoClick) {
                    // Uses restart rather than start, so resuming always stops the ticker before
                    // starting it again.
                    restartAutoTicker()
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStop(owner: LifecycleOwner) {
                if (autoClick) {
                    stopAutoTicker()
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy(owner: LifecycleOwner) {
                // Stops the ticker regardless of autoClick, then releases the player.
                stopAutoTicker()
                woodenFishPlayer.release()
            }
        })
    }

    abstract fun getLayoutRes(): Int

    private fun playTextAnimation() {
        val anim = AnimationUtils.loadAnimation(context, R.anim.widget_creativity_wooden_fish_text)
        flWoodenFishText.startAnimation(anim)
    }

    private fun playScaleAnimation() {
        val anim = AnimationUtils.loadAnimation(context, R.anim.widget_creativity_wooden_fish_scale)
        flWoodenFish.startAnimation(anim)
    }

    private fun updateTodayText() {
        tvTodayClick.text = StringDecoder.decode("") + "$clickCount"
    }

    /**
     * The manual path plays the sound first, then runs the shared tap effects.
     */
    private fun tap() {
        woodenFishPlayer.playSound(context, sound)
        onTap()
    }

    private fun onTap() {
        playTextAnimation()
        playScaleAnimation()
        clickCount++
        updateTodayText()
    }

    private fun onAutoTick() {
        // Automatic ticks skip playSound, so auto mode only animates and counts.
        onTap()
    }

    private fun stopAutoTicker() {
        autoTicker.stop()
    }

    private fun restartAutoTicker() {
        stopAutoTicker()
        autoTicker.start()
    }

    fun setText(value: String) {
        text = value
        tvWoodenFishText.text = text
    }

    /**
     * Auto mode detaches the background listener so manual taps stop counting; turning it off
     * stops the ticker and reattaches tap(), after which each background click adds one.
     */
    fun setAutoClick(value: Boolean) {
        if (value) {
            restartAutoTicker()
            this.ivBg.setOnClickListener(null)
        } else {
            stopAutoTicker()
            this.ivBg.setOnClickListener { tap() }
        }

        // Set after the ticker change; the resume and stop callbacks read this flag.
        autoClick = value
    }

    fun setSoundName(value: String, play: Boolean = true) {
        val soundName = WoodenFishSound.values().find {
            it.soundName == value
        }

        // An unknown name gives null and changes nothing; the same sound is also neither replayed
        // nor reassigned.
        if (soundName != null && soundName != sound) {
            if (play) {
                woodenFishPlayer.playSound(context, soundName)
            }
            sound = soundName
        }
    }

    fun setTextColors(textColor: ColorBean, sampleTextColor: ColorBean) {
        TextColorBinder.bindTextColor(tvWoodenFishText, textColor) {
            tvWoodenFishText.setTextColor(sampleTextColor.color)
        }
        TextColorBinder.bindTextColor(tvTodayClick, textColor) {
            tvTodayClick.setTextColor(sampleTextColor.color)
        }
    }

    fun setBackgroundColors(backgroundColor: BackgroundColorChoose, sampleBackgroundColor: BackgroundColorChoose) {
        BackgroundColorUpdater.bindBackgroundColor(context, ivBg, backgroundColor) {
            // Color.parseColor throws IllegalArgumentException if the sample string is not a
            // parsable color.
            ivBg.setBackgroundColor(Color.parseColor(sampleBackgroundColor.color))
        }
    }

    fun applyConfig(config: WoodenFishConfig, sampleConfig: WoodenFishConfig) {
        setTextColors(config.textColor, sampleConfig.textColor)
        setBackgroundColors(config.backgroundColor, sampleConfig.backgroundColor)
        // Refreshes the counter so the current count shows before any tap.
        updateTodayText()
        setAutoClick(config.autoClick.auto)
        // play = false keeps applying a config silent, while still switching the sound when it
        // differs.
        setSoundName(config.sound.soundName, play = false)
    }

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Only non-null results are cached, so an id that is not found is searched again on every
     * call.
     */
    open fun findCachedView(id: Int): View? {
        val map = viewCache
        var view = map[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                map[id] = view
            }
        }
        return view
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

}
