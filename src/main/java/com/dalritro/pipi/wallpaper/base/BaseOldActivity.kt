/*
 * Fixes the start-up order for simple activities: the status bar is hidden first when isFullScreen
 * allows, then the layout is set, then initViews and initData run.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils

/**
 * 旧版Activity基类（启动页用）：可选全屏，设置布局后依次调用 initViews、initData。
 */
abstract class BaseOldActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    open fun isFullScreen(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFullScreen()) BarUtils.setStatusBarVisibility(this, false)
        setContentView(getLayoutId())
        // Views exist only after setContentView, so lookups in initViews succeed, and initData
        // runs once they are ready.
        initViews()
        initData()
    }

    open fun initViews() {}

    open fun initData() {}
}
