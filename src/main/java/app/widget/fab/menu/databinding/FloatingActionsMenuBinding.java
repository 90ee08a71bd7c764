/*
 * Binds the menu button. It finds the button and the item container by id, and on each binding
 * pass applies the MenuConfig's button background, icon and tint. The three config fields are
 * registered as observables, so changing one schedules another pass without calling setConfig
 * again.
 */
package app.widget.fab.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.widget.fab.menu.MenuConfig;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import de.drasatia.lawdroid.R;

/**
 * Binding of layout floating_actions_menu.xml: the menu button and the column of its items
 */
public class FloatingActionsMenuBinding extends ViewDataBinding {
    public final FloatingActionButton menuButton;
    public final LinearLayout menuItemsContainer;
    private MenuConfig mConfig;

    public FloatingActionsMenuBinding(Object bindingComponent, View root) {
        // Three observable slots, matching the registration ids 0 to 2 used in executeBindings.
        super(bindingComponent, root, 3);
        menuButton = root.findViewById(R.id.floating_actions_menu_button);
        menuItemsContainer = root.findViewById(R.id.floating_actions_menu_items_container);
    }

    public void setConfig(MenuConfig config) {
        mConfig = config;
        // Invalidating makes the next pass re-register the observables of the new config and
        // reapply every button property from it.
        invalidateAll();
    }

    public MenuConfig getConfig() {
        return mConfig;
    }

    @Override
    protected void executeBindings() {
        // With no config set, the button keeps whatever the layout gives it.
        if (mConfig != null) {
            updateRegistration(0, mConfig.menuButtonBackgroundColor);
            updateRegistration(1, mConfig.menuButtonIcon);
            updateRegistration(2, mConfig.menuButtonTint);
            menuButton.setBackgroundTintList(mConfig.menuButtonBackgroundColor.get());
            menuButton.setImageResource(mConfig.menuButtonIcon.get());
            // menuButtonTint holds a colour resource id. It is resolved to a colour against the
            // root view's context before it becomes the icon's colour filter.
            menuButton.setColorFilter(ContextCompat.getColor(getRoot().getContext(), mConfig.menuButtonTint.get()));
        }
    }

    public static FloatingActionsMenuBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.floating_actions_menu, root, attachToRoot);
    }
}
