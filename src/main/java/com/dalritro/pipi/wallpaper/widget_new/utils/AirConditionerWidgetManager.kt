/*
 * Keeps a single air conditioner widget state as JSON in SharedPreferences and changes it through
 * single-step actions. Each public action loads the stored state and passes it to a with* function
 * that returns a modified copy or null. Only a non-null result is saved as JSON and posted on the
 * default EventBus. Every with* function except withTogglePower refuses to change anything while
 * the unit is off. The constructor is private, so callers share the lazily created instance.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import org.greenrobot.eventbus.EventBus
import unnamed.StringDecoder

class AirConditionerWidgetManager private constructor() {

    fun loadState(): AirConditionerWidgetState {
        val json = SPUtils.getInstance().getString(SP_KEY, "")
        // An empty stored string, as on first use, yields a default-constructed state.
        return if (json.isEmpty()) {
            AirConditionerWidgetState()
        } else {
            GsonUtils.fromJson(json, AirConditionerWidgetState::class.java)
        }
    }

    private fun saveState(state: AirConditionerWidgetState) {
        val s = GsonUtils.toJson(state)
        // The state is written before it is posted, so a subscriber that calls loadState sees the
        // new value.
        SPUtils.getInstance().put(SP_KEY, s)
        postState(state)
    }

    private fun postState(state: AirConditionerWidgetState) {
        EventBus.getDefault().post(state)
    }

    // ---------- 温度调节 ----------
    fun increaseTemperature() {
        // A null result means nothing changed, so nothing is saved or posted.
        val new = withHigherTemperature(loadState()) ?: return
        saveState(new)
    }

    fun decreaseTemperature() {
        val new = withLowerTemperature(loadState()) ?: return
        saveState(new)
    }

    // ---------- 模式切换 ----------
    fun cycleMode() {
        val new = withNextMode(loadState()) ?: return
        saveState(new)
    }

    // ---------- 风速调节 ----------
    fun cycleWindSpeed() {
        val new = withNextWindSpeed(loadState()) ?: return
        saveState(new)
    }

    // ---------- 风向切换 ----------
    fun toggleWindDirection() {
        val new = withToggledWindDirection(loadState()) ?: return
        saveState(new)
    }

    // ---------- 空调电源 ----------
    fun togglePower() {
        val new = withTogglePower(loadState())
        saveState(new)
    }

    companion object {
        const val MODE_COOL = 1
        const val MODE_HEAT = 2

        const val WIND_SPEED_LOW = 1
        const val WIND_SPEED_MEDIUM = 2
        const val WIND_SPEED_HIGH = 3

        private val SP_KEY = StringDecoder.decode("")

        val instance: AirConditionerWidgetManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AirConditionerWidgetManager()
        }
    }

    /**
     * The upper bound is 30: from 29 the result is 30, and at 30 the call returns null.
     */
    fun withHigherTemperature(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        if (state.temperature >= 30) return null
        return state.copy(temperature = state.temperature + 1)
    }

    /**
     * The lower bound is 16: from 17 the result is 16, and at 16 the call returns null.
     */
    fun withLowerTemperature(state: AirConditionerWidgetState): AirConditionerWidgetState? {
       if (state.state != true) return null
        if (state.temperature <= 16) return null
        return state.copy(temperature = state.temperature - 1)
    }

    fun withNextMode(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        // Only MODE_COOL switches to heat; MODE_HEAT or any other stored value becomes MODE_COOL.
        val newMode = when (state.mode) {
            MODE_COOL -> MODE_HEAT
            else -> MODE_COOL
        }
        return state.copy(mode = newMode)
    }

    fun withNextWindSpeed(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        // Cycles low, medium, high and then back to low; any other value is incremented by one, so
        // 0 becomes 1.
        val newSpeed = if (state.windSpeed != WIND_SPEED_HIGH) state.windSpeed + 1 else WIND_SPEED_LOW
        return state.copy(windSpeed = newSpeed)
    }

    fun withToggledWindDirection(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        // Direction 1 becomes 0, and every other value becomes 1.
        val newDirection = if (state.windDirection == 1) 0 else 1
        return state.copy(windDirection = newDirection)
    }

    fun withTogglePower(state: AirConditionerWidgetState): AirConditionerWidgetState {

        // Power flips even while the unit is off, which makes this the only change allowed in that
        // state.
        return state.copy(state =  !state.state)
    }
}
