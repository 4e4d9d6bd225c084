package unnamed

/**
 * Functional interface that lets a suspending lambda receive emitted values of type T.
 */
fun interface Emitter<T> {
    suspend fun emit(value: T)
}
