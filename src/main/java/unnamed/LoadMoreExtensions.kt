package unnamed

import com.chad.library.adapter.base.module.BaseLoadMoreModule

/** Ends the current load-more round: the list may load more again. */
fun BaseLoadMoreModule.finishLoadMore() = loadMoreComplete()
