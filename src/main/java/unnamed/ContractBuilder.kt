package unnamed

import kotlin.SinceKotlin
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.InvocationKind
import kotlin.internal.ContractsDsl

@SinceKotlin("1.3")
@ExperimentalContracts
@ContractsDsl
public interface ContractBuilder {
    @ContractsDsl
    public fun returnsNothing(): ReturnsScope

    @ContractsDsl
    public fun <R> callsInPlace(lambda: ContractBlock<R>, kind: InvocationKind = InvocationKind.UNKNOWN): CallsInPlaceEffect
    @ContractsDsl
    public fun returnsNotNull(): ReturnsNotNullScope
    @ContractsDsl
    public fun returnsValue(value: Any?): ReturnsScope
}
