package com.evtevia.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with Base64 text. Key and IV strings are fitted to 16 bytes (cut, or padded
 * with zeros). A text that does not decrypt gives "", which the callers' JSONObject refuses with a
 * JSONException, as it does any other malformed reply.
 */
public class AesEncryptionUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encrypt(String content, String key, String iv) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(content.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Null on any failure, a null content included.
            return null;
        }
    }

    public static String decrypt(String content, String key, String iv) {
        try {
            // trim drops whitespace around the text, and Base64.DEFAULT accepts line breaks inside
            // it.
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(content.trim(), Base64.DEFAULT)), UTF8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Both sides must use the same key and IV strings. A difference anywhere in the first 16
        // bytes gives a different key.
        cipher.init(mode, new SecretKeySpec(fit(key), "AES"), new IvParameterSpec(fit(iv)));
        return cipher;
    }

    private static byte[] fit(String text) {
        // E.g. a 20-byte key keeps its first 16 bytes, and a 10-byte key gets 6 zero bytes after
        // it.
        byte[] bytes = new byte[16];
        byte[] raw = text.getBytes(UTF8);
        System.arraycopy(raw, 0, bytes, 0, Math.min(raw.length, 16));
        return bytes;
    }
}
