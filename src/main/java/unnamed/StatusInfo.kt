/*
 * Pairs a view with an optional tag of any type.
 */
package unnamed

import android.view.View

data class StatusInfo(var view: View, var tag: Any?)
