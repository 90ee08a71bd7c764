/*
 * Binds one menu item row. Its button shows the item's icon and enabled state and takes the title
 * as content description, and the text view shows the title. Item fields are read plainly on each
 * pass, while the config's item colours are observed. So item changes need an explicit invalidate,
 * as ItemChangedCallback performs, but colour changes do not.
 */
package app.widget.fab.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.widget.fab.menu.FloatingActionsMenuItem;
import app.widget.fab.menu.MenuConfig;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import de.drasatia.lawdroid.R;

/**
 * Binding of layout floating_actions_menu_item.xml: one item: its button and title
 */
public class FloatingActionsMenuItemBinding extends ViewDataBinding {
    public final FloatingActionButton menuItemButton;
    public final TextView menuItemTitle;
    private FloatingActionsMenuItem mItem;
    private MenuConfig mConfig;

    public FloatingActionsMenuItemBinding(Object bindingComponent, View root) {
        // Two observable slots: 0 for the item background colour and 1 for the item tint.
        super(bindingComponent, root, 2);
        menuItemButton = root.findViewById(R.id.floating_actions_menu_item_button);
        menuItemTitle = root.findViewById(R.id.floating_actions_menu_item_title);
    }

    public void setItem(FloatingActionsMenuItem item) {
        mItem = item;
        invalidateAll();
    }

    public FloatingActionsMenuItem getItem() {
        return mItem;
    }

    public void setConfig(MenuConfig config) {
        mConfig = config;
        invalidateAll();
    }

    public MenuConfig getConfig() {
        return mConfig;
    }

    @Override
    protected void executeBindings() {
        // Item and config are applied independently, so either may be set first. One that is still
        // null leaves its views untouched.
        if (mItem != null) {
            menuItemButton.setImageDrawable(mItem.icon);
            menuItemButton.setEnabled(mItem.enabled);
            // The title doubles as the button's content description for accessibility services.
            menuItemButton.setContentDescription(mItem.title);
            menuItemTitle.setText(mItem.title);
        }
        if (mConfig != null) {
            updateRegistration(0, mConfig.menuItemBackgroundColor);
            updateRegistration(1, mConfig.menuItemTint);
            menuItemButton.setBackgroundTintList(mConfig.menuItemBackgroundColor.get());
            // menuItemTint must hold a colour resource id, because it is looked up with
            // ContextCompat.getColor before becoming the icon's colour filter.
            menuItemButton.setColorFilter(ContextCompat.getColor(getRoot().getContext(), mConfig.menuItemTint.get()));
        }
    }

    public static FloatingActionsMenuItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.floating_actions_menu_item, root, attachToRoot);
    }
}
