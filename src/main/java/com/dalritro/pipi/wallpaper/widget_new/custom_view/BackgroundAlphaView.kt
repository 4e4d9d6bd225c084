/*
 * Shows a transparency picker: it inflates a seek bar layout, shows each progress value as a
 * percentage label and passes user changes to a single ProgressListener. Code that restores a
 * saved value calls applyAlpha, which raises outCall so that the change callback updates the label
 * but skips the listener. When a drag ends, the final progress and the current widget codes are
 * sent to EventTracker. Child views are looked up once and kept in viewCache.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 小部件详情 自定义页面-背景-透明度
 *
 */
class BackgroundAlphaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {


    interface ProgressListener {
        fun onProgressChanged2(progress: Int)
    }

    /**
     * Only one listener is held, and setListeners replaces any earlier one.
     */
    private var listener: ProgressListener? = null

    // 为 true 时下一次进度变化由代码设置，不回调监听
    var outCall: Boolean = false

    fun getLayoutHeight() = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_50)

    /**
     * Declared before init so the map exists when setupSeekBar runs, because property initializers
     * and init blocks execute in source order.
     */
    private val viewCache = mutableMapOf<Int, View>()

    init {
        inflateLayout()
        setupSeekBar()
    }

    private fun setupSeekBar() {
        findViewCached<SeekBar>(R.id.progress)!!.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                findViewCached<TextView>(R.id.progressDisplay)!!.text = "$progress%"
                // The flag set by applyAlpha silences one callback and is cleared here, so only
                // the next change is kept from the listener.
                if (outCall) {
                    outCall = false
                    return
                }
                listener?.onProgressChanged2(progress)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Falls back to progress 0 and empty codes when the seek bar or the detail state
                // is absent, so the event is still sent.
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        item位置1 = seekBar?.progress ?: 0,
                        act入口 = WidgetDetailAct.currentState?.weakAct?.get()
                            ?.let { act -> act.resolveWidgetCode() } ?: "",
                        小部件类型 = WidgetDetailAct.currentState?.currentWidgetCode ?: ""
                    )
                )
            }
        })

    }

    fun setListeners(progressListener: ProgressListener) {
        listener = progressListener
    }

    private fun inflateLayout() {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_customization_background_transparent, this)
    }

    fun applyAlpha(alpha: EditConfig.Alpha) {
        outCall = true
        findViewCached<SeekBar>(R.id.progress)!!.progress = alpha.alpha
        // Cleared here as well because no change callback runs to clear it when the new value
        // equals the current progress.
        outCall = false
    }

    fun <T : View> findViewCached(id: Int): T? {
        // A failed lookup returns null from the whole function without caching anything, so a
        // later call tries findViewById again.
        return viewCache.getOrPut(id) {
            findViewById<T>(id) ?: return null
        } as T
    }

    fun clearViewCache() {
        viewCache.clear()
    }


}
