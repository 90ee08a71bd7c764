// Stand-in for Fabric with Crashlytics (com.crashlytics.sdk.android:crashlytics), which no repository
// here serves. There is no crash server here: a started, enabled Crashlytics writes each crash of the app
// to files/crashlytics/ and hands it on to the handler before it.
package com.crashlytics.android.core;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/** Records the app's crashes, unless disabled. */
public class CrashlyticsCore {
    private static boolean installed;

    private final boolean disabled;

    private CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    /** Called by Crashlytics when Fabric starts it; the crash handler is put in place once. */
    public void start(Context context) {
        synchronized (CrashlyticsCore.class) {
            if (disabled || installed) {
                return;
            }
            installed = true;
        }
        final File dir = new File(context.getFilesDir(), "crashlytics");
        final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                dir.mkdirs();
                try (PrintWriter out = new PrintWriter(new FileWriter(
                        new File(dir, "crash-" + System.currentTimeMillis() + ".txt")))) {
                    out.println("Thread: " + thread.getName());
                    error.printStackTrace(out);
                } catch (IOException ignored) {
                    // the crash itself goes on to the handler before
                }
                if (before != null) {
                    before.uncaughtException(thread, error);
                }
            }
        });
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
