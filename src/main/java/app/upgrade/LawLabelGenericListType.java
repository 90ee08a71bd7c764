/*
 * Subclassing TypeToken with a concrete argument lets Gson recover the full type
 * ArrayList<LawLabelGeneric<NormEntryLaw>> at runtime.
 */
package app.upgrade;

import com.google.gson.reflect.TypeToken;
import de.drasatia.lawdroid.core.upgrade.legacy.LawLabelGeneric;

import upgrade.legacy.storage.NormEntryLaw;

import java.util.ArrayList;

public class LawLabelGenericListType extends TypeToken<ArrayList<LawLabelGeneric<NormEntryLaw>>> {
    public LawLabelGenericListType(CacheContext cacheContext){

    }
}
