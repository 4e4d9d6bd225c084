/*
 * Holds the colour settings of a quick-start shortcut widget and produces a default per widget
 * type code. forWidgetCode and createForType return the same thing. The when groups six codes into
 * two sets that get white text, and every other code gets black.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.StringDecoder

@Keep
data class QuickStartCustomConfig(
    // 字体颜色
    var textColor: ColorBean,
    // 背景颜色
    var backgroundColor: BackgroundColorChoose,
    // 透明度
    var alpha :Int
) {
    companion object CustomConfigFactory{
        // the names the widget renderers and edit panels ask for the same defaults under
        fun forWidgetCode(code: String) = createForType(code)

        /**
         * Picks the default by code: any of the six listed codes gives white text, while an
         * unknown or empty code falls to else and gives black.
         */
        fun createForType(type:String):QuickStartCustomConfig{
            val bean : QuickStartCustomConfig
            when(type){
                // Three size variants share one branch through comma-separated conditions; the
                // next branch builds an identical config, so the two groups differ only in which
                // codes they match.
                WidgetType.Quick_Start_Alipay_22.code,
                WidgetType.Quick_Start_Alipay_42.code,
                WidgetType.Quick_Start_Alipay_44.code-> {
                    bean = QuickStartCustomConfig(
                        textColor =  ColorBean.fromColor(Color.WHITE),
                        backgroundColor =  BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                        alpha = 100
                    )
                }
                WidgetType.Quick_Start_WeChat_22.code,
                WidgetType.Quick_Start_WeChat_42.code,
                WidgetType.Quick_Start_WeChat_44.code-> {
                    bean = QuickStartCustomConfig(
                        textColor =  ColorBean.fromColor(Color.WHITE),
                        backgroundColor =  BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                        alpha = 100
                    )
                }
                else->{
                    // Black text for every other code; background and alpha are set by the same
                    // calls as in the white-text branches.
                    bean = QuickStartCustomConfig(
                        textColor =  ColorBean.fromColor(Color.BLACK),
                        backgroundColor =  BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                        alpha = 100
                    )
                }
            }
            return bean
        }
    }

}
