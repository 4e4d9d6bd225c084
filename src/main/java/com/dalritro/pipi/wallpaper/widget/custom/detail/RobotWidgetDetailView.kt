/*
 * Shows the robot widget's detail content. It inflates a single layout during construction, fills
 * its day counter immediately without using a binder, and caches views in a map of its own.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

class RobotWidgetDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun inflateLayouts() {
        addLayout(R.layout.view_super_widget_robot_46_1)
        // This lookup happens during construction, so tvLeftDay must exist in the layout inflated
        // just above.
        findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.getRemainingDaysInYear().toString()
    }

    override fun clearViewCache() {
        robotViewCache.clear()
    }

    @JvmField
    var robotViewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * An id that is not found returns null and is not stored.
     */
    override fun findCachedView(id: Int): View? {
        return robotViewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }


}
