/*
 * Supplies a newly constructed AdModelHolder on every get() and checks it for null before
 * returning it.
 */
package ads.adapter.loading;

import util.inject.Preconditions;

public final class DefaultObjectFactory implements Factory {
    @Override
    public final Object get() {
        AdModelHolder adModelDefault = new AdModelHolder();
        Preconditions.checkNotNull(adModelDefault, "Cannot return null from a non-@Nullable @Provides method");
        return adModelDefault;
    }
}
