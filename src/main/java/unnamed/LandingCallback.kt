package unnamed

/** The lists' name for BRVAH's load-more support of an adapter. */
typealias LandingCallback = com.chad.library.adapter.base.module.LoadMoreModule
