/*
 * Builds the Room database for user data and registers five migration objects, named for the steps
 * 1-to-2 through 5-to-6. get() resolves a Context, and the static method builds the database from
 * it. Room chains migrations by their start and end versions. If the versions match the names, a
 * file found at version 3 runs only the last three steps.
 */
package app.di;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import app.db.migrations.UserDataMigration1To2;
import app.db.migrations.UserDataMigration2To3;
import app.db.migrations.UserDataMigration3To4;
import app.db.migrations.UserDataMigration4To5;
import app.db.migrations.UserDataMigration5To6;
import dagger.internal.Factory;
import de.drasatia.lawdroid.core.data.persistence.UserPreferencesDatabase;
import java.util.Objects;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class UserPreferencesDatabaseProvider implements Factory<UserPreferencesDatabase> {

    private final Provider<Context> contextProvider;


    public UserPreferencesDatabaseProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    @NonNull
    public UserPreferencesDatabase get() {
        return Preconditions.checkNotNull(provideUserPreferencesDatabase(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @NonNull
    public static UserPreferencesDatabase provideUserPreferencesDatabase(@NonNull Context ctx) {
        Objects.requireNonNull(ctx, "ctx is null");

        // The application context keeps the database from holding a short-lived Activity context;
        // the string argument is the database's file name.
        RoomDatabase.Builder<UserPreferencesDatabase> builder = Room
          .databaseBuilder(ctx.getApplicationContext(), UserPreferencesDatabase.class, "Lawdroid.db");

        // Each migration receives the original ctx, not the application context. No destructive
        // fallback is set, so a version gap with no registered path makes Room throw when it opens
        // the file.
        builder.addMigrations(new UserDataMigration1To2(ctx));
        builder.addMigrations(new UserDataMigration2To3(ctx));
        builder.addMigrations(new UserDataMigration3To4(ctx));
        builder.addMigrations(new UserDataMigration4To5(ctx));
        builder.addMigrations(new UserDataMigration5To6(ctx));

        // build() only configures the database; Room opens the file and runs any needed migrations
        // on first access.
        return builder.build();
    }

}
