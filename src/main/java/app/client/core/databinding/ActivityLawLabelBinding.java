/*
 * Holds the label screen's root and its container view, looked up by id once. It observes no
 * fields and executeBindings has nothing to apply, so the binding only gives typed access to
 * container.
 */
package app.client.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import de.drasatia.lawdroid.R;

/**
 * Binding of layout activity_law_label.xml: the label screen: toolbar and the label fragment
 */
public class ActivityLawLabelBinding extends ViewDataBinding {
    public final FrameLayout container;

    public ActivityLawLabelBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        container = root.findViewById(R.id.activity_law_label_container);
    }

    @Override
    protected void executeBindings() {
    }
}
