/*
 * A centred result popup shown after the island is set up. On create it reports an entry event,
 * wires the close icon and the confirm button, and loads an ad into the flAd frame. Both buttons
 * report their own event and then dismiss. Every dismissal, by any path, ends in the closListeners
 * callback. Views come from the same resource-id cache used by the repair dialog.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import unnamed.AdContainer
import unnamed.AdShowController
import unnamed.EventTracker
import unnamed.StringDecoder

//桌面灵动岛设置结果页
class DesktopIslandSettingSuccessfulDialog(
    var activity: Activity,
    private val activityEnter: String = "",
    private val orderId: String = "",
    private val objectState: String = "",
    val closListeners: () -> Unit
) : BaseCenterPopupView(activity) {
    /**
     * Both buttons follow the same path: report the click event, then dismiss, which in turn fires
     * closListeners.
     */
    override fun bindClickListeners() {
        (findView(R.id.imgSettingClose) as ImageView).setOnClickListener {
            printFloatButtonClick(StringDecoder.decode(""))
            dismiss()
        }

        (findView(R.id.tvSetCallSure) as TextView).setOnClickListener {
            printFloatButtonClick(StringDecoder.decode(""))
            dismiss()
        }
    }

    //加载广告
    private fun loadAd() {
        // The ad is requested for tag AD_33033 with the builder's bypass-limit option and is
        // rendered inside the flAd FrameLayout.
        AdShowController.Builder(AdTag.AD_33033)
            .setBypassLimit()
            .withAdContainer(
                AdContainer().apply {
                    setContainer(
                        findView(R.id.flAd) as FrameLayout
                    )
                }
            )
            .build().loadAd(activity)
    }

    //打点
    private fun printFloatButtonClick(
        eventCode: String,
        activityId: String = StringDecoder.decode("")
    ) {
        val entity = EventTracker.createEventEntity(
            getUid = StringDecoder.decode(""),
            userId = StringDecoder.decode(""),
            eventCode = eventCode,
            activityId = activityId,
            activityEnter = activityEnter,
            orderId = orderId,
            objectState = objectState
        )

        EventTracker.report(
            StringDecoder.decode(""),
            entity
        )
    }

    /**
     * The base dismissal runs first, and the caller's callback runs after it, so the callback also
     * fires for dismissals the buttons did not trigger.
     */
    override fun onDismiss() {
        super.onDismiss()
        closListeners.invoke()
    }

    /**
     * The entry event is sent before the listeners and ad are set up.
     */
    override fun onCreate() {
        //页面进入打点
        printFloatButtonClick("", StringDecoder.decode(""))

        //绑定点击事件
        bindClickListeners()

        //加载广告
        loadAd()
    }

    override fun getImplLayoutId() = R.layout.layout_dialog_island_setting_success


    @JvmField
    var viewCache = mutableMapOf<Int, View>()

    override fun clearViews() {
        viewCache.clear()
    }

    /**
     * A hit returns the cached view; a miss is cached only when the view exists.
     */
    override fun findView(resId: Int): View? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById<View>(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }
}
