/*
 * Refreshes the views of the fat shark panel widgets: status icons, battery and storage or memory
 * readings, text colours and background. updateStatus reads one StorageSettings snapshot from
 * NewAppWidgetManager. It passes that snapshot to the Wi-Fi, cellular, brightness and Bluetooth
 * updaters, which are skipped for the 22 variant, and then to updateBatteryAndStorage. The widget
 * code in WidgetConfig2 decides, per variant, which views each method looks up and fills. The only
 * shared state is the textViews list, which collectTextViews must fill before updateTextColor has
 * anything to colour.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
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
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import unnamed.BackgroundColorUpdater
import unnamed.ImageAlphaUtil
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetConfig2
import unnamed.WidgetHelper2
import unnamed.StorageSettings
import kotlin.math.ceil

/**
 * 胖鲨系列公共逻辑：
 * - 背景透明度
 * - 文字颜色
 * - 背景颜色
 * - 各模块（WiFi、蜂窝、亮度、蓝牙、存储/内存、电量）显示
 */
class XPanelFatSharkLogic {

    /**
     * Text views found under the root last given to collectTextViews. The list is replaced on each
     * collect and read by updateTextColor.
     */
    private val textViews = mutableListOf<TextView>()

    /**
     * Ids that updateTextColor always paints white. The groups are checked in this order, so an id
     * listed in more than one group takes the first group's colour.
     */
    private val primaryTextIds = listOf(
        com.evnenor.mk.R.id.tvTime, com.evnenor.mk.R.id.tvDate, com.evnenor.mk.R.id.tvBattery,
        R.id.tvBrightness, R.id.tvWeekDay
    )

    /**
     * Storage and memory labels, coloured from their own parsed colour string instead of the
     * config default.
     */
    private val storageMemoryTextIds = listOf(
        R.id.tvStorage, R.id.tvLastStorage, R.id.tvMemory, R.id.tvLastMemory
    )

    /**
     * Connectivity title and state labels, coloured from a separate parsed colour string.
     */
    private val connectivityTextIds = listOf(
        R.id.tvBluetoothTitle, R.id.tvBluetooth,
        R.id.tvCellularTitle, R.id.tvCellular,
        R.id.tvWifiTitle, R.id.tvWifi
    )

    /**
     * Converts both byte counts to GB and rounds each up on its own, so 3.2 GB of 7.6 GB gives
     * "4/8" before the decoded suffix is appended. Zero bytes gives 0.
     */
    private fun formatGigabytes(bytes: Long, total: Long): String {
        // 1024 cubed is 1,073,741,824, which still fits in Int. The division runs in Double, so
        // the fraction survives until ceil.
        val bytesInGigabyte = 1024 * 1024 * 1024

        // 换算为 GB
        val usedGigabytes = (bytes.toDouble() / bytesInGigabyte)
        val totalGigabytes = (total.toDouble() / bytesInGigabyte)

        // 向上取整
        val usedGigabytesCeil = ceil(usedGigabytes).toInt()
        val totalGigabytesCeil = ceil(totalGigabytes).toInt()

        return "${usedGigabytesCeil}/${totalGigabytesCeil}" + StringDecoder.decode("")
    }

    /**
     * Hands alphaValue to ImageAlphaUtil for the ivBg image, and returns quietly when the layout
     * has no ivBg.
     */
    fun applyBackgroundImage(rootView: View, alphaValue: Int) {
        // 如有需要可对 ivBg 做透明度处理
        val bg = rootView.findViewById<ImageView>(com.evnenor.mk.R.id.ivBg) ?: return
        ImageAlphaUtil.applyAlpha(bg, alphaValue)
    }

    /**
     * 更新电量与存储
     */
    fun updateBatteryAndStorage(
        rootView: View, widgetConfig: WidgetConfig2, storageSettings: StorageSettings
    ) {
        // 电池电量
        val batteryProgress =
            rootView.findViewById<SimpleHorizontalProgressBar>(R.id.ivBattery)
        // 电池电量
        val batteryValue = rootView.findViewById<TextView>(com.evnenor.mk.R.id.tvBattery)

        // storageSettings.mode feeds both the battery bar and its label, so a value of 57 gives
        // setProgress(57) and "57%".
        batteryProgress.setProgress(storageSettings.mode)
        batteryValue.text = "${storageSettings.mode}%"

        // 只有胖鲨 44 显示内存
        if (widgetConfig.code == WidgetType.XPanel_Fat_Shark_44.code) {
            //内存
            val pbMemory = rootView.findViewById<CircularProgressBar>(R.id.pbMemory)

            // 内存
            val tvLastMemory = rootView.findViewById<TextView>(R.id.tvLastMemory)

            // Used share in percent, derived from free space: 25 GB free of 100 GB gives 100 - 25
            // = 75. The result is Float, so a partial value such as 62.5 is kept.
            val memoryProgress =
                (100f - (storageSettings.internalStats.availableSize
                    * 100f / storageSettings.internalStats.totalSize))

            pbMemory.progress = memoryProgress


            // The label shows available space over total space, both rounded up to whole GB.
            tvLastMemory.text = formatGigabytes(
                storageSettings.internalStats.availableSize,
                storageSettings.internalStats.totalSize
            )

        }

        // 胖鲨 42 和 44 显示存储
        if (widgetConfig.code == WidgetType.XPanel_Fat_Shark_42.code || widgetConfig.code == WidgetType.XPanel_Fat_Shark_44.code) {
            //存储
            val pbStorage = rootView.findViewById<CircularProgressBar>(R.id.pbStorage)
            // 存储
            val tvLastStorage = rootView.findViewById<TextView>(R.id.tvLastStorage)

            // Same used-percent formula as memory, but taken from sdCardStats. It runs for both
            // the 42 and 44 variants.
            val storageProgress =
                (100f - (storageSettings.sdCardStats.availableSize
                    * 100f / storageSettings.sdCardStats.totalSize))

            pbStorage.progress = storageProgress


            tvLastStorage.text = formatGigabytes(
                storageSettings.sdCardStats.availableSize,
                storageSettings.sdCardStats.totalSize
            )
        }
    }

    /**
     * 更新状态
     */
    fun updateStatus(rootView: View, widgetConfig: WidgetConfig2) {
        // One snapshot is read here and shared by every updater, so all views in a refresh reflect
        // the same settings.
        val storageSettings = NewAppWidgetManager.getStorageSettings()
        //胖鲨 22 以外均支持
        if (widgetConfig.code != WidgetType.XPanel_Fat_Shark_22.code) {
            //WiFi
            updateWifi(rootView, widgetConfig, storageSettings)
            //蜂窝
            updateCellular(rootView, widgetConfig, storageSettings)
            // 亮度
            updateBrightness(rootView, widgetConfig, storageSettings)
            // 蓝牙
            updateBluetooth(rootView, widgetConfig, storageSettings)
        }
        // 电量
        updateBatteryAndStorage(rootView, widgetConfig, storageSettings)
    }

    /**
     * 更新亮度
     */
    fun updateBrightness(
        rootView: View, widgetConfig: WidgetConfig2, storageSettings: StorageSettings
    ) {
        val mImageView = rootView.findViewById<ImageView>(R.id.ivBrightness)
        // A level above zero selects the plain light image; zero or below selects the _open image.
        mImageView.setImageResource(
            if (storageSettings.level > 0) {
                R.mipmap.img_widget_xpanel_fat_shark_light
            } else {
                R.mipmap.img_widget_xpanel_fat_shark_light_open
            }
        )

        //更新亮度状态
        if (widgetConfig.code == WidgetType.XPanel_Fat_Shark_42.code) {
            // Only the 42 variant gets the percentage text, so level 40 shows "40%".
            val tvBrightness = rootView.findViewById<TextView>(R.id.tvBrightness)
            tvBrightness.text = "${storageSettings.level}%"
        }
    }

    fun updateTextColor(colorBean: ColorBean, widgetConfig: WidgetConfig2) {
        // The fallback colour comes from this variant's default config and is used only for ids
        // that belong to none of the three groups.
        val xPanelConfig = XPanelConfig.getDefaultConfig(widgetConfig.code)

        // Iterates whatever collectTextViews last gathered. If it was never called, the loop does
        // nothing.
        for (textView in textViews) {
            TextColorBinder.bindTextColor(textView, colorBean) {
                // 按控件分组取颜色，其余使用默认配置的文字颜色
                val color = when {
                    primaryTextIds.contains(textView.id) -> {
                        Color.WHITE
                    }

                    storageMemoryTextIds.contains(textView.id) -> {
                        Color.parseColor(StringDecoder.decode(""))
                    }

                    connectivityTextIds.contains(textView.id) -> {
                        Color.parseColor(StringDecoder.decode(""))
                    }

                    else -> {
                        // Used directly as a colour int, unlike backgroundColor.color, which
                        // updateBackgroundColor parses from a string.
                        xPanelConfig.textColor.color
                    }
                }

                textView.setTextColor(color)
            }
        }
    }

    /**
     * 更新蓝牙状态，只有胖鲨 42 才有文字状态
     */
    fun updateBluetooth(
        rootView: View,
        widgetConfig: WidgetConfig2,
        storageSettings: StorageSettings
    ) {
        // Every caller updates the icon; only variant 42 also updates the text.
        val mImageView = rootView.findViewById<ImageView>(R.id.ivBluetooth)

        //更新蓝牙状态
        if (widgetConfig.code == WidgetType.XPanel_Fat_Shark_42.code) {
            val tvBluetooth = rootView.findViewById<TextView>(R.id.tvBluetooth)
            tvBluetooth.text =
                StringDecoder.decode(if (storageSettings.locked) ""
                else
                    "")
        }

        // storageSettings.locked picks the _open Bluetooth image when true.
        if (storageSettings.locked) {
            mImageView.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth_open)
        } else {
            mImageView.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth)
        }
    }

    fun updateBackgroundColor(
        rootView: View,
        chose: BackgroundColorChoose,
        widgetConfig: WidgetConfig2
    ) {
        val context = rootView.context
        // Without ivBg in the layout, the method returns before reading the config.
        val image = rootView.findViewById<ImageView>(com.evnenor.mk.R.id.ivBg) ?: return
        val xPanelConfig = XPanelConfig.getDefaultConfig(widgetConfig.code)

        // The lambda lets BackgroundColorUpdater paint the variant's default background colour,
        // parsed from its string form, onto the image.
        BackgroundColorUpdater.updateBackgroundColor(context, image, chose) {
            image.setBackgroundColor(Color.parseColor(xPanelConfig.backgroundColor.color))
        }
    }

    /**
     * 更新 Wifi 状态，只有胖鲨 42 才有文字状态
     */
    fun updateWifi(
        rootView: View,
        widgetConfig: WidgetConfig2,
        storageSettings: StorageSettings
    ) {
        val mImageView = rootView.findViewById<ImageView>(R.id.ivWifi)

        //更新 Wifi 状态
        if (widgetConfig.code == WidgetType.XPanel_Fat_Shark_42.code) {
            val tvWifi = rootView.findViewById<TextView>(R.id.tvWifi)
            tvWifi.text = StringDecoder.decode(
                if (storageSettings.enabled) ""
                else ""
            )
        }

        // storageSettings.enabled selects the Wi-Fi _open image when true.
        if (storageSettings.enabled) {
            mImageView.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi_open)
        } else {
            mImageView.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi)
        }
    }

    fun collectTextViews(rootView: View) {
        // Clearing first means that collecting over a new root keeps no views from the old one.
        this.textViews.clear()
        // WidgetHelper2 fills a fresh list, which is then copied into textViews.
        val list = ArrayList<TextView>()
        WidgetHelper2.collectTextViews(rootView, list)
        this.textViews.addAll(list)
    }

    /**
     * 更新蜂窝状态，只有胖鲨 42 才有文字状态
     */
    fun updateCellular(
        rootView: View,
        widgetConfig: WidgetConfig2,
        storageSettings: StorageSettings
    ) {
        val mImageView = rootView.findViewById<ImageView>(R.id.ivCellular)

        //更新蜂窝状态
        if (widgetConfig.code == WidgetType.XPanel_Fat_Shark_42.code) {
            val tvCellular = rootView.findViewById<TextView>(R.id.tvCellular)
            tvCellular.text = StringDecoder.decode(
                if (storageSettings.active) ""
                else ""
            )
        }

        // storageSettings.active chooses the 4G _open image when true. The text above changes only
        // for variant 42.
        if (storageSettings.active) {
            mImageView.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g_open)
        } else {
            mImageView.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g)
        }
    }

}
