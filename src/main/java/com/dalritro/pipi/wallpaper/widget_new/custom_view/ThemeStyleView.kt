/*
 * Shows two colour swatches in a horizontal list and reports a WidgetTheme to a listener when one
 * is tapped. Setup is deferred with post: the layout is inflated into this view, the RecyclerView
 * gets a horizontal layout manager and the adapter, the click handler is attached, and the two
 * colour strings are loaded. No selection is kept or drawn; each tap only maps its position to a
 * theme.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import unnamed.decodeString

class ThemeStyleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Null until setListeners is called, so taps before that are dropped.
     */
    private var themeListener: ThemeStyleListener? = null
    private val themeAdapter = ThemeStyleAdapter()


    /*** 缓存数据 ***/
    var viewCache: MutableMap<Int, View?> = mutableMapOf()

    init {
        post {
            setup()
        }
    }

    private fun setup() {
        initViews()
        bindClicks()
        loadThemes()
    }

    private fun initViews() {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_customization_theme_style, this, true)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = themeAdapter
    }

    private fun bindClicks() {
        themeAdapter.setOnItemClickListener { adapter, itemView, position ->
            val theme = if (position == 0) WidgetTheme.THEME1 else WidgetTheme.THEME2
            themeListener?.onThemePicked(theme)
        }
    }

    fun getLayoutHeight() = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_56)

    fun setListeners(listener: ThemeStyleListener) {
        this.themeListener = listener
    }

    fun loadThemes() {
        themeAdapter.setList(arrayListOf<String>().apply {
            // Each string is later passed to Color.parseColor in convert, so an entry that parser
            // rejects makes binding throw IllegalArgumentException.
            add("".decodeString())
            add("".decodeString())
        })
    }

    inner class ThemeStyleAdapter : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.widget_detail_customization_theme_style_item
    ) {

        override fun convert(holder: BaseViewHolder, item: String) {
            // Resolved on the row's own itemView rather than through viewCache, so each row paints
            // its own swatch.
            holder.itemView.themeStyleImageView.setBackgroundColor(Color.parseColor(item))
        }
    }

    interface ThemeStyleListener {

        fun onThemePicked(theme: WidgetTheme)
    }

    /*** 获取控件，如果为空则调用[findViewById]，并把结果缓存至[viewCache] ***/
    fun findViewCached(viewId: Int): View? {
        // Only non-null lookups are cached. Cached views are returned until clearViewCache runs.
        val viewOrNull = viewCache[viewId]

        if (viewOrNull == null) {
            val findViewOrNull = findViewById<View?>(viewId)

            if (findViewOrNull != null)
                viewCache[viewId] = findViewOrNull

            return findViewOrNull
        } else return viewOrNull
    }

    /*** 清除缓存 ***/
    fun clearViewCache() {
        viewCache.clear()
    }

    /*** 作为代理使用，用于直接在[View]绑定属性 ***/
    private val View.recyclerView: RecyclerView
        get() = findViewCached(R.id.recyclerView) as RecyclerView

    // Looked up in the receiver view itself, not in this view's cache
    private val View.themeStyleImageView: ImageView
        get() = this.findViewById(R.id.themeStyleImageView)
}
