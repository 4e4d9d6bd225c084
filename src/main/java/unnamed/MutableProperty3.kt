package unnamed

import kotlin.jvm.functions.Function3

/**
 * A property with two receivers whose value can be read and written.
 *
 * @param D the type of the first receiver.
 * @param E the type of the second receiver.
 * @param V the type of the property value.
 */
public interface MutableProperty3<in D, in E, V> : Property3<D, E, V>, MutablePropertyAccessor<V> {

    public val setter: Setter<D, E, V>

    public fun set(receiver1: D, receiver2: E, value: V)

    /**
     * A setter to store a value to a property with receivers [D] and [E].
     */
    public interface Setter<in D, in E, in V> : MutablePropertyAccessor.Setter<V>, Function3<D,E, V, Unit>

}
