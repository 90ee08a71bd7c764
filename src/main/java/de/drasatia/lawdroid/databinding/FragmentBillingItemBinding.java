/*
 * Holds five strings for one product row. Each setter stores its value and invalidates the whole
 * binding, so the next pass of executeBindings copies all of them into the views at once. No
 * LiveData is observed, so a change reaches the screen only through a setter.
 */
package de.drasatia.lawdroid.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_billing_item: a product with its price, hint and buy or watch button.
 */
public class FragmentBillingItemBinding extends ViewDataBinding {
    public final TextView titleView;
    public final TextView descriptionView;
    public final TextView priceView;
    public final TextView hintView;
    public final Button buyButton;
    private String title;
    private String description;
    private String price;
    private String buttonText;
    private String hint;

    public FragmentBillingItemBinding(Object bindingComponent, View root) {
        // Zero observed slots, since every value arrives through a setter.
        super(bindingComponent, root, 0);
        titleView = root.findViewById(R.id.fragment_billing_item_title);
        descriptionView = root.findViewById(R.id.fragment_billing_item_description);
        priceView = root.findViewById(R.id.fragment_billing_item_price);
        hintView = root.findViewById(R.id.fragment_billing_item_hint);
        buyButton = root.findViewById(R.id.fragment_billing_item_buy);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        invalidateAll();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidateAll();
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
        invalidateAll();
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
        invalidateAll();
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        titleView.setText(title);
        descriptionView.setText(description);
        priceView.setText(price);
        // A null price hides the price view entirely, while an empty string keeps it visible but
        // blank; for example, calling setPrice(null) after setting a price removes that line on
        // the next bind.
        priceView.setVisibility(price == null ? View.GONE : View.VISIBLE);
        hintView.setText(hint);
        // The hint follows the same rule: null hides it, and any other string shows it.
        hintView.setVisibility(hint == null ? View.GONE : View.VISIBLE);
        // The button text has no null check and is set as it is.
        buyButton.setText(buttonText);
    }
}
