/*
 * Shows a full-screen guide popup from the guide_look_hot_subject layout that either closes or
 * leads the user to HotSubjectWallpaperListAct. onShow reports every appearance through
 * EventTracker. A tap on imgSubject reports a click, starts the list activity, sets
 * showAd4GuideDismiss to false and dismisses, so onDismiss sends no dismissal event and does not
 * notify the CloseCallback. A plain close keeps the flag true, so the dismissal is reported and
 * the optional callback is told.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import kotlinx.android.synthetic.main.guide_look_hot_subject.view.*

import unnamed.EventTracker
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class GuideWallpaperSubjectDialog(context: Context, callback: CloseCallback? = null) :
    BaseFullScreenPopupView(context) {

    var mContext: Context = context
    var callback: CloseCallback? = callback
    /**
     * Starts true and is only ever set to false, in openHotSubjectList. Once cleared, no dismissal
     * of this instance reaches the callback.
     */
    var showAd4GuideDismiss: Boolean = true

    override fun getImplLayoutId(): Int {
        return R.layout.guide_look_hot_subject
    }

    override fun onCreate() {
        super.onCreate()
        imgClose.setOnClickListener { dismissOnClick() }
        imgSubject.setOnClickListener { openHotSubjectList() }
    }

    //弹窗展示埋点
    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.createParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                status = StringDecoder.decode("")
            )
        )
    }

    /**
     * 关闭弹窗时，回调
     */
    override fun onDismiss() {
        super.onDismiss()
        if (showAd4GuideDismiss) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.createParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // With no callback given this call is skipped, but the dismissal event above is still
            // sent.
            callback?.close()
        }
    }

    /**
     * 点击关闭
     */
    private fun dismissOnClick() {
        dismiss()
    }

    /**
     * 打开热门专题列表页面
     */
    private fun openHotSubjectList() {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.createParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        mContext.startActivity(
            Intent(
                mContext,
                HotSubjectWallpaperListAct::class.java
            )
        )
        // This must come before dismiss(): onDismiss checks the flag and would otherwise also
        // report a dismissal and call close().
        showAd4GuideDismiss = false
        dismiss()
    }

    interface CloseCallback {
        fun close()
    }
}
