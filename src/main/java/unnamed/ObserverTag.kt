package unnamed

/** A value a network observer carries to tell its results apart. */
class ObserverTag<T>(val value: T)
