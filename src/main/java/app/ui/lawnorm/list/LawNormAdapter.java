/*
 * Shows a law's norms in a list that uses two item layouts. getItemViewType picks the layout for
 * each entry. onCreateViewHolder inflates it, attaches click handlers and adds padding when
 * two-pane mode is on. bindItem fills the title and subtitle according to which binding class was
 * inflated.
 */
package app.ui.lawnorm.list;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.drasatia.lawdroid.R;

import app.adapter.BaseAdapter;
import app.adapter.BaseViewHolder;
import app.databinding.bindings.LawNormItemBinding;
import app.databinding.bindings.LawNormItemTwoPaneBinding;
import identifiers.entities.LawNorm;

import java.util.List;

public final class LawNormAdapter extends BaseAdapter<ViewDataBinding, LawNorm> {
    public final Resources resources;
    public final boolean twoPaneEnabled;
    /**
     * The field names are crossed with the dimensions they read, and setPadding crosses them back.
     * As a result, left and right get list_item_horizontal_padding, and top and bottom get
     * list_item_vertical_padding.
     */
    public final float horizontalPadding;
    public final float verticalPadding;
    public final int twoPaneLayoutId;
    public final int layoutId;

    public LawNormAdapter(
            @NonNull List<LawNorm> items,
            @NonNull Resources resources,
            boolean twoPanePossible,
            int layoutId,
            int twoPaneLayoutId) {
        super(items, layoutId);

        this.resources = resources;
        this.layoutId = layoutId;
        this.twoPaneLayoutId = twoPaneLayoutId;

        // Only use the two pane layout if it is possible AND the resources flag is set to true.
        this.twoPaneEnabled = twoPanePossible && this.resources.getBoolean(R.bool.two_pane);

        // Initialize fields.
        this.horizontalPadding = resources.getDimension(R.dimen.list_item_vertical_padding);
        this.verticalPadding = resources.getDimension(R.dimen.list_item_horizontal_padding);
    }

    @Override
    public int getItemViewType(int position) {
        final LawNorm norm = this.items.get(position);
        // Type 1, which selects the two-pane layout, is for entries that are norms but not
        // content. Everything else is type 0. onCreateViewHolder expects only these two values.
        return (!norm.hasContent() && !norm.isHeader()) ? 1 : 0;
    }

    @NonNull
    @Override
    public BaseViewHolder<ViewDataBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewDataBinding binding;

        // View type 1 always uses twoPaneLayoutId, whether or not twoPaneEnabled is set; that flag
        // only controls padding.
        if (viewType == 0) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        } else {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), twoPaneLayoutId, parent, false);
        }

        final BaseViewHolder<ViewDataBinding> viewHolder = new BaseViewHolder<>(binding);
        // Listeners are attached once per holder, on the item root, so recycled holders keep them.
        this.attachClickListener(binding.getRoot(), viewHolder);
        this.attachLongClickListener(binding.getRoot(), viewHolder);

        // Add padding to the item in the two pane layout.
        if (this.twoPaneEnabled && this.resources.getBoolean(R.bool.two_pane)) {
            // Padding is set only at creation, so a holder keeps it for its whole life.
            binding.getRoot()
                    .setPadding((int) verticalPadding,
                            (int) horizontalPadding,
                            (int) verticalPadding,
                            (int) horizontalPadding);
        }

        return viewHolder;
    }

    @Override
    public void bindItem(ViewDataBinding binding, int position) {
        final LawNorm norm = this.items.get(position);

        // The branch is chosen by binding class, not by view type. It therefore depends on
        // layoutId inflating LawNormItemBinding and twoPaneLayoutId inflating
        // LawNormItemTwoPaneBinding; any other binding fails the cast.
        if (binding instanceof LawNormItemBinding) {
            final LawNormItemBinding b = (LawNormItemBinding) binding;

            // Header entries show their abbreviation as the title and their title below it.
            if (norm.isHeader()) {
                // Overwrite the content of "special" law norm objects.
                b.setSubtitle(norm.title);
                b.setTitle(norm.abbreviation);
            } else {
                // Non-header entries prefer abbreviation and title, falling back to section title
                // and section comment when those are null; both may still end up null.
                b.setTitle(norm.abbreviation != null ? norm.abbreviation : norm.sectionTitle);
                b.setSubtitle(norm.title != null ? norm.title : norm.sectionComment);
            }
        } else {
            final LawNormItemTwoPaneBinding b = (LawNormItemTwoPaneBinding) binding;
            // Two-pane rows always show the section fields.
            b.setTitle(norm.sectionTitle);
            b.setSubtitle(norm.sectionComment);
        }
    }
}
