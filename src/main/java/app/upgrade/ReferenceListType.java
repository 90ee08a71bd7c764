package app.upgrade;

import upgrade.legacy.storage.NormEntryLaw;

import java.util.ArrayList;

/**
 * The concrete type argument keeps ArrayList<NormEntryLaw> readable from the generic superclass.
 */
public class ReferenceListType extends s.e.e.d0.a<ArrayList<NormEntryLaw>> {
    public ReferenceListType(CacheContext cacheContext){

    }
}
