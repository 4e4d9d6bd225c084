package unnamed

/** Something a value can be read from. */
interface ReadableValue<T>
