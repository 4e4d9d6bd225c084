package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

/** The earbuds popup styles: the widget code the catalogue lists them under and their animation folder. */
enum class AirpodsStyleEnum(val widgetCode: String, val resName: String) {
    Xiao("Airpods_Xiao", "xiao"),
    Taikongren("Airpods_Taikongren", "taikongren"),
}
