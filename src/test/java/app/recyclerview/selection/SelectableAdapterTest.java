/*
 * Checks that replacing the label list adapter's items clears a selection that no longer points
 * into the list.
 */
package app.recyclerview.selection;

import static org.junit.Assert.assertTrue;

import app.labels.LawLabelListFragmentAdapter;
import app.labels.LawLabelListFragmentViewModel.LawLabelListFragmentListItem;
import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Selections of the label list, on which its delete action works.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectableAdapterTest {
    private static List<LawLabelListFragmentListItem> labels(String... titles) {
        List<LawLabelListFragmentListItem> items = new ArrayList<>();
        for (String title : titles) {
            LawLabelModel label = new LawLabelModel();
            label.title = title;
            // Each label is wrapped with a count of 0 and false for the last flag; only the titles
            // differ between items.
            items.add(new LawLabelListFragmentListItem(label, 0, false));
        }
        return items;
    }

    @Test
    public void aShorterNewListDropsTheSelectionsOfTheOldOne() {
        LawLabelListFragmentAdapter adapter = new LawLabelListFragmentAdapter(labels("Rent", "Tax", "Work"));
        // Index 2 is the third label; once the list shrinks to one item that index is out of
        // range, so the selection must be dropped rather than carried over.
        adapter.setItemSelected(2, true);

        adapter.setItems(labels("Rent"));

        assertTrue(adapter.getSelectedItems().isEmpty());
    }
}
