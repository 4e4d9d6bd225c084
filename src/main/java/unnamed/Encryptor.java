/*
 * Encrypts text with AES under the transformation named below and returns the cipher bytes as
 * single-line Base64, building the key afresh on each call.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES encryption of the SDK's sensitive values (device ids, event data, pay tokens) with the SDK key, as Base64 text. */
public final class Encryptor {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private Encryptor() {
    }

    /** Throws when the key is unusable; callers fall back to sending the value as it is. */
    public static String encrypt(String plain) throws Exception {
        // AES accepts only 16, 24 or 32 key bytes, so if the decoded key has any other UTF-8
        // length, init throws.
        SecretKeySpec key = new SecretKeySpec(StringDecoder.decode("").getBytes(StandardCharsets.UTF_8), "AES");
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
