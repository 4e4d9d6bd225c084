/*
 * Detail view that adds two comic-style layouts and then hands itself to a new ComicStyleLoader
 * through render.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.ComicStyleLoader

class ComicStyleDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) :
        SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun inflateLayouts() {
        val loader = ComicStyleLoader()
        addLayout(R.layout.view_super_widget_comic_style_46_1)
        addLayout(R.layout.layout_super_widget_comic_style_46_1)
        // render is called after both addLayout calls, so the views of both layouts are already in
        // this view.
        loader.render(this)
    }


}
