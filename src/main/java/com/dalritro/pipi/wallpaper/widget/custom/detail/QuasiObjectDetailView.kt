package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import unnamed.QuasiObjectBinder

/**
 * Shows the quasi-object widget's detail content. The base constructor triggers inflation of two
 * stacked layouts, and this view is then handed to a QuasiObjectBinder. Child views are looked up
 * by id and kept in this class's own map rather than the inherited one.
 */
class QuasiObjectDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun inflateLayouts() {
        // Created here, since the base constructor calls this before the fields are set
        val os = QuasiObjectBinder()
        // This layout is added first, so the next one is drawn on top of it.
        addLayout(R.layout.layout_super_widget_quaiobject_46_1)
        addLayout(R.layout.view_super_widget_quaiobject_46_1)
        os.bindView(this)
    }

    override fun clearViewCache() {
        quasiObjectViewCache.clear()
    }

    @JvmField
    var quasiObjectViewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Only views that are found get cached, because the non-local return skips the store when
     * findViewById gives null.
     */
    override fun findCachedView(id: Int): View? {
        return quasiObjectViewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }


}
