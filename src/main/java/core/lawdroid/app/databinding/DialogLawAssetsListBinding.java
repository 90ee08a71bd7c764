/*
 * Gives the dialog its list and banner container views, found by id when the binding is built.
 * executeBindings applies nothing, so all content comes from code that uses these fields.
 */
package core.lawdroid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.list.LawAssetsListDialogViewModel;
import de.drasatia.lawdroid.R;
import de.jalravan.android.core.fb.ads.AMobSmartBannerContainer;

/**
 * Binding of layout fragment_dialog_law_assets_list: the attachments of a law above a banner.
 */
public class DialogLawAssetsListBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final AMobSmartBannerContainer adViewHolder;
    private LawAssetsListDialogViewModel adapter;

    public DialogLawAssetsListBinding(Object bindingComponent, View root) {
        // Zero observable slots, so nothing in this layout is registered for change notifications.
        super(bindingComponent, root, 0);
        // Both views are looked up by id in the inflated root; findViewById returns null if the
        // layout lacks an id.
        recyclerView = root.findViewById(R.id.fragment_dialog_law_assets_list_recycler_view);
        adViewHolder = root.findViewById(R.id.fragment_dialog_law_assets_list_ad);
    }

    public void setAdapter(LawAssetsListDialogViewModel adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void executeBindings() {
    }

    public static DialogLawAssetsListBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root's layout params are not
        // resolved against any parent.
        return inflate(inflater, null, false);
    }

    public static DialogLawAssetsListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_law_assets_list, root, attachToRoot);
    }
}
