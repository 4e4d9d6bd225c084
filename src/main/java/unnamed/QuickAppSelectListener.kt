/*
 * A single callback that carries the QuickStartAppBean chosen for a widget slot.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

/** Told when the user picks an app for a quick-start widget's slot. */
interface QuickAppSelectListener {
    fun onAppSelected(item: QuickStartAppBean)
}
