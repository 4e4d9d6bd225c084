/*
 * Wraps a view group in a new AdContainer set to it; each call makes a new one.
 */
package unnamed

import android.view.ViewGroup

/** Makes the ad container that shows an ad inside the given view. */
object AdContainerHelper {
    fun wrap(view: ViewGroup): AdContainer = AdContainer().apply { setContainer(view) }

    fun toAdContainer(view: ViewGroup): AdContainer = wrap(view)
}
