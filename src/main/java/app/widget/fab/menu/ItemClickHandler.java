/*
 * Forwards a click on one item's button to the listener the menu holds at click time. A listener
 * set or replaced after the buttons were built is therefore still used.
 */
package app.widget.fab.menu;

import android.view.View;

import de.jalravan.android.floatingactionsmenu.FloatingActionsMenu;

/**
 * Hands a click on an item to the menu's item click listener.
 */
public final class ItemClickHandler implements View.OnClickListener {
    private final FloatingActionsMenu menu;
    private final FloatingActionsMenuItem item;

    public ItemClickHandler(FloatingActionsMenu menu, FloatingActionsMenuItem item) {
        this.menu = menu;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Disabled items, and menus without a listener, swallow the click.
        if (item.enabled && menu.onMenuItemClickListener != null) {
            menu.onMenuItemClickListener.onMenuItemClick(view, item);
        }
    }
}
