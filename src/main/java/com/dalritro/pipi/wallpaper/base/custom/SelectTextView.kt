/*
 * A text view that switches between two backgrounds, openRes when checked and closeRes when not.
 * Both can be overridden from XML attributes, which are read once at construction. setCheck stores
 * the state and swaps the background, and isChecked only reports it.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet

import com.dalritro.pipi.wallpaper.R

/**
 * @describe: 可切换状态的文字，显示不同的对应背景
 */
class SelectTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    androidx.appcompat.widget.AppCompatTextView(context, attrs) {

    /**
     * 被选中时，文字的背景图
     */
    var openRes: Int = R.mipmap.ic_common_switch_open

    /**
     * 取消选中时，文字的背景图
     */
    var closeRes: Int = R.mipmap.ic_common_switch_close

    /**
     * 是否已经被选中
     */
    private var checked: Boolean = false

    init {
        // Attributes are read by raw index: 0 is the initial checked flag, 1 the unchecked
        // background and 2 the checked background. Each falls back to the field default. The
        // initial flag is stored, but no background is applied until setCheck runs.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SelectTextView)
        openRes = ta.getResourceId(2, R.mipmap.ic_common_switch_open)
        closeRes = ta.getResourceId(1, R.mipmap.ic_common_switch_close)
        checked = ta.getBoolean(0, false)
        ta.recycle()
    }

    /**
     * 设置是否选中
     */
    fun setCheck(checked: Boolean) {
        this.checked = checked
        if (checked) {
            this.setBackgroundResource(openRes)
        } else {
            this.setBackgroundResource(closeRes)
        }
    }

    fun isChecked(): Boolean {
        return checked
    }
}
