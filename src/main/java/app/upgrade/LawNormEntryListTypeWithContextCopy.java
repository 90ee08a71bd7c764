/*
 * Gson reads ArrayList<LawNormEntry> from this subclass's generic superclass, so list elements
 * deserialize as LawNormEntry.
 */
package app.upgrade;

import com.google.gson.reflect.TypeToken;
import de.drasatia.lawdroid.core.upgrade.legacy.LawNormEntry;

import java.util.ArrayList;

public class LawNormEntryListTypeWithContextCopy extends TypeToken<ArrayList<LawNormEntry>> {
    public LawNormEntryListTypeWithContextCopy(CacheContext cacheContext){

    }
}
