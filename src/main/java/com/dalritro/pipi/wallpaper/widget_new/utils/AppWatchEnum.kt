package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** The dial faces of the watch-style widget: the name a config stores and the dial picture. */
enum class AppWatchEnum(val resName: String, val resId: Int) {
    Default("Default", R.mipmap.img_widget_watch_dial_default),
}
