/*
 * A TypeToken subclass naming ArrayList<NormEntryLaw>, so Gson keeps the element type despite
 * erasure.
 */
package app.upgrade;

import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;

import upgrade.legacy.storage.NormEntryLaw;

public class ReferenceListTypeWithHolder extends TypeToken<ArrayList<NormEntryLaw>> {
    public ReferenceListTypeWithHolder(CacheContext cacheContext){

    }
}
