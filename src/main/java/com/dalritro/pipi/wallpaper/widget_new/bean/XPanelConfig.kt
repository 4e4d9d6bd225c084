/*
 * Holds the text colour, background choice and opacity that XPanel widgets start with, and builds
 * those defaults from a widget style code. Subclasses such as the Apple Watch and simple weather
 * configs pass their own three values up through this constructor. Every alias in the companion
 * forwards to forWidgetCode, which returns a new instance on each call, so callers may change the
 * var fields without touching another widget's config.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.StringDecoder

/**
 * alpha defaults to 100 whenever a branch below leaves it out, so the Dinosaur, Fat Shark and
 * Apple Color defaults also end up at 100.
 */
@Keep
open class XPanelConfig(
    // 文字颜色设置
    var textColor: ColorBean = ColorBean.ofColor(Color.BLACK),
    // 背景颜色设置
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithResId(Color.WHITE),
    // 背景颜色透明度
    var alpha: Int = 100
) {
    companion object {
        // the names the widget renderers and edit panels ask for the same defaults under
        fun create(code: String) = forWidgetCode(code)
        fun createDefault(code: String) = forWidgetCode(code)
        fun from(code: String) = forWidgetCode(code)
        fun fromCode(code: String) = forWidgetCode(code)
        fun fromType(code: String) = forWidgetCode(code)
        fun getDefaultConfig(code: String) = forWidgetCode(code)
        fun parse(code: String) = forWidgetCode(code)

        /**
         * Branches group by theme: all three sizes of Astronaut, Classic and Fat Shark share one
         * config, while the Dinosaur sizes are split because each points at its own size-specific
         * background drawable.
         */
        fun forWidgetCode(widgetStyleCode: String): XPanelConfig {
            return when (widgetStyleCode) {
                // Color.parseColor throws IllegalArgumentException on a string it can't parse, and
                // that exception would surface from every alias that reaches this branch.
                WidgetType.XPanel_Astronaut_44.code, WidgetType.XPanel_Astronaut_42.code, WidgetType.XPanel_Astronaut_22.code -> XPanelConfig(
                    textColor = ColorBean.ofColor(Color.parseColor(StringDecoder.decode(""))),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                    alpha = 100
                )
                WidgetType.XPanel_Classic_22.code, WidgetType.XPanel_Classic_42.code, WidgetType.XPanel_Classic_44.code -> XPanelConfig(
                    textColor = ColorBean.ofColor(Color.BLACK),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                    alpha = 100
                )
                WidgetType.XPanel_Dinosaur_22.code -> XPanelConfig(
                    textColor = ColorBean.ofColor(Color.parseColor(StringDecoder.decode(""))),
                    backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_xpanel_dinosaur_22_1)
                )
                WidgetType.XPanel_Dinosaur_42.code -> XPanelConfig(
                    textColor = ColorBean.ofColor(Color.parseColor(StringDecoder.decode(""))),
                    backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_xpanel_dinosaur_42_1)
                )
                WidgetType.XPanel_Dinosaur_44.code -> XPanelConfig(
                    textColor = ColorBean.ofColor(Color.parseColor(StringDecoder.decode(""))),
                    backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_xpanel_dinosaur_44_1)
                )
                WidgetType.XPanel_Fat_Shark_22.code, WidgetType.XPanel_Fat_Shark_42.code, WidgetType.XPanel_Fat_Shark_44.code -> XPanelConfig(
                    textColor = ColorBean.ofColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode(""))
                )
                // Any code not listed, from this family or another, falls to the final branch with
                // black text and alpha 100.
                WidgetType.XPanel_Apple_Color_42.code -> XPanelConfig(
                    textColor = ColorBean.ofColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_xpanel_color_42_1)
                )
                else -> XPanelConfig(
                    textColor = ColorBean.ofColor(Color.BLACK),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                    alpha = 100
                )
            }
        }
    }
}
