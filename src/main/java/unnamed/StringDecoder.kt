/*
 * Groups identity string functions under many names. Every one returns its argument unchanged and
 * only maps null to an empty string, so callers never get null back.
 */
package unnamed

/**
 * The calls that stand where the code's own string literals were hidden. They decode nothing:
 * each hands back what it is given.
 */
object StringDecoder {
    @JvmStatic fun decode(value: String?): String = value ?: ""
    @JvmStatic fun decrypt(value: String?): String = value ?: ""
    @JvmStatic fun decodeString(value: String?): String = value ?: ""
    @JvmStatic fun decodeMessage(value: String?): String = value ?: ""
    @JvmStatic fun decoder(value: String?): String = value ?: ""
    @JvmStatic fun minLength3WriterAddString(value: String?): String = value ?: ""
}

/**
 * Same rule under another object name: text that isn't null passes through as it is.
 */
object StringDecoderUtil {
    @JvmStatic fun decode(value: String?): String = value ?: ""
}

object StringDecryptor {
    @JvmStatic fun decrypt(value: String?): String = value ?: ""
}

object StringCipher {
    @JvmStatic fun decode(value: String?): String = value ?: ""
}

object StringCodec {
    @JvmStatic fun decode(value: String?): String = value ?: ""
}

/**
 * getString is a plain Kotlin function that returns its argument, or empty text for null.
 */
object JNIUtils {
    @JvmStatic fun getString(value: String?): String = value ?: ""
}

object AdSdkInitializer {
    @JvmStatic fun decode(value: String?): String = value ?: ""
}

object DataConstants {
    @JvmStatic fun decode(value: String?): String = value ?: ""
}

/**
 * This extension returns the receiver itself; since the receiver can't be null, it needs no
 * fallback.
 */
fun String.decodeString(): String = this
