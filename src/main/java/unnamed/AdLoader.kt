/*
 * Keeps the container given to attachTo and the view factory given to setAdFactory. Each setter
 * replaces the earlier value, and both are null until set.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup

/**
 * An ad slot of a list: the container it sits in ([attachTo]) and how to build the native ad view
 * for an ad style ([setAdFactory]: style, context, parent, content -> view, or null for none).
 */
class AdLoader {
    private var factory: ((Int, Context, ViewGroup, Any?) -> BaseNativeAdView?)? = null
    private var container: ViewGroup? = null

    fun setAdFactory(factory: (type: Int, context: Context, parent: ViewGroup, content: Any?) -> BaseNativeAdView?) {
        this.factory = factory
    }

    fun attachTo(container: ViewGroup) {
        this.container = container
    }
}
