package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** The knock sounds of the wooden-fish widget: the name a config stores and the raw sound it plays. */
enum class WoodenFishSound(val soundName: String, val resId: Int) {
    Crisp("Crisp", R.raw.wooden_fish_crisp),
}
