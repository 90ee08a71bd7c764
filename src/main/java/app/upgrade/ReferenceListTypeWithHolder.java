package app.upgrade;

import java.util.ArrayList;

import upgrade.legacy.storage.NormEntryLaw;

/**
 * The concrete type argument keeps ArrayList<NormEntryLaw> readable from the generic superclass.
 */
public class ReferenceListTypeWithHolder extends s.e.e.d0.a<ArrayList<NormEntryLaw>> {
    public ReferenceListTypeWithHolder(CacheContext cacheContext){

    }
}
