/*
 * Each entry pairs a pet id with its Lottie file, image-asset folder and icon resource; Null's
 * icon is 0, which is not a valid resource id.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

/**
 * 灵动岛上的宠物: 组件编码 [petId], Lottie 动画文件与图片目录, 图标.
 * 只有"无宠物"一项: 宠物的动画资源不在工程里.
 */
enum class IslandPetEnum(
    val petId: String,
    val lottieFileName: String,
    val lottieImageAssets: String,
    val petIconId: Int,
) {
    Null("", "", "", 0),
}
