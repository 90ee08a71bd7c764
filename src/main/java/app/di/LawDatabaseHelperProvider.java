/*
 * Exposes the SupportSQLiteOpenHelper of an injected LawDataDatabase as its own binding. get()
 * resolves the database, and the static method rejects null and returns that database's helper.
 */
package app.di;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import dagger.internal.Factory;
import de.drasatia.lawdroid.core.data.persistence.LawDataDatabase;
import java.util.Objects;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class LawDatabaseHelperProvider implements Factory<SupportSQLiteOpenHelper> {

    private final Provider<LawDataDatabase> database;


    public LawDatabaseHelperProvider(Provider<LawDataDatabase> database) {
        this.database = database;
    }

    @Override
    @NonNull
    public SupportSQLiteOpenHelper get() {
        return Preconditions.checkNotNull(provideSupportSQLiteOpenHelper(database.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @NonNull
    public static SupportSQLiteOpenHelper provideSupportSQLiteOpenHelper(@NonNull LawDataDatabase lawDataDatabase) {
        Objects.requireNonNull(lawDataDatabase, "lawDataDatabase is null");
        // No helper is created here; the database's own open helper is returned, so callers use
        // the same helper the database works through.
        return lawDataDatabase.getOpenHelper();
    }

}
