/*
 * Declares the builder interface for Kotlin contract effects (calls in place, returns, returns not
 * null, returns a value), suppressing visibility checks so the internal ContractsDsl annotation
 * from kotlin.internal can be applied.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.contracts.CallsInPlace
import kotlin.contracts.Returns
import kotlin.contracts.ReturnsNotNull
import kotlin.SinceKotlin
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.InvocationKind
import kotlin.internal.ContractsDsl

@SinceKotlin("1.3")
@ExperimentalContracts
@ContractsDsl
public interface ContractBuilder {
    @ContractsDsl
    public fun returnsNothing(): Returns

    /**
     * When no kind is passed, the invocation count defaults to InvocationKind.UNKNOWN.
     */
    @ContractsDsl
    public fun <R> callsInPlace(lambda: Function<R>, kind: InvocationKind = InvocationKind.UNKNOWN): CallsInPlace
    @ContractsDsl
    public fun returnsNotNull(): ReturnsNotNull
    @ContractsDsl
    public fun returnsValue(value: Any?): Returns
}
