/*
 * Binds the billing screen's loading state to its views. setViewModel observes the loading and
 * loading-error live data in slots 0 and 1, and any change re-runs executeBindings. There the
 * progress bar follows the loading flag, while the error view and the product list swap visibility
 * on the error flag. The error message is set once, at construction.
 */
package app.databinding.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.BillingFragmentViewModel;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.ui.ErrorView;

/**
 * Binding of layout fragment_billing: the product list, the loading indicator and the loading
 * error with its retry button.
 */
public class BillingFragmentBinding extends ViewDataBinding {
    public final RecyclerView fragmentBillingRecyclerView;
    public final ProgressBar fragmentBillingProgress;
    public final ErrorView billingButton;
    private BillingFragmentViewModel mViewModel;

    public BillingFragmentBinding(Object bindingComponent, View root) {
        // The 2 observed slots are loading and loading error, registered in setViewModel.
        super(bindingComponent, root, 2);
        fragmentBillingRecyclerView = root.findViewById(R.id.fragment_billing_recycler_view);
        fragmentBillingProgress = root.findViewById(R.id.fragment_billing_progress);
        billingButton = root.findViewById(R.id.fragment_billing_error);
        // The message is fixed here; afterwards only the error view's visibility changes.
        billingButton.setMessage(root.getContext().getString(R.string.fragment_billing_loading_error));
    }

    public void setViewModel(BillingFragmentViewModel viewModel) {
        mViewModel = viewModel;
        updateLiveDataRegistration(0, viewModel.isLoading());
        updateLiveDataRegistration(1, viewModel.isLoadingError());
        invalidateAll();
    }

    public BillingFragmentViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected void executeBindings() {
        if (mViewModel == null) {
            return;
        }
        // A null error flag counts as no error, so the list stays visible until the view model
        // reports an error.
        final boolean loadingError = Boolean.TRUE.equals(mViewModel.isLoadingError().getValue());
        fragmentBillingProgress.setVisibility(Boolean.TRUE.equals(mViewModel.isLoading().getValue()) ? View.VISIBLE : View.GONE);
        billingButton.setVisibility(loadingError ? View.VISIBLE : View.GONE);
        // Progress and list are set independently. For example, while loading with no error, both
        // the progress bar and the list are visible.
        fragmentBillingRecyclerView.setVisibility(loadingError ? View.GONE : View.VISIBLE);
    }

    public static BillingFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_billing, root, attachToRoot);
    }
}
