/*
 * Observable snapshot of one MenuItem: its id, title, icon, visibility and enabled state are
 * copied at construction, so later changes to the MenuItem are not seen.
 */
package app.widget.fab.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import androidx.databinding.BaseObservable;

/**
 * One item of the menu, made from a menu resource item.
 */
public final class FloatingActionsMenuItem extends BaseObservable {
    public final int id;
    public final CharSequence title;
    public final Drawable icon;
    public boolean visible;
    public boolean enabled;

    public FloatingActionsMenuItem(Context context, MenuItem menuItem) {
        this.id = menuItem.getItemId();
        this.title = menuItem.getTitle();
        this.icon = menuItem.getIcon();
        this.visible = menuItem.isVisible();
        this.enabled = menuItem.isEnabled();
    }

    /**
     * notifyChange reports every property as changed; assigning enabled or visible directly
     * notifies no one.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyChange();
    }

    /**
     * Registers the callback as a property-changed callback, so it runs on each setEnabled.
     */
    public void addChangedCallback(ItemChangedCallback callback) {
        addOnPropertyChangedCallback(callback);
    }
}
