/*
 * Adds two layouts to the detail view, then passes the whole view to a new ViewBinder, so binding
 * sees both layouts. findCachedView keeps found views in a map that clearViewCache resets.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import unnamed.ViewBinder

class iOSDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    private val viewCache30 = mutableMapOf<Int, View>()

    override fun inflateLayouts() {
        val binder = ViewBinder()
        addLayout(R.layout.view_super_widget_ios_46_1)
        addLayout(R.layout.layout_super_widget_ios_46_1)
        binder.bind(this)
    }

    override fun clearViewCache() {
        // 清理视图缓存
        viewCache30.clear()
    }

    override fun findCachedView(resId: Int): View? {
        // 查找缓存的视图
        return viewCache30[resId] ?: findViewById<View>(resId)?.also {
            viewCache30[resId] = it
        }
    }
}
