/*
 * Links a Kotlin type to an optional parent entry, forming a chain.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.KotlinType

class TypeInfo(val type: KotlinType, val parent: TypeInfo?)
