/*
 * Binds each LawCategory in the list into a LawCategoryItemBinding, showing its title, the number
 * of its sub categories and its total law count.
 */
package app.ui.lawcategory.list;

import androidx.databinding.ViewDataBinding;

import app.adapter.BaseAdapter;
import app.databinding.bindings.LawCategoryItemBinding;
import de.drasatia.lawdroid.core.data.entities.LawCategory;

import java.util.List;

public final class LawCategoryAdapter extends BaseAdapter {

    public LawCategoryAdapter(List items, int layoutId) {
        super(items, layoutId);
    }

    @Override
    public void bindItem(ViewDataBinding viewDataBinding, int pos) {
        // Both casts assume the layout id inflates a LawCategoryItemBinding and the list holds
        // only LawCategory items; otherwise a ClassCastException is thrown.
        final LawCategoryItemBinding binding = (LawCategoryItemBinding) viewDataBinding;
        final LawCategory category = (LawCategory) this.getItem(pos);

        binding.setTitle(category.getTitle());
        binding.setSubCategoryCount(category.getSubCategories().size());
        binding.setTotalLawCount(category.getTotalLawCount());
    }

}
