/*
 * A ViewDataBinding for a provider tile. The constructor finds the four views once, and each
 * setter writes its value into them directly, so nothing waits for executePendingBindings. A
 * disabled tile ignores clicks and is drawn at half opacity.
 */
package app.law.reader.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_law_provider_grid_list_item: one law provider tile with its favourite
 * button.
 */
public class SelveRaItemBinding extends ViewDataBinding {
    public final View itemLayout;
    public final TextView titleView;
    public final TextView descriptionView;
    public final ImageButton favoriteButton;

    public SelveRaItemBinding(Object bindingComponent, View root) {
        // Zero local fields: no observable is tracked, so executeBindings stays empty.
        super(bindingComponent, root, 0);
        itemLayout = root.findViewById(R.id.fragment_law_provider_grid_list_item_layout);
        titleView = root.findViewById(R.id.fragment_law_provider_grid_list_item_title);
        descriptionView = root.findViewById(R.id.fragment_law_provider_grid_list_item_description);
        favoriteButton = root.findViewById(R.id.fragment_law_provider_grid_list_item_favorite);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setDescription(CharSequence description) {
        descriptionView.setText(description);
    }

    public void setEnabled(boolean enabled) {
        // setEnabled on the layout does not reach its child views, so the favourite button keeps
        // its own enabled state.
        itemLayout.setEnabled(enabled);
        // For example, setEnabled(false) gives alpha 0.5 and no clicks, and setEnabled(true)
        // restores full opacity.
        itemLayout.setAlpha(enabled ? 1f : 0.5f);
    }

    public void setFavorite(boolean favorite) {
        // A filled star for a favourite, an outline star otherwise.
        favoriteButton.setImageResource(favorite ? R.drawable.ic_star_white_24dp : R.drawable.ic_star_outline_white_24dp);
    }

    @Override
    protected void executeBindings() {
        // the values are written by the setters
    }
}
