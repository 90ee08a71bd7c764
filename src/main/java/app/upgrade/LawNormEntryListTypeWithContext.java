package app.upgrade;

import de.drasatia.lawdroid.core.upgrade.legacy.LawNormEntry;

import java.util.ArrayList;

/**
 * The concrete type argument keeps ArrayList<LawNormEntry> readable from the generic superclass.
 */
public class LawNormEntryListTypeWithContext extends s.e.e.d0.a<ArrayList<LawNormEntry>> {
    public LawNormEntryListTypeWithContext(CacheContext cacheContext){

    }
}
