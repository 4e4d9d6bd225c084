package com.dalritro.pipi.wallpaper.pet

/** 宠物的四个方向动画 */
enum class PetAnimLottie { LEFT_ANIM, RIGHT_ANIM, UP_ANIM, DOWN_ANIM }
