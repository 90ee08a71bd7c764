/*
 * Dagger factory for FeatureFlags; it has no dependencies, so one shared INSTANCE can serve every
 * injection site.
 */
package app.di;

import androidx.annotation.NonNull;
import app.feature.FeatureFlags;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeatureFlagsProvider implements Factory<FeatureFlags> {

    public static final FeatureFlagsProvider INSTANCE = new FeatureFlagsProvider();

    public FeatureFlagsProvider() {

    }

    @Override
    @NonNull
    public FeatureFlags get() {
        return Preconditions.checkNotNull(provideFeatureFlags(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @NonNull
    static public FeatureFlags provideFeatureFlags() {
        // A new FeatureFlags is created on each call; sharing INSTANCE shares the factory, not the
        // flags object.
        return new FeatureFlags();
    }

}
