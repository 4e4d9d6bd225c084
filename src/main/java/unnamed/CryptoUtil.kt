/*
 * encrypt only forwards to AESUtils. digest gives the MD5 of the text's UTF-8 bytes as 32
 * lowercase hex characters, and salt gives 8 fresh random bytes as 16 of them.
 */
package unnamed

import androidx.core.text.util.AESUtils
import java.security.MessageDigest
import java.security.SecureRandom

/** The request header's crypto: an encrypted value, its MD5 digest and a random salt. */
object CryptoUtil {
    fun encrypt(text: String): String = AESUtils.encrypt(text)

    fun digest(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    fun salt(): String = ByteArray(8).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }
}
