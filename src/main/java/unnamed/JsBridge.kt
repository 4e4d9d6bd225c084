/*
 * Exposes two JavaScript-callable methods that post to the main thread, where the listener held at
 * that moment is called, if one is set.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

/** What the customer desk's web page may ask of the app: its two actions, run on the main thread. */
class JsBridge {
    private var listener: WebEventListener? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun setListener(listener: WebEventListener?) {
        this.listener = listener
    }

    @JavascriptInterface
    fun onPrimaryAction() {
        // WebView calls JavascriptInterface methods on a background thread, so the call is posted;
        // because the listener is read when the post runs, one cleared in between gets nothing.
        mainHandler.post { listener?.onPrimaryAction() }
    }

    @JavascriptInterface
    fun onSecondaryAction() {
        mainHandler.post { listener?.onSecondaryAction() }
    }
}
