/*
 * Drives the edit preview for the creativity record widget. It inflates one fixed preview layout,
 * fills three record image views with fixed drawables, and applies the stored background color and
 * alpha to the background image view. The config is parsed lazily and shared by all callbacks.
 * Both edit callbacks write into it before touching views, so getConfigJson serializes the latest
 * edits.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundColorUpdater
import unnamed.EditProvider
import unnamed.ImageAlphaUtil
import unnamed.StringDecoder
import unnamed.WidgetConfig2

class CreativityRecordEditProvider(widgetConfig: WidgetConfig2) : EditProvider(widgetConfig) {
    /**
     * Parsed once, on first read. If parsing returns null, the default for this widget code is
     * used, so config is never null.
     */
    private val configLazy: kotlin.Lazy<CreativityConfig> = lazy {
        getWidgetConfig().parseConfig(CreativityConfig::class.java) ?:
        CreativityConfig.createDefault(getWidgetConfig().getWidgetCode())
    }
    private val config: CreativityConfig
        get() = configLazy.value

    // Default config for this widget code; its background image is used by the color update callback
    private val defaultConfig: CreativityConfig = CreativityConfig.createDefault(getWidgetConfig().getWidgetCode())

    /**
     * widgetType is ignored, so every type gets the same preview layout.
     */
    override fun getLayoutId(widgetType: String): Int {
        return R.layout.layout_widget_creativity_record_22_1_preview
    }

    override fun setupViews(context: Context) {
        val ivRecordBase = rootView.findViewById<ImageView>(R.id.ivRecordBase)
        val ivRecord = rootView.findViewById<ImageView>(R.id.ivRecord)
        val ivRecordLayer = rootView.findViewById<ImageView>(R.id.ivRecordLayer)

        ivRecordBase.setImageResource(R.mipmap.img_widget_creativity_record1_22_2)
        ivRecord.setImageResource(R.mipmap.img_widget_creativity_record1_22_3)
        ivRecordLayer.setImageResource(R.mipmap.img_widget_creativity_record1_22_4)

        // Routing the first render through the update methods makes it match later edits and also
        // stores the values back into config.
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
    }

    override fun startLayoutAnimations() {
        val layout: FrameLayout? = rootView.findViewById(R.id.fanFrameLayout)
        // The find is null-safe: if the layout has no fanFrameLayout, no animation is scheduled
        // and nothing fails.
        layout?.scheduleLayoutAnimation()
    }

    override fun getEditConfigs(): List<EditConfig> {
        val configs = mutableListOf<EditConfig>()
        // Only background color and alpha are offered, which matches the two update overrides
        // below.
        configs.add(EditConfig.BackgroundColor(config.backgroundColor))
        configs.add(EditConfig.Alpha(config.alpha))
        return configs
    }

    fun getEditorKey(): String {
        return StringDecoder.decode("")
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        // Stored before the image update, so the saved JSON holds the choice whatever the updater
        // does with the view.
        config.backgroundColor = choose
        val iv = rootView.findViewById<ImageView>(com.evnenor.mk.R.id.ivBg)
        // If the updater invokes this callback, the background image is reset to the default
        // config's background resource.
        BackgroundColorUpdater.update(rootView.context, iv, choose) {
            iv.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }

    override fun updateAlpha(alpha: Int) {
        config.alpha = alpha
        val iv = rootView.findViewById<ImageView>(com.evnenor.mk.R.id.ivBg)
        ImageAlphaUtil.applyAlpha(iv, alpha)
    }

    override fun getConfigJson(): String {
        // Serializes the shared config, including every edit applied since it was first parsed.
        return GsonUtils.toJson(config)
    }
}
