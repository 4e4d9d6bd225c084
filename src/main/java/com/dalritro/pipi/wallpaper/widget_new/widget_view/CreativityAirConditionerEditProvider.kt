/*
 * Provides the editor for the creativity air conditioner widget in two forms. The 4x2 code uses an
 * AirConditionerView preview and an AirConditionerConfig that carries an effect flag. Other codes
 * use a control preview built around an AirConditionerControlView. The config is parsed lazily
 * from widgetConfig and falls back to defaults built from the code. Each edit callback changes the
 * config first and then pushes the value to the matching view, and getConfigJson serializes the
 * result. The power, mode, temperature, wind speed and sweep state lives only in widgetState, so
 * it is never part of the saved JSON.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerControlView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerView
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import unnamed.EditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetConfig

class CreativityAirConditionerEditProvider(widgetConfig: WidgetConfig) :
    EditProvider(widgetConfig) {
    // The 4x2 air conditioner stores an AirConditionerConfig, the other sizes a plain CreativityConfig
    private val configLazy = lazy {
        if (this.widgetConfig.code == WidgetType.Creativity_AirConditioner_42.code) {
            this.widgetConfig.parseConfig(AirConditionerConfig::class.java)
                ?: AirConditionerConfig.fromCode(this.widgetConfig.code)
        } else {
            this.widgetConfig.parseConfig(CreativityConfig::class.java)
                ?: CreativityConfig.fromCode(this.widgetConfig.code)
        }
    }
    /**
     * AirConditionerConfig is a subtype of CreativityConfig, so later code recovers the 4x2 fields
     * by casting this property.
     */
    private val config: CreativityConfig by configLazy

    /**
     * Starts from default values on every new provider and is replaced, never mutated, by each
     * button click in setupViews.
     */
    private var widgetState: AirConditionerWidgetState = AirConditionerWidgetState()


    override fun getConfigJson(): String {
        // Serializes the runtime object, so the 4x2 output also includes the effect flag.
        return GsonUtils.toJson(config)
    }


    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        config.alpha = alpha
        // The rootView type check guards the cast; any other root is treated as the control layout
        // and must contain R.id.controlView.
        if (widgetConfig.code == WidgetType.Creativity_AirConditioner_42.code && rootView is AirConditionerView) {
            (rootView as AirConditionerView).setWidgetAlpha(alpha)
        } else {
            rootView.findViewById<AirConditionerControlView>(R.id.controlView).apply {
                this.setWidgetAlpha(alpha)
            }
        }
    }

    override fun updateAirConditioner(effect: Boolean) {
        super.updateAirConditioner(effect)
        // Only the 4x2 config can hold the effect flag, so other codes accept the call but keep
        // nothing.
        if (widgetConfig.code == WidgetType.Creativity_AirConditioner_42.code && config is AirConditionerConfig) {
            (config as AirConditionerConfig).effect = effect
        }
    }

    /**
     * Both lists keep the order air conditioner, background colour, alpha. The 4x2 code offers the
     * effect switch seeded from the saved flag (false when the config isn't an
     * AirConditionerConfig), while other codes offer the controls with the effect off.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return if (widgetConfig.code == WidgetType.Creativity_AirConditioner_42.code) {
            listOf(
                EditConfig.AirConditioner(
                    control = false,
                    effect = (config as? AirConditionerConfig)?.effect ?: false
                ),
                EditConfig.BackgroundColor(config.backgroundColor), EditConfig.Alpha(
                    config.alpha
                )
            )
        } else {
            listOf(
                EditConfig.AirConditioner(control = true, effect = false),
                EditConfig.BackgroundColor(config.backgroundColor), EditConfig.Alpha(
                    config.alpha
                )
            )
        }
    }


    override fun setupViews(context: Context) {
        if (widgetConfig.code == WidgetType.Creativity_AirConditioner_42.code && rootView is AirConditionerView) {
            (rootView as AirConditionerView).apply {
                // The state, background and alpha are set first, and refresh comes last so the
                // preview draws with all three.
                this.setState(widgetState); this.setWidgetBackground(config.backgroundColor); this.setWidgetAlpha(
                config.alpha); this.refresh()
            }
        } else if (widgetConfig.code == WidgetType.Creativity_AirConditioner_22.code) {
            val controlView = rootView.findViewById<AirConditionerControlView>(R.id.controlView)
            controlView.setState(widgetState)
            controlView.setWidgetBackground(config.backgroundColor)
            controlView.setWidgetAlpha(config.alpha)
            // This rootView id comes from a different R class than the other ids in this method.
            rootView.findViewById<FrameLayout>(com.evnenor.mk.R.id.rootView).run {
                this.findViewById<ImageView>(R.id.ivState)?.setOnClickListener {
                    // Toggling power always yields a state, unlike the handlers below, which
                    // return early on null and leave both the view and widgetState unchanged.
                    val state =
                        AirConditionerWidgetManager.instance.withTogglePower(widgetState)
                    // The view is updated before widgetState is replaced, so the next click starts
                    // from the state now on screen.
                    controlView.setState(state);widgetState = state
                }
                this.findViewById<ImageView>(com.evnenor.mk.R.id.ivMode)?.setOnClickListener {
                    val state = AirConditionerWidgetManager.instance.withNextMode(widgetState) ?: return@setOnClickListener
                    controlView.setState(state);widgetState = state
                }
                this.findViewById<ImageView>(R.id.ivAdd)?.setOnClickListener {
                    val state = AirConditionerWidgetManager.instance.withHigherTemperature(widgetState) ?: return@setOnClickListener
                    controlView.setState(state);widgetState = state
                }
                this.findViewById<ImageView>(R.id.ivReduce)?.setOnClickListener {
                    val state =
                        AirConditionerWidgetManager.instance.withLowerTemperature(widgetState) ?: return@setOnClickListener
                    controlView.setState(state);widgetState = state
                }
                this.findViewById<ImageView>(R.id.ivSpeed)?.setOnClickListener {
                    val state =
                        AirConditionerWidgetManager.instance.withNextWindSpeed(widgetState) ?: return@setOnClickListener
                    controlView.setState(state);widgetState = state
                }
                this.findViewById<ImageView>(R.id.ivSweep)?.setOnClickListener {
                    val state =
                        AirConditionerWidgetManager.instance.withToggledWindDirection(widgetState) ?: return@setOnClickListener
                    controlView.setState(state);widgetState = state
                }
            }


        }

    }

    /**
     * Decides by the code argument rather than widgetConfig, and only the 4x2 code gets the full
     * preview layout; setupViews and the update methods rely on this to find the right view type.
     */
    override fun getLayoutId(code: String): Int {
        return if (code == WidgetType.Creativity_AirConditioner_42.code) {
            R.layout.view_widget_creativity_air_conditioner_preview
        } else {
            R.layout.view_widget_creativity_air_conditioner_control_preview
        }
    }


    override fun onSave() {
        super.onSave()
        // Only the 4x2 widget reports a save event.
        if (widgetConfig.code != WidgetType.Creativity_AirConditioner_42.code) return
        val config = (config as? AirConditionerConfig) ?: return
        // The inner position id depends on whether the effect was switched on.
        val effect = StringDecoder.decode(if (config.effect) "" else "")
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                pageId = StringDecoder.decode(""),
                moduleId = StringDecoder.decode(""),
                positionId = StringDecoder.decode(""),
                innerPositionId = effect,
                unlockWay = WidgetDetailAct.currentState?.unlockWay ?: "",
                widgetCode = WidgetDetailAct.currentState?.weakAct?.get()
                    ?.resolveWidgetCode() ?: "",
                newWidgetId = widgetConfig.code
            )
        )
    }


    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        super.updateBackgroundColor(choose)
        // The config is updated before the view so getConfigJson reflects the choice even if no
        // matching view is found.
        config.backgroundColor = choose
        if (widgetConfig.code == WidgetType.Creativity_AirConditioner_42.code && rootView is AirConditionerView) {
            (rootView as AirConditionerView).apply {
                this.setWidgetBackground(choose)
            }
        } else {
            rootView.findViewById<AirConditionerControlView>(R.id.controlView).apply {
                this.setWidgetBackground(choose)
            }
        }

    }

}
