/*
 * Bundles a Logger and an Android Context into one object. The Logger argument is stored as
 * logger.
 */
package app.upgrade;

import android.content.Context;

import common.lib.android.util.logging.Logger;

public final class CacheContext {

    public final Logger logger;
    public final Context context;

    public CacheContext(Logger cache, Context context) {
        this.logger = cache;
        this.context = context;
    }
}
