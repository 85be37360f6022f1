/*
 * Decrypts a text value with a symmetric cipher whose key is the raw bytes of a key string. A
 * helper turns the value into bytes before the cipher runs. decryptReversed only swaps the
 * argument order and delegates to decrypt.
 */
package com.xxx.leopardvideo.ui.home.activity.MainActivlty.util;

import android.arch.lifecycle.B.a.NPStringFogPlus;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    //解密
    public static String decrypt(String key, String value) {
        byte[] rawValue = null;
        try {
            Key ke = buildKey(key);
            Cipher cipher = Cipher.getInstance(NPStringFogPlus.decode(new byte[]{}));
            cipher.init(Cipher.DECRYPT_MODE, ke);
            rawValue = cipher.doFinal(new android.arch.lifecycle.A.a.a().a(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The plaintext bytes are turned into a String with the platform default charset, and
        // trim() drops leading and trailing whitespace.
        return new String(rawValue).trim();
    }

    private static Key buildKey(String key) {
        try {
            // getBytes() uses the platform default charset, so the key length in bytes depends on
            // the characters in the key string.
            return new SecretKeySpec(key.getBytes(), NPStringFogPlus.decode(new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }


    //原字符串与密钥位置颠倒
    public static String decryptReversed(String text,String key) {
        return decrypt(key,text);
    }

}
