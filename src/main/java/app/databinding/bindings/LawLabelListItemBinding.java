/*
 * Shows a label row from three stored values: name, item count and whether the label is offline
 * available. Each setter stores its value and invalidates the binding. executeBindings writes all
 * three views in one pass, so several setters called in a row lead to one rebind.
 */
package app.databinding.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_law_label_list_item.xml: a label with the number of its items
 */
public class LawLabelListItemBinding extends ViewDataBinding {
    public final TextView nameView;
    public final TextView itemCountView;
    public final View offlineAvailableView;
    private String mName;
    /**
     * Boxed, so null can stand for no count, which shows as empty text.
     */
    private Long mItemCount;
    private Boolean mOfflineAvailable;

    public LawLabelListItemBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        nameView = root.findViewById(R.id.fragment_law_label_list_item_name);
        itemCountView = root.findViewById(R.id.fragment_law_label_list_item_count);
        offlineAvailableView = root.findViewById(R.id.fragment_law_label_list_item_offline_available);
    }

    public void setName(String name) {
        mName = name;
        invalidateAll();
    }

    public String getName() {
        return mName;
    }

    public void setItemCount(Long itemCount) {
        mItemCount = itemCount;
        invalidateAll();
    }

    public Long getItemCount() {
        return mItemCount;
    }

    public void setOfflineAvailable(Boolean offlineAvailable) {
        mOfflineAvailable = offlineAvailable;
        invalidateAll();
    }

    public Boolean getOfflineAvailable() {
        return mOfflineAvailable;
    }

    @Override
    protected void executeBindings() {
        nameView.setText(mName);
        // String.valueOf gives the plain number, e.g. 12 shows as "12", with no grouping or locale
        // formatting.
        itemCountView.setText(mItemCount != null ? String.valueOf(mItemCount) : null);
        // Only Boolean.TRUE shows the marker; false and null both hide it and free its space.
        offlineAvailableView.setVisibility(Boolean.TRUE.equals(mOfflineAvailable) ? View.VISIBLE : View.GONE);
    }

    /**
     * DataBindingUtil creates the binding for this layout and the inferred type parameter casts
     * it, so the layout must map to this class.
     */
    public static LawLabelListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_law_label_list_item, root, attachToRoot);
    }
}
