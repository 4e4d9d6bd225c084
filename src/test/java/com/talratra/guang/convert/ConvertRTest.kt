/*
 * Encrypts a JSON text with a fresh RSA key pair in the form ConvertR.decryptByPrivate reads,
 * block by block and Base64-encoded. It then checks the round trip and the empty result for an
 * unusable key.
 */
package com.talratra.guang.convert

import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.security.KeyPairGenerator
import javax.crypto.Cipher

@RunWith(RobolectricTestRunner::class)
class ConvertRTest {

    @Test
    fun decryptsBlockByBlockAndGivesEmptyOnABadKey() {
        val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()
        val text = "{\"config\":\"" + "x".repeat(300) + "\"}"
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, pair.public) }
        val out = ByteArrayOutputStream()
        // 117 bytes is the PKCS#1 v1.5 limit for a 1024-bit key (128 − 11). The 313-byte text
        // splits into 117, 117 and 79 bytes and becomes 3 × 128 = 384 ciphertext bytes.
        text.toByteArray().asList().chunked(117).forEach { out.write(cipher.doFinal(it.toByteArray())) }
        val encrypted = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
        val key = Base64.encodeToString(pair.private.encoded, Base64.NO_WRAP)

        assertEquals(text, ConvertR.decryptByPrivate(encrypted, key))
        assertEquals("", ConvertR.decryptByPrivate(encrypted, ""))
    }
}
