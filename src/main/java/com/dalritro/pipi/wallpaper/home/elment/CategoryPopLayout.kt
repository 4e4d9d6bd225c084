/*
 * Shows the category grid as an overlay inside the layout that hides itself when done. After
 * construction the views are inflated into this layout and a four-column grid is filled from tabs
 * through Adapter. Picking a cell, tapping the close icon or tapping the background each set
 * visibility to GONE, and a pick also reports its index to onSelectListener. selectPosition and
 * withSelectListener return this layout so calls can be chained.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.OnCategorySelectListener

class CategoryPopLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    private val tabs = ArrayList<CategoryBean>()
    private var adapter: Adapter? = null
    /**
     * Selected index given to Adapter when it is built, so a selection made before setup still
     * applies.
     */
    var position = 0
    var onSelectListener: OnCategorySelectListener? = null

    init {
        // Setup is posted instead of run here because viewCache is declared below this block.
        // Running initViews directly would reach the cache before its initializer has run.
        post{
            initViews()
        }
    }

    /**
     * Looks the id up with findViewById only on a cache miss. A null result is not stored, so it
     * is looked up again on the next call.
     */
    fun findCachedViewById(id: Int): View? {
        return viewCache.getOrElse(id) {
            findViewById<View>(id)?.also { viewCache[id] = it }
        }
    }

    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    private fun initViews() {
        inflateLayout()
        setupRecyclerView()
        setupRootClick()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_home_category_pop_list, this)
    }

    private fun setupRecyclerView() {
        val listHomeCategoryPop = findCachedViewById(R.id.listHomeCategoryPop) as RecyclerView
        listHomeCategoryPop.layoutManager = GridLayoutManager(context, 4)
        adapter = Adapter(tabs).apply {
            selectedPosition = this@CategoryPopLayout.position
        }

        listHomeCategoryPop.adapter = adapter
        adapter?.addChildClickViewIds(com.evnenor.mk.R.id.tvHomeCategoryListItem)
        // The position passed here is the index of the tapped cell, and it goes straight to the
        // listener as the category index.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            onSelectListener?.onCategorySelected(position)
            this.visibility = View.GONE
        }

        (findCachedViewById(R.id.imgHomeCategoryClose) as ImageView).setOnClickListener {
            this.visibility = View.GONE
        }
    }

    private fun setupRootClick() {
        this.setOnClickListener {
            this.visibility = View.GONE
        }
    }

    fun setTabs(data: ArrayList<CategoryBean>) {
        tabs.clear()
        tabs.addAll(data)
    }

    /**
     * Before setup has run, adapter is null, so only position is stored and it is picked up when
     * the adapter is created.
     */
    fun selectPosition(position: Int) = apply {
        this.position = position
        adapter?.selectedPosition = position
        adapter?.notifyDataSetChanged()
    }

    fun withSelectListener(listener: OnCategorySelectListener) = apply {
        this.onSelectListener = listener
    }
}
