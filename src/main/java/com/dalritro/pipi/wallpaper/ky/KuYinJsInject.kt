/*
 * Bridge object exposed to page JavaScript. Its two methods forward page-close and
 * subscription-status calls to the optional listener, and do nothing when the listener is unset.
 */
package com.dalritro.pipi.wallpaper.ky

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import unnamed.JsCallback

@Keep
class KuYinJsInject {
    //js回调接口
    var listener: JsCallback? = null

    /**
     * 关闭页面
     *
     */
    @JavascriptInterface
    fun closeWebView() {
        listener?.close()
    }

    /**
     * 订阅状态
     **/
    @JavascriptInterface
    fun subscribeResult(status: String) {
        listener?.onSubscribeResult(status)
    }
}
