/*
 * Drives the editing preview for the Ferris wheel widget, using one fixed layout and letting only
 * the background choice and its alpha change. The editable values live in a CreativityConfig
 * parsed from the widget's stored data on first use, or built from the code when parsing yields
 * null. Each update mutates that instance, and getConfigJson then serializes it. setupViews simply
 * replays the stored values through the two update methods.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundColorUpdater
import unnamed.EditProvider
import unnamed.ImageAlphaUtil
import unnamed.WidgetConfig2

class CreativityFerrisWheelEditProvider(widgetConfig: WidgetConfig2) : EditProvider(widgetConfig) {

    /**
     * Created lazily and kept, so successive edits add up in one object instead of being reparsed.
     */
    private val configLazy = lazy {
        this.widgetConfig.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.fromCode(this.widgetConfig.code)
    }

    // Default config for this widget type
    private val config: CreativityConfig = CreativityConfig.fromCode(this.widgetConfig.code)
    private fun getConfigFromLazy() = configLazy.value

    override fun getConfigJson(): String {
        return GsonUtils.toJson(getConfigFromLazy())
    }

    /**
     * The code argument is ignored; every code maps to this layout.
     */
    override fun getLayoutId(code: String): Int {
        return R.layout.layout_widget_creativity_ferriswheel_22_1
    }

    override fun setupViews(context: Context) {
        updateBackgroundColor(getConfigFromLazy().backgroundColor)
        updateAlpha(getConfigFromLazy().alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(getConfigFromLazy().backgroundColor),
            EditConfig.Alpha(getConfigFromLazy().alpha),
        )
    }

    override fun updateBackgroundColor(backgroundColor: BackgroundColorChoose) {
        getConfigFromLazy().backgroundColor = backgroundColor
        val ivBg = rootView.findViewById<ImageView>(com.evnenor.mk.R.id.bg)
        // When the updater invokes this lambda, the view gets the default config's background
        // resource, not the value stored on the line above.
        BackgroundColorUpdater.update(rootView.context, ivBg, backgroundColor) {
            ivBg.setImageResource(config.backgroundColor.resId)
        }
    }

    override fun updateAlpha(alpha: Int) {
        getConfigFromLazy().alpha = alpha
        val ivBg = rootView.findViewById<ImageView>(com.evnenor.mk.R.id.bg)
        // Alpha applies only to the view with id bg.
        ImageAlphaUtil.applyAlpha(ivBg, alpha)
    }

}
