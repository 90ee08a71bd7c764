/*
 * Feeds a RecyclerView from one mixed list, in which each UserLawNormEntity becomes a law or norm
 * row and any other object becomes a header row showing its text. The view type of a position is
 * itself a layout resource id, either itemLayout or headerLayout, so onCreateViewHolder inflates
 * it directly. onBindViewHolder then chooses what to fill by the binding class it gets back.
 * Selection is tracked by position: setSelected and clearSelections write it, getSelectedItems
 * reads it, and a row shows it as its activated state.
 */
package app.lawdroid.core.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.lawdroid.ui.databinding.ItemGeneralListFavoriteLawLabelBinding;
import app.lawdroid.ui.databinding.ItemGeneralListLawNormItemGroupHeaderBinding;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;
import download.SelveRaService;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a label: laws and norms, with a header row before each group when the list is
 * grouped. Selected positions are kept in selectedItems.
 */
public final class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.ViewHolder> {

    /**
     * Receives the view and current adapter position of a tapped law or norm row; header rows
     * never call it.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Receives long presses on law or norm rows; the press counts as handled only when this
     * listener is set.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public final SelveRaService selveRaService;
    /**
     * Laws, norms and header objects in display order, held by reference, so a change made through
     * it needs the matching notify call before the list redraws.
     */
    public final List<Object> items;
    /**
     * Layout ids used as view types; rows are filled only when itemLayout inflates to
     * ItemGeneralListFavoriteLawLabelBinding and headerLayout to
     * ItemGeneralListLawNormItemGroupHeaderBinding.
     */
    public final int itemLayout;
    public final int headerLayout;
    /**
     * Keys are positions in items with value true; unselected positions are deleted rather than
     * stored as false.
     */
    public final SparseBooleanArray selectedItems = new SparseBooleanArray();
    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;

    public LabelAdapter(Context context, SelveRaService selveRaService, List<Object> items, int itemLayout, int headerLayout) {
        this.selveRaService = selveRaService;
        this.items = items;
        this.itemLayout = itemLayout;
        this.headerLayout = headerLayout;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The provider of the label's first law or norm, or null for an empty label.
     */
    public String getProviderName() {
        // Skips header objects, so a leading header does not end the search.
        for (Object item : items) {
            if (item instanceof UserLawNormEntity) {
                return ((UserLawNormEntity) item).providerId;
            }
        }
        return null;
    }

    public void setSelected(int position, boolean selected) {
        if (selected) {
            selectedItems.put(position, true);
        } else {
            selectedItems.delete(position);
        }
        // Rebinds just this row so its activated state follows the change.
        notifyItemChanged(position);
    }

    public List<UserLawNormEntity> getSelectedItems() {
        final List<UserLawNormEntity> selected = new ArrayList<>();
        // SparseBooleanArray keeps its keys sorted, so the result follows list order; a selected
        // header position is left out.
        for (int i = 0; i < selectedItems.size(); i++) {
            final Object item = items.get(selectedItems.keyAt(i));
            if (item instanceof UserLawNormEntity) {
                selected.add((UserLawNormEntity) item);
            }
        }
        return selected;
    }

    public void clearSelections() {
        selectedItems.clear();
        // Redraws every row, because any of them may have been selected.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: items ["Labels", entityA] give headerLayout at 0 and itemLayout at 1.
        return items.get(position) instanceof UserLawNormEntity ? itemLayout : headerLayout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id returned by getItemViewType, so no lookup table is needed;
        // false leaves attaching to the RecyclerView.
        final ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false);
        final ViewHolder holder = new ViewHolder(binding);
        if (viewType == itemLayout) {
            binding.getRoot().setOnClickListener(view -> {
                // The position is read at click time, not at creation, because holders are reused
                // and rows move; NO_POSITION means the row has no current position.
                if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(view, holder.getAdapterPosition());
                }
            });
            binding.getRoot().setOnLongClickListener(view -> {
                if (onItemLongClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemLongClickListener.onItemLongClick(view, holder.getAdapterPosition());
                    return true;
                }
                return false;
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Object item = items.get(position);
        if (holder.binding instanceof ItemGeneralListFavoriteLawLabelBinding) {
            // The cast holds because getItemViewType sends every UserLawNormEntity, and only
            // those, to itemLayout.
            final UserLawNormEntity entity = (UserLawNormEntity) item;
            final ItemGeneralListFavoriteLawLabelBinding binding = (ItemGeneralListFavoriteLawLabelBinding) holder.binding;
            binding.setItem(entity);
            // The provider's display title is looked up on every bind through selveRaService,
            // using the entity's providerId.
            binding.setProviderName(selveRaService.getSelveRaInfo(entity.providerId).getTitle());
            binding.setSelected(selectedItems.get(position));
        } else if (holder.binding instanceof ItemGeneralListLawNormItemGroupHeaderBinding) {
            ((ItemGeneralListLawNormItemGroupHeaderBinding) holder.binding).setTitle(String.valueOf(item));
        }
        // Applies the values now instead of on the next frame, so a recycled row never briefly
        // shows its previous item.
        holder.binding.executePendingBindings();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;

        public ViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
