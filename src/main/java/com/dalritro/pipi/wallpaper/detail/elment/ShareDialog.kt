/*
 * A bottom popup with two share buttons and a cancel button. Each share button calls
 * ShareManager.shareWebpage with mContext and shareType 0 or 1, and the popup stays open. Only the
 * cancel button calls dismiss.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.ShareManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.dialog_share.view.*

/**
 * 功能描述:分享弹窗
 */
class ShareDialog(var mContext: Context, var belongType: Int = 0, var wallPaperBean: WallPaperBean? = null) : BaseBottomPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_share
    }


    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate() {
        super.onCreate()

        // Sharing does not close the popup, so the user can try the other share type afterwards.
        imgShareWxChat.setOnClickListener {
            ShareManager.shareWebpage(mContext, shareType = 0)

        }

        imgShareWxFriends.setOnClickListener {
            ShareManager.shareWebpage(mContext, shareType = 1)
        }

        tvCancel.setOnClickListener {
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
    }
}
