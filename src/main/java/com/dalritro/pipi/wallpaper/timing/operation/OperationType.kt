package com.dalritro.pipi.wallpaper.timing.operation

/** The scheduled notification contents; [id] goes with the alarm's intent. */
enum class OperationType(val id: Int) {
    brandNewWallpapers(1),
    dailyRecommendation(2),
    timeWidgets(3),
    iconTimeWidgets(4),
}
