/*
 * Keeps providers and their info in two insertion-ordered maps keyed by the info's id, so the
 * lists come back in registration order; a favourite flag per id is created on first request.
 * Every method is synchronized on the instance, so threads that register and read see one
 * consistent state, and the returned lists are copies that later registrations leave unchanged.
 */
package download;

import app.law.provider.SelveRa;
import common.app.base.core.law.LawProviderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The registry of law providers, filled by Lawdroid.onCreate in the order gii, eu_pl, eu_sl, de_by.
 */
public class SelveRaService {

    /**
     * Whether the user marked a provider as favourite.
     */
    public static final class FavoriteState {
        public boolean favorite;

        public boolean isFavorite() {
            return favorite;
        }
    }

    private final Map<String, SelveRa> providers = new LinkedHashMap<>();
    private final Map<String, LawProviderInfo> providerInfos = new LinkedHashMap<>();
    private final Map<String, FavoriteState> favoriteStates = new HashMap<>();

    public synchronized void register(LawProviderInfo info, SelveRa provider) {
        // Registering an id again replaces both entries but keeps the id's first position, as
        // LinkedHashMap does on re-insert.
        providers.put(info.getId(), provider);
        providerInfos.put(info.getId(), info);
    }

    /**
     * An unknown id throws IllegalArgumentException instead of returning null.
     */
    public synchronized SelveRa getSelveRa(String providerId) {
        SelveRa provider = providers.get(providerId);
        if (provider == null)
            throw new IllegalArgumentException(String.format("No law provider registered with id %s.", providerId));
        return provider;
    }

    public synchronized LawProviderInfo getSelveRaInfo(String providerId) {
        LawProviderInfo info = providerInfos.get(providerId);
        if (info == null)
            throw new IllegalArgumentException(String.format("No law provider registered with id %s.", providerId));
        return info;
    }

    public synchronized List<SelveRa> getProviders() {
        return new ArrayList<>(providers.values());
    }

    public synchronized List<LawProviderInfo> getProviderInfos() {
        return new ArrayList<>(providerInfos.values());
    }

    /**
     * Created lazily and kept, so every caller asking for an id gets the same mutable object and
     * sees any change to favorite. The id need not be registered.
     */
    public synchronized FavoriteState getFavoriteState(String providerId) {
        FavoriteState state = favoriteStates.get(providerId);
        if (state == null) {
            state = new FavoriteState();
            favoriteStates.put(providerId, state);
        }
        return state;
    }
}
