/*
 * Shows a full-screen reward popup whose content depends on rewardType, and applies the reward
 * when the user confirms. onCreate reports an event, fills the views for the chosen type, then
 * wires the close and confirm buttons. Both buttons end in onConfirm, which reports an event and
 * then applies the reward. For weekVip it hides the gift float view; for every other type it adds
 * rewardAmount to WallPaperModuleHelper's count. rewardAmount is the state shared between binding
 * and confirming.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import unnamed.EventTracker
import unnamed.StringDecoder
import java.util.Random

class NewUserRewardDialog(var mContext: Activity, var rewardType: RewardType) :
    BaseFullScreenPopupView(mContext) {

    /**
     * Stays 1 unless freeDoubleSetup replaces it, so firstReward and freeSetup credit 1 on
     * confirm.
     */
    private var rewardAmount: Int = 1

    override fun getImplLayoutId() = R.layout.dialog_new_user_reward

    override fun onCreate() {
        trackEvent(
            "", StringDecoder.decode("")
        )
        when (rewardType) {
            RewardType.weekVip -> {
                bindWeekVipReward()
            }
            RewardType.firstReward -> {
                bindFreeReward()
            }
            RewardType.freeSetup -> {
                bindFreeReward()
            }
            RewardType.freeDoubleSetup -> {
                bindRandomReward()
            }
            else -> {
            }
        }
        bindClickListeners()
    }

    private fun bindClickListeners() {
        val that = this
        // Close also calls onConfirm, so dismissing with close still grants the reward; only
        // confirm sends its extra report first.
        findViewById<View>(R.id.close).setOnClickListener { onCloseClick(that, it) }
        findViewById<View>(R.id.confirm).setOnClickListener { onConfirmClick(that, it) }
    }

    private fun onCloseClick(that: NewUserRewardDialog, view: View) {
        this.onConfirm()
    }

    private fun onConfirmClick(that: NewUserRewardDialog, view: View) {
        trackEvent(
            StringDecoder.decode("")
        )
        this.onConfirm()
    }

    /**
     * Every report from this dialog carries rewardType.detail as its last field; parse falls back
     * to a decoded default when omitted.
     */
    private fun trackEvent(event: String, parse: String = StringDecoder.decode("")) {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                event, parse, rewardType.detail.toString()
            )
        )
    }

    private fun bindWeekVipReward() {
        findViewById<TextView>(R.id.rewardTitle).text = StringDecoder.decode("")
        findViewById<TextView>(R.id.rewardDetail).text = StringDecoder.decode("")
        findViewById<ImageView>(R.id.rewardImage).setBackgroundResource(R.mipmap.new_user_reward_week_vip)
    }


    private fun bindFreeReward() {
    }

    private fun bindRandomReward() {
        // Must run before onConfirm reads rewardAmount; nextInt(2) yields 0 or 1, so 0 gives 2 and
        // 1 gives 3.
        rewardAmount = randomRewardAmount()
        findViewById<TextView>(R.id.rewardTitle).text = "$rewardAmount${StringDecoder.decode("")}"
        findViewById<TextView>(R.id.rewardDetail).text = "${StringDecoder.decode("")}$rewardAmount"
    }

    // 2 or 3
    private fun randomRewardAmount(): Int {
        return Random().nextInt(2) + 2
    }

    override fun onConfirm() {
        trackEvent(
            StringDecoder.decode("")
        )
        // weekVip grants no count; all other types add rewardAmount, e.g. 3 after a
        // freeDoubleSetup roll of 1.
        if (rewardType == RewardType.weekVip) {
            NewUserGiftManage.dismissFloatView()
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.createEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    "", StringDecoder.decode("")
                )
            )
        } else {
            WallPaperModuleHelper.addToCount(rewardAmount)
        }
        // Called after the reward is applied, so the base confirm behaviour follows the count
        // update.
        super.onConfirm()
    }

}
