package com.dalritro.pipi.wallpaper.base

/** The A/B switches the pay pages read; [key] is the stored switch's name. */
enum class ABType(val key: String) {
    CHECK_IS_AGREE_PROXY("check_is_agree_proxy");
}
