/*
 * Builds a detail view from two layouts through the inherited addLayout, then writes the number of
 * days left in the year into tvLeftDay. Views found by id are kept in a per-instance map until
 * clearViewCache empties it.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

class YangyangyangDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    private val viewCache29 = mutableMapOf<Int, View>()

    override fun inflateLayouts() {
        addLayout(R.layout.view_super_widget_yangyangyang_46_1)
        addLayout(R.layout.layout_super_widget_yangyangyang_46_1)
        // This runs after both addLayout calls, so the lookup searches the views they added.
        findViewById<TextView>(R.id.tvLeftDay).text =
            MyAppWidgetHelper.getRemainingDaysInYear().toString()
    }

    override fun clearViewCache() {
        // 清理视图缓存
        viewCache29.clear()
    }

    override fun findCachedView(resId: Int): View? {
        // 查找缓存的视图
        return viewCache29[resId] ?: findViewById<View>(resId)?.also {
            viewCache29[resId] = it
        }
    }
}
