/*
 * CoordinatorLayout behaviour that hides a FloatingActionsMenu when nested content scrolls down
 * and shows it again when content scrolls up. The menu's own showAnimation and hideAnimation
 * fields are the shared state, so a new animation starts only once the previous one of either kind
 * has ended. It joins only vertical nested scrolls. The child it is attached to must be a
 * FloatingActionsMenu, or the cast throws ClassCastException.
 */
package de.drasatia.lawdroid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import de.jalravan.android.floatingactionsmenu.FloatingActionsMenu;

import app.widget.fab.menu.AnimationIds;
import app.widget.fab.menu.HideAnimationListener;
import app.widget.fab.menu.ShowAnimationListener;

public final class ScrollVisibilityFloatingActionMenuBehaviour extends CoordinatorLayout.Behavior
{
    public ScrollVisibilityFloatingActionMenuBehaviour()
    {
        super();
    }

    public ScrollVisibilityFloatingActionMenuBehaviour(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type)
    {
        final FloatingActionsMenu floatingActionsMenu = (FloatingActionsMenu) child;
        // Vertical scrolls are always accepted so that onNestedScroll receives them; other axes
        // are left to the default behaviour.
        return  nestedScrollAxes == View.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, floatingActionsMenu, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type)
    {
        final FloatingActionsMenu floatingActionsMenu = (FloatingActionsMenu) child;

        // hide if content is scrolled down
        if (dyConsumed > 0 && floatingActionsMenu.getVisibility() == View.VISIBLE)
        {
            // Both animation fields are null until their first use. The hasEnded checks keep a
            // hide from starting while a show or an earlier hide is still running.
            if ((floatingActionsMenu.hideAnimation == null || floatingActionsMenu.hideAnimation.hasEnded())
                && (floatingActionsMenu.showAnimation == null || floatingActionsMenu.showAnimation.hasEnded())
                && floatingActionsMenu.getVisibility() == View.VISIBLE)
            {
                // go invisible
                floatingActionsMenu.hideAnimation = AnimationUtils.loadAnimation(floatingActionsMenu.getContext(), AnimationIds.floating_actions_menu_hide);
                floatingActionsMenu.hideAnimation.setAnimationListener(new HideAnimationListener(floatingActionsMenu));
                floatingActionsMenu.startAnimation(floatingActionsMenu.hideAnimation);
            }
        }
        // show if content is scrolled up
        else if (dyConsumed < 0 && floatingActionsMenu.getVisibility() != View.VISIBLE)
        {
            // The same guards apply here. The menu is first set INVISIBLE so that, if it was GONE,
            // it takes part in layout again while the show animation plays.
            if ((floatingActionsMenu.hideAnimation == null || floatingActionsMenu.hideAnimation.hasEnded())
                    && (floatingActionsMenu.showAnimation == null || floatingActionsMenu.showAnimation.hasEnded())
                    && floatingActionsMenu.getVisibility() != View.VISIBLE)
            {
                // go visible
                floatingActionsMenu.setVisibility(View.INVISIBLE);
                floatingActionsMenu.showAnimation = AnimationUtils.loadAnimation(floatingActionsMenu.getContext(), AnimationIds.floating_actions_menu_show);
                floatingActionsMenu.showAnimation.setAnimationListener(new ShowAnimationListener(floatingActionsMenu));
                floatingActionsMenu.startAnimation(floatingActionsMenu.showAnimation);
            }
        }
    }
}
