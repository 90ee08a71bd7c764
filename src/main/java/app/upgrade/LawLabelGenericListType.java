package app.upgrade;

import de.drasatia.lawdroid.core.upgrade.legacy.LawLabelGeneric;

import upgrade.legacy.storage.NormEntryLaw;

import java.util.ArrayList;

/**
 * The nested type argument keeps ArrayList<LawLabelGeneric<NormEntryLaw>> readable from the
 * generic superclass.
 */
public class LawLabelGenericListType extends s.e.e.d0.a<ArrayList<LawLabelGeneric<NormEntryLaw>>> {
    public LawLabelGenericListType(CacheContext cacheContext){

    }
}
