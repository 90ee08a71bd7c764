/*
 * Captures the generic type ArrayList of LawNormQuicklistItem for Gson. The constructor ignores
 * its dependencies argument.
 */
package app.upgrade;

import com.google.gson.reflect.TypeToken;

import de.drasatia.lawdroid.core.upgrade.legacy.LawNormQuicklistItem;

import java.util.ArrayList;

public class LawNormQuicklistItemListType2 extends TypeToken<ArrayList<LawNormQuicklistItem>> {
    public LawNormQuicklistItemListType2(UpgradeDependencies dependencies) {
        super();
    }
}
