/*
 * Shows one LawLabelSelectItem as a check box, whose text is the label's title and whose check
 * mark mirrors the item's selected flag. setItem stores the item and invalidates the binding, and
 * executeBindings copies both values onto the single CheckBox.
 */
package app.lawdroid.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.client.core.ui.labels.select.LawLabelSelectPresenter;
import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_dialog_law_label_select_item_label.xml: a label, checked when the law or norm is under it
 */
public class FragmentDialogLawLabelSelectItemLabelBinding extends ViewDataBinding {
    public final CheckBox checkBox;
    private LawLabelSelectPresenter.LawLabelSelectItem mItem;

    public FragmentDialogLawLabelSelectItemLabelBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        checkBox = root.findViewById(R.id.fragment_dialog_law_label_select_item_label_check);
    }

    public void setItem(LawLabelSelectPresenter.LawLabelSelectItem item) {
        mItem = item;
        invalidateAll();
    }

    public LawLabelSelectPresenter.LawLabelSelectItem getItem() {
        return mItem;
    }

    @Override
    protected void executeBindings() {
        // A null item leaves the check box as it was.
        if (mItem != null) {
            checkBox.setText(mItem.label.title);
            // Only the display is set; nothing in this binding writes a tap on the check box back
            // to mItem.
            checkBox.setChecked(mItem.selected);
        }
    }

    public static FragmentDialogLawLabelSelectItemLabelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_law_label_select_item_label, root, attachToRoot);
    }
}
