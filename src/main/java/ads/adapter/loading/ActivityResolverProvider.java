/*
 * Collects an activity signal by submitting a task to a listening executor. It also offers a
 * static helper that asks the package manager which activity would handle a VIEW intent for a URI
 * string.
 */
package ads.adapter.loading;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

public final class ActivityResolverProvider implements SignalSource<ActivitySignal> {
    public final ListeningExecutor executorService;
    public final Context context;

    public ActivityResolverProvider(ListeningExecutor executorService, Context context) {
        this.executorService = executorService;
        this.context = context;
    }

    @Override
    public final PendingResult<ActivitySignal> collect() {
        // Each call submits a new ActivitySignalTask that holds this provider, so the caller gets
        // a pending result while the work runs on the executor.
        return executorService.submit(new ActivitySignalTask(this));
    }

    /**
     * Returns null when no activity matches the intent.
     */
    public static ResolveInfo resolveViewIntent(PackageManager packageManager, String uriString) {
        return packageManager.resolveActivity(
                new Intent("android.intent.action.VIEW", Uri.parse(uriString)), 65536);
    }
}
