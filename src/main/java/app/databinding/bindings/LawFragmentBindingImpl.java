/*
 * Wires the law screen's views to its view model and to two plain strings. The constructor looks
 * up all views and sends the three fab clicks to the view model. setViewModel registers four
 * LiveData values under slots 0 to 3. Every setter calls invalidateAll, so executeBindings
 * recomputes all text and visibility together from the current values.
 */
package app.databinding.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lb.lollipop_contacts_recyclerview_fast_scroller.FastScroller;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.law.viewmodel.LawFragmentViewModel;
import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.ui.ErrorView;
import de.jalravan.android.core.fb.ads.AMobSmartBannerContainer;

/**
 * Binding of layout fragment_law: shows the loading view, the error view or the norm list after the
 * view model's state, the law's name, and hands the fab clicks to the view model.
 */
public class LawFragmentBindingImpl extends LawFragmentBinding {

    public LawFragmentBindingImpl(Object bindingComponent, View root) {
        // The 4 reserves the registration slots 0 to 3 that setViewModel fills with the view
        // model's LiveData.
        super(bindingComponent, root, 4,
                (AMobSmartBannerContainer) root.findViewById(R.id.fragment_law_ad),
                (AppBarLayout) root.findViewById(R.id.fragment_law_app_bar),
                (RelativeLayout) root.findViewById(R.id.fragment_law_fab_container),
                (RecyclerView) root.findViewById(R.id.fragment_law_recycler_view),
                (Toolbar) root.findViewById(R.id.fragment_law_toolbar),
                (ErrorView) root.findViewById(R.id.fragment_law_error_view),
                (ConstraintLayout) root.findViewById(R.id.fragment_law_empty_layout),
                (FloatingActionButton) root.findViewById(R.id.fragment_law_fab_label),
                (FloatingActionButton) root.findViewById(R.id.fragment_law_fab_update),
                (FloatingActionButton) root.findViewById(R.id.fragment_law_fab_pin),
                (LinearLayout) root.findViewById(R.id.fragment_law_bottom_sheet_container),
                (TextView) root.findViewById(R.id.fragment_law_title),
                (TextView) root.findViewById(R.id.fragment_law_subtitle),
                (RecyclerView) root.findViewById(R.id.fragment_law_bottom_sheet_container_recycler_view),
                (FastScroller) root.findViewById(R.id.fragment_law_recycler_view_fast_scroller),
                (CoordinatorLayout) root.findViewById(R.id.fragment_law_coordinator),
                (Toolbar) root.findViewById(R.id.fragment_law_bottom_sheet_container_toolbar));
        // Each click reads mViewModel at click time, so clicks before setViewModel, or after it is
        // set to null, do nothing, and a later view model receives them without new listeners.
        fragmentLawFabLabel.setOnClickListener(v -> { if (mViewModel != null) mViewModel.selectLabels(); });
        fragmentLawFabPin.setOnClickListener(v -> { if (mViewModel != null) mViewModel.pinShortcut(); });
        fragmentLawFabUpdate.setOnClickListener(v -> { if (mViewModel != null) mViewModel.updateLaw(); });
    }

    @Override
    public void setLawDisplayName(String lawDisplayName) {
        mLawDisplayName = lawDisplayName;
        invalidateAll();
    }

    @Override
    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
        invalidateAll();
    }

    @Override
    public void setViewModel(LawFragmentViewModel viewModel) {
        mViewModel = viewModel;
        // LiveData registrations deliver changes only while the binding has a lifecycle owner.
        // With a null view model nothing is registered, but invalidateAll still rebinds the text.
        if (viewModel != null) {
            updateLiveDataRegistration(0, viewModel.isLoading);
            updateLiveDataRegistration(1, viewModel.hasError);
            updateLiveDataRegistration(2, viewModel.isLawLoaded);
            updateLiveDataRegistration(3, viewModel.hasLabel);
        }
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Text is written before the view model check, so the name and error message show even
        // without a view model.
        titleView.setText(mLawDisplayName);
        subtitleView.setText(mErrorMessage);
        fragmentLawErrorView.setMessage(mErrorMessage);
        if (mViewModel == null) return;
        // Boolean.TRUE.equals counts a LiveData that has no value yet, or holds null, as false.
        final boolean loading = Boolean.TRUE.equals(mViewModel.isLoading.getValue());
        final boolean error = Boolean.TRUE.equals(mViewModel.hasError.getValue());
        final boolean loaded = Boolean.TRUE.equals(mViewModel.isLawLoaded.getValue());
        // Example: loading true, error false and loaded false show only the empty layout. Once
        // error turns true, the error view replaces both the empty layout and the list. Only
        // loaded decides the fab container, so the fabs stay visible beside an error.
        emptyLayout.setVisibility(loading && !error ? View.VISIBLE : View.GONE);
        fragmentLawErrorView.setVisibility(error ? View.VISIBLE : View.GONE);
        fragmentLawRecyclerView.setVisibility(loaded && !error ? View.VISIBLE : View.GONE);
        fragmentLawFabContainer.setVisibility(loaded ? View.VISIBLE : View.GONE);
        // The filled label icon marks a law that has a label. The outline icon marks one without a
        // label, and a null value counts as without.
        fragmentLawFabLabel.setImageResource(Boolean.TRUE.equals(mViewModel.hasLabel.getValue())
                ? R.drawable.ic_label_white_24dp : R.drawable.ic_label_outline_white_24dp);
    }
}
