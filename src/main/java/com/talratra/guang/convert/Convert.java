/*
 * Encodes and encrypts the SDK protocol's payloads. Requests and common parameters go out as
 * Base64 of their UTF-8 text. Payloads are AES-encrypted with a key decoded at each call, and
 * either crypto method returns null on failure instead of throwing.
 */
package com.talratra.guang.convert;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import unnamed.StringDecoder;

/**
 * The SDK protocol's encodings: a request body goes as Base64 text ({@link #encode}), the common
 * parameters as Base64 for a POST or URL-safe Base64 for a GET, and encrypted payloads as AES with
 * the SDK key in Base64 ({@link #encrypt}/{@link #decrypt}).
 */
public final class Convert {

    /**
     * ECB with PKCS5 padding needs no IV, so encrypt and decrypt share only the key.
     */
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private Convert() {
    }

    public static String encode(String text) {
        // NO_WRAP keeps the output on one line, with no newline every 76 characters, so it can go
        // into a header or body as it is.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String encodeGet(JSONObject params) {
        // URL_SAFE swaps + and / for - and _ so the text can sit in a query string. The = padding
        // is kept.
        return Base64.encodeToString(params.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static String encodePost(JSONObject params) {
        // This is the same as encode on the JSON text. It uses the standard alphabet because a
        // POST body need not be URL-safe.
        return encode(params.toString());
    }

    /** The text AES-encrypted with the SDK key, as Base64; null when the key can't be used. */
    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key());
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a null text that throws on getBytes, returns null, so callers
            // must check the result.
            return null;
        }
    }

    /** The plain text of an {@link #encrypt}ed text; null when it is not one (e.g. plain JSON). */
    public static String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key());
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Bad Base64, a wrong key and bad padding all end here and return null, which is how a
            // payload that was never encrypted is told apart.
            return null;
        }
    }

    private static SecretKeySpec key() {
        // The length of the key bytes picks the AES variant: 16 bytes gives AES-128, and 24 or 32
        // give the longer keys. Any other length makes init throw, so both crypto methods return
        // null.
        return new SecretKeySpec(StringDecoder.decode("").getBytes(StandardCharsets.UTF_8), "AES");
    }
}
