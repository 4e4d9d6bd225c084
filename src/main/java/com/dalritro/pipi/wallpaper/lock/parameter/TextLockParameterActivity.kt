/*
 * Starts with a plain Intent and makes the layout's TextLockParameterView call finish on its close
 * event. On every onResume, including the first, it asks that view to refresh its permission
 * hints.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity

/**
 * 文字锁屏设置页：承载 [TextLockParameterView]，回到页面时刷新权限状态
 */
class TextLockParameterActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TextLockParameterActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_text_lock_parameter

    override fun initView() {
        super.initView()
        findViewById<TextLockParameterView>(R.id.parameterView).setCloseEvent { finish() }
    }

    override fun onResume() {
        super.onResume()
        findViewById<TextLockParameterView>(R.id.parameterView).refreshPermissionHints()
    }
}
