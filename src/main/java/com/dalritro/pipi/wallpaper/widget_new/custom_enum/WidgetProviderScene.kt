/*
 * Has only one scene, the widget detail screen.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_enum

/** Where an edit panel shows its widget; the panels open app pickers only in the edit screen. */
enum class WidgetProviderScene {
    WIDGET_DETAIL,
}
