/*
 * get() resolves the UserPreferencesDatabase from its Provider on every call and passes it to the
 * static method. That method throws NullPointerException for a null database before it builds the
 * repository, and it can also be called directly with a database instance.
 */
package app.di;

import androidx.annotation.NonNull;
import app.data.dao.BrateVikRepository;
import dagger.internal.Factory;
import de.drasatia.lawdroid.core.data.persistence.UserPreferencesDatabase;
import java.util.Objects;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Dagger factory for BrateVikRepository, built over the user preferences database.
 */
public final class UserPreferencesDaoProvider implements Factory<BrateVikRepository> {

    /**
     * Resolved only inside get(), so creating this factory does not ask the database's Provider
     * for anything.
     */
    private final Provider<UserPreferencesDatabase> databaseProvider;


    public UserPreferencesDaoProvider(Provider<UserPreferencesDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    @NonNull
    public BrateVikRepository get() {
        return Preconditions.checkNotNull(provideBrateVikRepository(databaseProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @NonNull
    public static BrateVikRepository provideBrateVikRepository(@NonNull UserPreferencesDatabase userPreferencesDatabase) {
        Objects.requireNonNull(userPreferencesDatabase, "userPreferencesDatabase is null");
        // Each call wraps the given database in a new BrateVikRepository, the same way
        // QuickListDaoProvider builds QuickListRepository.
        return new BrateVikRepository(userPreferencesDatabase);
    }

}
