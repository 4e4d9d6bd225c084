/*
 * Supplies the load-more footer's layout and, for each load state, the child view the list library
 * shows for it.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

/** 列表底部“加载更多”视图：加载中、加载失败（点击重试）、没有更多（显示 text） */
class LoadMoreView(private val context: Context, private val text: String) : BaseLoadMoreView() {

    /**
     * Inflates with the context given to this view, not the parent's, and leaves attaching the
     * view to the adapter.
     */
    override fun getRootView(parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(R.layout.layout_load_more_view, parent, false)

    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(R.id.loadMoreLoading)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(R.id.loadMoreComplete)

    /**
     * An empty text keeps whatever the layout sets for the end view.
     */
    override fun getLoadEndView(holder: BaseViewHolder): View =
        holder.getView<TextView>(R.id.loadMoreEnd).apply { if (text.isNotEmpty()) setText(text) }

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(R.id.loadMoreFail)
}
