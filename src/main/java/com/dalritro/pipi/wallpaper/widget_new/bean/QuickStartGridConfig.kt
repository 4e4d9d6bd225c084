/*
 * Builds the starting settings for the quick-start grid widget from a widget type code.
 * forWidgetType compares the code against the three grid sizes in WidgetType, and fromCode only
 * forwards to it. Every branch sets white text, alpha 100, a new EditConfig.IconCorner and the app
 * list from QuickStartWidgetHelper, and only the IconColumnNumBean arguments differ between
 * branches. All fields are vars, so callers can edit the returned object in place.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

@Keep
data class QuickStartGridConfig(var textColor: ColorBean,
                                var backgroundColor: BackgroundColorChoose,
                                var alpha: Int,
                                var iconColumnNum: IconColumnNumBean,
                                var iconCorner: EditConfig.IconCorner,
                                var appList: List<QuickStartApp4DbBean>) {

    companion object {
        // the names the widget renderers and edit panels ask for the same defaults under
        fun fromCode(code: String) = forWidgetType(code)

        /**
         * 工厂方法
         */
        fun forWidgetType(widgetType: String): QuickStartGridConfig {
            // A code that matches none of the three grid types, including an unknown one, falls
            // through to the else branch. It gets IconColumnNumBean's no-argument defaults instead
            // of an error.
            return when (widgetType) {
                WidgetType.Quick_Start_Grid_22.code -> {
                    // getAllAppDbList() runs again on every build, so each new config holds
                    // whatever list the helper returns at that moment.
                    QuickStartGridConfig(ColorBean.fromColor(Color.WHITE),
                            BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                            100,
                            IconColumnNumBean(2, 2, 4),
                            EditConfig.IconCorner(),
                            QuickStartWidgetHelper.getAllAppDbList())
                }
                WidgetType.Quick_Start_Grid_42.code -> {
                    QuickStartGridConfig(ColorBean.fromColor(Color.WHITE),
                            BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                            100,
                            IconColumnNumBean(5, 4, 6),
                            EditConfig.IconCorner(),
                            QuickStartWidgetHelper.getAllAppDbList())
                }
                WidgetType.Quick_Start_Grid_44.code -> {
                    QuickStartGridConfig(ColorBean.fromColor(Color.WHITE),
                            BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                            100,
                            IconColumnNumBean(5, 5, 5),
                            EditConfig.IconCorner(),
                            QuickStartWidgetHelper.getAllAppDbList())
                }
                else -> {
                    QuickStartGridConfig(ColorBean.fromColor(Color.WHITE),
                            BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                            100,
                            IconColumnNumBean(),
                            EditConfig.IconCorner(),
                            QuickStartWidgetHelper.getAllAppDbList())
                }
            }
        }

    }

}
