/*
 * Holds the observable colours and icon that the menu and item bindings read and register on, so
 * setting a field here restyles buttons already shown. Both background colours start from the
 * theme's colorAccent.
 */
package app.widget.fab.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import de.drasatia.lawdroid.R;

/**
 * Colours and icon of the menu button and its items; the bindings follow their changes.
 */
public final class MenuConfig {
    public final ObservableField<ColorStateList> menuButtonBackgroundColor = new ObservableField<>();
    /**
     * The tints are colour resource ids, not colour values. The bindings resolve them through
     * ContextCompat.getColor, so a field set to a raw ARGB value would not resolve.
     */
    public final ObservableInt menuButtonTint = new ObservableInt(android.R.color.white);
    public final ObservableInt menuButtonIcon = new ObservableInt(R.drawable.floating_actions_menu_icon);
    public final ObservableField<ColorStateList> menuItemBackgroundColor = new ObservableField<>();
    public final ObservableInt menuItemTint = new ObservableInt(android.R.color.white);

    public MenuConfig(Context context) {
        final TypedValue accent = new TypedValue();
        // If the theme does not resolve colorAccent, both background colours stay null until the
        // owner sets them.
        if (context.getTheme().resolveAttribute(R.attr.colorAccent, accent, true)) {
            menuButtonBackgroundColor.set(ColorStateList.valueOf(accent.data));
            menuItemBackgroundColor.set(ColorStateList.valueOf(accent.data));
        }
    }
}
