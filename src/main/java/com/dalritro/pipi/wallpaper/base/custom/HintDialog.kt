/*
 * Shows a centered confirmation popup whose message is built from decoded text pieces, with the
 * middle piece chosen by textType. The close icon and the left button only dismiss. The right
 * button passes 1 to the optional Consumer2 callback and then dismisses, so the callback runs
 * before the popup closes.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_layout_hint.view.*

import unnamed.Consumer2
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class HintDialog(context: Context, textType: Int =0 , callBack: Consumer2<Int>? = null) : BaseCenterPopupView(context) {
    var mContext: Context = context
    var callBack = callBack
    var textType = textType

    /**
     * Max width and popup width return the same value, which fixes the width to the screen width
     * less 64dp. For example, a 1080px screen at 3x density gives 1080 - 192 = 888px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()-ConvertUtils.dp2px(64.0f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth()-ConvertUtils.dp2px(64.0f)
    }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_hint
    }

    override fun onCreate() {
        super.onCreate()
        // The span is built inside post, so it runs on a later UI-thread pass. textType values 0,
        // 1 and 2 each pick their own text, and any other value uses the else branch.
        // setForegroundColor colours only that middle piece, the one appended just before it.
        tvContext.post {
            SpanUtils.with(tvContext)
                    .append(StringDecoder.decode(""))
                    .append(when(textType) {
                        0->StringDecoder.decode("")
                        1-> StringDecoder.decode("")
                        2->StringDecoder.decode("")
                        else ->StringDecoder.decode("")
                    })
                    .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                    .append(StringDecoder.decode(""))
                    .create()
        }
        imgClose.setOnClickListener { onCloseClick() }
        tvLeft.setOnClickListener { onCancelClick() }
        tvRight.setOnClickListener { onConfirmClick() }
    }
    private fun onCloseClick() {
        dismiss()
    }
    private fun onCancelClick() {
        dismiss()
    }

    private fun onConfirmClick() {
        // The only value ever passed is 1. Cancel and close never invoke the callback.
        callBack?.call(1)
        dismiss()
    }
}
