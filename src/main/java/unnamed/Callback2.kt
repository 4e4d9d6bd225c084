package unnamed

/** A one-value answer: [call] gets the result. */
fun interface Callback2<T> {
    fun call(t: T)
}
