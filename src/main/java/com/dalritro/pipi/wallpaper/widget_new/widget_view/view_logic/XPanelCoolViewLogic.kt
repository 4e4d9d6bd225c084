/*
 * Binds one control-panel widget layout to device state read from
 * NewAppWidgetManager.getStorageSettings(): battery level, storage use, Wi-Fi, cellular, Bluetooth
 * and brightness. bindView must run first, because every update method reads rootView and does
 * nothing while it is null. Each toggle update stores its on/off state in its title view's tag.
 * updateTextColors reads those tags later, so calling refresh before it keeps the recoloring in
 * step with the current toggle states. The widget code decides which sections are filled: the 22
 * variant skips brightness and Bluetooth, and only the 42 and 44 variants show ROM and model text.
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
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.AvatarImageLoader
import unnamed.BackgroundColorUpdater
import unnamed.ImageAlphaUtil
import unnamed.StorageSettings
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetConfig2

/**
 * widgetInfo is replaced on each bindView, so the variant checks in refresh and the update methods
 * follow the most recently bound config.
 */
class XPanelCoolViewLogic(private var widgetInfo: WidgetConfig2) {
    /**
     * Holds the text views gathered from the last bound layout; updateTextColors iterates this
     * list and never searches the view tree itself.
     */
    private val textViews = mutableListOf<TextView>()

    private val enabledColor = Color.parseColor(StringDecoder.decode(""))

    private val disabledColor = Color.parseColor(StringDecoder.decode(""))

    fun bindView(view: View, widgetInfo2: WidgetConfig2) {
        rootView = view
        // Clearing first keeps views from an earlier layout from being recolored after a rebind.
        textViews.clear()
        val tvList = mutableListOf<TextView>()
        AvatarImageLoader.collectTextViews(view, tvList)
        textViews.addAll(tvList)
        this.widgetInfo = widgetInfo2
    }

    var rootView: View? = null

    /**
     * Battery runs before the toggle updates, and all of them leave early when nothing is bound.
     * rootView is checked here only for the device-info text.
     */
    fun refresh() {
        val status = NewAppWidgetManager.getStorageSettings()
        updateBattery(status)
        updateCellular(status)
        updateWifi(status)
        updateBluetooth(status)
        updateBrightness(status)
        val rlv = rootView ?: return
        if (widgetInfo.code == WidgetType.XPanel_Cool_42.code || widgetInfo.code == WidgetType.XPanel_Cool_44.code) {
            rlv.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSystemType).setText(AvatarImageLoader.getRomVersion())
            rlv.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDeviceType).text = DeviceUtils.getModel()
        }
    }

    /**
     * Divides by 1024 until the value drops below 1024 or the last unit is reached, then
     * truncates. For example, 3,145,728 becomes 3072 and then 3, with unit index 2.
     */
    private fun formatSize(size: Long): String {
        val units = arrayOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        var sizeInKB = size.toDouble()
        var unitIndex = 0
        while (sizeInKB >= 1024 && unitIndex < units.size - 1) {
            sizeInKB /= 1024
            unitIndex++
        }
        return String.format(StringDecoder.decode(""), sizeInKB.toInt(), units[unitIndex])
    }

    /**
     * The battery percentage comes from status.mode and also sets the battery image's drawable
     * level.
     */
    fun updateBattery(status: StorageSettings) {
        rootView?.let { rlv ->
            rlv.findViewById<ImageView>(R.id.pbBattery)
                .setImageLevel(status.mode)
            rlv.findViewById<TextView>(R.id.tvBattery)
                .setText("${status.mode}%")
            rlv.findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbStorage)
                .progress = 100.0f - status.sdCardStats.availableSize * 100.0f / status.sdCardStats.totalSize
            rlv.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastStorage)
                .setText(formatSize(status.sdCardStats.availableSize))
        }
    }

    fun updateBackground(choose: BackgroundColorChoose) {
        val rlv = rootView ?: return
        val root = rlv.context

        // Returns quietly when the layout has no ivBg view.
        val iv = rlv.findViewById<ImageView>(R.id.ivBg) ?: return

        BackgroundColorUpdater.updateBackgroundColor(
            root,
            iv,
            choose,
            fallback = {
                iv.setBackgroundResource(com.dalritro.pipi.wallpaper.R.mipmap.bg_widget_xpanel_cool_22_2)
            }
        )
    }

    fun updateBackgroundResource(alpha: Int) {
        val rlv = rootView ?: return
        rlv.findViewById<ImageView>(R.id.ivBg)?.let { ImageAlphaUtil.applyAlpha(it, alpha) }
    }

    fun updateTextColors(bean: ColorBean) {
        textViews.forEach { tv ->
            // The battery text and the titles of switched-off toggles keep their own color
            if (listOf(com.dalritro.pipi.wallpaper.R.id.tvWifiTitle, com.dalritro.pipi.wallpaper.R.id.tvRemainingBattery, com.dalritro.pipi.wallpaper.R.id.tvCellularTitle, com.dalritro.pipi.wallpaper.R.id.tvBluetoothTitle).contains(tv.id) && (tv.id == com.dalritro.pipi.wallpaper.R.id.tvRemainingBattery || tv.tag == false)) {
                return@forEach
            }
            // The lambda sets enabledColor on this view as the alternative action handed to
            // TextColorBinder.
            TextColorBinder.bindTextColor(tv, bean) {
                tv.setTextColor(enabledColor)
            }
        }
    }

    fun resolveColor(bean: ColorBean): Int {
        // When bean.disable is true, enabledColor is returned instead of the bean's own color.
        return if (bean.disable) enabledColor else bean.color
    }

    /**
     * Brightness text comes from status.level.
     */
    fun updateBrightness(status: StorageSettings) {
        if (widgetInfo.code == WidgetType.XPanel_Cool_22.code) {
            return
        }
        rootView?.let { rlv ->
            rlv.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBrightness)
                .setText("${status.level}%")
        }
    }

    fun updateWifi(status: StorageSettings) {
        rootView?.let { rlv ->
            val pbAction = rlv.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivWifi)
            val tvTitle = rlv.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvWifiTitle)
            // Selected state drives the icon's on/off look. Wi-Fi reads status.enabled, Bluetooth
            // reads status.locked and cellular reads status.active.
            pbAction.setSelected(status.enabled)
            tvTitle.setTextColor(if (status.enabled) enabledColor else disabledColor)
            // Read by updateTextColors. A title tagged false keeps disabledColor, while an
            // untagged title, as before the first refresh, is recolored.
            tvTitle.setTag(status.enabled)
            // The name view is looked up as nullable, so layouts without it skip this part.
            val tvName = rlv.findViewById<TextView?>(com.dalritro.pipi.wallpaper.R.id.tvWifi)
            tvName?.setTextColor(if (status.enabled) enabledColor else disabledColor)
            tvName?.setText(StringDecoder.decode(if (status.enabled) "" else ""))
        }
    }

    fun updateBluetooth(status: StorageSettings) {
        if (widgetInfo.code == WidgetType.XPanel_Cool_22.code) {
            return
        }
        rootView?.let { rlv ->
            val pbAction = rlv.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBluetooth)
            val tvTitle = rlv.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBluetoothTitle)
            pbAction.setSelected(status.locked)
            tvTitle.setTextColor(if (status.locked) enabledColor else disabledColor)
            tvTitle.setTag(status.locked)
            val tvName = rlv.findViewById<TextView?>(com.dalritro.pipi.wallpaper.R.id.tvBluetooth)
            tvName?.setTextColor(if (status.locked) enabledColor else disabledColor)
            tvName?.setText(StringDecoder.decode(if (status.locked) "" else ""))
        }
    }

    fun updateCellular(status: StorageSettings) {
        rootView?.let { rlv ->
            val pbAction = rlv.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivCellular)
            val tvTitle = rlv.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCellularTitle)
            pbAction.setSelected(status.active)
            tvTitle.setTextColor(if (status.active) enabledColor else disabledColor)
            tvTitle.setTag(status.active)
            val tvName = rlv.findViewById<TextView?>(com.dalritro.pipi.wallpaper.R.id.tvCellular)
            tvName?.setTextColor(if (status.active) enabledColor else disabledColor)
            tvName?.setText(StringDecoder.decode(if (status.active) "" else ""))
        }
    }
}
