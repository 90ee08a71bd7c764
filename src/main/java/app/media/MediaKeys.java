/*
 * Hashes a string to lowercase hex: its UTF-8 bytes go through SHA-256, and each of the 32 digest
 * bytes becomes two hex digits.
 */
package app.media;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Derives the opaque verification values sent with downloads.
 */
public final class MediaKeys {
    private MediaKeys() {
    }

    /**
     * A 64-character hex digest of the input.
     */
    public static String deriveKey(String input) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder key = new StringBuilder();
            // %02x prints a Byte as unsigned and zero-padded, so -1 becomes "ff" and 10 becomes
            // "0a", always giving 64 characters in all.
            for (byte b : digest)
                key.append(String.format("%02x", b));
            return key.toString();
        } catch (NoSuchAlgorithmException e) {
            // Wraps the checked exception as an unchecked one, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
