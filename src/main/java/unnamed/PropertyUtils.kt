package unnamed

val zd4.isWithoutGetter
    get() = getter == null
