/*
 * Backs the edit screen for the wooden fish widget. It picks a preview layout by widget type and
 * hands the stored config to a WoodenFishPreview. It then forwards text, color and tapping-mode
 * edits to that preview. Config is parsed lazily with a per-widget-code default, and the color
 * updates store the new value in it before redrawing, so getConfigJson reflects them. Default
 * configs are rebuilt from the widget code on each call that needs one and passed alongside the
 * chosen value. onSave reports the chosen effect, sound and auto-tap state to EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish.WoodenFishPreview
import unnamed.EditProvider
import unnamed.EventTracker
import unnamed.QuickAppSelectListener
import unnamed.StringDecoder
import unnamed.WidgetConfig2

class CreativityWoodenFishEditProvider(widgetConfig: WidgetConfig2) : EditProvider(widgetConfig) {

    /**
     * Parsed once on first access; a null parse falls back to the default for this widget code, so
     * config is never null.
     */
    private val configLazy: kotlin.Lazy<WoodenFishConfig> = lazy {
        getWidgetConfig().parseConfig(WoodenFishConfig::class.java) ?:
        WoodenFishConfig.createDefault(getWidgetConfig().getWidgetCode())
    }
    private val config: WoodenFishConfig
        get() = configLazy.value

    /**
     * The lookup is deferred and cached, so the first access must come after rootView holds the
     * inflated layout.
     */
    private val previewLazy: kotlin.Lazy<WoodenFishPreview> = lazy {
        rootView.findViewById(R.id.woodenFishPreview)
    }
    private val preview: WoodenFishPreview by previewLazy

    override fun setupViews(context: Context) {
        val defaultConfig = WoodenFishConfig.createDefault(getWidgetConfig().getWidgetCode())
        // The preview receives both the stored config and a freshly built default for the same
        // widget code.
        preview.applyConfig(config, defaultConfig)
    }

    override fun getLayoutId(widgetType: String): Int {
        // Example: the Creativity_WoodenFish2_22 code maps to the woodenfish2 22 layout, and any
        // code not listed falls to the else branch's 22 layout.
        return when(widgetType) {
            WidgetType.Creativity_WoodenFish_42.code -> R.layout.view_widget_woodenfish_preview_42
            WidgetType.Creativity_WoodenFish2_22.code -> R.layout.view_widget_woodenfish2_preview_22
            WidgetType.Creativity_WoodenFish2_42.code -> R.layout.view_widget_woodenfish2_preview_42
            else -> R.layout.view_widget_woodenfish_preview_22
        }
    }

    override fun updateTappingMode(autoPlay: Boolean) {
        // The preview's auto-click state is taken from config.autoClick.auto.
        preview.setAutoClick(config.autoClick.auto)
    }

    override fun getEditConfigs(): List<EditConfig> {
        val configs = mutableListOf<EditConfig>()
        // Four config items are added as they are, while the two colors are wrapped in EditConfig
        // types. The list order is the order returned.
        configs.add(config.clickText)
        configs.add(config.specialEffects)
        configs.add(config.sound)
        configs.add(config.autoClick)
        configs.add(EditConfig.BackgroundColor(config.backgroundColor))
        configs.add(EditConfig.TextColor(config.textColor))
        return configs
    }

    override fun updateTextColor(color: ColorBean) {
        config.textColor = color
        val defaultConfig = WoodenFishConfig.createDefault(getWidgetConfig().getWidgetCode())
        // The default text color for this widget code is passed alongside the chosen one.
        preview.setTextColors(color, defaultConfig.textColor)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val defaultConfig = WoodenFishConfig.createDefault(getWidgetConfig().getWidgetCode())
        // As with text color, the widget code's default background is passed alongside the chosen
        // one.
        preview.setBackgroundColors(choose, defaultConfig.backgroundColor)
    }

    /**
     * Sets the preview text without storing it in config, unlike updateCustomText, which reads
     * config.clickText.text.
     */
    fun updateTitle(text: String) {
        preview.setText(text)
    }

    override fun updateCustomText() {
        preview.setText(config.clickText.text)
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun onSave() {
        // Parameters include the effect name, the sound name and a value chosen by the auto flag.
        // widgetName comes from the detail activity while its weak reference is still alive;
        // otherwise it is an empty string.
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEventParams(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                config.specialEffects.effectName,
                config.sound.soundName,
                StringDecoder.decode(if (config.autoClick.auto) "" else ""),
                widgetName = WidgetDetailAct.currentState?.weakAct?.get()?.resolveWidgetCode() ?: "",
                widgetCode = getWidgetConfig().getWidgetCode(),
        ))
    }

    // The wooden fish preview has no adjustable alpha
    override fun updateAlpha(alpha: Int) {}

    override fun setAppSelectListener(listener: QuickAppSelectListener) {

    }
}
