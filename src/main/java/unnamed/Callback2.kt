package unnamed

/** A one-value answer: [Consumer2.call] gets the result (Consumer2 under the name its callers use). */
typealias Callback2<T> = Consumer2<T>
