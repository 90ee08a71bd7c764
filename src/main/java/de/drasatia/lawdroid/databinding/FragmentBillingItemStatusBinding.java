/*
 * Shows one string set through setSku; each call invalidates the binding, so the next pass writes
 * the text into the single view.
 */
package de.drasatia.lawdroid.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_billing_item_status: whether ads are shown.
 */
public class FragmentBillingItemStatusBinding extends ViewDataBinding {
    public final TextView skuView;
    private String sku;

    public FragmentBillingItemStatusBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        skuView = root.findViewById(R.id.fragment_billing_item_status_sku);
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // A null sku leaves the view empty, since setText treats null as empty text.
        skuView.setText(sku);
    }
}
