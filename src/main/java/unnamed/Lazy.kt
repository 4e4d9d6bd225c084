package unnamed

/** A value made on first use: Kotlin's lazy under the names the views use. */
typealias Lazy<T> = kotlin.Lazy<T>

object LazyFactory {
    fun <T> create(initializer: () -> T): Lazy<T> = lazy(initializer)
}
