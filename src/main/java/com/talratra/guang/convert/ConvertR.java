/*
 * Decrypts server values that are RSA-encrypted in several blocks. It splits the decoded cipher
 * text into chunks the size of the key's modulus, decrypts each chunk, and joins the plain bytes
 * as UTF-8.
 */
package com.talratra.guang.convert;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/** RSA for the server's encrypted config values. */
public final class ConvertR {

    private ConvertR() {
    }

    /**
     * Decrypts a Base64 RSA cipher text with a Base64 PKCS#8 private key; "" when it can't.
     */
    public static String decryptByPrivate(String str, String key) {
        try {
            PrivateKey privateKey = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] data = Base64.decode(str, Base64.NO_WRAP);
            // The block size is the modulus length in bytes, rounded up. For example, a 2048-bit
            // key gives (2048 + 7) / 8 = 256, so 512 bytes of cipher text are decrypted as two
            // blocks.
            int block = (((RSAKey) privateKey).getModulus().bitLength() + 7) / 8;
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += block) {
                // Each chunk must be one whole cipher block. A shorter trailing chunk fails to
                // decrypt, and the whole call then returns "".
                out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, such as a bad key, bad Base64 or a bad block, gives an empty string
            // rather than null.
            return "";
        }
    }
}
