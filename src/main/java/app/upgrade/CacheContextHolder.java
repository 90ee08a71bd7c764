package app.upgrade;

import android.content.Context;

import common.lib.android.util.logging.Logger;

/**
 * This has the same shape as CacheContext. Both fields are final, set once, and not null-checked.
 */
public final class CacheContextHolder {

    public final Logger cache;
    public final Context context;

    public CacheContextHolder(Logger cache, Context context) {
        this.cache = cache;
        this.context = context;
    }
}
