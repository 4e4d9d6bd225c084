/*
 * Shows a centered, non-cancelable popup that offers one avatar for download, previews its image
 * and reports a tracking event when shown and when download is tapped. The companion show() closes
 * any dialog kept from an earlier call, builds a new one through DialogFactory and keeps it behind
 * a weak reference so dismissCurrent() can close it later. onCreate wires the buttons, loads the
 * preview and styles the card and button from radiusMode, the bean's VIP flag, login state and
 * channel. A download tap reports an event and passes true to the callback without dismissing the
 * dialog.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.expand.gsonLazy
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import java.lang.ref.WeakReference
import unnamed.AnalyticsConfig
import unnamed.AppSettings
import unnamed.Consumer2
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.DialogFactory
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class AvatarDownloadDialog(context: Context,
                           private val bean: AvatarBean,
                           private val helper: EventHelper,
                           private val radiusMode: Int,
                           private val callback: Consumer2<Boolean>) :
    BaseCenterPopupView(context) {
    companion object {
        // Only one download dialog is kept on screen at a time
        private var currentDialog: WeakReference<AvatarDownloadDialog>? = null
        /**
         * Calling show twice in a row leaves only the newer dialog open and tracked, because the
         * older one is closed before the new one is built.
         */
        fun show(context: Context,
                 bean: AvatarBean,
                 helper: EventHelper,
                 radiusMode: Int,
                 callback: Consumer2<Boolean>) {
            if (currentDialog != null) {
                dismissCurrent()
            }
            val dialog = AvatarDownloadDialog(context, bean, helper, radiusMode, callback)
            // setCancelable(false) keeps back presses and outside taps from closing it, so only
            // ivClose or dismissCurrent close it.
            DialogFactory.DialogBuilder(context).setCancelable(false).asCustom(dialog).show()
            currentDialog = WeakReference(dialog)
        }

        /**
         * If no dialog is tracked, or the tracked one has been collected, get() yields null and
         * nothing is dismissed, but the field is still reset to null.
         */
        fun dismissCurrent() {
            currentDialog?.get()?.dismiss()
            currentDialog = null
        }

    }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_avatar_download
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        // Taps within 800 ms of an accepted tap are ignored, so a quick burst of taps sends one
        // event and one callback.
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.btnDownload), 800L) {
            // The executor falls back to an empty string when helper.bean is null, and execType
            // depends on whether helper.bean.execVipFeatures equals 1.
            EventTracker.report(StringDecoder.decode(""), EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                helper.objectId,
                helper.bean?.execId ?: "",
                execType = StringDecoder.decode(if (helper.bean?.execVipFeatures == 1) "" else "")))
            callback.call(true)
        }
        ImageLoader2.with(context)
            .load(bean.previewImage ?: "")
            .into(findViewById<ImageView>(R.id.ivAvatar))
        // A radiusMode of 0 selects the pipi_dp_12 dimension, and any other value selects
        // pipi_dp_178.
        findViewById<CardView>(R.id.cdAvatar)
            .radius = (if (radiusMode == 0) context.gsonLazy(R.dimen.pipi_dp_12) else context.gsonLazy(R.dimen.pipi_dp_178)).toFloat()
        findViewById<AddWidgetButton>(R.id.btnDownload).apply {
            // The tag icon follows this dialog's own bean, while the tracked execType follows
            // helper.bean, so the two are read from different objects.
            setIcon(if (bean.execVipFeatures == 1) R.mipmap.ic_avatar_vip_tag else R.mipmap.ic_avatar_ad_tag)
            // Logged-out users always get bg_common_button_c35, and logged-in users get one of two
            // backgrounds depending on whether the channel matches.
            setBackgroundResource(
                if (AppSettings.isLoggedIn()) {
                    if (AnalyticsConfig.getChannel() == StringDecoder.decode("")) R.mipmap.bg_dialog_avatar_fragment_btn_download else R.drawable.bg_common_button_c35_nature
                } else {
                    R.drawable.bg_common_button_c35
                }
            )
        }
    }

    /**
     * This runs on every show, using the same executor and execType rules as the download event.
     */
    override fun onShow() {
        super.onShow()
        EventTracker.report(StringDecoder.decode(""), EventTracker.copy(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            objId = StringDecoder.decode(""),
            objectId = helper.objectId,
            executor = helper.bean?.execId ?: "",
            execType = StringDecoder.decode(if (helper.bean?.execVipFeatures == 1) "" else "")))
    }
}
