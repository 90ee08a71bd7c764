package app.databinding.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.history.HistoryListViewModel;

import de.drasatia.lawdroid.R;
import de.jalravan.android.floatingactionsmenu.FloatingActionsMenu;

public abstract class HistoryListBinding extends ViewDataBinding {
  public final FloatingActionsMenu actionsMenu;

  public final RelativeLayout container;

  public HistoryListViewModel mViewModel;

  public final RecyclerView list;

  /**
   * Arguments are positional: container, actionsMenu, list. Reordering them silently swaps the
   * views.
   */
  public HistoryListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout container, FloatingActionsMenu actionsMenu, RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.actionsMenu = actionsMenu;
    this.list = list;
  }

  public abstract void setViewModel(HistoryListViewModel viewModel);

  public static HistoryListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root immediately.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_history_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
