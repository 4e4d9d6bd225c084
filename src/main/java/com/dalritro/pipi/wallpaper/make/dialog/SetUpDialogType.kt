package com.dalritro.pipi.wallpaper.make.dialog

/** 设置结果弹窗的类型 */
enum class SetUpDialogType { success, failure }
