/*
 * Passes each integer result unchanged to onResult, adapting a Kotlin function to Consumer2.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.Consumer2

/**
 * Int 结果转发回调
 * 收到整型结果后直接回调给上层
 */
class ResultForwarder(
    private val onResult: (Int) -> Unit
) : Consumer2<Int> {

    override fun call(t: Int) {
        onResult(t)
    }
}
