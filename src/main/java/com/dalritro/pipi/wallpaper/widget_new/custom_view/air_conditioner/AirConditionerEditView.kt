package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Switch
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * The air conditioner's settings in the edit screen: the 2x2 remote ([EditConfig.AirConditioner.control]) offers
 * the 4x2 air conditioner; the 4x2 one switches its cooling/heating effect, shows it, and offers the remote.
 */
class AirConditionerEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface AirConditionerListener {
        fun onSwitchChanged(isOn: Boolean)
        fun onOpenMode42()
        fun onOpenMode22()
        fun onEffect()
    }

    private var listener: AirConditionerListener? = null
    private var config: EditConfig.AirConditioner? = null

    private val switchEffect = Switch(context).apply { setText(R.string.air_conditioner_effect) }
    private val btnEffect = Button(context).apply { setText(R.string.air_conditioner_preview_effect) }
    private val btnOpen42 = Button(context).apply { setText(R.string.air_conditioner_open_42) }
    private val btnOpen22 = Button(context).apply { setText(R.string.air_conditioner_open_22) }

    init {
        orientation = VERTICAL
        listOf(switchEffect, btnEffect, btnOpen42, btnOpen22).forEach { addView(it) }
        switchEffect.setOnCheckedChangeListener { _, isChecked ->
            val c = config ?: return@setOnCheckedChangeListener
            if (c.effect == isChecked) return@setOnCheckedChangeListener
            c.effect = isChecked
            listener?.onSwitchChanged(isChecked)
        }
        btnEffect.setOnClickListener { listener?.onEffect() }
        btnOpen42.setOnClickListener { listener?.onOpenMode42() }
        btnOpen22.setOnClickListener { listener?.onOpenMode22() }
    }

    fun setAirConditioner(c: EditConfig.AirConditioner) {
        config = c
        switchEffect.isChecked = c.effect
        switchEffect.visibility = if (c.control) GONE else VISIBLE
        btnEffect.visibility = if (c.control) GONE else VISIBLE
        btnOpen22.visibility = if (c.control) GONE else VISIBLE
        btnOpen42.visibility = if (c.control) VISIBLE else GONE
    }

    fun setListener(l: AirConditionerListener) {
        listener = l
    }
}
