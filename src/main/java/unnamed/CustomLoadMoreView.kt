package unnamed

/** The day-recommend list's name for the load-more footer with a closing text ([LoadMoreView]). */
typealias CustomLoadMoreView = LoadMoreView
