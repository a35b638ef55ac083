/*
 * Hashes a string with MessageDigest MD5 and returns the digest as lowercase hex. The result is ""
 * if the algorithm is unavailable. main prints the hash of one sample string.
 */
package cn.mibetia.supersdk.channel.internal;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    public String str;

    public static void main(String[] args) {
        String strText = "test|sffd|sfsdf|11654646|sfesdf3KfdKKKJ";
        System.out.println(toMD5(strText));
    }


    public static String toMD5(String text) {
        String encoded = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(text.getBytes());
            byte[] output = digest.digest();
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < output.length; i++) {
                // Java bytes are signed, so adding 256 maps them to 0–255. Values under 16 get a
                // leading zero, so each byte gives two hex digits: byte -1 becomes "ff" and byte 5
                // becomes "05".
                int val = output[i];
                if (val < 0)
                    val += 256;
                if (val < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(val));
            }
            encoded = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return encoded;
    }
}
