package unnamed

/** The common type of the pages that HomePresenter answers with one item (LandingListener). */
interface BaseListener
