/*
 * Collects key-to-provider entries in a LinkedHashMap that keeps insertion order, then wraps the
 * map in a MapProvider. put checks key and provider with Checks.checkNotNull and returns this for
 * chaining; a repeated key replaces the provider but keeps its first position.
 */
package ads.adapter.loading;

import java.util.LinkedHashMap;

import support.util.Checks;

public final class MapProviderBuilder {
    public final LinkedHashMap providers;

    public MapProviderBuilder(int size, BuilderToken token) {
        providers = new LinkedHashMap<>(Checks.capacityFor(size));
    }

    public final MapProvider build() {
        return new MapProvider<>(providers, null);
    }

    public final MapProviderBuilder put(Object key, Provider provider) {
        Checks.checkNotNull(key, "key");
        Checks.checkNotNull(provider, "provider");
        providers.put(key, provider);
        return this;
    }
}
