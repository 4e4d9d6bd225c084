/*
 * Both callbacks default to doing nothing, so implementers override only the ones they need.
 */
package com.dalritro.pipi.wallpaper.detail.view

/** 激励广告结束的回调: 关闭 (看完) 或失败 */
interface ShowAdCallback {
    fun onAdClose() {}

    fun onAdFail() {}
}
