package unnamed

import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KVariance

/**
 * Represents type parameter of some classifier. For example, in `class C<T>`, a [TypeParameter] corresponds to `T`.
 */
@SinceKotlin("1.1")
interface TypeParameter : KClassifier {
    /**
     * String name of this type parameter.
     */
    val name: String

    /**
     * List of upper bounds of this type parameter. For example, in `class C<T : S>`, the upper bound of [TypeParameter] for `T` will be `S`.
     * Multiple bounds are possible: `class C<T> where T : S1, T : S2`, which corresponds to a type parameter `T` with upper bounds `S1` and `S2`.
     */
    val upperBounds: List<KType>

    /**
     * Variance of this type parameter.
     */
    val variance: KVariance

    /**
     * True if this type parameter has reified modifier.
     */
    val isReified: Boolean
}
