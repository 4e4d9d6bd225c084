package unnamed

/**
 * A constant that stands for an error: it only carries a message and has no value.
 */
abstract class ErrorType : ValueWrapper<Unit>(Unit) {
    companion object {
        fun create(message: String): ErrorType = MessageErrorType(message)
    }

    class MessageErrorType(private val message: String) : ErrorType() {
        override fun toString(): String {
            return message
        }

        override fun convert(module: ModuleDescriptor): KotlinType2 {
            return ErrorTypes.createErrorType(message)
        }
    }

    override fun getValue(): Unit {
        throw UnsupportedOperationException()
    }
}
