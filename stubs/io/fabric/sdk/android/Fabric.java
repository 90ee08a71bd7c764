// Stand-in for Fabric with Crashlytics (com.crashlytics.sdk.android:crashlytics), which no repository
// here serves. There is no crash server here: a started, enabled Crashlytics writes each crash of the app
// to files/crashlytics/ and hands it on to the handler before it.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private Fabric() {
    }

    /** Starts the given kits for the app. */
    public static void with(Context context, Kit... kits) {
        // Returns nothing here, unlike Fabric, whose with() returns the Fabric instance.
        for (Kit kit : kits) {
            kit.start(context.getApplicationContext());
        }
    }
}
