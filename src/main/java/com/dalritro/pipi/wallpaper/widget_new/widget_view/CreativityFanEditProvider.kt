/*
 * Drives the editing preview for the fan widgets, picking a preview layout and three fan images
 * from the widget code and keeping the background choice and alpha in one shared CreativityConfig.
 * That config is parsed from the widget's stored data on first use, or built from the code when
 * parsing yields null. Each update method mutates that same instance, so getConfigJson serializes
 * the latest edits. All view lookups go through rootView, so they expect it to hold the layout
 * that getLayoutId chose.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundColorUpdater
import unnamed.EditProvider
import unnamed.ImageAlphaUtil
import unnamed.StringDecoder
import unnamed.WidgetConfig2

class CreativityFanEditProvider(widgetConfig: WidgetConfig2) : EditProvider(widgetConfig) {

    /**
     * Built once on first access and then reused, so every edit lands in this one object; a null
     * parse result falls back to the defaults for the widget's code.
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
     * Only the Fan3 code gets the second preview layout, and Fan1, Fan2 and any other code share
     * the first. This method reads its code parameter, while setupViews switches on
     * widgetConfig.code.
     */
    override fun getLayoutId(code: String): Int {
        return if (code == WidgetType.Creativity_Fan3_22.code) {
            R.layout.layout_widget_creativity_fan_22_2_preview
        } else {
            R.layout.layout_widget_creativity_fan_22_1_preview
        }
    }

    override fun setupViews(context: Context) {
        val ivFanBase = rootView.findViewById<ImageView>(R.id.ivFanBase)
        val ivFan = rootView.findViewById<ImageView>(R.id.ivFan)
        val ivFanLayer = rootView.findViewById<ImageView>(R.id.ivFanLayer)
        // Each variant fills the same three image views (base, fan, layer); any code other than
        // Fan3 and Fan2 gets the Fan1 images.
        when (widgetConfig.code) {
            WidgetType.Creativity_Fan3_22.code -> {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan3_22_4)
                ivFan.setImageResource(R.mipmap.img_widget_creativity_fan3_22_3)
                ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan3_22_2)
            }

            WidgetType.Creativity_Fan2_22.code -> {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan2_22_4)
                ivFan.setImageResource(R.mipmap.img_widget_creativity_fan2_22_3)
                ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan2_22_2)
            }

            else -> {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan1_22_4)
                ivFan.setImageResource(R.mipmap.img_widget_creativity_fan1_22_3)
                ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan1_22_2)
            }
        }
        // Replaying the stored values writes them back into the config unchanged and brings the
        // background and its alpha in line with the saved state.
        updateBackgroundColor(getConfigFromLazy().backgroundColor)
        updateAlpha(getConfigFromLazy().alpha)
    }

    override fun startLayoutAnimations() {
        val fanFrameLayout = rootView.findViewById<FrameLayout>(R.id.fanFrameLayout)
        // The safe call skips the animation when the inflated layout has no fanFrameLayout.
        fanFrameLayout?.scheduleLayoutAnimation()
    }

    /**
     * Values are read at call time, so the list reflects any edits made so far.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(getConfigFromLazy().backgroundColor),
            EditConfig.Alpha(getConfigFromLazy().alpha)
        )
    }

    fun getEditType(): String {
        return StringDecoder.decode("")
    }

    override fun updateBackgroundColor(backgroundColor: BackgroundColorChoose) {
        getConfigFromLazy().backgroundColor = backgroundColor
        val ivBg = rootView.findViewById<ImageView>(com.evnenor.mk.R.id.ivBg)
        // The lambda loads the resource of the default config built from the code, not the choice
        // just stored, so whenever the updater runs it the image shows the type's default
        // background.
        BackgroundColorUpdater.update(rootView.context, ivBg, backgroundColor) {
            ivBg.setImageResource(config.backgroundColor.resId)
        }
    }

    override fun updateAlpha(alpha: Int) {
        getConfigFromLazy().alpha = alpha
        val ivBg = rootView.findViewById<ImageView>(com.evnenor.mk.R.id.ivBg)
        // Only the background image takes the alpha; the fan images are not touched here.
        ImageAlphaUtil.applyAlpha(ivBg, alpha)
    }

}
