/*
 * Exposes the main screen's drawer, content container and navigation view, found once when the
 * binding is built; there are no variables, so executeBindings has nothing to apply.
 */
package app.lawdroid.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import de.drasatia.lawdroid.R;

/**
 * Binding of layout activity_main.xml: the drawer, the dashboard container and the navigation view.
 */
public class ActivityMainBinding extends ViewDataBinding {
    public final DrawerLayout drawerLayout;
    public final FrameLayout activityMainContainer;
    public final NavigationView navigation;

    public ActivityMainBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The layout's root view must itself be the DrawerLayout, or this cast throws
        // ClassCastException.
        drawerLayout = (DrawerLayout) root;
        activityMainContainer = root.findViewById(R.id.activity_main_container);
        navigation = root.findViewById(R.id.navigation);
    }

    @Override
    protected void executeBindings() {
    }
}
