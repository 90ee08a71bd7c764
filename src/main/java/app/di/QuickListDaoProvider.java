/*
 * Dagger factory for QuickListRepository, built over the injected UserPreferencesDatabase. get()
 * resolves the database on each call, and the static method rejects null before wrapping it.
 * UserPreferencesDaoProvider builds BrateVikRepository over the same database type.
 */
package app.di;

import androidx.annotation.NonNull;
import app.data.dao.QuickListRepository;
import dagger.internal.Factory;
import de.drasatia.lawdroid.core.data.persistence.UserPreferencesDatabase;
import java.util.Objects;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class QuickListDaoProvider implements Factory<QuickListRepository> {

    private final Provider<UserPreferencesDatabase> databaseProvider;


    public QuickListDaoProvider(Provider<UserPreferencesDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    @NonNull
    public QuickListRepository get() {
        return Preconditions.checkNotNull(provideQuickListRepository(databaseProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @NonNull
    public static QuickListRepository provideQuickListRepository(@NonNull UserPreferencesDatabase userPreferencesDatabase) {
        Objects.requireNonNull(userPreferencesDatabase, "userPreferencesDatabase is null");
        // The repository is created with new, so each call gives a separate repository object over
        // the database it is passed.
        return new QuickListRepository(userPreferencesDatabase);
    }

}
