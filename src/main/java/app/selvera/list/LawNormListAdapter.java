/*
 * Binds full law identifiers to list rows; each row's binding is treated as a law norm item
 * binding and shows only the description of the identifier at its position.
 */
package app.selvera.list;

import androidx.databinding.ViewDataBinding;

import app.law.reader.databinding.LawNormItemBinding;
import identifiers.LawIdentifierFull;
import app.adapter.BaseAdapter;

import java.util.List;

public final class LawNormListAdapter extends BaseAdapter {
    public LawNormListAdapter(List<LawIdentifierFull> lawNorms, int res) {
        super(lawNorms, res);
    }

    @Override
    public void bindItem(ViewDataBinding binding, int position) {
        LawNormItemBinding bindingItem = (LawNormItemBinding) binding;
        LawIdentifierFull item = (LawIdentifierFull) getItem(position);
        bindingItem.setDescription(item.getDescription());
    }
}
