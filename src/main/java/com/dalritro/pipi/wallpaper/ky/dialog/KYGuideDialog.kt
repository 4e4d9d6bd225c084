/*
 * Shows a full-screen guide with two exits: the close view only dismisses, while the video image
 * first opens a web page and then dismisses. The video page's address comes from the switch config
 * at tap time. A separate flag with a getter and setter lets callers record and read a choice.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import kotlinx.android.synthetic.main.guide_ku_yin.*
import unnamed.AppSettings

/*
酷音引导
 */
class KYGuideDialog(var mContext: Context) : BaseFullScreenPopupView(mContext) {
    fun isShowAd4GuideDismiss(): Boolean {
        return showAd4GuideDismiss
    }

    /**
     * Starts true and is changed only through setShowAd4GuideDismiss.
     */
    private var showAd4GuideDismiss = true

    fun setShowAd4GuideDismiss(showAd4GuideDismiss: Boolean) {
        this.showAd4GuideDismiss = showAd4GuideDismiss
    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_ku_yin
    }
    override fun onCreate() {
        super.onCreate()
        closeView.setOnClickListener {
                dismiss()
            }
        imgVideo.setOnClickListener {
            // A null videoRingtoneUrl becomes an empty string, so the page still opens; the page
            // starts before the guide closes.
            WebViewActivity.Companion.start(mContext, AppSettings.getSwitchConfig().videoRingtoneUrl ?: "")
            dismiss()
        }

    }

    interface CloseListener{
        fun close()
    }
}
