/*
 * Republishes the floating actions menu's show and hide animation resource ids, for the menu and
 * for single items, as constants; the private constructor keeps the class from being instantiated.
 */
package app.widget.fab.menu;

import de.drasatia.lawdroid.R;

/**
 * The animations of the floating actions menu and of its items.
 */
public final class AnimationIds {
    public static final int floating_actions_menu_show = R.anim.floating_actions_menu_show;
    public static final int floating_actions_menu_hide = R.anim.floating_actions_menu_hide;
    public static final int floating_actions_menu_item_show = R.anim.floating_actions_menu_item_show;
    public static final int floating_actions_menu_item_hide = R.anim.floating_actions_menu_item_hide;

    private AnimationIds() {
    }
}
