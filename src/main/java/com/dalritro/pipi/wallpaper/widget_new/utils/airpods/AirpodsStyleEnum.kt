package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import com.dalritro.pipi.wallpaper.R

/**
 * The earbuds popup styles: the widget code the catalogue lists them under, their animation folder and the
 * cover the style list shows.
 */
enum class AirpodsStyleEnum(val widgetCode: String, val resName: String, val resId: Int) {
    Xiao("Airpods_Xiao", "xiao", R.mipmap.ic_airpods_style_xiao_case),
    Taikongren("Airpods_Taikongren", "taikongren", R.mipmap.ic_airpods_style_taikongren_case),
}
