package com.dalritro.pipi.wallpaper.detail.view

/** 详情适配器的展示模式: 普通详情 / 设置文字锁屏 */
enum class AdapterMode { COMMON, TEXT_LOCK }
