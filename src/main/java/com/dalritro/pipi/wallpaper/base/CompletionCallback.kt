/*
 * Ignores the integer it receives and just runs onDone, so any result value counts as completion.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.Consumer2

/**
 * 单参整型回调
 * 收到结果不关心具体数值，仅作为“完成信号”触发后续流程
 */
class CompletionCallback(
    private val onDone: () -> Unit
) : Consumer2<Int> {

    override fun call(t: Int) {
        onDone()
    }
}
