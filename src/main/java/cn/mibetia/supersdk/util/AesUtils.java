/*
 * One-way helper that turns text into an AES-encrypted Base64 string under a text key.
 */
package cn.mibetia.supersdk.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES/CBC/PKCS5Padding, AES key = the 16 raw bytes of MD5(UTF-8 key string), IV = 16 zero bytes, text = Base64 NO_WRAP.
public class AesUtils {

    /**
     * A null content or key throws NullPointerException. Digest and cipher errors reach the caller
     * through throws Exception, and the key is derived again on every call.
     */
    public static String encrypt(String content, String key) throws Exception {
        byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"), new IvParameterSpec(new byte[16]));
        return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
