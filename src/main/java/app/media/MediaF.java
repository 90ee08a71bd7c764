/*
 * Holds short lookup keys and turns one into a header name. get hashes the key with
 * MediaKeys.deriveKey and puts the first 16 hex digits after "X-", which gives an 18-character
 * name. The same key always yields the same name.
 */
package app.media;

/**
 * Opaque keys of the client header names and values; get() turns a key into its value.
 */
public final class MediaF {
    public static final String clientHeader = "c";
    public static final String versionHeader = "v";
    public static final String platformHeader = "p";
    public static final String platformVersionHeader = "pv";
    public static final String extraHeader = "e";
    public static final String extraHeaderValue = "ev";

    private MediaF() {
    }

    public static String get(String key) {
        return "X-" + MediaKeys.deriveKey(key).substring(0, 16);
    }
}
