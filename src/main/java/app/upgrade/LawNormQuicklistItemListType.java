/*
 * Captures ArrayList<LawNormQuicklistItem> as a TypeToken subclass, so Gson can build list
 * elements of that type.
 */
package app.upgrade;

import com.google.gson.reflect.TypeToken;
import de.drasatia.lawdroid.core.upgrade.legacy.LawNormQuicklistItem;

import java.util.ArrayList;

public class LawNormQuicklistItemListType extends TypeToken<ArrayList<LawNormQuicklistItem>> {
    public LawNormQuicklistItemListType(Dependencies dependencies){

    }
}
