package com.dalritro.pipi.wallpaper.desktop.enum_class

/** 灵动岛展示的内容: 日期 / 充电 */
enum class DesktopIslandType { DATE, CHARGE }
