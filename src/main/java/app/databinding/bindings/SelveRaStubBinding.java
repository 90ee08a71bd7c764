/*
 * Fills the error layout with a message that names the failing provider. The message comes from
 * the view model's observable provider, so when the provider changes, the binding is invalidated
 * and executeBindings formats the text again.
 */
package app.databinding.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.selvera.list.SelveRaViewModel;
import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_law_provider_error: the message shown when the law list of the
 * provider could not be downloaded.
 */
public class SelveRaStubBinding extends ViewDataBinding {
    public final TextView messageView;
    private SelveRaViewModel viewModel;

    public SelveRaStubBinding(Object bindingComponent, View root) {
        // One observable slot, used for viewModel.provider.
        super(bindingComponent, root, 1);
        messageView = root.findViewById(R.id.fragment_law_provider_error_message);
    }

    public void setViewModel(SelveRaViewModel viewModel) {
        this.viewModel = viewModel;
        // A null view model registers nothing, and the rebind then leaves the message as it was.
        if (viewModel != null) updateRegistration(0, viewModel.provider);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Writes nothing until both the view model and its provider are set, so the text stays as
        // in the layout. Otherwise the provider's title fills the format string's argument.
        if (viewModel != null && viewModel.provider.get() != null) {
            messageView.setText(getRoot().getContext().getString(R.string.error_download_law_list_of, viewModel.provider.get().getTitle()));
        }
    }
}
