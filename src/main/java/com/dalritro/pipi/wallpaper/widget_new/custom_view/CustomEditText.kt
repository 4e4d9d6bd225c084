/*
 * An edit field that delays its text callback until typing pauses: each user change cancels the
 * pending runnable and schedules it again for 300 ms later. When it finally runs, it reports the
 * field's current text. setText(String) raises a flag while it sets the text, so text set by code
 * never schedules a callback.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * 自定义编辑文本
 * 添加延迟输入功能，避免频繁触发文本变化回调
 * 使用postDelayed延迟执行，等用户输入停止后再触发回调
 */
class CustomEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    // 文本变化监听器
    private var onTextChangeListener: OnTextChangeListener? = null

    // 标记是否正在设置文本，用于避免循环触发
    private var isSettingText: Boolean = false
    
    // 延时更新任务，使用Runnable实现延迟输入效果
    private val updateRunnable = Runnable {
        // 用户输入停止后，分发文本改变事件
        text?.toString()?.let { text ->
            onTextChangeListener?.onTextChange(text)
        }
    }

    init {
        // 设置文本变化监听器
        addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // 文本改变之后的回调，这里如果是外部设置的，则不回调
                if (s == null || isSettingText) return

                // 文本改变事件在延时时长之后
                removeCallbacks(updateRunnable)  // 移除之前的延迟回调
                // Example: keystrokes at 0, 100 and 250 ms produce a single callback at 550 ms
                // with the full text.
                postDelayed(updateRunnable, 300) // 延迟300ms后触发更新
            }

        })
    }

    /**
     * 设置文本变化监听器
     * @param onTextChangeListener 文本变化监听器
     */
    fun setOnTextChangeListener(onTextChangeListener: OnTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener
    }

    /**
     * 设置文本内容，但不触发监听器回调
     * 用于程序内部设置文本，避免触发用户输入监听的逻辑
     * @param content 要设置的文本内容
     */
    fun setText(content: String) {
        // Only this String overload sets the flag. Other setText overloads still go through the
        // delayed callback.
        isSettingText = true  // 标记为正在设置文本，避免触发监听器
        super.setText(content) // 调用父类方法设置文本
        isSettingText = false // 标记文本设置完成
    }

    /**
     * 文本变化监听器接口
     * 用于分发文本变化事件
     */
    interface OnTextChangeListener {

        /**
         * 文本变化回调
         * @param text 变化后的文本
         */
        fun onTextChange(text: String)

    }

}
