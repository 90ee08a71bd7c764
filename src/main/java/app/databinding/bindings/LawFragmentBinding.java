/*
 * Gives the law screen typed access to its views: an ad banner, the app bar and two toolbars, the
 * main recycler view with its fast scroller, three floating action buttons inside a container, an
 * error view, an empty layout, and a bottom sheet with its own list. Three bound values can be
 * set: the law display name, the error message and the view model. They go through abstract
 * setters, so the concrete binding created by inflate decides how they reach the views. Callers
 * therefore hold the abstract type and never construct it themselves.
 */
package app.databinding.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lb.lollipop_contacts_recyclerview_fast_scroller.FastScroller;

import app.law.viewmodel.LawFragmentViewModel;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.ui.ErrorView;
import de.jalravan.android.core.fb.ads.AMobSmartBannerContainer;

/**
 * View fields are final. mLawDisplayName, mErrorMessage and mViewModel are not, and they change after
 * construction.
 */
public abstract class LawFragmentBinding extends ViewDataBinding {
  public final AMobSmartBannerContainer fragmentLawAd;

  public final AppBarLayout fragmentLawAppBar;

  public final Toolbar fragmentLawBottomSheetContainerToolbar;

  public final LinearLayout fragmentLawBottomSheetContainer;

  public final CoordinatorLayout coordinator;

  public final RelativeLayout fragmentLawFabContainer;

  public final ErrorView fragmentLawErrorView;

  public final ConstraintLayout emptyLayout;

  public String mLawDisplayName;

  public final FloatingActionButton fragmentLawFabLabel;

  public final FloatingActionButton fragmentLawFabUpdate;

  public final FloatingActionButton fragmentLawFabPin;

  public LawFragmentViewModel mViewModel;

  public final RecyclerView fragmentLawBottomSheetContainerRecyclerView;

  public final RecyclerView fragmentLawRecyclerView;

  public final FastScroller fragmentLawRecyclerViewFastScroller;

  public final Toolbar toolbar;

  public String mErrorMessage;

  public final TextView subtitleView;

  public final TextView titleView;

  /**
   * Seventeen views are passed in a fixed order that differs from the field order. Swapping two
   * arguments of the same type would still compile but store the wrong view. Watch the three
   * FloatingActionButtons, the two RecyclerViews, the two Toolbars and the two TextViews.
   */
  public LawFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AMobSmartBannerContainer fragmentLawAd, AppBarLayout fragmentLawAppBar, RelativeLayout fragmentLawFabContainer,
      RecyclerView fragmentLawRecyclerView, Toolbar toolbar, ErrorView fragmentLawErrorView, ConstraintLayout emptyLayout,
      FloatingActionButton fragmentLawFabLabel, FloatingActionButton fragmentLawFabUpdate, FloatingActionButton fragmentLawFabPin,
      LinearLayout fragmentLawBottomSheetContainer, TextView titleView, TextView subtitleView,
      RecyclerView fragmentLawBottomSheetContainerRecyclerView, FastScroller fragmentLawRecyclerViewFastScroller, CoordinatorLayout coordinator,
      Toolbar fragmentLawBottomSheetContainerToolbar) {
    // _localFieldCount sizes the base class's table of observed fields, which the concrete binding
    // uses for its registrations.
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentLawAd = fragmentLawAd;
    this.fragmentLawAppBar = fragmentLawAppBar;
    this.fragmentLawFabContainer = fragmentLawFabContainer;
    this.fragmentLawRecyclerView = fragmentLawRecyclerView;
    this.toolbar = toolbar;
    this.fragmentLawErrorView = fragmentLawErrorView;
    this.emptyLayout = emptyLayout;
    this.fragmentLawFabLabel = fragmentLawFabLabel;
    this.fragmentLawFabUpdate = fragmentLawFabUpdate;
    this.fragmentLawFabPin = fragmentLawFabPin;
    this.fragmentLawBottomSheetContainer = fragmentLawBottomSheetContainer;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.fragmentLawBottomSheetContainerRecyclerView = fragmentLawBottomSheetContainerRecyclerView;
    this.fragmentLawRecyclerViewFastScroller = fragmentLawRecyclerViewFastScroller;
    this.coordinator = coordinator;
    this.fragmentLawBottomSheetContainerToolbar = fragmentLawBottomSheetContainerToolbar;
  }

  /**
   * All three setters are abstract. Their effect on the views, including when a rebind happens, is
   * defined only in the concrete binding.
   */
  public abstract void setLawDisplayName(String lawDisplayName);

  public abstract void setViewModel(LawFragmentViewModel viewModel);

  public abstract void setErrorMessage(String errorMessage);

  public static LawFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil.getDefaultComponent(), which is null unless an app-wide default
    // component was set. Any binding adapters that need a component then receive that default.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_law, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
