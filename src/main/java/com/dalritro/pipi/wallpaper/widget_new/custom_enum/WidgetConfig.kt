package com.dalritro.pipi.wallpaper.widget_new.custom_enum

import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/** One setting a widget style offers (WidgetBinder.widgetConfigs): the edit panels' EditConfig. */
typealias WidgetConfig = EditConfig
