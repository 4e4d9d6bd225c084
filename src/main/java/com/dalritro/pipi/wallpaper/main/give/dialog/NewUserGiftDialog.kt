/*
 * Full-screen new-user gift popup whose flow ends in a rewarded ad request through
 * NewUserGiftManage. The request starts from the extract button or, for users not logged in,
 * automatically after a configured delay. A main-thread handler holds that delayed request, and
 * both buttons clear it before acting. The ad result picks the next dialog. dismiss marks the gift
 * shown the first time and runs closeCallBack. onCreate reports the show event, then sets up
 * views, listeners and the timer.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import kotlinx.android.synthetic.main.dialog_new_user_gift.view.*
import unnamed.AppSettings
import unnamed.EventTracker
import unnamed.StringDecoder

class NewUserGiftDialog(
        var mContext : Activity,
        val source: TriggerSource,
        var closeCallBack: () -> Unit) :
    BaseFullScreenPopupView(mContext) {

    /**
     * Tied to the main looper, so the delayed ad request runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * 延时展示关闭按钮ui
     */
    private fun showCloseButton(self: NewUserGiftDialog) {
        self.close?.visibility = View.VISIBLE
    }
    /**
     * Only the first dismissal marks the gift shown and resets the manager. closeCallBack runs on
     * every dismissal before the base dismiss.
     */
    override fun dismiss() {
        //弹窗关闭
        reportEvent(StringDecoder.decode(""))
        if (!NewUserGiftManage.isGiftShown()){
            NewUserGiftManage.markGiftShown()
            NewUserGiftManage.reset()
        }
        closeCallBack.invoke()
        super.dismiss()
    }

    /**
     * isTimeOut is true when the timer triggers this and false for a tap. The positioning depends
     * on whether the popup came from the first wallpaper setup. The popup dismisses itself after
     * the result is handled.
     */
    private fun showAd(isTimeOut:Boolean){
        Tag.fallbackTag(StringDecoder.decode("") + isTimeOut + " ")
        val positioning =
            if(source == TriggerSource.FirstSetUpWallpaper) StringDecoder.decode("") else StringDecoder.decode("")
        NewUserGiftManage.requestRewardAd(mContext,
                positioning,
                StringDecoder.decode(""),
                loadAdMasks,true){

            Tag.fallbackTag(StringDecoder.decode("")+ it)
            onAdResult(it)
            dismiss()
        }
    }

    /**
     * On success the weekVip reward opens. Because dismiss runs after this, the first failure
     * still finds the gift unmarked and opens firstReward. A failure after the gift was marked
     * shown opens the double reward dialog instead.
     */
    private fun onAdResult(isSuccess: Boolean) {
        if (isSuccess) {
            NewUserGiftManage.showRewardDialog(mContext,RewardType.weekVip)
        } else {

            if (NewUserGiftManage.isGiftShown()){
                //展示过首次弹窗
                NewUserGiftManage.showDoubleRewardDialog(mContext)
            }else{
                NewUserGiftManage.showRewardDialog(mContext,RewardType.firstReward)

            }
        }
    }


    private fun reportEvent(action: String,positioning: String = StringDecoder.decode("")){
        val event = EventTracker.buildEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            action,
            positioning,
            sourceName = source.sourceName.toString()
        )
        EventTracker.trackEvent(StringDecoder.decode(""), event)
    }
    //按配置延时自动展示广告
    private fun scheduleShowClose() {
        // Only applies to users who are not logged in and have a loaded ad config. A delay of 5
        // posts the ad request 5000 ms later; a missing or zero delay schedules nothing.
        if (!AppSettings.isLoggedIn()) {
            //未登录状态，可能存在还有点几秒后才看广告
            if (AdManager.adConfig != null){
                //说明配置有下来
                val delayTime = AdManager.adConfig?.newUserGiftShowAdTime ?: 0
                if (delayTime > 0){
                    handler.postDelayed({
                        reportEvent(StringDecoder.decode(""),StringDecoder.decode(""))
                        showAd(true)
                    }, delayTime * 1000L)
                }
            }

        }
    }
    fun bindClickListeners(){

        // Clearing the queue cancels any pending automatic ad, so closing does not also launch
        // one.
        close.setOnClickListener {
            //直接关闭
            if (handler != null) {
                handler.removeCallbacksAndMessages(null)
            }
            dismiss()
        }

        // Clearing first keeps the timer from requesting a second ad after this tap.
        extract.setOnClickListener {
            //点击立即查看
            if (handler != null) {
                handler.removeCallbacksAndMessages(null)
            }

            reportEvent(StringDecoder.decode(""))
            showAd(false)

        }


    }

    fun initViews(){
        tvInfo.visibility = if (AppSettings.isLoggedIn()) View.VISIBLE else View.GONE
        // Logged-in users see tvInfo and the close button at once. Others get the close button
        // after newUserGiftCloseViewTime seconds, or right after posting when no value is set.
        val closeViewTime = AdManager.adConfig?.newUserGiftCloseViewTime ?: 0
        if (AppSettings.isLoggedIn()){
           close?.visibility = View.VISIBLE
        }else{
            close?.postDelayed({
                showCloseButton(this@NewUserGiftDialog)
            },closeViewTime * 1000L)
        }

    }

    override fun onCreate() {
        //弹窗页面展现
        reportEvent("",StringDecoder.decode(""))

        initViews()
        bindClickListeners()
        scheduleShowClose()

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_user_gift
    }

}
