/*
 * Makes the menu visible only once its show animation has ended. The start and repeat callbacks do
 * nothing, so this listener changes no visibility while the animation runs.
 */
package app.widget.fab.menu;

import android.view.View;
import android.view.animation.Animation;

import de.jalravan.android.floatingactionsmenu.FloatingActionsMenu;

/**
 * Shows the menu when its show animation ends.
 */
public final class ShowAnimationListener implements Animation.AnimationListener {
    private final FloatingActionsMenu menu;

    public ShowAnimationListener(FloatingActionsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        menu.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
