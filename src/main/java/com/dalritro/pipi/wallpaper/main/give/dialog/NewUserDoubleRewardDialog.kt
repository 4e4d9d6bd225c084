/*
 * Full-screen popup offering two buttons that each request a rewarded ad through
 * NewUserGiftManage, then open a reward dialog of a chosen RewardType and close. Every close goes
 * through dismiss, which reports an event before the base class closes the popup. The close and
 * onceMore paths also add one to WallPaperModuleHelper's count.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import kotlinx.android.synthetic.main.dialog_new_user_double_reward.view.*
import unnamed.EventTracker
import unnamed.StringDecoder

class NewUserDoubleRewardDialog(var mContext: Activity) : BaseFullScreenPopupView(mContext) {
    /**
     * Reporting first means the close event is sent on every path, including the button handlers
     * below.
     */
    override fun dismiss() {
        //弹窗关闭
        reportEvent(StringDecoder.decode(""))
        super.dismiss()

    }


    /**
     * Wraps the given action and positioning in an event with fixed category values and hands it
     * to EventTracker; positioning has a default when omitted.
     */
    private fun reportEvent(action: String,positioning: String = StringDecoder.decode("")){
        val event = EventTracker.buildEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            action,
            positioning
        )
        EventTracker.trackEvent(StringDecoder.decode(""), event)
    }

    override fun onCreate() {
        // A value of -1 leaves vipHint with its layout text; any other value, e.g. 3, is placed
        // between a decoded prefix and suffix.
        if (NewUserGiftManage.getRemainingNum() != -1){
            vipHint.text=StringDecoder.decode("")+NewUserGiftManage.getRemainingNum()+StringDecoder.decode("")
        }
        bindClickListeners()
        //弹窗页面展现
        reportEvent("",StringDecoder.decode(""))

    }
    private fun bindClickListeners(){

        close.setOnClickListener {
            //直接关闭
            WallPaperModuleHelper.addToCount(1)
            dismiss()
        }

        // The ad result picks the follow-up: success opens the weekVip reward and failure the
        // freeSetup one; either way the count rises by one and the popup closes.
        onceMore.setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            NewUserGiftManage.requestRewardAd(mContext,
                StringDecoder.decode(""), StringDecoder.decode(""), loadAdMasks,true) {success: Boolean ->
                if (success) {
                    NewUserGiftManage.showRewardDialog(mContext,RewardType.weekVip)
                }else{
                    NewUserGiftManage.showRewardDialog(mContext,RewardType.freeSetup)
                }
                WallPaperModuleHelper.addToCount(1)
                dismiss()
            }
        }





        // Once the ad request reports back, this path opens the freeDoubleSetup reward and, unlike
        // onceMore, leaves the count unchanged.
        doubleReceive.setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            NewUserGiftManage.requestRewardAd(mContext,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                loadAdMasks) { success: Boolean ->
                NewUserGiftManage.showRewardDialog(mContext,RewardType.freeDoubleSetup)
                dismiss()
            }
        }


    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_user_double_reward
    }

}
