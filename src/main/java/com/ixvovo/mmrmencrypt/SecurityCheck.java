/*
 * Signs and encrypts request data. encryptBody returns a Base64 HMAC-SHA256 of the body.
 * encryptParams and decryptParams are the two directions of AES/CBC/PKCS5 over UTF-8 text, with
 * Base64 around the ciphertext, and cipher builds the AES instance for both. With a null or empty
 * key, each method passes the text through unchanged, and encryptBody returns an empty signature.
 * Any crypto failure is rethrown as IllegalStateException.
 */
package com.ixvovo.mmrmencrypt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs request bodies (HMAC-SHA256) and encrypts or decrypts parameters (AES) with the app's
 * keys. Without a key nothing is signed or encrypted: the signature is empty and the text passes
 * through as it is.
 */
public class SecurityCheck {

    public static String encryptBody(Context context, String key, String body) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // NO_WRAP keeps the Base64 on one line, with no newline breaks inside it.
            return Base64.encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encryptParams(Context context, String key, String params) {
        if (TextUtils.isEmpty(key)) {
            return params;
        }
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(params.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decryptParams(Context context, String key, String data) {
        if (TextUtils.isEmpty(key)) {
            return data;
        }
        try {
            // The input must be NO_WRAP Base64 of ciphertext that encryptParams made with the same
            // key; a different key or damaged data usually fails the padding check and ends as
            // IllegalStateException.
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // The key and the IV both come from one SHA-256 of the key: bytes 0-15 are the AES-128 key
        // and bytes 16-31 the IV, so a given key always gives the same cipher setup.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"), new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32)));
        return cipher;
    }
}
