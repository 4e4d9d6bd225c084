/*
 * Runs the edit screen for the smart panel widget, which shows an avatar, a custom text and a
 * battery reading in an XPanelSmartView. The config is parsed lazily from the widget config, or
 * the default is used, and its avatar, text, background, alpha and text colour are offered as edit
 * options. setupViews binds smartView and then replays each stored setting through the update
 * overrides. Those overrides keep the config in step with what the editor last chose, so
 * getConfigJson serialises those edits. onSave reports an event that classifies the chosen avatar
 * and carries the custom text.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import unnamed.BackgroundColorUpdater
import unnamed.EditProvider
import unnamed.EventTracker
import unnamed.ImageAlphaUtil
import unnamed.StringDecoder
import unnamed.WidgetConfig2

class XPanelSmartEditProvider(widgetConfig: WidgetConfig2) : EditProvider(widgetConfig) {

    private val config: XPanelSmartConfig by lazy {
        widgetConfig.parseConfig(XPanelSmartConfig::class.java) ?: XPanelSmartConfig.defaultConfig()
    }

    /**
     * Stays null until setupViews looks it up. The update methods use safe calls, so calls made
     * before that change no view.
     */
    var smartView: XPanelSmartView? = null

    override fun getLayoutId(code: String): Int {
        return R.layout.view_widget_xpanel_smart_42_1
    }

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun getCustomAvatars(): ArrayList<CustomAvatarBean> {
        // Builds the avatar picker list: entries with item types -1 and 0 come first, then one
        // type-1 entry per CustomAvatarEnum value in declaration order. With three enum values the
        // list would hold five items.
        val avatarList = arrayListOf(
            CustomAvatarBean(itemType = -1),
            CustomAvatarBean(itemType = 0),
        )
        CustomAvatarEnum.values().forEach { subType ->
            avatarList.add(CustomAvatarBean(resName = subType.resName, resId = subType.resId, itemType = 1))
        }
        return avatarList
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.avatar,
            config.text,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun setupViews(context: Context) {
        // Looked up first because the avatar, text, colour and battery steps below draw through
        // it.
        smartView = rootView.findViewById(R.id.smartView)
        // 刷新小组件内容
        updateCustomAvatar()
        updateCustomText()

        // 初始化文字颜色
        updateTextColor(config.textColor)

        // 初始化背景颜色
        updateBackgroundColor(config.backgroundColor)

        // 初始化背景透明度
        updateAlpha(config.alpha)

        // 界面初始化
        val storageSettings = NewAppWidgetManager.getStorageSettings()
        // The battery display takes its mode from the shared storage settings, not from this
        // widget's config.
        smartView?.setBattery(storageSettings.mode)
    }

    override fun updateCustomAvatar() {
        super.updateCustomAvatar()
        val avatarConfig = config.avatar
        smartView?.setAvatar(avatarConfig.customAvatarBean)
    }

    override fun updateCustomText() {
        super.updateCustomText()
        smartView?.setText(config.text.text)
    }

    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        config.alpha = alpha
        // The background ImageView id comes from the com.evnenor.mk resources, not from this app's
        // R.
        val image = rootView.findViewById<ImageView>(com.evnenor.mk.R.id.bg)
        ImageAlphaUtil.setImageAlpha(image, config.alpha)
    }

    override fun updateTextColor(bean: ColorBean) {
        super.updateTextColor(bean)
        config.textColor = bean
        val defaultConfig = XPanelSmartConfig.defaultConfig()

        // A disabled colour choice shows the default config's text colour, while the disabled bean
        // itself is still kept in the config.
        if (bean.disable) {
            smartView?.setTextColor(defaultConfig.textColor.color)
        } else {
            smartView?.setTextColor(bean.color)
        }
    }

    override fun onSave() {
        super.onSave()
        // An avatar whose resource name matches the Default enum entry gets its own label. Any
        // other avatar is labelled by item type: -1, 0, or anything else, which covers the type-1
        // built-in entries.
        val subType = when (config.avatar.customAvatarBean.resName) {
            CustomAvatarEnum.Default.resName -> StringDecoder.decode("")
            else -> {
                when (config.avatar.customAvatarBean.itemType) {
                    -1 -> StringDecoder.decode("")
                    0 -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }
        }

        // The raw custom text goes into the event as-is, even when it is empty.
        val text = config.text.text
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                subType = subType,
                widgetId = WidgetDetailAct.currentState?.weakAct?.get()?.resolveWidgetCode() ?: "",
                text = text,
                widgetType = widgetConfig.code
            )
        )
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        super.updateBackgroundColor(choose)
        this.config.backgroundColor = choose

        val image = rootView.findViewById<ImageView>(com.evnenor.mk.R.id.bg)
        val defaultConfig = XPanelSmartConfig.defaultConfig()
        // The lambda puts the default config's background resource back on the image when the
        // updater hands control back to it.
        BackgroundColorUpdater.updateBackgroundColor(
            rootView.context,
            image,
            config.backgroundColor
        ) {
            // 需要使用自带的背景图
            image.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }
}
