/*
 * A centered popup appears after a download with an optional hint line, two controls that log an
 * event and close, and a flow ad in the popup. onCreate lowers the WallPaperModuleHelper count on
 * every run, then builds the view. It reads hintInfo, so withHintInfo must be called before the
 * popup is created. belongType chooses the ad placement key and the classify value that onShow
 * logs. onShow also records the current category, the wallpaper id and the sex setting.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer
import unnamed.AdShowController
import unnamed.AppSettings
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 下载成功提示弹框
 */
@SuppressLint("ViewConstructor")
class DownloadSuccessHintDialog(
    var myContext: Activity,
    var belongType: Int = 0,
    var wallPaperBean: WallPaperBean? = null
) : BaseCenterPopupView(myContext) {

    /**
     * An empty value hides the hint view, and any other value is shown as its text.
     */
    var hintInfo: String = ""

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_download_success_hint
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // This runs before any view setup, so the count drops once for every creation even if
        // later setup throws.
        WallPaperModuleHelper.decrementCount()
        try {
            // The same hint view is either hidden or made visible with the text, so a reused
            // layout never keeps stale visibility.
            if (TextUtils.isEmpty(hintInfo)) {
                popupContentView.findViewById<TextView>(R.id.tvDownloadHintInfo).visibility = View.GONE
            } else {
                popupContentView.findViewById<TextView>(R.id.tvDownloadHintInfo).visibility = View.VISIBLE
                popupContentView.findViewById<TextView>(R.id.tvDownloadHintInfo).text = hintInfo
            }
            // The confirm button logs its event before it closes the popup.
            popupContentView.findViewById<TextView>(R.id.tvDownloadSure).setOnClickListener {
                EventTracker.track(
                    transEventId = StringDecoder.decode(""),
                    event = EventTracker.createEvent(
                        eventId = StringDecoder.decode(""),
                        action = StringDecoder.decode(""),
                        value = StringDecoder.decode(""),
                        type = StringDecoder.decode("")
                    )
                )
                dismiss()
            }
            // The close icon follows the same log-then-close order as the confirm button, with its
            // own event values.
            popupContentView.findViewById<ImageView>(R.id.imgDownloadClose).setOnClickListener {
                EventTracker.track(
                    transEventId = StringDecoder.decode(""),
                    event = EventTracker.createEvent(
                        eventId = StringDecoder.decode(""),
                        action = StringDecoder.decode(""),
                        value = StringDecoder.decode(""),
                        type = StringDecoder.decode("")
                    )
                )
                dismiss()
            }
            // belongType 0 picks one placement key and every other value picks the other;
            // setBypassLimit is applied, and the ad is bound to flDownloadAd and loaded with the
            // host activity.
            AdShowController.Builder(
                StringDecoder.decode(
                    if (belongType == 0) "" else ""
                ), StringDecoder.decode(""), AdType.FLOW
            ).setBypassLimit().withAdContainer(
                AdContainer().apply {
                    bindContainer(
                        popupContentView.findViewById<FrameLayout>(R.id.flDownloadAd)
                    )
                }
            ).build().loadAd(myContext)
        } catch (e: Exception) {

        }
    }

    /**
     * This returns the same dialog for chaining and only has an effect if it is called before
     * onCreate reads hintInfo.
     */
    fun withHintInfo(info: String): DownloadSuccessHintDialog {
        hintInfo = info
        return this
    }

    @SuppressLint("SwitchIntDef")
    override fun onShow() {
        super.onShow()
        // tab falls back to an empty string when there is no current category, and index is the
        // wallpaper id as a string, or empty when wallPaperBean or its id is null.
        EventTracker.track(
            StringDecoder.decode(""),
            event = EventTracker.createEvent(
                eventId = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                type = StringDecoder.decode(""),
                tab = DetailPresenter.getCurrentCategory()?.name ?: "",
                index = (wallPaperBean?.id ?: "").toString(),
                state = AppSettings.getSex(),
                classify = when (belongType) {
                    // classify uses belongType 0 or 1 to pick a value, and any other type logs an
                    // empty string.
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
    }
}
