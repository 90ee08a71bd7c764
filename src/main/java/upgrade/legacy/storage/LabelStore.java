package upgrade.legacy.storage;

import android.content.Context;

import de.drasatia.lawdroid.core.upgrade.legacy.LawLabelGeneric;

import common.lib.android.util.logging.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Stores its JSON under the preferences key given by preferencesKey, and logs items as "labels".
 */
public final class LabelStore<T extends LawLabelGeneric> extends JsonListStore<T> {
    public LabelStore(Context context, Logger logger, String preferencesKey, String preferencesName, Type labelType) {
        super(context, logger, preferencesKey, preferencesName, "labels", labelType);
    }

    // Save only not-empty labels
    @Override
    public void save() {
        // Save original list size
        int originalLabels = items.size();

        // Create list to store not-empty labels
        ArrayList<T> notEmptyLabels = new ArrayList<T>();
        // Add not-empty labels to list
        for (int i = 0; i < items.size(); i++) {
            // Labels with zero entries are dropped from both the saved JSON and the in-memory
            // items list.
            if (items.get(i).lawNormEntries.size() > 0) {
                notEmptyLabels.add(items.get(i));
            }
        }

        // Replace items with list
        items = notEmptyLabels;
        // For example, 5 labels of which 2 are empty logs "Removed 2 labels".
        logger.info("TManager", String.format("Removed %s %s because they were emtpy", (originalLabels - notEmptyLabels.size()), itemName));

        // Use parents save to serialized JSON from cleaned list
        super.save();
    }
}
