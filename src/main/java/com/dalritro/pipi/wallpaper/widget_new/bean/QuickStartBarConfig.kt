/*
 * Holds the editable settings of a quick-start bar widget (its app list, text colour, background
 * choice and alpha) and builds a default set for a widget type code. Callers pass a WidgetType
 * code string to createDefault or createForType, and the when block matches it against three bar
 * codes. Any other code, including unknown or empty ones, falls back to a four-app layout. Each
 * call constructs a new QuickStartBarConfig, which callers then change through its var properties.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import unnamed.ListFactory
import unnamed.StringDecoder

@Keep
data class QuickStartBarConfig(
    // 应用列表
    var barItems : List<QuickStartApp4DbBean>,
    // 字体颜色
    var textColor:ColorBean,
    // 背景颜色
    var backgroundColor: BackgroundColorChoose,
    // 透明度
    var alpha :Int
) {
    /**
     * Named companion, so Java callers reach these factories as
     * QuickStartBarConfig.BarConfigFactory; both entry points return the same result for the same
     * code.
     */
    companion object  BarConfigFactory{
        // the names the widget renderers and edit panels ask for the same defaults under
        fun createDefault(code: String) = createForType(code)

        /**
         * Maps a widget type code to its default bar: Quick_Start_Bar_22.code yields three apps,
         * while any code the when does not list yields four. The matching itself never throws, but
         * the colour parsing in every branch can.
         */
        fun createForType(type:String) :QuickStartBarConfig  {
            // Declared var but assigned exactly once in each branch; the else branch guarantees it
            // is set before the return.
            var bean : QuickStartBarConfig
            when(type){
                // A single-app bar built with ListFactory.listOf. The text colour comes from
                // Color.parseColor on a decoded string, which throws IllegalArgumentException if
                // that string is not a colour format parseColor accepts.
                WidgetType.Quick_Start_Bar_12.code->{
                    bean = QuickStartBarConfig(
                        barItems = ListFactory.listOf(
                            QuickStartApp4DbBean(AppEnum.WEI_XIN.appPackage, AppEnum.WEI_XIN.appName)
                        ),
                        textColor = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                        alpha = 100
                    )
                }
                // Same shape as the previous branch, differing only in which AppEnum app is
                // listed.
                WidgetType.Quick_Start_Bar_21.code->{
                    bean = QuickStartBarConfig(
                        barItems = ListFactory.listOf(
                            QuickStartApp4DbBean(AppEnum.KUAI_SHOU.appPackage, AppEnum.KUAI_SHOU.appName)
                        ),
                        textColor = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                        alpha = 100
                    )
                }
                // Three-app default built with Kotlin's read-only listOf; the order here is the
                // order the items are stored in the config.
                WidgetType.Quick_Start_Bar_22.code->{
                    bean = QuickStartBarConfig(
                        barItems = listOf(
                            QuickStartApp4DbBean(AppEnum.WEI_XIN.appPackage, AppEnum.WEI_XIN.appName),
                            QuickStartApp4DbBean(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage, AppEnum.WANG_YI_YUN_YIN_YUE.appName),
                            QuickStartApp4DbBean(AppEnum.WEI_BO.appPackage, AppEnum.WEI_BO.appName)
                        ),
                        textColor = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                        alpha = 100
                    )
                }
                else->{
                    // Fallback for every other code: it lists the apps of the earlier branches
                    // together, four in all. Every branch shares alpha 100 and the same decode
                    // calls for both colours.
                    bean = QuickStartBarConfig(
                        barItems = listOf(
                            QuickStartApp4DbBean(AppEnum.WEI_XIN.appPackage, AppEnum.WEI_XIN.appName),
                            QuickStartApp4DbBean(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage, AppEnum.WANG_YI_YUN_YIN_YUE.appName),
                            QuickStartApp4DbBean(AppEnum.WEI_BO.appPackage, AppEnum.WEI_BO.appName),
                            QuickStartApp4DbBean(AppEnum.KUAI_SHOU.appPackage, AppEnum.KUAI_SHOU.appName)
                        ),
                        textColor = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                        alpha = 100
                    )
                }
            }
            return bean
        }
    }
}
