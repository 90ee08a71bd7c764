/*
 * Keeps adapter entries keyed by placement id in a concurrent map and holds a link to the parent
 * AdapterManager.
 */
package ads.adapter.loading;

import java.util.concurrent.ConcurrentHashMap;

public final class ListenerRegistry {
    public final ConcurrentHashMap<String, AdapterEntry> entries = new ConcurrentHashMap<>();
    public final AdapterManager parent;

    public ListenerRegistry(AdapterManager parent) {
        this.parent = parent;
    }

    public final AdapterEntry getEntry(String placementId) {
        // An unknown id yields null. ConcurrentHashMap rejects null keys, so a null placementId
        // throws NullPointerException.
        AdapterEntry entry = entries.containsKey(placementId) ? entries.get(placementId) : null;
        return entry;
    }
}
