/*
 * Shows a bottom popup that guides the user through turning on the super widget, and reports each
 * button tap to the caller as an integer code through a callback. onCreate runs the hooks in
 * order: data, view, event, then after-init. Only initEvent does any work. The caller can later
 * call checkSetting to lock the wallpaper button.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

import unnamed.Callback2
import unnamed.Executable
import unnamed.StringDecoder

/**
 * 超级小组件开启指引弹窗
 */
@SuppressLint("ViewConstructor")
class SuperWidgetSetDialog(context: Context, private val callback: Callback2<Int>) : BaseBottomPopupView(context), Executable {

    override fun getImplLayoutId(): Int = R.layout.dialog_super_widget_set

    override fun onCreate() {
        super.onCreate()
        initData()
        initView()
        initEvent()
        afterInit()
    }

    /**
     * The codes sent to the callback are 0 for close, 100 for set wallpaper and 200 for set
     * widget. Only close dismisses the popup, so the caller must handle the other two while the
     * popup stays open.
     */
    override fun initEvent() {
         findViewById<ImageView>(R.id.ivClose).setOnClickListener {
             callback.call(0)
             dismiss()
         }
        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            callback.call(100)
        }
        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener {
            callback.call(200)
        }
    }

    override fun initData() {

    }

    override fun initView() {

    }

    override fun afterInit() {

    }

    /**
     * 设置设置壁纸按钮状态
     */
    fun checkSetting(){
        // The safe call makes this a no-op if the button is missing. Setting isClickable to false
        // after the listener was attached stops further wallpaper taps.
        findViewById<TextView>(R.id.tvSetWallpaper)?.apply {
            isClickable = false
            text = StringDecoder.decode("")
            setBackgroundResource(R.drawable.bg_f4f5f6_c35)
            setTextColor(Color.parseColor(StringDecoder.decode("")))
        }
    }
}
