/*
 * Turns a string into the lowercase hex of a message digest of its UTF-8 bytes. The three public
 * methods differ only in the algorithm name they pass to the shared helper.
 */
package cn.mibetia.supersdk.util;

import java.security.MessageDigest;

// Hashes as lowercase hex of the UTF-8 bytes: md5 = MD5, digest (request signs) = SHA-1, sha256 (web signs) = SHA-256.
public class CryptoUtil {

    public static String md5(String text) {
        return hash("MD5", text);
    }

    public static String digest(String text) {
        return hash("SHA-1", text);
    }

    public static String sha256(String text) {
        return hash("SHA-256", text);
    }

    private static String hash(String algorithm, String text) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // The mask plus %02x gives exactly two digits per byte, so byte 0x0a becomes "0a"
                // and byte -1 becomes "ff", and every output has twice the digest length in
                // characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (java.io.UnsupportedEncodingException | java.security.NoSuchAlgorithmException e) {
            // The platform must support UTF-8 and these three digests, so this only turns checked
            // exceptions into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
