package app.upgrade;

import de.drasatia.lawdroid.core.upgrade.legacy.Law;

import java.util.ArrayList;

/**
 * The concrete type argument keeps ArrayList<Law> readable from the generic superclass.
 */
public class LawListType extends s.e.e.d0.a<ArrayList<Law>> {
    public LawListType(CacheContextHolder cacheContextHolder){

    }
}
