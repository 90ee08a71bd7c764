/*
 * Configures an OkHttp client builder for TLS on old Android versions; the caller applies it to
 * the builder before build().
 */
package app.net;

import android.os.Build;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import java.util.Arrays;

public final class OkHttpHelper {
    private OkHttpHelper() {
    }

    /**
     * Below API 21 TLS 1.2 is off by default: limits the client to TLS 1.2 connections (and
     * cleartext). Returns whether it did.
     */
    public static boolean enableTls12OnPreLollipopDevices(OkHttpClient.Builder builder) {
        // On API 21 and above the builder is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return false;
        ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2)
                .build();
        // Replaces the builder's whole connection spec list: HTTPS must then negotiate TLS 1.2
        // with the MODERN_TLS cipher suites, and plain http still works through CLEARTEXT.
        builder.connectionSpecs(Arrays.asList(spec, ConnectionSpec.CLEARTEXT));
        return true;
    }
}
