/*
 * Wraps a java.lang.reflect.Type, and the wrapper's equality, hash and text all come from getType.
 * The Factory picks which reflection type class to build by inspecting the given Type.
 */
package unnamed

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaArrayType
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClassifierType
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaPrimitiveType
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaWildcardType
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaType

/**
 * Represents a generic TypeToken.
 */
abstract class TypeToken2 : JavaType {

    /**
     * Obtains the java [Type] instance.
     */
    abstract fun getType(): Type

    override fun equals(other: Any?): Boolean {
        // Two tokens are equal when their wrapped types are equal, even if the token classes
        // differ.
        return other is TypeToken2 && getType() == other.getType()
    }

    override fun hashCode(): Int {
        return getType().hashCode()
    }

    override fun toString(): String {
        return javaClass.name + ": " + getType()
    }

    /**
     * TypeToken factory.
     */
    companion object Factory {

        /**
         * Creates a type token for the given type.
         */
        fun create(type: Type): TypeToken2 = when {
            // The order of checks matters: primitives come first, then generic arrays or array
            // classes such as int[], then wildcards. Anything else, including plain classes and
            // parameterized types, falls to the classifier case.
            type is Class<*> && type.isPrimitive -> ReflectJavaPrimitiveType(type)
            type is GenericArrayType || (type is Class<*> && type.isArray) -> ReflectJavaArrayType(type)
            type is WildcardType -> ReflectJavaWildcardType(type)
            else -> ReflectJavaClassifierType(type)
        }
    }

}
