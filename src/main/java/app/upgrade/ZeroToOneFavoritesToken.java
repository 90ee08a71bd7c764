/*
 * Captures ArrayList<Law> as a runtime Gson type for loading the step 0 favorites store.
 */
package app.upgrade;

import com.google.gson.reflect.TypeToken;
import de.drasatia.lawdroid.core.upgrade.legacy.Law;

import java.util.ArrayList;

public class ZeroToOneFavoritesToken extends TypeToken<ArrayList<Law>> {
    public ZeroToOneFavoritesToken(UpgradeDependencies dependencies) {
        super();
    }
}
