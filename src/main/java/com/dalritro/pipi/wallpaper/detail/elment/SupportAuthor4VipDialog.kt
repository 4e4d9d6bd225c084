/*
 * A bottom popup that shows an author photo, a close icon and a grant button. While the popup
 * exists it registers itself with WallPaperModuleHelper through a weak reference, and it clears
 * that reference in onDismiss. Close logs an event and dismisses. Grant logs an event and routes
 * through ActionRouter with the whole eventHelper, without closing the popup. On show, an exposure
 * event carries the bean's execId as the content id.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.dialog_support_author_for_vip.view.*

import unnamed.ActionRouter
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.StringDecoder

/**
 * 功能描述：给作者助力成为VIP弹窗
 */
class SupportAuthor4VipDialog(var mContext: Context, var eventHelper: EventHelper) : BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_support_author_for_vip
    }


    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        // The WeakReference lets the helper reach this popup without keeping it from being
        // garbage-collected.
        WallPaperModuleHelper.setPopupRef(WeakReference(this))


        imgClose.setOnClickListener {
            EventTracker.trackEvent(
                eventId = StringDecoder.decode(""), eventSubId = EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()

        }

        // The safe calls skip loading if bean, execAuthorPhoto or headUrl is null. The placeholder
        // shows until the image arrives.
        eventHelper.bean?.execAuthorPhoto?.headUrl?.let { imgUrl ->
            ImageLoader2.request(context).load(imgUrl).placeholder(R.mipmap.img_dialog_author).into(imgAuthorPhoto)
        }


        tvGrantVip.setOnClickListener {
            EventTracker.trackEvent(
                eventId = StringDecoder.decode(""), eventSubId = EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )

            // The popup stays open after navigation, so it is still registered with the helper.
            ActionRouter.navigate(mContext, this.eventHelper)

        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker.trackEvent(
            eventId = StringDecoder.decode(""), eventSubId = EventTracker.buildEvent(
                pageId = StringDecoder.decode(""),
                modelId = StringDecoder.decode(""),
                elementId = StringDecoder.decode(""),
                contentId = eventHelper.bean?.execId ?: ""
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs after super.onDismiss and sets the helper's reference to null, whichever popup it
        // currently points to.
        WallPaperModuleHelper.setPopupRef(null)
    }
}
