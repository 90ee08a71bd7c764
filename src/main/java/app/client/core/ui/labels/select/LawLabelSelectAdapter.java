/*
 * Shows the label selection items in rows of the label item layout. SelectableAdapter holds the
 * list, so construction and updateItems both pass the new list to setItems.
 */
package app.client.core.ui.labels.select;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.lawdroid.ui.databinding.FragmentDialogLawLabelSelectItemLabelBinding;
import app.recyclerview.selection.SelectableAdapter;
import app.shared.android.core.recyclerview.BindingViewHolder;

import java.util.List;

/**
 * The labels of the selection dialog, each checked when the law or norm is under it.
 */
public final class LawLabelSelectAdapter extends SelectableAdapter<BindingViewHolder, LawLabelSelectPresenter.LawLabelSelectItem> {

    public LawLabelSelectAdapter(List<LawLabelSelectPresenter.LawLabelSelectItem> items) {
        setItems(items);
    }

    public void updateItems(List<LawLabelSelectPresenter.LawLabelSelectItem> items) {
        setItems(items);
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final FragmentDialogLawLabelSelectItemLabelBinding binding =
                FragmentDialogLawLabelSelectItemLabelBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        final BindingViewHolder holder = new BindingViewHolder(binding);
        // The click listener is attached once per holder here rather than on every bind, since
        // holders are reused for other rows.
        attachOnItemClickListener(binding.getRoot(), holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        ((FragmentDialogLawLabelSelectItemLabelBinding) holder.getBinding()).setItem(getItem(position));
        // The item is set as the layout's variable and its bindings run at once, so a reused row
        // shows this item's label and check state before it is drawn, not the previous item's.
        holder.getBinding().executePendingBindings();
    }
}
