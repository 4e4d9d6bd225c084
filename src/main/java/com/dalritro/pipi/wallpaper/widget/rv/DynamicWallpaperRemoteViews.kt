package com.dalritro.pipi.wallpaper.widget.rv

import unnamed.DefaultRemoteViews

/** The dynamic-wallpaper widget; its own views are not in the project, so it shows as the default widget (README). */
typealias DynamicWallpaperRemoteViews = DefaultRemoteViews
