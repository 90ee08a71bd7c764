/*
 * Shows an entry of a law's list by its designation and title. The setters write these straight
 * into the two text views, so executeBindings has no stored state to apply.
 */
package app.databinding.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.drasatia.lawdroid.R;

/**
 * Binding of layout item_list_law_norm: an entry with content in the list of a law's entries.
 */
public class LawNormItemBinding2 extends ViewDataBinding {
    public final TextView designationView;
    public final TextView titleView;

    public LawNormItemBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.designationView = root.findViewById(R.id.law_norm_item_designation);
        this.titleView = root.findViewById(R.id.law_norm_item_title);
    }

    /**
     * Because the value is written directly, a reused row shows the new designation at once,
     * without waiting for a rebind.
     */
    public void setDesignation(CharSequence designation) {
        designationView.setText(designation);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    protected void executeBindings() {
        // the values are written by the setters
    }
}
