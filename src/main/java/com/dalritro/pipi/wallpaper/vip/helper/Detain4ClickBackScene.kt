package com.dalritro.pipi.wallpaper.vip.helper

/** VIP 页点返回时挽留弹窗的结果 */
enum class Detain4ClickBackScene {
    /** 挽留弹窗里付款成功 */
    PAY_SUCCESSFUL,
    /** 挽留弹窗里付款失败 */
    PAY_FAIL,
    /** 关闭（不再挽留） */
    CLOSE
}
