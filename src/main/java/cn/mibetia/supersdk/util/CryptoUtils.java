/*
 * Encrypts and decrypts strings with AES, building a fresh cipher for each call from a key string.
 * Text made by encrypt can only be read by decrypt with the same key string, because both derive
 * the AES key the same way.
 */
package cn.mibetia.supersdk.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// AES/ECB/PKCS5Padding, AES key = the 16 raw bytes of MD5(UTF-8 key string) (any key string: 32-hex, 16-hex or raw), text = Base64 NO_WRAP of the UTF-8 cipher bytes.
public class CryptoUtils {

    public static String encrypt(String content, String key) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes("UTF-8"));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String content, String key) throws Exception {
        // Text that is not valid Base64, or was made with another key, makes the decode or doFinal
        // throw to the caller.
        byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(content, Base64.NO_WRAP));
        return new String(out, "UTF-8");
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // An MD5 digest is always 16 bytes, which gives an AES-128 key whatever the length of the
        // key string.
        byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(raw, "AES"));
        return cipher;
    }
}
