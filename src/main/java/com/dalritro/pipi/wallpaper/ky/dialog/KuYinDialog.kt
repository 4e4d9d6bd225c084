/*
 * Shows a full-screen popup whose web view kyWb loads a URL ending in an id built from the
 * analytics UUID and the device id. onCreate loads that page and registers a KuYinJsInject bridge
 * whose listener either closes the dialog or passes a JSON result to dispatchResult.
 * dispatchResult turns that result into exactly one KuYinCallback outcome. Showing and dismissing
 * the popup each send a tracking event through EventTracker.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runInThread
import com.dalritro.pipi.wallpaper.ky.KuYinJsInject
import com.dalritro.pipi.wallpaper.ky.KuYinWebView
import com.dalritro.pipi.wallpaper.ky.ResultBean
import kotlinx.android.synthetic.main.dialog_ku_yin.view.*
import unnamed.AnalyticsConfig
import unnamed.EventTracker
import unnamed.JsCallback
import unnamed.KuYinCallback
import unnamed.PageStats
import unnamed.StringDecoder

class KuYinDialog(
    var activity: Activity,
    var kuYinCallback: KuYinCallback
) : BaseFullScreenPopupView(activity) {

    // debug and release builds open different entry pages
    val url by lazy {
        if (AnalyticsConfig.isDebug())
            StringDecoder.decode("") + getCustomUUID()
        else
            StringDecoder.decode("") + getCustomUUID()
    }
    /**
     * Joins the two ids with an underscore, so a UUID "u1" and a device id "d7" give "u1_d7".
     */
    private fun getCustomUUID():String{
        return "${AnalyticsConfig.getUuid()}_${DeviceInformation.getDeviceId()}"
    }

    override fun onCreate() {
        super.onCreate()
        Tag.printDefault(StringDecoder.decode("") + url)
        // The page load is started before the bridge object is registered on the web view.
        kyWb.loadUrl(url)
        kyWb.addJsBridge<KuYinJsInject>(KuYinJsInject().apply {
            listener = object : JsCallback {
                override fun close() {
                    // Both bridge callbacks hand their work to runInThread rather than acting
                    // inside the bridge call itself.
                    runInThread {
                        closeDialog()
                    }
                }

                override fun subscribeResult(jsonString: String) {
                    Tag.printDefault(StringDecoder.decode("") + jsonString)
                    runInThread {
                        dispatchResult(jsonString)
                    }
                }
            }
        }, StringDecoder.decode(""))
        onInitComplete()
    }

    private fun onInitComplete() {}
    /**
     * Dismisses first, then reads the result field of the parsed ResultBean and calls exactly one
     * callback. The branches are tried in order and the first equal decoded string wins. A value
     * that matches none of them also goes to fail, so an unknown result is never silently dropped.
     */
    private fun dispatchResult(jsonString: String) {
        dismiss()
        val result=GsonUtils.fromJson(jsonString, ResultBean::class.java).result
        when(result){
            StringDecoder.decode("") -> {
                kuYinCallback.onCancel()
            }
            StringDecoder.decode("") -> {
                kuYinCallback.success()
            }
            StringDecoder.decode("") -> {
                kuYinCallback.fail()
            }
            else -> {
                kuYinCallback.fail()
            }
        }
    }

    private fun closeDialog() {
        dismiss()
    }

    override fun onShow() {
        super.onShow()
        PageStats.reportShow()
        // PageStats.reportShow runs only on show, while a tracking event is sent on both show and
        // dismiss.
        EventTracker.track(
            StringDecoder.decode(""),

            EventTracker.buildEvent(
                StringDecoder.decode(""),

                StringDecoder.decode(""),

                actionType = StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()

        EventTracker.track(
            StringDecoder.decode(""),

            EventTracker.buildEvent(
                StringDecoder.decode(""),

                StringDecoder.decode(""),

                StringDecoder.decode(""),

                StringDecoder.decode("")
            )
        )
    }

    override fun getImplLayoutId() = R.layout.dialog_ku_yin
}
