/*
 * Binds law categories to list rows; each row's binding is treated as a category item binding and
 * receives only the title of the category at its position.
 */
package app.selvera.list;

import androidx.databinding.ViewDataBinding;

import de.drasatia.lawdroid.core.data.entities.LawCategory;

import app.law.reader.databinding.CategoryItemBinding;
import app.adapter.BaseAdapter;

import java.util.List;

public final class LawCategoryAdapter extends BaseAdapter {

    public LawCategoryAdapter(List<LawCategory> categories, int itemLayout) {
        super(categories, itemLayout);
    }

    @Override
    public void bindItem(ViewDataBinding binding, int position) {
        CategoryItemBinding bindingItem = (CategoryItemBinding) binding;
        LawCategory item = (LawCategory) getItem(position);
        bindingItem.setTitle(item.getTitle());
    }
}
