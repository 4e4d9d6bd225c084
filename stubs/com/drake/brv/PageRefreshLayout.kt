// Stand-in for BRV (com.drake.brv), which no registry serves: a paging list container. refresh()
// starts again at the first page; scrolling to the end loads the next page while the last addData
// said there is more. Both run the onRefresh block, which reads index and hands the page to addData.
package com.drake.brv

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * This is a plain FrameLayout here, with no pull-to-refresh gesture, refresh animation, or empty
 * and error states as in BRV's own layout.
 */
open class PageRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var startIndex = 1
    var index = startIndex
    private var onRefresh: (PageRefreshLayout.() -> Unit)? = null
    private var loading = false
    private var hasMore = true

    private val loadMoreListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!loading && hasMore && dy > 0 && !recyclerView.canScrollVertically(1)) {
                loading = true
                onRefresh?.invoke(this@PageRefreshLayout)
            }
        }
    }

    fun onRefresh(block: PageRefreshLayout.() -> Unit): PageRefreshLayout = apply { onRefresh = block }

    fun refresh() {
        index = startIndex
        hasMore = true
        loading = true
        findRecyclerView(this)?.run {
            removeOnScrollListener(loadMoreListener)
            addOnScrollListener(loadMoreListener)
        }
        onRefresh?.invoke(this)
    }

    /** Puts a loaded page into the list's adapter: the first page replaces, later pages append. */
    fun addData(data: List<Any?>?, adapter: BindingAdapter? = null, hasMore: BindingAdapter.() -> Boolean = { true }) {
        val target = adapter ?: findRecyclerView(this)?.adapter as? BindingAdapter ?: return
        if (index == startIndex) target.models = data else target.addModels(data)
        this.hasMore = target.hasMore()
        index += 1
        loading = false
    }

    private fun findRecyclerView(view: View): RecyclerView? {
        if (view is RecyclerView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findRecyclerView(view.getChildAt(i))?.let { return it }
        }
        return null
    }
}
