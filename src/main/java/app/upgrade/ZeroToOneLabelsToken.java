package app.upgrade;

import com.google.gson.reflect.TypeToken;
import de.drasatia.lawdroid.core.upgrade.legacy.Law;
import de.drasatia.lawdroid.core.upgrade.legacy.LawLabelGeneric;

import java.util.ArrayList;

/**
 * Subclassing keeps ArrayList<LawLabelGeneric<Law>> available at runtime through getType() for the label store.
 */
public class ZeroToOneLabelsToken extends TypeToken<ArrayList<LawLabelGeneric<Law>>>{
    public ZeroToOneLabelsToken(UpgradeDependencies dependencies) {
        super();
    }
}
