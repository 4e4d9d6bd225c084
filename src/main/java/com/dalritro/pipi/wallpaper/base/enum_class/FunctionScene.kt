package com.dalritro.pipi.wallpaper.base.enum_class

/** The feature a permission request is made for (PermissionHelper.Params); no caller names one yet. */
enum class FunctionScene
