/*
 * Gives Gson the runtime type ArrayList<NormEntryLaw> by subclassing TypeToken with a concrete
 * argument.
 */
package app.upgrade;

import com.google.gson.reflect.TypeToken;
import upgrade.legacy.storage.NormEntryLaw;

import java.util.ArrayList;

public class ReferenceListType extends TypeToken<ArrayList<NormEntryLaw>> {
    public ReferenceListType(CacheContext cacheContext){

    }
}
