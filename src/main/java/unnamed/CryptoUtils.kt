/*
 * Holds one AES key, the first 16 bytes of a SHA-256 digest of a fixed string, built lazily once,
 * and uses it with ECB mode and PKCS5 padding. encrypt turns the text's UTF-8 bytes into
 * ciphertext, then into Base64 without line breaks. decrypt undoes those steps in reverse order
 * and reads the result back as UTF-8.
 */
package unnamed

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** 本地保存敏感值（如锁屏手势）时的 AES 加解密，结果以 Base64 文本保存 */
object CryptoUtils {
    private const val TRANSFORMATION = "AES/ECB/PKCS5Padding"

    private val key: SecretKeySpec by lazy {
        val digest = MessageDigest.getInstance("SHA-256").digest("text_lock_pattern".toByteArray())
        SecretKeySpec(digest.copyOf(16), "AES")
    }

    fun encrypt(plain: String): String {
        // A new Cipher is created per call, since a Cipher keeps per-operation state that
        // concurrent calls would otherwise mix.
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(cipher.doFinal(plain.toByteArray()), Base64.NO_WRAP)
    }

    /** 不是 [encrypt] 的结果（为空或已损坏）时返回 null */
    fun decrypt(encrypted: String): String? {
        if (encrypted.isEmpty()) return null
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, key)
            String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)))
        } catch (e: Exception) {
            null
        }
    }
}
