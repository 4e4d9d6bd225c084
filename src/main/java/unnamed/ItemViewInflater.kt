/*
 * Inflates a row using the parent only for its layout params (attachToRoot false), so the caller
 * adds the returned view itself.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Inflates a list row's layout into its parent without attaching it. */
object ItemViewInflater {
    fun inflate(parent: ViewGroup, layoutId: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
}
