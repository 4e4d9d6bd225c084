/*
 * Supplies the footer shown under a paged list, mapping each load state (loading, complete,
 * failed, ended) to a view inside one inflated footer layout. The state views are looked up by id
 * through the holder built on that root. Only the end view adds behaviour: tapping its feedback
 * row opens a feedback screen with the stored context.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.home.act.SuggestAct

class LoadMoreFooterAdapter(var context: Context) :
    BaseLoadMoreView() {
    override fun getRootView(parent: ViewGroup): View {
        return ItemViewInflater.inflate(parent, R.layout.layout_home_tab_list_foot)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView<LinearLayout>(R.id.load_more_load_end_view).apply {
            // Each request for the end view sets the click listener again, replacing the previous
            // one on the same view.
            findViewById<LinearLayout>(com.dalritro.pipi.wallpaper.R.id.rlListFootFeedback).setOnClickListener {
                this@LoadMoreFooterAdapter.context.startActivity(
                    Intent(
                        this@LoadMoreFooterAdapter.context,
                        SuggestAct::class.java
                    )
                )
            }
        }
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }
}
