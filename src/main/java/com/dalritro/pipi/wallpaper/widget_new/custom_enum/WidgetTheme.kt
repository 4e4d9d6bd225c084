/*
 * Names the two themes a widget style may use.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_enum

/** The two colour themes a widget style can be shown in (the theme-style picker's two entries). */
enum class WidgetTheme {
    THEME1,
    THEME2
}
