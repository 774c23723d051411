/*
 * Hashes text with MD5 over its UTF-8 bytes and returns 32 lowercase hex characters; a null text
 * throws.
 */
package com.a602.game602sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * UTF-8 字节的 MD5，小写十六进制
     */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns negative bytes into 0 to 255 so each prints as two
                // digits; for example -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Wraps the checked exception, since every Java platform is required to provide MD5.
            throw new IllegalStateException(e);
        }
    }
}
