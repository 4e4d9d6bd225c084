package unnamed

/**
 * Interface for objects that expose a mutable integer index which callers can read and set.
 */
interface IndexHolder {
    var index: Int
}
