package app.upgrade;

import com.google.gson.reflect.TypeToken;
import de.drasatia.lawdroid.core.upgrade.legacy.Law;
import de.drasatia.lawdroid.core.upgrade.legacy.LawLabelGeneric;

import java.util.ArrayList;

/**
 * The concrete type argument keeps ArrayList<LawLabelGeneric<Law>> readable from the generic superclass.
 */
public class LawListTypeWithHolder extends TypeToken<ArrayList<LawLabelGeneric<Law>>> {
    public LawListTypeWithHolder(CacheContext cacheContextHolder){

    }
}
