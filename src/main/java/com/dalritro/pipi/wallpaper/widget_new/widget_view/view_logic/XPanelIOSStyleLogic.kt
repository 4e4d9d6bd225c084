/*
 * Fills in the views of two XPanel widget layouts, chosen by comparing WidgetConfig2.code with
 * WidgetType.XPanel_Apple_Color_42 or WidgetType.XPanel_Dial_AppleWatch; for any other code the
 * status, avatar and color methods change nothing. refreshAll reads one StorageSettings snapshot
 * from NewAppWidgetManager and hands it to the status updaters for the matching type, which write
 * text and sector progress into views found by id. The only shared state is textViews, filled by
 * collectTextViews and read by updateTextColor, so collectTextViews must run first on the same
 * view tree. Avatar, text color, background and background alpha are set by separate calls that
 * refreshAll does not make.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum

import unnamed.AvatarImageLoader
import unnamed.BackgroundColorUpdater
import unnamed.ImageAlphaUtil
import unnamed.StepCounter
import unnamed.StorageSettings
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetConfig2

/**
 * xPanel Apple Style 小组件 涉及到多个分支，
 * 分支涉及默认图标，头像，背景图案，主题色字色等等
 */
class XPanelIOSStyleLogic {

    /**
     * Cache of the TextViews found in the last view passed to collectTextViews; updateTextColor
     * recolors exactly these, so it does nothing to text while the list is empty.
     */
    private val textViews = mutableListOf<TextView>()


    /**
     * 收集所有 TextView
     */
    fun collectTextViews(view: View) {
        // Cleared before refilling so repeated calls replace the cache rather than adding
        // duplicates or keeping views from an older view tree.
        textViews.clear()
        val list = ArrayList<TextView>()
        AvatarImageLoader.collectTextViews(view, list)
        textViews.addAll(list)
    }
    /**
     * 更新亮度
     */
    fun updateBrightness(view: View, appWidgetPo: WidgetConfig2, settings: StorageSettings) {
        if (appWidgetPo.code == WidgetType.XPanel_Apple_Color_42.code) {
            val tvBrightness = view.findViewById<TextView>(R.id.tvBrightness)
                // The level is shown as a percentage, e.g. a level of 70 becomes "70%".
                tvBrightness.setText("${settings.level}%")
        }
    }

    /**
     * 设置电池和存储
     */
    fun updateBatteryAndStorage(view: View, appWidgetPo: WidgetConfig2, settings: StorageSettings) {
        // Only the dial layout has the battery and storage progress bars; for other codes nothing
        // is looked up.
        if (appWidgetPo.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            val pbBattery =
                view.findViewById<SimpleSectorProgressBar>(com.evnenor.mk.R.id.pbBattery)
            val tvBattery = view.findViewById<TextView>(com.evnenor.mk.R.id.tvBattery)
            val pbStorage =
                view.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
            val tvStorage = view.findViewById<TextView>(R.id.tvStorage)
            // 电量
            pbBattery.setProgress(settings.mode)
            tvBattery.text =
                (settings.mode).toString() + "%"

            // 存储
            val progress =
                100 * settings.sdCardStats.usedSize / settings.sdCardStats.totalSize
            pbStorage.setProgress(progress)
            tvStorage.text =
                progress.toInt().toString() + "%"
        }
    }
    /**
     * 表盘插件 设置头像
     */
    fun updateAvatar(view: View, config: XPanelConfig, appWidgetPo: WidgetConfig2) {
        // Requires both the dial widget code and a dial config, since only XPanelAppleWatchConfig
        // carries the avatar.
        if (appWidgetPo.code == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
            // 设置头像
            val item: CustomAvatarBean =
                config.avatar.customAvatarBean
            val ivDial = view.findViewById<ImageView>(R.id.ivDial)
            // Background and drawable are cleared first so an earlier avatar does not remain if
            // the branch below sets nothing.
            ivDial.setBackground(null)
            ivDial.setImageDrawable(null)
            // itemType -1 selects the default built-in image, 0 loads a user file from filePath,
            // and any other value looks up a built-in image by resName.
            when (item.itemType) {
                -1 -> {
                    ivDial.setImageResource(AppWatchEnum.Default.resId)
                }

                0 -> {
                    val imagePath = item.filePath
                    AvatarImageLoader.loadImage(imagePath, ivDial)
                }

                else -> {
                    // 默认为 系统内置的头像
                    val realInfo = AppWatchEnum.values()
                    var watchEnum: AppWatchEnum? = null
                    for (info in realInfo) {
                        if (info.resName == item.resName) {
                            watchEnum = info
                            break
                        }
                    }
                    // When no AppWatchEnum has a matching resName the method returns with ivDial
                    // left empty.
                    if (watchEnum == null) {
                        return
                    }
                    ivDial.setImageResource(watchEnum.resId)
                }
            }
        }
    }
    /**
     * Recolors cached text and tints icons; for the dial code it also colors the progress bars.
     * Any other code changes nothing.
     */
    fun updateTextColor(view: View, bean: ColorBean, appWidgetPo: WidgetConfig2) {
        if (appWidgetPo.code == WidgetType.XPanel_Apple_Color_42.code) {
            // 图标id
            val icons = listOf(
                R.id.ivCellular, R.id.ivWifi, R.id.ivBluetooth, R.id.ivBrightness, R.id.ivStep
            )
            val defaultWhiteText = listOf(
                R.id.tvCellular, R.id.tvWifi, R.id.tvBluetooth, R.id.tvBrightness, R.id.tvStep
            )
            
            // 文字 id
            val defaultBlackText = listOf(
                com.evnenor.mk.R.id.tvMonday, R.id.tvWeekDay1,
                com.evnenor.mk.R.id.tvTuesday, R.id.tvWeekDay2,
                com.evnenor.mk.R.id.tvWednesday, R.id.tvWeekDay3,
                com.evnenor.mk.R.id.tvThursday, R.id.tvWeekDay4,
                com.evnenor.mk.R.id.tvFirday, R.id.tvWeekDay5,
                com.evnenor.mk.R.id.tvSaturday, R.id.tvWeekDay6,
                com.evnenor.mk.R.id.tvSunday, R.id.tvWeekDay7
            )
            // 默认配置，其文字颜色用于其余文字
            val defaultConfig = XPanelConfig.from(appWidgetPo.code)
            // Each cached TextView goes to TextColorBinder.bindTextColor with bean and a block
            // that sets a color by view id: ids in defaultWhiteText get white, ids in
            // defaultBlackText get black, and every other view gets the text color of the default
            // config for this code. The white list is checked first.
            textViews.forEach {
                TextColorBinder.bindTextColor(it, bean) {
                    it.setTextColor(
                        when {
                            defaultWhiteText.contains(it.id) -> {
                                Color.WHITE // 特殊颜色（白色）
                            }

                            defaultBlackText.contains(it.id) -> {
                                Color.BLACK
                            }

                            else -> {
                                defaultConfig.textColor.color
                            }
                        }
                    )
                }
            }
            // 绑定图标
            icons.forEach { resId ->
                val icon = view.findViewById<ImageView>(resId)
                // With bean.disable set the tint is removed so icons show their own colors;
                // otherwise each is tinted with bean.color.
                if (!bean.disable) {
                    icon.imageTintList = ColorStateList.valueOf(bean.color)
                } else {
                    icon.imageTintList = null
                }
            }
        } else if (appWidgetPo.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            // 图标id
            val icons = listOf(
                R.id.ivStep, R.id.ivBattery, R.id.ivStorage
            )

            // 进度条 id
            val progressBars = listOf(
                R.id.pbStep, com.evnenor.mk.R.id.pbBattery, R.id.pbStorage
            )

            // On the dial layout the block given to TextColorBinder sets plain white for every
            // cached TextView.
            textViews.forEach {
                TextColorBinder.bindTextColor(it, bean) {
                    it.setTextColor(Color.WHITE)
                }
            }
            progressBars.forEach { resId ->
                val bar = view.findViewById<SimpleSectorProgressBar>(resId)
                // When enabled, the bar uses bean.color and its track uses the same color passed
                // through AvatarImageLoader.applyAlpha with 0.6f; when disabled, the bar is white
                // and the track color comes from StringDecoder.
                if (!bean.disable) {
                    bar?.setProgressBarColor(bean.color)
                    bar.setBackgroundProgressBarColor(
                        AvatarImageLoader.applyAlpha(
                            0.6f,
                            bean.color
                        )
                    )
                } else {
                    bar?.setProgressBarColor(Color.WHITE)
                    bar?.setBackgroundProgressBarColor(Color.parseColor(StringDecoder.decode("")))
                }
            }
            // Same tint rule as the Color_42 icons: bean.color when enabled, no tint when
            // disabled.
            icons.forEach { resId ->
                val icon = view.findViewById<ImageView>(resId)
                if (!bean.disable) {
                    icon?.imageTintList = ColorStateList.valueOf(bean.color)
                } else {
                    icon?.imageTintList = null
                }
            }
        }
    }


    /**
     * 更新 Wi-Fi 状态
     */
    fun updateWifi(view: View, appWidgetPo: WidgetConfig2, settings: StorageSettings) {
        // The Wi-Fi label text is chosen by settings.enabled and passed through StringDecoder.
        if (appWidgetPo.code == WidgetType.XPanel_Apple_Color_42.code) {
            val tvWifi = view.findViewById<TextView>(R.id.tvWifi)
            tvWifi.setText(
                StringDecoder.decode(
                    if (settings.enabled) "" else ""
                )
            )
        }
    }

    /**
     * 更新背景
     */
    fun updateBackgroundColor(view: View, choose: BackgroundColorChoose, appWidgetPo: WidgetConfig2) {
        val context = view.context
        val imgBgView = view.findViewById<ImageView>(com.evnenor.mk.R.id.ivBg)
        
        // Layouts without ivBg are left unchanged; this method does not check the widget code
        // before this point.
        if (imgBgView == null) { return }
        XPanelConfig.from(appWidgetPo.code)
            .let {
                // The block passed to BackgroundColorUpdater.applyBackground sets the built-in
                // XPanel_Apple_Color_42 background image for that code and does nothing for any
                // other.
                BackgroundColorUpdater.applyBackground(
                    context, imgBgView, choose
                ) {
                    when { appWidgetPo.code == WidgetType.XPanel_Apple_Color_42.code -> {
                        imgBgView.setImageResource(R.mipmap.bg_widget_xpanel_color_42_1)
                    }
                    else -> {}
                    }
                }
            }
    }

    /**
     * 更新步数
     */
    fun updateStep(view: View, appWidgetPo: WidgetConfig2, settings: StorageSettings) {
        if (appWidgetPo.code == WidgetType.XPanel_Apple_Color_42.code) {
            val tvStep = view.findViewById<TextView>(R.id.tvStep)
            // The Color_42 layout shows the raw step count from StepCounter as text.
            tvStep.text = StepCounter.getTodaySteps().toString()
        } else if (appWidgetPo.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            val pbStep = view.findViewById<SimpleSectorProgressBar>(R.id.pbStep)
            val tvStep = view.findViewById<TextView>(R.id.tvStep)
            
            // 步数。归为百分比方式
            val step: Float = StepCounter.getTodaySteps().toFloat()
            val goal = 10000f
            // Steps are turned into a percent of a fixed 10000-step goal and rounded up, e.g. 4321
            // steps gives 43.21, then 44, shown as "44%"; the value is not capped, so 12000 steps
            // gives 120.
            val progress = Math.ceil((step / goal * 100).toDouble()).toFloat()
            
            pbStep.setProgress(progress)
            tvStep.text = "${progress.toInt()}%"
        }

    }

    /**
     * 更新 移动网络状态
     */
    fun updateCellular(view: View, appWidgetPo: WidgetConfig2, settings: StorageSettings) {
        if (appWidgetPo.code == WidgetType.XPanel_Apple_Color_42.code) {
            val tvCellular = view.findViewById<TextView>(R.id.tvCellular)
            // The cellular label text is chosen by settings.active and passed through
            // StringDecoder.
            tvCellular.setText(
                StringDecoder.decode(
                    if (settings.active) "" else ""
                )
            )
        }
    }
    /**
     * 将数值应用到背景图 ivBg（无背景图时忽略）
     */
    fun setBackgroundImage(view: View, i: Int) {
        // The elvis return skips layouts without ivBg; otherwise i is handed unchanged to
        // ImageAlphaUtil.applyAlpha.
        ImageAlphaUtil.applyAlpha(
            view.findViewById<ImageView>(com.evnenor.mk.R.id.ivBg) ?: return, i
        )
    }
    /**
     * 更新 蓝牙 状态
     */
    fun updateBluetooth(view: View, appWidgetPo: WidgetConfig2, settings: StorageSettings) {
        if (appWidgetPo.code == WidgetType.XPanel_Apple_Color_42.code) {
            val tvBluetooth = view.findViewById<TextView>(R.id.tvBluetooth)
            // The Bluetooth label text is chosen by settings.locked and passed through
            // StringDecoder.
            tvBluetooth.setText(
                StringDecoder.decode(
                    if (settings.locked) "" else ""
                )
            )
        }
    }

    /**
     * 更新 所有
     */
    fun refreshAll(view: View, appWidgetPo: WidgetConfig2) {
        // Settings are read once so every updater in this pass works from the same snapshot.
        val settings = NewAppWidgetManager.getStorageSettings()
        when {
            // Each updater repeats the code check itself, so calling it here for the matching type
            // is what makes it act.
            appWidgetPo.code == WidgetType.XPanel_Apple_Color_42.code -> {
                updateWifi(view, appWidgetPo, settings)
                updateCellular(view, appWidgetPo, settings)
                updateBrightness(view, appWidgetPo, settings)
                updateBluetooth(view, appWidgetPo, settings)
                updateStep(view, appWidgetPo, settings)
            }

            // The dial layout refreshes battery, storage and step progress; codes matching neither
            // branch leave the view untouched.
            appWidgetPo.code == WidgetType.XPanel_Dial_AppleWatch.code -> {
                updateBatteryAndStorage(view, appWidgetPo, settings)
                updateStep(view, appWidgetPo, settings)
            }
        }
    }

}
