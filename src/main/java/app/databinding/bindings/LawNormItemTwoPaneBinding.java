/*
 * Fills an entry of the norm list that is not a norm with a title and a subtitle. Both are written
 * straight into the text views, so they take effect at once and executeBindings has nothing to
 * apply.
 */
package app.databinding.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_law_norm_list_item_law_norm_section: an entry of the norm list that is no norm itself.
 */
public class LawNormItemTwoPaneBinding extends ViewDataBinding {
    public final TextView titleView;
    public final TextView subtitleView;

    public LawNormItemTwoPaneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.titleView = root.findViewById(R.id.law_norm_section_title);
        this.subtitleView = root.findViewById(R.id.law_norm_section_subtitle);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        // A null subtitle leaves the view empty but still laid out, since its visibility is never
        // changed here.
        subtitleView.setText(subtitle);
    }

    @Override
    protected void executeBindings() {
        // the values are written by the setters
    }
}
