/*
 * Shows a law provider's screen from five observable flags of its view model: a loading indicator,
 * the trending-laws and categories sections, and an error layout. setViewModel registers the flags
 * under indices 0 to 4 and then asks for a full rebind. executeBindings reads each flag and sets
 * visibility from it. The error layout sits in a ViewStub and is inflated only the first time an
 * error is shown.
 */
package app.databinding.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import app.selvera.list.SelveRaViewModel;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.ui.ProgressTextIndicator;
import de.jalravan.android.core.fb.ads.AMobSmartBannerContainer;

/**
 * Binding of layout fragment_law_provider: trending laws and categories of a law provider, a
 * loading indicator and an error stub shown when the law list download failed.
 */
public class SelveRaFragmentBinding extends ViewDataBinding {
    public final View snackbarContainer;
    public final AMobSmartBannerContainer adViewContainer;
    public final ProgressTextIndicator loadingView;
    public final View trendingLawsSection;
    public final RecyclerView trendingLawsRecyclerView;
    public final View categoriesSection;
    public final RecyclerView categoriesRecyclerView;
    /**
     * Wraps the error ViewStub, so its isInflated and getRoot stay usable after the stub has
     * replaced itself with the inflated layout.
     */
    public final ViewStubProxy contentStub;
    private SelveRaViewModel viewModel;

    /**
     * The 5 is the number of observable slots and must match the indices 0 to 4 used in
     * setViewModel.
     */
    public SelveRaFragmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 5);
        snackbarContainer = root.findViewById(R.id.fragment_law_provider_snackbar_container);
        adViewContainer = root.findViewById(R.id.fragment_law_provider_ad);
        loadingView = root.findViewById(R.id.fragment_law_provider_loading);
        trendingLawsSection = root.findViewById(R.id.fragment_law_provider_trending_laws_section);
        trendingLawsRecyclerView = root.findViewById(R.id.fragment_law_provider_trending_laws);
        categoriesSection = root.findViewById(R.id.fragment_law_provider_categories_section);
        categoriesRecyclerView = root.findViewById(R.id.fragment_law_provider_categories);
        contentStub = new ViewStubProxy((ViewStub) root.findViewById(R.id.fragment_law_provider_error_stub));
        // Links the stub to this binding so a binding inflated from the stub's layout is tied to
        // this one.
        contentStub.setContainingBinding(this);
    }

    public void setViewModel(SelveRaViewModel viewModel) {
        this.viewModel = viewModel;
        // Each index holds one observable; registering a new view model's field at the same index
        // takes the place of the old one.
        updateRegistration(0, viewModel.isLoadingLaws);
        updateRegistration(1, viewModel.isLoaded);
        updateRegistration(2, viewModel.hasError);
        updateRegistration(3, viewModel.hasTrendingLaws);
        updateRegistration(4, viewModel.hasCategories);
        // Marks every binding dirty so the next frame runs executeBindings against the new flags.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Before any view model is set there is nothing to show, so the views keep their layout
        // defaults.
        if (viewModel == null) return;
        final boolean loading = viewModel.isLoadingLaws.get();
        loadingView.setIsActive(loading);
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        trendingLawsSection.setVisibility(viewModel.hasTrendingLaws.get() ? View.VISIBLE : View.GONE);
        categoriesSection.setVisibility(viewModel.hasCategories.get() ? View.VISIBLE : View.GONE);
        // The stub is inflated only once: after that it is gone from the view tree and cannot be
        // inflated again. Until the first error it is never inflated at all.
        if (viewModel.hasError.get() && !contentStub.isInflated()) {
            contentStub.getViewStub().inflate();
        }
        // After inflation, visibility alone follows hasError. Example: an error shows the layout;
        // a later successful reload sets hasError false and hides it again.
        if (contentStub.isInflated()) {
            contentStub.getRoot().setVisibility(viewModel.hasError.get() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Inflates through DataBindingUtil so the binding for this layout is created and attached to
     * the inflated views.
     */
    public static SelveRaFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_law_provider, root, attachToRoot);
    }
}
