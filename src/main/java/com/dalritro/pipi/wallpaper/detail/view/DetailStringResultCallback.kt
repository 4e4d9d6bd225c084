package com.dalritro.pipi.wallpaper.detail.view

import unnamed.ResultCallback

internal class DetailStringResultCallback : ResultCallback<String> {

    override fun onResult(result: String) {
        // 不需要处理
    }
}
