package com.dalritro.pipi.wallpaper.make.dialog

/** 制作壁纸权限弹窗的结果 */
enum class PermissionDialogType { request, reject }
