package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** The built-in avatars of the shaking-avatar widget: the name a config stores, the picture and its preview. */
enum class ShakeAvatarEnum(val resName: String, val resId: Int, val previewResId: Int) {
    Type1("Type1", R.mipmap.img_widget_shake_avatar_1, R.mipmap.img_widget_shake_avatar_1),
}
