/*
 * Shows a centered popup on a wallpaper detail flow that offers to play an ad or take the VIP
 * path, plus a close button. onCreate wires the views, sends a shown event, sets hint and button
 * text from eventHelper.actionType, and starts a red package request. Each click handler builds
 * the same tracking parameters from getSceneByActionType, getObjectState, getOrderId, the current
 * category and the page tag, then dismisses, dismisses and calls onPlayAd, or hands off to
 * ActionRouter. The dialog registers itself with WallPaperModuleHelper on create and clears that
 * on detach, and the pulse animator in anim is cancelled on dismiss.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.main.bean.HomeRedPackageBean
import de.hdodenhof.circleimageview.CircleImageView
import org.json.JSONObject
import java.lang.ref.WeakReference
import unnamed.ActionCallback
import unnamed.ActionRouter
import unnamed.AppSettings
import unnamed.EventTracker
import unnamed.HttpCallbacks
import unnamed.ImageLoader2
import unnamed.PageTagHelper
import unnamed.ReportSender
import unnamed.StringDecoder

/**
 * eventHelper supplies actionType, fromPage and bean, which drive every tracked field and most of
 * the text; callback may be null, in which case the play-ad click only tracks and dismisses.
 */
class SupportAuthorDialog(
    var mContext: Activity,
    var callback: ActionCallback? = null,
    var eventHelper: EventHelper
) : BaseCenterPopupView(mContext) {

    /**
     * Null until startPulseAnimation runs; kept so a restart can cancel the previous animator and
     * dismiss can stop its infinite repeat.
     */
    var anim: ValueAnimator? = null

    /**
     * Tracks the close event and then dismisses; callback is not called, so the caller gets no
     * signal for a close.
     */
    private fun onCloseClick(dialog: SupportAuthorDialog, v: View) {
        val fuCur = EventTracker
        val trackEvent = StringDecoder.decode("")
        val trackPage = StringDecoder.decode("")
        val eventType = StringDecoder.decode("")
        val customType = StringDecoder.decode("")
        val adId = StringDecoder.decode("")
        val sceneId = dialog.getSceneByActionType()
        val objectState = dialog.getObjectState()
        // A missing current category is reported as an empty name rather than skipping the event.
        val catName = DetailPresenter.getCurrentCategory()?.name ?: ""
        val pageInfo = PageTagHelper.getPageTag(dialog.mContext).info
        val orderId = dialog.getOrderId()

        fuCur.track(
            trackEvent,
            EventTracker.buildParams(
                trackPage = trackPage,
                eventType = eventType,
                customType = customType,
                adId = adId,
                sceneId = sceneId,
                objectState = objectState,
                categoryName = catName,
                pageInfo = pageInfo,
                orderId = orderId
            )
        )
        dialog.dismiss()
    }

    /**
     * Only the dynamic detail, static detail and super widget pages map to a state label; any
     * other fromPage value tracks an empty state.
     */
    private fun getObjectState(): String {
        return when (eventHelper.fromPage) {
            PageTag.DYNAMIC_DETAIL.des -> StringDecoder.decode("")
            PageTag.STATIC_DETAIL.des -> StringDecoder.decode("")
            PageTag.SUPER_WIDGET.des -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * A null bean or null execId gives an empty string, so the tracked order id is never null.
     */
    private fun getOrderId(): String {
        return eventHelper.bean?.execId ?: ""
    }

    /**
     * Action types 0 through 15 each have their own scene label; a value outside that range, such
     * as -1 or 16, tracks an empty scene.
     */
    private fun getSceneByActionType(): String {
        return when (eventHelper.actionType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            4 -> StringDecoder.decode("")
            5 -> StringDecoder.decode("")
            6 -> StringDecoder.decode("")
            7 -> StringDecoder.decode("")
            8 -> StringDecoder.decode("")
            9 -> StringDecoder.decode("")
            10 -> StringDecoder.decode("")
            11 -> StringDecoder.decode("")
            12 -> StringDecoder.decode("")
            13 -> StringDecoder.decode("")
            14 -> StringDecoder.decode("")
            15 -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * The response carries the red package as a JSON string field that is parsed into
     * HomeRedPackageBean. tvRedInfo is only made visible when nonReceive is true and redEnvelope
     * is present; otherwise it keeps its layout visibility. onFailure does nothing, so the dialog
     * works without the red package line.
     */
    private fun loadRedPackage() {
        ReportSender().requestRedPackage(object : HttpCallbacks.JsonCallback {
            override fun onResponse(json: JSONObject?) {
                val redPackage = json?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson(it, HomeRedPackageBean::class.java)
                }

                // Comparing with true treats a null bean or a null flag as not eligible.
                if (redPackage?.nonReceive == true) {
                    redPackage.redEnvelope?.let { red ->
                        findViewById<TextView>(R.id.tvRedInfo).visibility = View.VISIBLE
                        // Text is built from three appended parts, and setForegroundColor applies
                        // to the span appended just before it, so only the amount and its suffix
                        // are colored.
                        SpanUtils.with(findViewById<TextView>(R.id.tvRedInfo))
                            .append(StringDecoder.decode(""))
                            .append(red.amount + StringDecoder.decode(""))
                            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                            .append(StringDecoder.decode(""))
                            .create()
                    }
                }
            }

            override fun onFailure(json: JSONObject?) {

            }
        })
    }

    /**
     * onPlayAd runs after dismiss has been requested; with a null callback only tracking and
     * dismiss happen.
     */
    private fun onPlayAdClick(dialog: SupportAuthorDialog, v: View) {
        val fuCur = EventTracker
        val trackEvent = StringDecoder.decode("")
        val trackPage = StringDecoder.decode("")
        val eventType = StringDecoder.decode("")
        val customType = StringDecoder.decode("")
        val adId = StringDecoder.decode("")
        val sceneId = dialog.getSceneByActionType()
        val objectState = dialog.getObjectState()
        val catName = DetailPresenter.getCurrentCategory()?.name ?: ""
        val pageInfo = PageTagHelper.getPageTag(dialog.mContext).info
        val orderId = dialog.getOrderId()

        fuCur.track(
            trackEvent,
            EventTracker.buildParams(
                trackPage = trackPage,
                eventType = eventType,
                customType = customType,
                adId = adId,
                sceneId = sceneId,
                objectState = objectState,
                categoryName = catName,
                pageInfo = pageInfo,
                orderId = orderId
            )
        )
        dialog.dismiss()
        dialog.callback?.onPlayAd()
    }

    /**
     * Unlike the other two handlers, this one does not dismiss the dialog itself.
     */
    private fun onVipClick(dialog: SupportAuthorDialog, v: View) {
        val fuCur = EventTracker
        val trackEvent = StringDecoder.decode("")
        val trackPage = StringDecoder.decode("")
        val eventType = StringDecoder.decode("")
        val customType = StringDecoder.decode("")
        val adId = StringDecoder.decode("")
        val sceneId = dialog.getSceneByActionType()
        val objectState = dialog.getObjectState()
        val catName = DetailPresenter.getCurrentCategory()?.name ?: ""
        val pageInfo = PageTagHelper.getPageTag(dialog.mContext).info
        val orderId = dialog.getOrderId()

        fuCur.track(
            trackEvent,
            EventTracker.buildParams(
                trackPage = trackPage,
                eventType = eventType,
                customType = customType,
                adId = adId,
                sceneId = sceneId,
                objectState = objectState,
                categoryName = catName,
                pageInfo = pageInfo,
                orderId = orderId
            )
        )

        ActionRouter.launch(dialog.mContext, dialog.eventHelper)
    }

    override fun onCreate() {
        super.onCreate()

        // VIP users do not see the VIP option, so the click listener set on llVip below cannot
        // fire for them.
        findViewById<ConstraintLayout>(R.id.llVip).visibility =
            if (AppSettings.isVip()) View.GONE else View.VISIBLE
        // A weak reference lets the helper reach this popup without keeping it from being
        // collected; onDetach clears it.
        WallPaperModuleHelper.setPopupRef(WeakReference(this))

        // Report that the dialog was shown
        val fuCur = EventTracker
        // The shown event passes no customType, unlike the click events.
        val trackEvent = StringDecoder.decode("")
        val trackPage = StringDecoder.decode("")
        val eventType = StringDecoder.decode("")
        val adId = StringDecoder.decode("")
        val sceneId = getSceneByActionType()
        val objectState = getObjectState()
        val catName = DetailPresenter.getCurrentCategory()?.name ?: ""
        val pageInfo = PageTagHelper.getPageTag(mContext).info
        val orderId = getOrderId()
        fuCur.track(
            trackEvent,
            EventTracker.buildParams(
                trackPage = trackPage,
                eventType = eventType,
                adId = adId,
                sceneId = sceneId,
                objectState = objectState,
                categoryName = catName,
                pageInfo = pageInfo,
                orderId = orderId
            )
        )

        // If bean, execAuthorPhoto or headUrl is null, null is passed to load and the placeholder
        // is set.
        ImageLoader2.with(context)
            .load(eventHelper.bean?.execAuthorPhoto?.headUrl)
            .placeholder(R.mipmap.img_dialog_author)
            .into(popupContentView.findViewById<CircleImageView>(R.id.imgAuthor))

        popupContentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(this, it)
        }

        val vip = findViewById<TextView>(R.id.tvVipHint)
        // A pending order id takes precedence unless audit mode is on; TextUtils.isEmpty also
        // covers a null id. Example: actionType 10 with no pending order uses the 9 to 12 text,
        // and actionType 7 falls to the else text.
        vip.text = if (TextUtils.isEmpty(PayManager.pendingOrderId) || AppSettings.isAuditMode()) {
            when (eventHelper.actionType) {
                0, 1 -> StringDecoder.decode("")
                2 -> StringDecoder.decode("")
                3 -> StringDecoder.decode("")
                4 -> StringDecoder.decode("")
                5 -> StringDecoder.decode("")
                9, 10, 11, 12 -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }
        } else {
            PayManager.pendingOrderId
        }

        val btnStr = findViewById<TextView>(R.id.tvBtnStr)
        // Types 0, 2, 3, 4 and 5 share one label, 1 has its own, 9 to 12 share another, and every
        // other type gets the default.
        btnStr.text = when (eventHelper.actionType) {
            0, 2, 3, 4, 5 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            9, 10, 11, 12 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }

        popupContentView.findViewById<LinearLayout>(R.id.llPlayAd).setOnClickListener {
            onPlayAdClick(this, it)
        }

        popupContentView.findViewById<ConstraintLayout>(R.id.llVip).setOnClickListener {
            onVipClick(this, it)
        }

        // The pulse on llPlayAd only runs when feature 227 is enabled.
        if (AppSettings.isFeatureEnabled(227)) {
            startPulseAnimation(findViewById<LinearLayout>(R.id.llPlayAd))
        }

        // Runs last and returns asynchronously; the response later fills tvRedInfo.
        loadRedPackage()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_support_author_dialog
    }

    // Scales the view between 100% and 105% repeatedly
    private fun startPulseAnimation(view: View) {
        // Cancelling first keeps repeated calls from leaving two animators scaling the same view.
        anim?.cancel()
        // Values go 100, 105, 100 in each 1500 ms cycle; dividing by 100 gives scales 1.0, 1.05,
        // 1.0, so the peak 105f becomes 1.05.
        anim = ValueAnimator.ofFloat(100f, 105f, 100f).apply {
            addUpdateListener { animator ->
                val scale = (animator.animatedValue as Float) / 100
                view.scaleX = scale
                view.scaleY = scale
            }
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clears the reference registered in onCreate so the helper no longer points at a detached
        // popup.
        WallPaperModuleHelper.setPopupRef(null)
    }

    override fun dismiss() {
        super.dismiss()
        // Without this the infinite animator would keep updating the view's scale after the dialog
        // is dismissed.
        anim?.cancel()
    }
}
