// Stand-in for the maker's AES helper that the code imports from androidx.core.text.util (no
// AndroidX library has it, and its key is not in this source): AES with a key of this stand-in's
// own, Base64 text out, and an HMAC-SHA256 request signature.
package androidx.core.text.util

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object AESUtils {
    private val key = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest("AESUtils".toByteArray()).copyOf(16), "AES")

    @JvmStatic
    fun encrypt(text: String?): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(cipher.doFinal((text ?: "").toByteArray()), Base64.NO_WRAP)
    }

    @JvmStatic
    fun generateSign(timestamp: Long, secret: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(secret.ifEmpty { "AESUtils" }.toByteArray(), "HmacSHA256"))
        return mac.doFinal(timestamp.toString().toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
