/*
 * Shows a centered popup with a new-user VIP offer taken from a NewPeopleVipBean. onCreate fills
 * three text views from freeVipContent, sends a tracking event and wires the confirm and close
 * buttons. Showing the dialog first records the first-launch mark through NewPeopleVipManager.
 * Both buttons send their own tracking event and then dismiss. onDismiss then notifies the
 * optional CloseCallback, so the callback runs however the popup is dismissed.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker2
import unnamed.NewPeopleVipManager
import unnamed.StringDecoder

class NewPeopleVipDialog(
    context: Context,
    var newPeopleVipBean: NewPeopleVipBean,
    var callback: NewPeopleVipDialog.CloseCallback? = null
) : BaseCenterPopupView(context) {
    interface CloseCallback {
        fun close()
    }

    var mContext: Context = context

    override fun getImplLayoutId()= R.layout.layout_dialog_new_people_vip


    /**
     * Limits the popup width to 296dp, converted to pixels for the current screen density.
     */
    override fun getMaxWidth(): Int {
        return ConvertUtils.dp2px(296f)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        val mCtf = StringBuffer()
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
        val freeVipContent = newPeopleVipBean.freeVipContent

        //领取条件说明
        val mGiftDoc = freeVipContent?.giftDoc
        // TextUtils.isEmpty treats null and "" alike, so a missing content object or gift doc both
        // fall back to the decoded default text.
        findViewById<TextView>(R.id.tvDoc).text = if (TextUtils.isEmpty(mGiftDoc)) StringDecoder.decode("") else mGiftDoc

        // A null content object or null title leaves the description empty instead of showing
        // "null".
        val last = freeVipContent?.title ?: ""
        findViewById<TextView>(R.id.tvDes).text = last

        // When rulesDoc is null, tvHint keeps whatever text the layout gives it. Otherwise every
        // rule is followed by a newline, so ["a","b"] becomes "a\nb\n", with a trailing line
        // break.
        freeVipContent?.rulesDoc?.apply {
            forEach {
                mCtf.append("$it\n")
            }
            findViewById<TextView>(R.id.tvHint).text = mCtf.toString()
        }

        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            onSureClick(this, it)
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(this, it)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // This runs after every dismissal, including the two button handlers below, so the
        // callback must not assume which button was pressed.
        callback?.close()
    }

    override fun show(): BasePopupView {
        // The mark is recorded on each call to show, before the popup is displayed by the
        // superclass.
        NewPeopleVipManager.markFirstLaunchShown()
        return super.show()
    }

    companion object {
        /**
         * The handler tracks the click and then dismisses, and the dismissal in turn triggers
         * onDismiss and the close callback.
         */
        private fun onSureClick(viewer: NewPeopleVipDialog, view: View) {
            //点击领取
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            viewer.dismiss()
        }

        private fun onCloseClick(viewer: NewPeopleVipDialog, view: View) {
            //点击关闭
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            viewer.dismiss()
        }
    }
}
