/*
 * Returns a new PlatformConfig on each get call, passed through Checks.checkNotNull with the
 * message the other providers here use.
 */
package ads.adapter.loading;

import support.util.Checks;

public final class PcProvider implements ValueFactory {

    @Override
    public final Object get() {
        PlatformConfig pcFactory;
        pcFactory = new PlatformConfig();
        Checks.checkNotNull(pcFactory, "Cannot return null from a non-@Nullable @Provides method");
        return pcFactory;
    }
}
