package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.util.AttributeSet

/** The 4x2 air conditioner's preview: the same panel as the 2x2 one, redrawn from its state by [refresh]. */
class AirConditionerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AirConditionerControlView(context, attrs) {

    fun refresh() = setState(state)
}
