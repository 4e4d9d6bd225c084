/*
 * Adds a flag that is true when a property descriptor has no getter.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor

val PropertyDescriptor.isWithoutGetter
    get() = getter == null
