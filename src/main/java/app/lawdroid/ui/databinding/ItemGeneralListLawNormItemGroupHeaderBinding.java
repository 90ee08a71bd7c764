/*
 * Shows one group title in the header TextView: setTitle stores it and invalidates the binding,
 * and executeBindings copies it across on the next binding pass, which LabelAdapter forces through
 * executePendingBindings.
 */
package app.lawdroid.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import de.drasatia.lawdroid.R;

/**
 * Binding of layout item_general_list_law_norm_item_group_header.xml: a group header row
 */
public class ItemGeneralListLawNormItemGroupHeaderBinding extends ViewDataBinding {
    public final TextView header;
    private String mTitle;

    public ItemGeneralListLawNormItemGroupHeaderBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        header = root.findViewById(R.id.item_general_list_law_norm_item_group_header_title);
    }

    public void setTitle(String title) {
        mTitle = title;
        invalidateAll();
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    protected void executeBindings() {
        // A null title clears the header, because TextView treats null text as empty.
        header.setText(mTitle);
    }

    public static ItemGeneralListLawNormItemGroupHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_general_list_law_norm_item_group_header, root, attachToRoot);
    }
}
