/*
 * A RecyclerView adapter over FavoriteListViewModel rows that uses one binding layout for headers
 * and another for favorites. Selection is kept by adapter position and applies only to favorites,
 * which lets getSelectedItems cast every selected entity to UserLawNormEntity. Clicks and long
 * clicks on favorite rows reach the public listener fields with the current position, and callers
 * map that position back through getItem. Replacing the items drops the selection.
 */
package modules.app.core.viewmodels.favorites;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.lawdroid.ui.databinding.ItemGeneralListFavoriteLawLabelBinding;
import app.lawdroid.ui.databinding.ItemGeneralListLawNormItemGroupHeaderBinding;
import app.shared.android.core.recyclerview.BindingViewHolder;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The favorites with their group headers; favorites (not headers) can be selected.
 */
public final class FavoriteListAdapter extends RecyclerView.Adapter<BindingViewHolder> {

    public Function2<View, Integer, Unit> onItemClickListener;
    public Function2<View, Integer, Unit> onItemLongClickListener;

    private List<FavoriteListViewModel.FavoriteListItem> items;
    /**
     * Only true values are stored, because deselecting deletes the key; size() therefore equals
     * the number of selected rows.
     */
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public FavoriteListAdapter(List<FavoriteListViewModel.FavoriteListItem> items) {
        this.items = items;
    }

    public void setItems(List<FavoriteListViewModel.FavoriteListItem> items) {
        this.items = items;
        // The old positions would point at different rows in the new list.
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public FavoriteListViewModel.FavoriteListItem getItem(int position) {
        return items.get(position);
    }

    /** The laws and norms of the selected rows. */
    public List<UserLawNormEntity> getSelectedItems() {
        final List<UserLawNormEntity> selected = new ArrayList<>();
        // Keys come back in ascending order, so the result follows list order; headers never
        // appear here.
        for (int i = 0; i < selectedItems.size(); i++) {
            selected.add((UserLawNormEntity) items.get(selectedItems.keyAt(i)).entity);
        }
        return selected;
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    public void setItemSelected(int position, boolean selected) {
        if (selected && !items.get(position).header) {
            selectedItems.put(position, true);
        } else {
            selectedItems.delete(position);
        }
        notifyItemChanged(position);
    }

    public void toggleSelection(int position) {
        // A missing key reads as false, so an unselected row becomes selected.
        setItemSelected(position, !selectedItems.get(position));
    }

    public void selectAll() {
        // setItemSelected skips the headers, and each row gets its own change notification.
        for (int i = 0; i < items.size(); i++) {
            setItemSelected(i, true);
        }
    }

    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 0 means a header and 1 a favorite; onCreateViewHolder relies on these values.
        return items.get(position).header ? 0 : 1;
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            // Header rows get no click listeners.
            return new BindingViewHolder(ItemGeneralListLawNormItemGroupHeaderBinding.inflate(inflater, parent, false));
        }
        final ItemGeneralListFavoriteLawLabelBinding binding = ItemGeneralListFavoriteLawLabelBinding.inflate(inflater, parent, false);
        final BindingViewHolder holder = new BindingViewHolder(binding);
        binding.getRoot().setOnClickListener(view -> {
            // The position is read at click time, and a click on a row with NO_POSITION, such as
            // one being removed, is ignored.
            if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClickListener.invoke(view, holder.getAdapterPosition());
            }
        });
        binding.getRoot().setOnLongClickListener(view -> {
            if (onItemLongClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemLongClickListener.invoke(view, holder.getAdapterPosition());
                // Returning true consumes the long click; without a listener, false lets it pass
                // on.
                return true;
            }
            return false;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        final FavoriteListViewModel.FavoriteListItem item = items.get(position);
        if (holder.getBinding() instanceof ItemGeneralListLawNormItemGroupHeaderBinding) {
            ((ItemGeneralListLawNormItemGroupHeaderBinding) holder.getBinding()).setTitle(String.valueOf(item.entity));
        } else {
            final ItemGeneralListFavoriteLawLabelBinding binding = (ItemGeneralListFavoriteLawLabelBinding) holder.getBinding();
            binding.setItem((UserLawNormEntity) item.entity);
            // Highlights the row when its position is selected.
            binding.setSelected(selectedItems.get(position));
        }
        // Binding now rather than at the next frame keeps a recycled row from showing its previous
        // favorite.
        holder.getBinding().executePendingBindings();
    }
}
