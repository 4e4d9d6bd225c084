/*
 * Edits the iOS-style XPanel previews: the colored 42 widget and the Apple Watch dial. The dial
 * code parses its settings as an XPanelAppleWatchConfig, which the config getter treats as an
 * XPanelConfig and which also holds the chosen avatar. Only that code draws an avatar, lists it
 * first among the edit options and sends an event on save. Every edit first calls the parent, then
 * stores the value in config, then redraws through the logic helper.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic
import unnamed.EventTracker
import unnamed.EditProvider
import unnamed.StringDecoder
import unnamed.WidgetConfig2

class XPanelIOSStyleEditProvider(widgetData: WidgetConfig2) : EditProvider(widgetData) {
    private val configLazy = lazy { 
        // The widget code picks which class the stored JSON is parsed into. The dial falls back to
        // a default-constructed watch config, and any other code falls back to defaults for its
        // code.
        if (widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            widgetConfig.parseConfig(XPanelAppleWatchConfig::class.java) ?: XPanelAppleWatchConfig()
        } else {
            widgetConfig.parseConfig(XPanelConfig::class.java) 
                ?: XPanelConfig.create(widgetConfig.code)
        }
    }
    private val config: XPanelConfig get() = configLazy.value
    private val logic = XPanelIOSStyleLogic()

    override fun setupViews(context: Context) {
        // Text views are collected and the whole preview is refreshed before the saved avatar and
        // colors are replayed on top.
        logic.collectTextViews(rootView)
        logic.refreshAll(rootView, widgetConfig)

        if (widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            updateCustomAvatar()
        }

        // Order is background, then alpha, then text color. The alpha call redraws the background
        // image, so it comes after the background color.
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
        updateTextColor(config.textColor)
    }

    override fun getLayoutId(s: String): Int {
        return when (s) {
            // The Apple color 42 code and any unknown code share one layout. Only the dial has its
            // own preview layout.
            WidgetType.XPanel_Apple_Color_42.code -> R.layout.view_widget_xpanel_color_42_1
            WidgetType.XPanel_Dial_AppleWatch.code -> R.layout.view_widget_xpanel_applewatch_22_1_preview
            else -> R.layout.view_widget_xpanel_color_42_1
        }
    }

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun getEditConfigs(): List<EditConfig> {
        // The as? cast yields null if the parsed config is not the watch type. In that case, or
        // for any non-dial code, the three-item list without an avatar is returned.
        val targetConfig = if (widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            (config as? com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig)?.avatar
        } else null

        return if (targetConfig != null) {
            listOf(
                targetConfig,
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
                EditConfig.TextColor(config.textColor)
            )
        } else {
            listOf(
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
                EditConfig.TextColor(config.textColor)
            )
        }
    }

    override fun getCustomAvatars(): ArrayList<CustomAvatarBean> {
        // The list always starts with two entries, item types -1 and 0, before any enum-backed
        // choice.
        val avatarBeans = arrayListOf(
            CustomAvatarBean(itemType = -1),
            CustomAvatarBean(itemType = 0)
        )
        // Each AppWatchEnum value except Default adds one item of type 1, in enum order. With
        // Default plus three other values, the list holds five entries.
        AppWatchEnum.values().forEach {
            when (it) {
                AppWatchEnum.Default -> {}
                else -> {
                    avatarBeans.add(
                        CustomAvatarBean(resName = it.resName, resId = it.resId, itemType = 1)
                    )
                }
            }
        }
        return avatarBeans
    }

    override fun updateCustomAvatar() {
        super.updateCustomAvatar()
        // The whole config is passed so the logic can read the chosen avatar from it.
        logic.updateAvatar(rootView, config, widgetConfig)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        super.updateBackgroundColor(choose)
        config.backgroundColor = choose
        logic.updateBackgroundColor(rootView, choose, widgetConfig)
    }

    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        config.alpha = alpha
        logic.setBackgroundImage(rootView, alpha)
    }

    override fun updateTextColor(bean: ColorBean) {
        super.updateTextColor(bean)
        config.textColor = bean
        logic.updateTextColor(rootView, bean, widgetConfig)
    }

    override fun onSave() {
        super.onSave()
        // Only the dial sends this event, and only when its config really is the watch type.
        if (widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            val watchConfig = config as? com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
            watchConfig?.let {
                // Event value depends on the chosen avatar item type
                val itemType = it.avatar.customAvatarBean.itemType
                // Item type 0, item type 1, and everything else (including -1) each map to their
                // own event value.
                val type = when (itemType) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.createEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        type,
                        WidgetDetailAct.currentState?.unlockWay ?: "",
                        widgetCode = WidgetDetailAct.currentState?.weakAct?.get()?.resolveWidgetCode() ?: "",
                        widgetType = widgetConfig.code
                    )
                )
            }
        }
    }
}
