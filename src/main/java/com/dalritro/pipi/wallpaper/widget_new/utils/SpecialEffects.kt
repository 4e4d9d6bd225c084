package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** The full-screen effects a widget can play over the desktop: the name a config stores and its picture. */
enum class SpecialEffects(val effectName: String, val resId: Int) {
    Cold("Cold", R.mipmap.img_widget_effect_cold),
    Hot("Hot", R.mipmap.img_widget_effect_hot),
}
