/*
 * Shows the taikongren widget's detail content. It stacks two layouts during construction and
 * writes the day count into tvLeftDay, and it keeps its own id-to-view cache.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

class TaikongrenDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {


    override fun inflateLayouts() {
        addLayout(R.layout.view_super_widget_taikongren_46_1)
        addLayout(R.layout.layout_super_widget_taikongren_46_1)
        // The count is converted to a string and "天" is added after it, so a value of 100 is shown
        // as "100天".
        findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.getRemainingDaysInYear().toString()+"天"
    }


    override fun clearViewCache() {
        taikongrenViewCache.clear()
    }

    @JvmField
    var taikongrenViewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * A null lookup leaves the cache unchanged and returns null.
     */
    override fun findCachedView(id: Int): View? {
        return taikongrenViewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }


}
