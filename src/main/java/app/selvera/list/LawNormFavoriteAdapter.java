/*
 * Binds law provider entries to list rows, showing title, description, enabled state and a
 * favorite flag read from the service for each provider's id. Row clicks and favorite button
 * clicks go to two optional listeners, which are read when the click happens, so listeners set
 * after binding still receive them.
 */
package app.selvera.list;

import androidx.databinding.ViewDataBinding;

import app.law.reader.databinding.SelveRaItemBinding;
import common.app.base.core.law.LawProviderInfo;
import download.SelveRaService;
import app.adapter.BaseAdapter;

import java.util.List;

public final class LawNormFavoriteAdapter extends BaseAdapter {
    public final SelveRaService favoriteRepository;
    /**
     * May stay null, in which case favorite clicks are ignored.
     */
    public OnFavoriteClickListener favoriteClickListener;
    /**
     * May stay null, in which case row clicks are ignored.
     */
    public OnLawNormClickListener itemClickListener;

    public interface OnFavoriteClickListener {
        void onFavoriteClick(LawProviderInfo provider);
    }

    public interface OnLawNormClickListener {
        void onItemClick(LawProviderInfo provider);
    }

    /**
     * The list items must be LawProviderInfo, because bindItem casts each one.
     */
    public LawNormFavoriteAdapter(SelveRaService service, List<LawProviderInfo> list, int i) {
        super(list, i);
        this.favoriteRepository = service;
    }

    @Override
    public void bindItem(ViewDataBinding binding, int position) {
        SelveRaItemBinding bindingItem = (SelveRaItemBinding)binding;
        LawProviderInfo item = (LawProviderInfo) getItem(position);
        bindingItem.setTitle(item.getTitle());
        bindingItem.setDescription(item.getDescription());
        bindingItem.setEnabled(item.isEnabled());
        // The favorite state is fetched on every bind, so a change shows once the row is bound
        // again.
        bindingItem.setFavorite(this.favoriteRepository.getFavoriteState(item.getId()).isFavorite());
        bindingItem.itemLayout.setOnClickListener(view -> {
            if (LawNormFavoriteAdapter.this.itemClickListener != null) {
                LawNormFavoriteAdapter.this.itemClickListener.onItemClick(item);
            }
        });
        bindingItem.favoriteButton.setOnClickListener(view -> {
            if (LawNormFavoriteAdapter.this.favoriteClickListener != null) {
                LawNormFavoriteAdapter.this.favoriteClickListener.onFavoriteClick(item);
            }
        });
    }
}
