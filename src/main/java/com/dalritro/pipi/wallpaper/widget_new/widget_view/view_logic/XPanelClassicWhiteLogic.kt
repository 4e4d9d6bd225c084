/*
 * Fills a bound widget layout with device status readings and applies colour and alpha changes to
 * it. refresh fetches one StorageSettings snapshot from NewAppWidgetManager and passes it to each
 * update method, and each method writes icons, labels and progress bars into the views found under
 * rootView. The widget code in widgetInfo decides which sections are filled: Classic_22 skips
 * brightness and Bluetooth, only Classic_44 shows memory, and only Classic_42 and Classic_44 show
 * the ROM and model labels. Call bindView before anything else, because every update method does
 * nothing while rootView is null. config supplies the fallback background and text colours.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import unnamed.BackgroundColorUpdater
import unnamed.ImageAlphaUtil
import unnamed.StorageSettings
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetConfig
import unnamed.AvatarImageLoader

class XPanelClassicWhiteLogic(
    private var widgetInfo: WidgetConfig
) {
    /**
     * Holds every TextView found under the bound view. It is cleared and refilled on each
     * bindView, so updateTextColor never recolours views from an earlier layout.
     */
    private val textViews: MutableList<TextView> = mutableListOf()
    private var rootView: View? = null
    /**
     * Built once from the constructor's widget code. bindView does not rebuild it, so after a code
     * change only setConfig brings it in line.
     */
    private var config: XPanelConfig =
        XPanelConfig.fromCode(this.widgetInfo.code)

    fun bindView(view: View, widgetInfo: WidgetConfig) {
        rootView = view
        textViews.clear()
        val list = ArrayList<TextView>()
        // Views are first gathered into a fresh list and then copied into textViews.
        AvatarImageLoader.collectTextViews(view, list)
        textViews.addAll(list)

        // Assigned after the views are collected. Later refresh calls branch on this new code.
        this.widgetInfo = widgetInfo
    }

    fun getRootView(): View? {
        return rootView
    }

    fun setRootView(view: View?) {
        this.rootView = view
    }

    fun getConfig(): XPanelConfig {
        return config
    }

    fun setConfig(config: XPanelConfig) {
        this.config = config
    }

    /**
     * Reads storage once so all five updaters show values from the same snapshot. The updaters run
     * even when nothing is bound, where each does nothing, and then this method returns before the
     * device-info section.
     */
    fun refresh() {
        val storage = NewAppWidgetManager.getStorageSettings()
        updateWifi(storage)
        updateCellular(storage)
        updateBattery(storage)
        updateBrightness(storage)
        updateBluetooth(storage)

        val code = widgetInfo.code
        val rootView = rootView ?: return
        // Only the 42 and 44 layouts carry ROM-version and model labels, so every other code skips
        // this block.
        when (code) {
            WidgetType.XPanel_Classic_42.code,
            WidgetType.XPanel_Classic_44.code -> {
                rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSystemType).apply {
                    text = AvatarImageLoader.getRomVersion()
                }
                rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDeviceType).apply {
                    text = DeviceUtils.getModel()
                }
            }
        }
    }

    fun updateWifi(storage: StorageSettings) {
        rootView?.run {
            val ivWifi = findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivWifi)
            val tvTwifi = findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvWifi)

            // Only the icon's resource changes with the enabled flag.
            if (storage.enabled) {
                ivWifi.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_wifi_28d4cf_open)
                tvTwifi.text = StringDecoder.decode("")
            } else {
                ivWifi.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_wifi_gray_open)
                tvTwifi.text = StringDecoder.decode("")
            }
        }
    }

    fun updateCellular(storage: StorageSettings) {
        rootView?.run {
            val imageView = findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivCellular)
            val textView = findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCellular)

            if (storage.active) {
                imageView.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_cellular_28d4cf_open)
                textView.text = StringDecoder.decode("")
            } else {
                imageView.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_cellular_gray_open)
                textView.text = StringDecoder.decode("")
            }
        }
    }

    fun updateBrightness(storage: StorageSettings) {
        // The Classic_22 layout returns before any view lookup.
        if (widgetInfo.code == WidgetType.XPanel_Classic_22.code) return

        rootView?.run {
            val imageView = findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBrightness)
            // A level of 0 shows the gray icon and any positive level shows the highlighted one.
            // The label shows the raw number plus "%", so a level of 75 reads "75%".
            if (storage.level > 0) {
                imageView.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_brightness_28d4cf_open)
            } else {
                imageView.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_brightness_gray)
            }
            // The ?.also means a layout without this label still gets its icon updated.
            findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBrightness)?.also {
                it.text = "${storage.level}%"
            }
        }
    }

    fun updateBluetooth(storage: StorageSettings) {
        if (widgetInfo.code == WidgetType.XPanel_Classic_22.code) return

        rootView?.run {
            val imageView = findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBluetooth)
            // The icon follows the locked flag, while the label below picks its text from the
            // active flag.
            if (storage.locked) {
                imageView.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_blueteeth_28d4cf_open)
            } else {
                imageView.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_blueteeth_gray)
            }
            findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBluetooth)?.apply {
                text =
                    StringDecoder.decode(if (storage.active) "" else "")
            }
        }
    }

    /**
     * mode fills both the horizontal bar and its percent label. Storage figures come from
     * sdCardStats, and memory figures from internalStats.
     */
    fun updateBattery(storage: StorageSettings) {
        rootView?.run {
            findViewById<SimpleHorizontalProgressBar>(R.id.pbBattery).apply {
                progress = storage.mode
            }
            findViewById<TextView>(R.id.tvBattery).apply {
                text = "${StringDecoder.decode("")}${storage.mode}%"
            }

            findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbStorage).apply {
                // Shows the used share, not the free one. For example, 32 available of 128 total
                // gives 100 - 25 = 75.
                progress = 100f - (storage.sdCardStats.availableSize * 100f /
                        storage.sdCardStats.totalSize)
            }
            findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastStorage).apply {
                text =
                    "${StringDecoder.decode("")}${AvatarImageLoader.formatFileSize(storage.sdCardStats.availableSize)}"
            }

            // Only the Classic_44 layout has the memory ring and its two labels, so other codes
            // leave them untouched.
            if (widgetInfo.code == WidgetType.XPanel_Classic_44.code) {
                findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbMemory).apply {
                    progress = 100f - (storage.internalStats.availableSize * 100f /
                            storage.internalStats.totalSize)
                }
                findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastMemory).apply {
                    text =
                        "${StringDecoder.decode("")}${AvatarImageLoader.formatFileSize(storage.internalStats.availableSize)}"
                }
                findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTotalMemory).apply {
                    text =
                        "${StringDecoder.decode("")}${AvatarImageLoader.formatFileSize(storage.internalStats.totalSize)}"
                }
            }
        }
    }

    /**
     * Does nothing when no view is bound or the layout has no ivBg.
     */
    fun setBackgroundAlpha(alpha: Int) {
        val rootView = rootView ?: return
        rootView.findViewById<ImageView>(R.id.ivBg)?.apply {
            ImageAlphaUtil.setAlpha(this, alpha)
        }
    }

    fun updateBackgroundColor(choose: BackgroundColorChoose) {
        val rootView = rootView ?: return
        val context = rootView.context
        val imageBack = rootView.findViewById<ImageView>(R.id.ivBg) ?: return

        // The lambda is the fallback the updater may run. It applies config's background colour,
        // which Color.parseColor reads as a colour string.
        BackgroundColorUpdater.updateBackground(context, imageBack, choose) {
            imageBack.setBackgroundColor(Color.parseColor(config.backgroundColor.color))
        }
    }

    fun updateTextColor(colorBean: ColorBean) {
        textViews.forEach { view ->
            // Title views tagged false are skipped
            if (view.id == com.dalritro.pipi.wallpaper.R.id.tvWifiTitle && view.tag == false ||
                view.id == com.dalritro.pipi.wallpaper.R.id.tvCellularTitle && view.tag == false ||
                view.id == com.dalritro.pipi.wallpaper.R.id.tvBluetoothTitle && view.tag == false
            ) {
                // Skips only this view and the loop goes on. The tag must equal Boolean false, so
                // a title view with no tag is still recoloured.
                return@forEach
            }

            // The fallback lambda sets config's stored text colour on this view.
            TextColorBinder.bindTextColor(view, colorBean) {
                view.setTextColor(config.textColor.color)
            }
        }
    }

    /**
     * A disabled bean maps to black whatever its colour is; otherwise its own colour is returned.
     */
    fun resolveColor(bean: ColorBean): Int {
        return if (bean.disable) Color.BLACK else bean.color
    }
}
