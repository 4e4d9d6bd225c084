package com.dalritro.pipi.wallpaper.widget.rv

import unnamed.DefaultRemoteViews

/** The icon widget of the older theme widgets; its own views are not in the project, so it shows as the default widget (README). */
typealias IconRemoteViews = DefaultRemoteViews
