/*
 * A TypeToken subclass that fixes the Gson target type to ArrayList<Law>.
 */
package app.upgrade;

import com.google.gson.reflect.TypeToken;
import de.drasatia.lawdroid.core.upgrade.legacy.Law;

import java.util.ArrayList;

public class LawListType extends TypeToken<ArrayList<Law>> {
    public LawListType(CacheContext cacheContextHolder){

    }
}
