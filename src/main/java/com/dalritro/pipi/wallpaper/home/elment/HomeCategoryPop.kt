/*
 * Shows the same category grid as an XPopup attach-style popup. The library inflates the layout id
 * returned by getImplLayoutId, and onCreate then fills a five-column grid from tabs through
 * Adapter. Tapping a cell reports its index to onSelectListener and dismisses the popup, and the
 * close icon also dismisses it. selectPosition and withSelectListener return the popup so they can
 * be chained before it is shown.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.AttachPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.OnCategorySelectListener

class HomeCategoryPop(var mContext: Context) : AttachPopupView(mContext) {

    private val tabs = ArrayList<CategoryBean>()
    private var adapter: Adapter? = null
    var position = 0
    var onSelectListener: OnCategorySelectListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.layout_home_category_pop_list
    }

    fun findCachedViewById(id: Int): View? {
        return viewCache.getOrElse(id) {
            findViewById<View>(id)?.also { viewCache[id] = it }
        }
    }

    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onCreate() {
        super.onCreate()
        val listHomeCategoryPop = findCachedViewById(R.id.listHomeCategoryPop) as RecyclerView
        listHomeCategoryPop.layoutManager = GridLayoutManager(context, 5)
        // Seeds the highlight from position, so a selectPosition call made before onCreate still
        // takes effect.
        adapter = Adapter(tabs).apply {
            selectedPosition = this@HomeCategoryPop.position
        }

        listHomeCategoryPop.adapter = adapter
        adapter?.addChildClickViewIds(com.evnenor.mk.R.id.tvHomeCategoryListItem)
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            onSelectListener?.onCategorySelected(position)
            dismiss()
        }

        rootView.findViewById<ImageView>(R.id.imgHomeCategoryClose).setOnClickListener {
            dismiss()
        }
    }

    fun withSelectListener(listener: OnCategorySelectListener) = apply {
        this.onSelectListener = listener
    }

    /**
     * After onCreate this also rebinds every cell so the new highlight shows at once. Before
     * onCreate, adapter is null and only position is kept.
     */
    fun selectPosition(position: Int) = apply {
        this.position = position
        adapter?.selectedPosition = position
        adapter?.notifyDataSetChanged()
    }

    fun setTabs(data: ArrayList<CategoryBean>) {
        tabs.clear()
        tabs.addAll(data)
    }
}
