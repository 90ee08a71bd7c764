/*
 * Drives the menu through its hide animation: the menu collapses as the animation begins and
 * becomes invisible once it ends; repeats are ignored.
 */
package app.widget.fab.menu;

import android.view.View;
import android.view.animation.Animation;

import de.jalravan.android.floatingactionsmenu.FloatingActionsMenu;

/**
 * Collapses the menu when its hide animation starts and hides it when the animation ends.
 */
public final class HideAnimationListener implements Animation.AnimationListener {
    private final FloatingActionsMenu menu;

    public HideAnimationListener(FloatingActionsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        menu.collapse();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the menu's layout space, unlike GONE.
        menu.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
