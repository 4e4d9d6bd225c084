/*
 * Wraps an error message as a constant whose Unit value can never be read. Callers go through
 * create, and the result exposes the message through toString and an error KotlinType from
 * getType.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor

/**
 * A constant that stands for an error: it only carries a message and has no value.
 */
abstract class ErrorType : ConstantValue<Unit>(Unit) {
    companion object {
        /**
         * The only way to build one; the message becomes both the text and the error type's
         * detail.
         */
        fun create(message: String): ErrorType = MessageErrorType(message)
    }

    class MessageErrorType(private val message: String) : ErrorType() {
        override fun toString(): String {
            return message
        }

        /**
         * Builds a fresh error type on each call, tagged ERROR_CONSTANT_VALUE and carrying the
         * message.
         */
        override fun getType(module: ModuleDescriptor): KotlinType {
            return ErrorUtils.createErrorType(ErrorTypeKind.ERROR_CONSTANT_VALUE, message)
        }
    }

    /**
     * Always throws, so callers must rely on getType or toString instead.
     */
    override fun getValue(): Unit {
        throw UnsupportedOperationException()
    }
}
