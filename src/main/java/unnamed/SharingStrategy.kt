package unnamed

import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.StartedLazily
import kotlinx.coroutines.flow.StartedWhileSubscribed

/**
 * A strategy class that defines how to share a flow, and provides references to built-in strategies.
 */
interface SharingStrategy {

    /**
     * Turns the given count state into a stream of sharing commands.
     */
    fun commands(countState: StateStream<Int>): ValueStream<SharingCommand>

    /**
     * A collection of the built-in strategies.
     */
    companion object Strategies {

        private val defaultStrategy: SharingStrategy = SharingStrategyImpl()

        private val lazilyStrategy: SharingStrategy = StartedLazily()

        /**
         * Returns a new [StartedWhileSubscribed] strategy with the given timeouts.
         */
        fun whileSubscribed(stopTimeout: Long = 0, replayExpiration: Long = Long.MAX_VALUE): SharingStrategy {
            return StartedWhileSubscribed(stopTimeout, replayExpiration)
        }

        /**
         * Returns the shared [StartedLazily] strategy.
         */
        fun lazily(): SharingStrategy {
            return lazilyStrategy
        }

        /**
         * Returns the shared [SharingStrategyImpl] strategy.
         */
        fun eagerly(): SharingStrategy {
            return defaultStrategy
        }

    }

}
