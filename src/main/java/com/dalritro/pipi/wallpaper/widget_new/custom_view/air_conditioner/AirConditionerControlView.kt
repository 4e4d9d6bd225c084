package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundColorUpdater
import unnamed.ImageAlphaUtil

/**
 * The air conditioner's panel: its background (the style's colour and alpha) and, while it is on, the set
 * temperature; the mode, wind speed and wind direction show as the levels of their icons.
 */
open class AirConditionerControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val ivBg = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val tvTemperature = TextView(context).apply { gravity = Gravity.CENTER }
    private val ivMode = ImageView(context)
    private val ivSpeed = ImageView(context)
    private val ivSweep = ImageView(context)

    var state: AirConditionerWidgetState = AirConditionerWidgetState()
        private set

    init {
        addView(ivBg, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(tvTemperature, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(ivMode, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
        addView(ivSpeed, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START))
        addView(ivSweep, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
    }

    fun setState(state: AirConditionerWidgetState) {
        this.state = state
        tvTemperature.text = if (state.state) state.temperature.toString() else ""
        tvTemperature.isActivated = state.state
        ivMode.setImageLevel(state.mode)
        ivSpeed.setImageLevel(state.windSpeed)
        ivSweep.setImageLevel(state.windDirection)
        listOf(ivMode, ivSpeed, ivSweep).forEach { it.visibility = if (state.state) VISIBLE else INVISIBLE }
    }

    fun setWidgetBackground(choose: BackgroundColorChoose) {
        BackgroundColorUpdater.update(context, ivBg, choose)
    }

    fun setWidgetAlpha(alpha: Int) {
        ImageAlphaUtil.applyAlpha(ivBg, alpha)
    }
}
