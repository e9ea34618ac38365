/*
 * Turns the two strings into a 32-character lower-case hex MD5 digest of their UTF-8
 * concatenation.
 */
package com.braneria.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signer: the token header is the lower-case hex MD5 of the source name followed by the
 * timestamp, which the server recomputes from the same two headers.
 */
public class NativeCalls {

    public String EncryptStr(String sign, String timestamp) {
        try {
            // The two strings are joined with no separator, so ("ab", "1") and ("a", "b1") give
            // the same digest.
            byte[] digest = MessageDigest.getInstance("MD5").digest((sign + timestamp).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps the leading zero of small bytes, giving exactly two characters per
                // byte and 32 for the 16-byte digest.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this exception wraps a case that doesn't
            // arise in practice.
            throw new IllegalStateException(e);
        }
    }
}
