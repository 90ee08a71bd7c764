/*
 * A TypeToken subclass that gives Gson the full runtime type ArrayList<LawLabel> despite erasure.
 */
package app.upgrade;

import com.google.gson.reflect.TypeToken;
import de.drasatia.lawdroid.core.upgrade.legacy.LawLabel;

import java.util.ArrayList;

public class LawLabelListType extends TypeToken<ArrayList<LawLabel>>  {
    public LawLabelListType(Dependencies dependencies){

    }
}
