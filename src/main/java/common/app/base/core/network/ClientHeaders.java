/*
 * Static helpers for the client headers. The four header names come from MediaF.get with their key
 * constants, and the platform version value is the device's API level.
 */
package common.app.base.core.network;

import android.os.Build;

import app.media.MediaF;

/**
 * Names of the headers that tell the law-data server which client asks.
 */
public final class ClientHeaders {
    /**
     * Private constructor, since the class holds only static methods.
     */
    private ClientHeaders() {
    }

    public static String getAppNameKey() {
        return MediaF.get(MediaF.clientHeader);
    }

    public static String getAppVersionKey() {
        return MediaF.get(MediaF.versionHeader);
    }

    public static String getPlatformKey() {
        return MediaF.get(MediaF.platformHeader);
    }

    public static String getPlatformVersionKey() {
        return MediaF.get(MediaF.platformVersionHeader);
    }

    public static String getPlatformVersion() {
        // Example: a device on API level 33 sends "33".
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
