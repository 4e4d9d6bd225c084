/*
 * Fills and restyles the views of the Dinosaur XPanel widget layouts. bindData reads one
 * StorageSettings snapshot from NewAppWidgetManager and hands it to the per-tile update methods.
 * The widget code decides which tiles are touched: the toggle tiles are skipped for the 22 type,
 * memory is shown only on 44, and storage on 42 and 44. The only state kept is the list of
 * TextViews, which collectTextViews fills and updateTextColor reads, so collectTextViews must run
 * on the current view before text colors are applied. Background color and alpha both work on the
 * ivBg image and return quietly when it is missing.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundColorUpdater
import unnamed.ImageAlphaUtil
import unnamed.StepCounter
import unnamed.StringDecoder
import unnamed.StorageSettings
import unnamed.TextColorBinder
import unnamed.WidgetConfig2
import unnamed.WidgetHelper2

class XPanelDinosaurLogic {
    /**
     * Cache of every TextView found under the last view passed to collectTextViews. It is empty
     * until that call, so updateTextColor recolors nothing before it.
     */
    private val textViews: MutableList<TextView> = mutableListOf()

    fun collectTextViews(view: View) {
        // Clearing first keeps the cache from holding views of an earlier layout when the widget
        // view is rebuilt.
        textViews.clear()
        val found = mutableListOf<TextView>()
        WidgetHelper2.collectTextViews(view, found)
        textViews.addAll(found)
    }

    fun updateWifi(view: View, storageSettings: StorageSettings){
        val ivWifi = view.findViewById<ImageView>(R.id.ivWifi)
        val tvWifi = view.findViewById<TextView>(R.id.tvWifi)
        // The Wi-Fi tile reads the enabled flag, and the open icon marks the on state.
        if (storageSettings.enabled){
            ivWifi.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi_open)
            tvWifi.text = StringDecoder.decode("")
        }else{
            ivWifi.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi)
            tvWifi.text = StringDecoder.decode("")
        }
    }

    fun updateCellular(view: View, storageSettings: StorageSettings){
        val ivCellular = view.findViewById<ImageView>(R.id.ivCellular)
        val tvCellular = view.findViewById<TextView>(R.id.tvCellular)
        // The cellular tile is driven by the active flag.
        if (storageSettings.active){
            ivCellular.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g_open)
            tvCellular.text = StringDecoder.decode("")
        }else{
            ivCellular.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g)
            tvCellular.text = StringDecoder.decode("")
        }
    }

    fun updateBrightness(view: View, storageSettings: StorageSettings){
        val ivBrightness = view.findViewById<ImageView>(R.id.ivBrightness)
        val tvBrightness = view.findViewById<TextView>(R.id.tvBrightness)
        // Any positive level counts as on, while zero or a negative level shows the plain icon.
        if (storageSettings.level > 0){
            ivBrightness.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light_open)
            tvBrightness.text = StringDecoder.decode("")
        }else{
            ivBrightness.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light)
            tvBrightness.text = StringDecoder.decode("")
        }
    }

    fun updateBluetooth(view: View, storageSettings: StorageSettings){
        val ivBluetooth = view.findViewById<ImageView>(R.id.ivBluetooth)
        val tvBluetooth = view.findViewById<TextView>(R.id.tvBluetooth)
        // The Bluetooth tile is driven by the locked flag.
        if (storageSettings.locked){
            ivBluetooth.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth_open)
            tvBluetooth.text = StringDecoder.decode("")
        }else{
            ivBluetooth.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth)
            tvBluetooth.text = StringDecoder.decode("")
        }
    }

    fun updateStats(view: View,widgetConfig: WidgetConfig2, storageSettings: StorageSettings){
        val ivBattery = view.findViewById<ImageView>(R.id.ivBattery)
        val tvBattery = view.findViewById<TextView>(com.evnenor.mk.R.id.tvBattery)
        // The mode value serves both as the drawable level of the battery icon and as its percent
        // text.
        ivBattery.setImageLevel(storageSettings.mode)
        tvBattery.text = "${storageSettings.mode}%"
        if (widgetConfig.code == WidgetType.XPanel_Dinosaur_44.code){
            val pbMemory = view.findViewById<CircularProgressBar>(R.id.pbMemory)
            val tvMemory = view.findViewById<TextView>(R.id.tvMemory)
            // Used share in percent: 3 GB used of 12 GB gives 25f, so the ring shows 75 (the free
            // share) while the text shows 25%. A zero total yields a non-finite float rather than
            // an exception.
            val memoryDu = (storageSettings.internalStats.usedSize * 100f / storageSettings.internalStats.totalSize)
            pbMemory.progress = 100f - memoryDu
            tvMemory.text = "${memoryDu.toInt()}%"
            val tvLastMemory = view.findViewById<TextView>(R.id.tvLastMemory)
            val tvTotalMemory = view.findViewById<TextView>(R.id.tvTotalMemory)
            tvLastMemory.text = StringDecoder.decode("") + WidgetHelper2.formatFileSize(storageSettings.internalStats.usedSize)
            tvTotalMemory.text = StringDecoder.decode("") + WidgetHelper2.formatFileSize(storageSettings.internalStats.totalSize)
        }
        // Storage is shown on both the 42 and 44 layouts and memory only on 44, so every other
        // code gets just battery and steps.
        if (widgetConfig.code == WidgetType.XPanel_Dinosaur_42.code || widgetConfig.code == WidgetType.XPanel_Dinosaur_44.code){
            val pbStorage = view.findViewById<CircularProgressBar>(R.id.pbStorage)
            val tvStorage = view.findViewById<TextView>(R.id.tvStorage)
            // Same formula as memory but against the sd card stats, so the ring again shows the
            // free share and the text the used share.
            pbStorage.progress = 100f - (storageSettings.sdCardStats.usedSize*100f/storageSettings.sdCardStats.totalSize)
            tvStorage.text = "${(storageSettings.sdCardStats.usedSize*100f/storageSettings.sdCardStats.totalSize).toInt()}%"
            val tvLastStorage = view.findViewById<TextView>(R.id.tvLastStorage)
            val tvTotalStorage = view.findViewById<TextView>(R.id.tvTotalStorage)
            tvLastStorage.text = StringDecoder.decode("") + WidgetHelper2.formatFileSize(storageSettings.sdCardStats.usedSize)
            tvTotalStorage.text = StringDecoder.decode("") + WidgetHelper2.formatFileSize(storageSettings.sdCardStats.totalSize)
        }
    }

    fun updateStep(view: View){
        val todaySteps = view.findViewById<TextView>(R.id.tvStep)
        // The step count is read at call time, so the figure changes only when bindData runs
        // again.
        todaySteps.text = StepCounter.getTodaySteps().toString()
    }

    /** 数据绑定 */
    fun bindData(view: View, widgetConfig: WidgetConfig2) {
        val storageSettings = NewAppWidgetManager.getStorageSettings()
        // The 22 layout has no toggle tiles, so their lookups are skipped for it, while the stats
        // and step updates run for every code.
        if (widgetConfig.code != WidgetType.XPanel_Dinosaur_22.code){
            updateWifi(view, storageSettings)
            updateCellular(view, storageSettings)
            updateBrightness(view, storageSettings)
            updateBluetooth(view, storageSettings)
        }
        updateStats(view, widgetConfig,storageSettings)
        updateStep(view)
    }

    /** 更新背景颜色 */
    fun updateBackgroundColor(
        view: View,
        backgroundColorChoose: BackgroundColorChoose,
        widgetConfig: WidgetConfig2
    ) {
        val context = view.context
        // Layouts without ivBg leave the background untouched.
        val ivBg = view.findViewById<ImageView>(com.evnenor.mk.R.id.ivBg) ?: return
        val xPanelConfig = XPanelConfig.fromType(widgetConfig.code)
        BackgroundColorUpdater.updateBackground(
            context,
            ivBg,
            backgroundColorChoose
        ) {
            // Fallback passed to BackgroundColorUpdater, which sets the default background
            // drawable for this widget type from XPanelConfig.
            ivBg.setBackgroundResource(xPanelConfig.backgroundColor.resId)
        }
    }

    /** 更新文本颜色 */
    fun updateTextColor(color: ColorBean, widgetConfig: WidgetConfig2) {
        val xPanelConfig = XPanelConfig.fromType(widgetConfig.code)
        // Each cached TextView gets the chosen color, or the type's default text color through
        // elseAction.
        textViews.forEach { textView: TextView ->
            TextColorBinder.bindTextColor(
                textView = textView,
                bean = color,
                elseAction = { textView.setTextColor(xPanelConfig.textColor.color) }
            )
        }
    }

    /** 应用自定义透明度 */
    fun applyBackground(view: View,backgroundAlpha: Int) {
        // Alpha is applied to the same ivBg image that updateBackgroundColor uses, and nothing
        // happens if the layout lacks it.
        val ivBg = view.findViewById<ImageView>(com.evnenor.mk.R.id.ivBg) ?: return
        ImageAlphaUtil.applyAlpha(ivBg, backgroundAlpha)
    }
}
