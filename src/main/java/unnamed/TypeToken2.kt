package unnamed

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

/**
 * Represents a generic TypeToken.
 */
abstract class TypeToken2 : cl4 {

    /**
     * Obtains the java [Type] instance.
     */
    abstract fun getType(): Type

    override fun equals(other: Any?): Boolean {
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
            type is Class<*> && type.isPrimitive -> wh4(type)
            type is GenericArrayType || (type is Class<*> && type.isArray) -> kh4(type)
            type is WildcardType -> bi4(type)
            else -> mh4(type)
        }
    }

}
