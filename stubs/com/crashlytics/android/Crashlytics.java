// Stand-in for Fabric with Crashlytics (com.crashlytics.sdk.android:crashlytics), which no repository
// here serves. There is no crash server here: a started, enabled Crashlytics writes each crash of the app
// to files/crashlytics/ and hands it on to the handler before it.
package com.crashlytics.android;

import android.content.Context;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    @Override
    protected void start(Context context) {
        core.start(context);
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core != null ? core : new CrashlyticsCore.Builder().build());
        }
    }
}
