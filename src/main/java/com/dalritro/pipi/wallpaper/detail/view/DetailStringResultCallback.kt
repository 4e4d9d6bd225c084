/*
 * Accepts a string result and ignores it.
 */
package com.dalritro.pipi.wallpaper.detail.view

import unnamed.ResultCallback5

internal class DetailStringResultCallback : ResultCallback5<String> {

    override fun onResult(result: String) {
        // 不需要处理
    }
}
