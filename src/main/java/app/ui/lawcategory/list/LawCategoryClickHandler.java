/*
 * Handles a click on a law category row by looking up the clicked item in the fragment's adapter
 * and starting LawCategoryActivity with the category's unique id and title.
 */
package app.ui.lawcategory.list;

import android.content.Intent;
import android.view.View;

import app.adapter.BaseAdapter;
import de.drasatia.lawdroid.activities.LawCategoryActivity;
import de.drasatia.lawdroid.core.data.entities.LawCategory;
import de.drasatia.lawdroid.fragments.law.category.list.LawCategoryListFragment;

public class LawCategoryClickHandler implements BaseAdapter.OnItemClickListener {

    public final LawCategoryListFragment fragment;

    public LawCategoryClickHandler(LawCategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is used as given against the fragment's adapter, so it must still index
        // that adapter's current list.
        final LawCategory category = (LawCategory) this.fragment.adapter.getItem(position);

        // Open the law category.
        final Intent intent = LawCategoryActivity.createIntent(this.fragment.getContext(), category.getUniqueId(), category.getTitle());

        this.fragment.startActivity(intent);
    }
}
