// Stand-in for Fabric with Crashlytics (com.crashlytics.sdk.android:crashlytics), which no repository
// here serves. There is no crash server here: a started, enabled Crashlytics writes each crash of the app
// to files/crashlytics/ and hands it on to the handler before it.
package io.fabric.sdk.android;

import android.content.Context;

/** A part of the SDK that Fabric starts. */
public abstract class Kit {
    /**
     * Fabric's Kit instead declares doInBackground, getVersion and getIdentifier.
     */
    protected abstract void start(Context context);
}
