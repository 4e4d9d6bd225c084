/*
 * Runs a select block with UnbiasedSelectBuilderImpl as its builder, and the suspending call
 * either returns the chosen clause's result at once or suspends until a clause completes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.selects.SelectBuilder
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.selects.UnbiasedSelectBuilderImpl

public suspend inline fun <R> select(crossinline builder: SelectBuilder<R>.() -> Unit): R =
    suspendCoroutineUninterceptedOrReturn { uCont ->
        val scope = UnbiasedSelectBuilderImpl<R>(uCont)
        try {
            builder(scope)
        } catch (e: Throwable) {
            // An exception from the builder block goes to the select instance, not straight to the
            // caller.
            scope.handleBuilderException(e)
        }
        // This value is the lambda's result, either the result itself or the suspension marker.
        scope.initSelectResult()
    }
