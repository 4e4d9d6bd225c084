/*
 * Shows a centered three-button popup and reports the tapped choice through callback: tvConfirm
 * gives CONTINUE, tvCourse gives COURSE and tvExit gives BACK.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Consumer2

/**
 * 装扮权限页挽留: 继续开启权限 / 看教程 / 离开.
 */
class RetainUser4DecoratePermissionDialog(
    context: Context,
    private val callback: Consumer2<EventType>,
) : BaseCenterPopupView(context) {

    enum class EventType { CONTINUE, COURSE, BACK }

    override fun getImplLayoutId(): Int = R.layout.dialog_retain_user_4_decorate_permission

    override fun bindClickListeners() {
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener { choose(EventType.CONTINUE) }
        findViewById<TextView>(R.id.tvCourse).setOnClickListener { choose(EventType.COURSE) }
        findViewById<TextView>(R.id.tvExit).setOnClickListener { choose(EventType.BACK) }
    }

    private fun choose(type: EventType) {
        // The popup is dismissed before reporting, so every choice, CONTINUE included, closes it,
        // and the callback runs once per tap.
        dismiss()
        callback.call(type)
    }
}
