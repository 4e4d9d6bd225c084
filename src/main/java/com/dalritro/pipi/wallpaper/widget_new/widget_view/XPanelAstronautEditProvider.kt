/*
 * Drives the edit preview for XPanel astronaut widgets. config starts as the defaults for the
 * widget code and is replaced in setupViews when stored JSON parses. Text color, background and
 * alpha edits write into it, and getConfigJson serialises it. setupViews first gathers the text
 * views, then applies colors, then reads one StorageSettings snapshot from NewAppWidgetManager and
 * hands it to five helpers that set icons, labels and progress bars on rootView. defaultConfig
 * supplies the colors used by the fallback actions passed to TextColorBinder and
 * BackgroundColorUpdater.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundColorUpdater
import unnamed.EditProvider
import unnamed.ImageAlphaUtil
import unnamed.StorageSettings
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetConfigParams
import unnamed.AvatarImageLoader

class XPanelAstronautEditProvider(widgetConfig: WidgetConfigParams) : EditProvider(widgetConfig) {
    // 默认配置
    private var defaultConfig: XPanelConfig = XPanelConfig.forWidgetCode(widgetConfig.code)
    /**
     * Starts as defaults so getConfigJson and the update methods have a value before setupViews;
     * it is replaced only when parsing returns non-null.
     */
    private var config: XPanelConfig = XPanelConfig.forWidgetCode(widgetConfig.code)
    /**
     * Filled in setupViews; updateTextColor reaches only views in this list, so calling it earlier
     * recolors nothing.
     */
    private val textViews = mutableListOf<TextView>()

    // Collects the TextViews below the given view and returns the number of leaf views
    private fun collectTextViews(view: View?): Int {
        if (view == null) {
            return 0
        }
        if (view !is ViewGroup) {
            if (view is TextView) {
                textViews.add(view)
            }
            return 1
        }
        var count = 0
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child is ViewGroup) {
                count += collectTextViews(view.getChildAt(i))
            } else {
                if (child is TextView) {
                    textViews.add(child)
                }
                count++
            }
        }
        return count
    }

    fun isSupported(widgetCode: String): Boolean {
        return true
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun updateTextColor(color: ColorBean) {
        config.textColor = color
        // The else action resets each view to the default text color for this widget code.
        textViews.forEach { textView ->
            TextColorBinder.bindTextColor(
                textView,
                color,
                elseAction = { textView.setTextColor(defaultConfig.textColor.color) }
            )
        }
    }

    // 设置透明度
    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        config.alpha = alpha
        // If the layout has no imgBg, only config.alpha changes.
        val imgBg = rootView.findViewById<ImageView>(com.evnenor.mk.R.id.imgBg)
        imgBg?.let {
            ImageAlphaUtil.setAlpha(it, alpha)
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun setupViews(context: Context) {
        // Must come before updateTextColor below, which loops over textViews.
        AvatarImageLoader.collectTextViews(rootView, textViews)
        // 从 WidgetConfigParams 中解析出 config
        var config = widgetConfig.parseConfig(XPanelConfig::class.java)
        if (config != null) {
            this.config = config
        }
        updateTextColor(this.config.textColor)
        updateBackgroundColor(this.config.backgroundColor)
        // All five helpers read the same snapshot, so the preview shows one consistent reading.
        val storageSettings = NewAppWidgetManager.getStorageSettings()
        updateWifi(storageSettings)
        updateCellular(storageSettings)
        updateBattery(storageSettings)
        updateBluetooth(storageSettings)
        updateStorage(storageSettings)
    }

    override fun getLayoutId(widgetCode: String): Int {
        // For example, the XPanel_Astronaut_44 code picks the 44 preview layout; any code other
        // than 42 or 44 falls to the 22 layout.
        return if (widgetCode == WidgetType.XPanel_Astronaut_42.code) {
            R.layout.view_xpanel_astronaut_42_1_layer_preview
        } else if (widgetCode == WidgetType.XPanel_Astronaut_44.code) {
            R.layout.view_xpanel_astronaut_44_1_layer_preview
        } else {
            R.layout.view_xpanel_astronaut_22_1_layer_preview
        }
    }

    override fun updateBackgroundColor(colorChoose: BackgroundColorChoose) {
        config.backgroundColor = colorChoose
        val imgBg = rootView.findViewById<ImageView>(com.evnenor.mk.R.id.imgBg)
        val context = rootView.context
        // The fallback paints imgBg with the default background color, parsed by Color.parseColor
        // from the default config's color string.
        BackgroundColorUpdater.updateBackground(
            context = context,
            view = imgBg,
            colorChoose = colorChoose,
            fallback = {
                imgBg.setBackgroundColor(Color.parseColor(defaultConfig.backgroundColor.color))
            }
        )
    }

    private fun updateWifi(storageSettings: StorageSettings) {
        val ivWifi = rootView.findViewById<ImageView>(R.id.ivWifi)
        val tvWifi = rootView.findViewById<TextView>(R.id.tvWifi)
        // The enabled flag picks mipmap 3 over mipmap 7 and sets the label to match.
        if (storageSettings.enabled) {
            ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
            tvWifi?.text = StringDecoder.decode("")
        } else {
            ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
            tvWifi?.text = StringDecoder.decode("")
        }
    }

    private fun updateCellular(storageSettings: StorageSettings) {
        val ivCellular = rootView.findViewById<ImageView>(R.id.ivCellular)
        val tvCellular = rootView.findViewById<TextView>(R.id.tvCellular)
        // The active flag picks mipmap 1 over mipmap 5 for the cellular icon.
        if (storageSettings.active) {
            ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
            tvCellular?.text = StringDecoder.decode("")
        } else {
            ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
            tvCellular?.text = StringDecoder.decode("")
        }
    }

    private fun updateBattery(storageSettings: StorageSettings) {
        // mode is used directly as a percentage: with mode 73, the progress bar is set to 73 and
        // the label reads "73%".
        val batteryPercent = storageSettings.mode
        val pg = rootView.findViewById<ProgressBar>(com.evnenor.mk.R.id.pbBattery)
        pg?.progress = batteryPercent
        val tvBattery = rootView.findViewById<TextView>(com.evnenor.mk.R.id.tvBattery)
        tvBattery?.text = "${batteryPercent}%"
    }

    private fun updateBluetooth(storageSettings: StorageSettings) {
        val ivBluetooth = rootView.findViewById<ImageView>(R.id.ivBluetooth)
        val tvBluetooth = rootView.findViewById<TextView>(R.id.tvBluetooth)
        // The locked flag picks mipmap 2 over mipmap 6 for the Bluetooth icon.
        if (storageSettings.locked) {
            ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
            tvBluetooth?.text = StringDecoder.decode("")
        } else {
            ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
            tvBluetooth?.text = StringDecoder.decode("")
        }
    }

    private fun updateStorage(storageSettings: StorageSettings) {
        val tvLastStorage = rootView.findViewById<TextView>(R.id.tvLastStorage)
        // The used size is formatted by AvatarImageLoader.formatFileSize and appended to a decoded
        // prefix; the total size below is handled the same way.
        tvLastStorage?.text =
            StringDecoder.decode("") + AvatarImageLoader.formatFileSize(storageSettings.sdCardStats.usedSize)
        val tvTotalStorage = rootView.findViewById<TextView>(R.id.tvTotalStorage)
        tvTotalStorage?.text =
            StringDecoder.decode("") + AvatarImageLoader.formatFileSize(storageSettings.sdCardStats.totalSize)
        val pbStorage = rootView.findViewById<CircularProgressBar>(R.id.pbStorage)
        // The ring shows the used share as a float percentage: 32 GB used of 128 GB gives 32 × 100
        // / 128 = 25f.
        pbStorage?.progress = ((storageSettings.sdCardStats.usedSize * 100f) / storageSettings.sdCardStats.totalSize)
    }
}
