/*
 * A centered popup shows a permission hint built from three pieces of StringDecoder text and
 * reports which of two options the user picked. The middle piece depends on style. Callers attach
 * a listener with withCallBack and then show the popup. onCreate fills the hint and wires three
 * controls: both option buttons report to the listener and close the popup, while the close icon
 * only closes it.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.StringDecoder

/**
 * @Description  权限提醒弹框
 */
@SuppressLint("ViewConstructor")
class CheckPermissionDialog(
    var activity: Activity,
    var style: Int = 0
) : BaseCenterPopupView(activity) {

    /**
     * When this is null, the option buttons still close the popup but report nothing.
     */
    var callBack: CallBack? = null

    override fun getMaxWidth(): Int {
        // The width is the screen width less 64dp; for example, a 1080px screen where 64dp
        // converts to 192px gives 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_check_permission_dialog
    }

    /**
     * This returns the same dialog so calls can be chained before showing it.
     */
    fun withCallBack(callBack: CallBack?): CheckPermissionDialog {
        this.callBack = callBack
        return this
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // Only styles 1 and 2 add a middle piece; any other style adds an empty string.
        val type = when (style) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            else -> ""
        }
        val content = StringDecoder.decode("") + type
        val subText = content + StringDecoder.decode("")
        findViewById<TextView>(R.id.tvHintInfo).text = subText
        popupContentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvNoOpened).setOnClickListener {
            // The listener receives style as position, with tag 0 for the not-opened button and
            // tag 1 for the opened button.
            callBack?.onOptionSelected(style, 0)
            dismiss()
        }

        findViewById<TextView>(R.id.tvOpened).setOnClickListener {
            callBack?.onOptionSelected(style, 1)
            dismiss()
        }
    }

    fun interface CallBack {
        fun onOptionSelected(position: Int, tag: Int)
    }
}
