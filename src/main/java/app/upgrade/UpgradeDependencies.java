/*
 * Bundles a logger, an Android context and the storage paths into one immutable holder, so upgrade
 * code can receive them as a single argument.
 */
package app.upgrade;

import android.content.Context;

import common.lib.android.util.logging.Logger;

import upgrade.legacy.storage.StoragePaths;

public final class UpgradeDependencies {
    public final Logger logger;
    public final Context context;
    public final StoragePaths paths;

    public UpgradeDependencies(Logger logger, Context context, StoragePaths paths) {
        this.logger = logger;
        this.context = context;
        this.paths = paths;
    }
}
