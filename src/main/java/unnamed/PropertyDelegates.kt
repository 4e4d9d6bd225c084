/*
 * Delegate operators that let property references act as by-delegates. Reads and writes forward to
 * get and set on the referenced property. Bound references ignore the receiver, while unbound ones
 * use the owning thisRef.
 */
package unnamed

import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty0
import kotlin.reflect.KProperty1

@SinceKotlin("1.4")
private inline operator fun <V> KProperty0<V>.getValue(receiver: Any?, property: KProperty<*>): V {
    return get()
}

/**
 * For an unbound mutable reference, the delegating object is passed as the receiver, so writes
 * land on thisRef's property.
 */
@SinceKotlin("1.4")
private inline operator fun <T,  V> KMutableProperty1<T, V>.setValue(thisRef: T, property: KProperty<*>, value: V) {
    set(thisRef, value)
}

@SinceKotlin("1.4")
private inline operator fun <V> KMutableProperty0<V>.setValue(receiver: Any?, property: KProperty<*>, value: V) {
    set(value)
}

@SinceKotlin("1.4")
private inline operator fun <T, V> KProperty1<T, V>.getValue(thisRef: T, property: KProperty<*>): V {
    return get(thisRef)
}
