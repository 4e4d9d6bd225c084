package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** The built-in avatars a widget offers: the name a config stores and the picture. */
enum class CustomAvatarEnum(val resName: String, val resId: Int) {
    Default("Default", R.mipmap.img_widget_avatar_default),
}
