/*
 * Builds the JsonBackupService for Dagger after loading two JSON files from the app assets: a base
 * file, and a second file stored under key 1 in a map. get() resolves the Context, ContentResolver
 * and Logger and passes them to the static provide method. Any failure while reading either asset
 * is logged and rethrown as IllegalStateException, so the service is only built once both byte
 * arrays are loaded.
 */
package app.di;

import android.content.ContentResolver;
import android.content.Context;
import androidx.annotation.NonNull;
import app.backup.JsonBackupService;
import com.google.common.io.ByteStreams;
import dagger.internal.Factory;
import common.lib.android.util.logging.Logger;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class BackupServiceProvider implements Factory<JsonBackupService> {

    private final Provider<Context> contextProvider;
    private final Provider<ContentResolver> resolverProvider;
    private final Provider<Logger> loggerProvider;


    public BackupServiceProvider(Provider<Context> contextProvider, Provider<ContentResolver> resolverProvider, Provider<Logger> loggerProvider) {
        this.contextProvider = contextProvider;
        this.resolverProvider = resolverProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    @NonNull
    public JsonBackupService get() {
        return Preconditions.checkNotNull(provideBackupService(contextProvider.get(), resolverProvider.get(), loggerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @NonNull
    public static JsonBackupService provideBackupService(@NonNull Context context, @NonNull ContentResolver contentResolver, @NonNull Logger logger) {
        Objects.requireNonNull(context, "context is null");
        Objects.requireNonNull(contentResolver, "contentResolver is null");
        Objects.requireNonNull(logger, "logger is null");

        try {
            // Paths are relative to the assets folder; a missing file makes open throw
            // IOException, which the catch below converts.
            final InputStream fileBase = context.getAssets().open("lawdroid-backup/lawdroid-backup-base.json");
            final byte[] bytesBase = ByteStreams.toByteArray(fileBase);

            // Only key 1 is filled; the base bytes go to the service separately, not through this
            // map.
            final Map<Integer, byte[]> files = new HashMap<>();
            final InputStream fileV1 = context.getAssets().open("lawdroid-backup/lawdroid-backup-1.json");
            final byte[] bytesV1 = ByteStreams.toByteArray(fileV1);
            files.put(1, bytesV1);

            return new JsonBackupService(context, contentResolver, bytesBase, files, logger);
        } catch(Exception e) {
            // Logging first records the cause in the app log, and the rethrow still carries the
            // original exception as its cause.
            logger.error("LawdroidServicesModule", e, "Error while creating BackupService: " + e.getMessage());
            throw new IllegalStateException(e);
        }
    }

}
