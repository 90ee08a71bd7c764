/*
 * Keeps a list of items in memory and stores it as one JSON string under a single key in a private
 * SharedPreferences file. The constructor sets up Gson with a date adapter, builds the key, opens
 * the preferences and loads at once. add, remove and contains act only on the in-memory list and
 * compare by equals. Nothing is persisted until save runs, and delete can clear and save in one
 * step.
 */
package upgrade.legacy.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.drasatia.lawdroid.core.data.serialization.DateSerializer;

import common.lib.android.util.logging.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JsonListStore<T> {
    public final Logger logger;

    /**
     * Becomes true only after a non-empty stored string was parsed. While it is false,
     * load(boolean) reads again on every call.
     */
    public boolean loaded = false;

    public List<T> items;

    /**
     * The constructor argument is appended to this prefix. For example, "labels" gives the key
     * "de.drasatia.lawdroid.labels".
     */
    public String keyPrefix = "de.drasatia.lawdroid.";
    public final SharedPreferences preferences;

    public final DateSerializer dateSerializer;

    public final Gson gson;

    public final Type itemType;
    public final String itemName;

    public JsonListStore(Context context, Logger logger, String keyPrefix, String preferencesName, String itemName, Type itemType) {
        this.logger = logger;

        dateSerializer = new DateSerializer();

        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, dateSerializer);
        gsonBuilder.disableInnerClassSerialization();

        gson = gsonBuilder.create();

        this.keyPrefix += keyPrefix;

        // Obtain instance of preferences
        preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);

        // Initialize empty item list
        items = new ArrayList<T>();

        this.itemName = itemName;
        this.itemType = itemType;

        load();
    }


    public void load() {
        // A missing key and an empty string are treated alike: items keeps its current list, which
        // right after construction is the empty one.
        String serializedItems = preferences.getString(keyPrefix, "");
        if (!serializedItems.isEmpty()) {
            // Replaces the list object, so a list returned earlier by load(boolean) no longer
            // reflects later changes.
            items = gson.fromJson(serializedItems, itemType);

            logger.info("TManager", String.format("Loaded %s %s.", items.size(), itemName));
            loaded = true;
        }
    }

    public void save() {
        // Serialize item list to string using Gson
        String historyItemsAsString = gson.toJson(items);

        SharedPreferences.Editor sharedPreferencesEditor = preferences.edit();

        // Save serialized item list
        sharedPreferencesEditor.putString(keyPrefix, historyItemsAsString);
        // apply writes asynchronously, so the log line below can appear before the data reaches
        // storage.
        sharedPreferencesEditor.apply();

        logger.info("TManager", String.format("Saved %s %s.", items.size(), itemName));

    }

    public void remove(T item) {
        for (int i = 0; i < items.size(); i++) {
            // Removes only the first equal element and then stops. Later duplicates, if any, stay
            // in the list.
            if (((T) items.get(i)).equals(item)) {
                items.remove(i);
                break;
            }
        }
    }

    /**
     * Returns the new item's index. It returns -1 when an equal item is already present, so add
     * never creates duplicates by equals.
     */
    public int add(T item) {
        if (!contains(item)) {
            items.add(item);
            return items.size() - 1;
        }

        return -1;
    }

    public boolean contains(T item) {
        for (T i : items) {
            if (i.equals(item)) {
                return true;
            }
        }

        return false;
    }

    /**
     * With andSave false, the stored JSON still holds the old items until the next save.
     */
    public void delete(boolean andSave) {
        items.clear();

        if (andSave) {
            save();
        }
    }


    /**
     * Example: if the constructor's load found no data, loaded is false and every call reads the
     * preferences again. Once data was parsed, only reload true reads them again.
     */
    public List<T> load(boolean reload) {
        if (reload || !loaded) {
            load();
        }
        return items;
    }

}
