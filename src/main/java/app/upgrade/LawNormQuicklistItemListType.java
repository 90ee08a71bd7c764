package app.upgrade;

import de.drasatia.lawdroid.core.upgrade.legacy.LawNormQuicklistItem;

import java.util.ArrayList;

/**
 * The concrete type argument keeps ArrayList<LawNormQuicklistItem> readable from the generic
 * superclass.
 */
public class LawNormQuicklistItemListType extends s.e.e.d0.a<ArrayList<LawNormQuicklistItem>> {
    public LawNormQuicklistItemListType(Dependencies dependencies){

    }
}
