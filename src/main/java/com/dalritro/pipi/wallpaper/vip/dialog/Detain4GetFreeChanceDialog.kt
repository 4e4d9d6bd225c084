/*
 * Shows a centered popup where the user earns a free chance by watching rewarded ads up to a
 * limit, with a progress bar toward that limit. On creation it loads the saved ad count for the
 * helper bean's execId from FreeVipHelper. It then shows one of three looks: none watched, partly
 * watched, or full. Before the limit, the unlock button starts a rewarded ad; each success raises
 * the count, saves it and redraws the views. Once full, the button confirms through the callback
 * and closes. Every redraw and button click sends a tracking event built from the same state
 * helpers.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper

import unnamed.AdShowListener
import unnamed.AdShowController
import unnamed.DialogCallback
import unnamed.DownloadTracker
import unnamed.EventTracker
import unnamed.StringDecoder

class Detain4GetFreeChanceDialog(
    activity: Activity,
    eventHelper: EventHelper?,
    callback: DialogCallback<*>?
) :
    BaseCenterPopupView(activity) {

    //弹框状态    0未满  1已满
    var dialogState = 0
    /**
     * Number of rewarded ads watched so far. It is restored from the saved record in onCreate and
     * raised by one on each successful ad.
     */
    var curPercent = 0
    /**
     * The ad unlock limit, read from FreeVipHelper on first use and then fixed for the life of the
     * dialog.
     */
    val maxPercent: Int by lazy {
        FreeVipHelper.getAdUnlockLimit()
    }

    /**
     * Kept as properties so the click listeners and ad callbacks can still reach them after
     * construction.
     */
    var activity = activity
    var callback = callback
    var eventHelper = eventHelper
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_detain_for_get_free_chance
    }

    override fun onCreate() {
        super.onCreate()
        // Runs only when the helper has a bean. A missing record counts as zero watched, so both
        // branches redraw the views.
        eventHelper?.getBean()?.let {// 先获取已保存的进度
            FreeVipHelper.getRecord(it.execId, 1)?.let { record ->
                curPercent = record.playVideoCount
                updateViews()
            } ?: run {
                curPercent = 0
                updateViews()
            }
        }

        findViewById<LinearLayout>(R.id.llUnlock).setOnClickListener {
            //点击“解锁”
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildEvent(
                    isAdsVip = StringDecoder.decode(""),
                    entry = StringDecoder.decode(""),
                    action = getButtonStr(),
                    page = StringDecoder.decode(""),
                    objectId = getObjectId(),
                    popState = getStateStr(),
                    maxPercent = maxPercent,
                    libPercent = "${getPercent()}%",
                    beanType = eventHelper?.getBeanType() ?: ""
                )
            )
            // Only updateViews sets state 1, when the count reaches the limit, so every click
            // before that launches an ad.
            if (dialogState == 0) {// 状态为0时，看广告
                showRewardAd()
            } else if (dialogState == 1) {
                //当为状态1时，回调确认并关闭
                callback?.onConfirm()
                dismiss()
            }
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            //关闭按钮
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildEvent(
                    isAdsVip = StringDecoder.decode(""),
                    entry = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    page = StringDecoder.decode(""),
                    objectId = getObjectId(),
                    popState = getStateStr(),
                    maxPercent = maxPercent,
                    libPercent = "${getPercent()}%",
                    beanType = eventHelper?.getBeanType() ?: ""
                )
            )
            // Once the dialog is full, closing only dismisses it without calling the callback.
            // Before that, closing reports onCancel.
            if (dialogState != 1) {
                callback?.onCancel()
            }
            dismiss()
        }
    }

    /**
     * Chooses the look from curPercent. Zero shows the first image, with the limit in the button
     * text. A count equal to the limit hides the unlock icon, shows the third image and sets
     * dialogState to 1. Any other count shows curPercent/maxPercent. Afterwards it sets the
     * percent label and progress bar and sends an exposure event.
     */
    private fun updateViews() {
        if (curPercent == 0) {
            findViewById<TextView>(R.id.tvTips).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvTips2).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvUnlock).text =
                StringDecoder.decode("") + maxPercent + ")"
            findViewById<ImageView>(R.id.ivUnlock).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_1)
        } else if (curPercent == maxPercent) {
            findViewById<TextView>(R.id.tvTips).text =
                StringDecoder.decode("")
            findViewById<TextView>(R.id.tvTips2).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvUnlock).text =
                StringDecoder.decode("")
            findViewById<ImageView>(R.id.ivUnlock).visibility = View.GONE
            findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_3)
            // This is the only place that moves the dialog into the confirm state, and nothing
            // sets it back to 0.
            dialogState = 1
        } else {
            findViewById<TextView>(R.id.tvTips).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvTips2).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvUnlock).text =
                StringDecoder.decode("") + curPercent + "/" + maxPercent + ")"
            findViewById<ImageView>(R.id.ivUnlock).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_2)
        }
        val percent = getPercent()
        findViewById<TextView>(R.id.tvPercent).text = "${percent}%"
        findViewById<ProgressBar>(R.id.progressBar).progress = percent

        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent(
                isAdsVip = StringDecoder.decode(""),
                entry = StringDecoder.decode(""),
                page = StringDecoder.decode(""),
                objectId = getObjectId(),
                popState = getStateStr(),
                maxPercent = maxPercent,
                libPercent = "${getPercent()}%",
                beanType = eventHelper?.getBeanType() ?: ""
            )
        )
    }

    /**
     * Scales the count to 0..100, truncating: 2 of 3 gives 66.6, shown as 66. A limit of zero, or
     * a count above the limit, yields 100.
     */
    private fun getPercent(): Int {
        var percent = 100
        if (maxPercent > 0 && curPercent <= maxPercent) {
            percent = (curPercent.toFloat() / maxPercent * 100).toInt()
        }
        return percent
    }

    /**
     * Uses the same three cases as updateViews, matched by count. The 0 branch is checked first,
     * so with a limit of zero and no ads watched the first label is chosen.
     */
    private fun getButtonStr() = when (curPercent) {
        0 -> {
            StringDecoder.decode("")
        }

        maxPercent -> {
            StringDecoder.decode("")
        }

        else -> {
            StringDecoder.decode("")
        }
    }

    private fun getStateStr() = when (curPercent) {
        0 -> {
            StringDecoder.decode("")
        }

        maxPercent -> {
            StringDecoder.decode("")
        }

        else -> {
            StringDecoder.decode("")
        }
    }

    /**
     * Maps the helper's action type to a decoded tracking id. Types other than 0, 1, 2 and 5, or a
     * null helper, fall to the else branch.
     */
    private fun getObjectId() = when (eventHelper?.getActionType()) {
        0 -> {
            StringDecoder.decode("")
        }

        1 -> {
            StringDecoder.decode("")
        }

        2 -> {
            StringDecoder.decode("")
        }

        5 -> {
            StringDecoder.decode("")
        }

        else -> ""
    }

    /**
     * DownloadTracker.finish is called only from onClosed and onError.
     */
    private fun showRewardAd() {
        DownloadTracker.start()
        AdShowController.Builder(AdTag.AD_44030)
            .setBypassLimit()
            .withListener(object : AdShowListener() {
                // Increments, saves and redraws in that order, so the stored count and the views
                // match. Reaching the limit here switches the dialog to the confirm state.
                override fun onSuccess(ad: AdShowController) {
                    curPercent++
                    saveCurPercent(curPercent)
                    updateViews()
                }

                override fun onFailed(ad: AdShowController) {
                    super.onFailed(ad)
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

                override fun onClosed(ad: AdShowController) {
                    super.onClosed(ad)
                    DownloadTracker.finish()
                }

                override fun onError(ad: AdShowController) {
                    super.onError(ad)
                    DownloadTracker.finish()
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
            .build()
            .loadAd(activity)
    }

    /**
     * Writes the count under the bean's execId, the same key onCreate reads from. Without a bean,
     * nothing is saved.
     */
    private fun saveCurPercent(curPercent: Int) {
        eventHelper?.getBean()?.let {
            FreeVipHelper.updateRecord(it.execId, curPercent)
        }
    }

}
