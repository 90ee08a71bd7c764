/*
 * Re-binds a menu item's view when its observable model changes. It finds the model's position in
 * the menu's model list and invalidates the binding at that same position.
 */
package app.widget.fab.menu;

import androidx.databinding.Observable;

import de.jalravan.android.floatingactionsmenu.FloatingActionsMenu;

/**
 * Rebinds an item's button when the item changes.
 */
public final class ItemChangedCallback extends Observable.OnPropertyChangedCallback {
    private final FloatingActionsMenu menu;

    public ItemChangedCallback(FloatingActionsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        final int index = menu.menuItemModels.indexOf(sender);
        // A sender that is not in the model list is ignored.
        if (index < 0) {
            return;
        }
        // Relies on menuItems holding each model's binding at the model's index in menuItemModels.
        menu.menuItems.get(index).invalidateAll();
    }
}
