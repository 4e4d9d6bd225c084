package unnamed

/** The code's name for the list library's load-more footer base. */
typealias BaseLoadMoreView = com.chad.library.adapter.base.loadmore.BaseLoadMoreView
