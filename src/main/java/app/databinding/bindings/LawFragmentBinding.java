package app.databinding.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import app.law.reader.ui.law.LawFragmentViewModel;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.ui.ErrorView;
import de.jalravan.android.core.fb.ads.AMobSmartBannerContainer;

/**
 * View fields are final. mTitle, mSubtitle and mViewModel are not, and they change after
 * construction.
 */
public abstract class LawFragmentBinding extends ViewDataBinding {
  public final AMobSmartBannerContainer adContainer;

  public final AppBarLayout appBar;

  public final Toolbar bottomToolbar;

  public final ConstraintLayout bottomLayout;

  public final CoordinatorLayout coordinator;

  public final RelativeLayout container;

  public final ErrorView errorView;

  public final ConstraintLayout emptyLayout;

  public String mTitle;

  public final FloatingActionButton fabFirst;

  public final FloatingActionButton fabSecond;

  public final FloatingActionButton fabThird;

  public LawFragmentViewModel mViewModel;

  public final RecyclerView drawerList;

  public final RecyclerView list;

  public final FastScroller scroller;

  public final Toolbar toolbar;

  public String mSubtitle;

  public final TextView subtitleView;

  public final TextView titleView;

  /**
   * There are sixteen positional view arguments in an order unlike the field order. Two Toolbars,
   * two RecyclerViews and three FloatingActionButtons share types, so a swap still compiles.
   */
  public LawFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AMobSmartBannerContainer adContainer, AppBarLayout appBar, RelativeLayout container,
      RecyclerView list, Toolbar toolbar, ErrorView errorView, ConstraintLayout emptyLayout,
      FloatingActionButton fabFirst, FloatingActionButton fabSecond, FloatingActionButton fabThird,
      ConstraintLayout bottomLayout, TextView titleView, TextView subtitleView,
      RecyclerView drawerList, FastScroller scroller, CoordinatorLayout coordinator,
      Toolbar bottomToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.appBar = appBar;
    this.container = container;
    this.list = list;
    this.toolbar = toolbar;
    this.errorView = errorView;
    this.emptyLayout = emptyLayout;
    this.fabFirst = fabFirst;
    this.fabSecond = fabSecond;
    this.fabThird = fabThird;
    this.bottomLayout = bottomLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.drawerList = drawerList;
    this.scroller = scroller;
    this.coordinator = coordinator;
    this.bottomToolbar = bottomToolbar;
  }

  public abstract void setTitle(String title);

  public abstract void setViewModel(LawFragmentViewModel viewModel);

  public abstract void setSubtitle(String subtitle);

  public static LawFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the caller's root and attachToRoot, unlike the dialog bindings, which inflate without a
    // parent.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_law, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
