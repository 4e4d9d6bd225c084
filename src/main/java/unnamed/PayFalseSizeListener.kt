package unnamed

/** The VIP page's name for the pay presenter's result listener ([PayCallback2] with one type). */
typealias PayFalseSizeListener<T> = PayCallback2<T, T>
