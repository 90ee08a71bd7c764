package app.upgrade;

import de.drasatia.lawdroid.core.upgrade.legacy.LawLabel;

import java.util.ArrayList;

/**
 * The concrete type argument keeps ArrayList<LawLabel> readable from the generic superclass.
 */
public class LawLabelListTypeWithContext extends s.e.e.d0.a<ArrayList<LawLabel>>  {
    public LawLabelListTypeWithContext(CacheContext cacheContext){

    }
}
