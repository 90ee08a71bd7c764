/*
 * Binds one label's screen to LawLabelViewModel. executeBindings observes labelName and countText
 * in slots 0 and 1 and copies both into their text views, so a change to either field re-runs it.
 * The actions menu, list and settings button are only found by id, for the holder of the binding
 * to set up.
 */
package app.databinding.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import app.label.LawLabelViewModel;
import de.drasatia.lawdroid.R;
import de.jalravan.android.floatingactionsmenu.FloatingActionsMenu;

/**
 * Binding of layout fragment_law_label.xml: one label's name, item count and items
 */
public class FragmentLawLabelBinding2 extends ViewDataBinding {
    public final FloatingActionsMenu actionsMenu;
    public final RecyclerView list;
    public final View settingsButton;
    public final TextView name;
    public final TextView count;
    private LawLabelViewModel mViewModel;

    public FragmentLawLabelBinding2(Object bindingComponent, View root) {
        // The 2 observed slots match the two registrations in executeBindings.
        super(bindingComponent, root, 2);
        actionsMenu = root.findViewById(R.id.fragment_law_label_actions_menu);
        list = root.findViewById(R.id.fragment_law_label_list);
        settingsButton = root.findViewById(R.id.fragment_law_label_settings_button);
        name = root.findViewById(R.id.fragment_law_label_name);
        count = root.findViewById(R.id.fragment_law_label_count);
    }

    public void setViewModel(LawLabelViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    public LawLabelViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected void executeBindings() {
        if (mViewModel != null) {
            // The registrations happen on each run, so a new view model's fields are observed from
            // its first execution.
            updateRegistration(0, mViewModel.labelName);
            updateRegistration(1, mViewModel.countText);
            // Both texts are rewritten, whichever of the two fields changed.
            name.setText(mViewModel.labelName.get());
            count.setText(mViewModel.countText.get());
        }
    }

    public static FragmentLawLabelBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_law_label, root, attachToRoot);
    }
}
