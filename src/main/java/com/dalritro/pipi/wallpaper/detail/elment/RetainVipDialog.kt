/*
 * Shows a centered popup, capped at 312 dp wide, with two buttons that end it the same way: each
 * reports a tracking event, invokes the owner's RetainCallback, then dismisses. Another event is
 * reported when the popup is shown. Child views are looked up through a per-dialog map, which
 * clearViewCache empties.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.EventTracker2
import unnamed.StringDecoder

class RetainVipDialog(
    var activity: Activity, var callback: RetainCallback
) : BaseCenterPopupView(activity) {
    /**
     * Implemented by the owner; onAction fires for either button, so the owner cannot tell which
     * one was tapped.
     */
    interface RetainCallback {
        fun onAction()
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    // Cached lookup: views that are not found are not stored
    override fun findView(id: Int): View? {
        // The return null inside the lambda leaves findView itself, so getOrPut never inserts an
        // entry for a missing id and the next call searches again.
        return viewCache.getOrPut(id) {
            findViewById<View?>(id) ?: return null
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_retain_vip
    }

    override fun getMaxWidth(): Int {
        return ConvertUtils.dp2px(312f)
    }

    /**
     * The close icon is found through the cache, while tvLook is read straight from
     * popupContentView. Both ids must exist in the layout, because the non-null casts fail
     * otherwise.
     */
    override fun initContent() {
        super.initContent()
        (findView(R.id.imgClose) as ImageView).setOnClickListener {
            EventTracker2.onEventReport(
                StringDecoder.decode(""),
                EventTracker2.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The callback runs before dismiss is requested.
            callback.onAction()
            dismiss()
        }
        (popupContentView.findViewById<View>(R.id.tvLook) as TextView).setOnClickListener {
            EventTracker2.onEventReport(
                StringDecoder.decode(""),
                EventTracker2.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            callback.onAction()
            dismiss()
        }
    }

    override fun onShown() {
        super.onShown()
        EventTracker2.onEventReport(
            StringDecoder.decode(""),
            EventTracker2.buildEventParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    /**
     * After clearing, each lookup goes back to findViewById and refills the map.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

}
