/*
 * Looks up the container, the floating actions menu and the recycler view by id in the inflated
 * root. The setters for the view model and the view callback only store references, and
 * executeBindings is empty. Nothing here updates a view from them, so the caller wires the views
 * directly.
 */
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

public class HistoryListBinding extends ViewDataBinding {
  public final FloatingActionsMenu actionsMenu;

  public final RelativeLayout container;

  public HistoryListViewModel mViewModel;

  public HistoryListViewModel.ViewCallback mViewCallback;

  public final RecyclerView list;

  public HistoryListBinding(Object _bindingComponent, View _root) {
    // A count of zero local fields means the base class registers no observables for this binding.
    super(_bindingComponent, _root, 0);
    this.container = _root.findViewById(R.id.fragment_history_list_container);
    this.actionsMenu = _root.findViewById(R.id.fragment_history_list_actions_menu);
    this.list = _root.findViewById(R.id.fragment_history_list_list);
  }

  public void setViewModel(HistoryListViewModel viewModel) {
    mViewModel = viewModel;
  }

  public void setViewCallback(HistoryListViewModel.ViewCallback viewCallback) {
    mViewCallback = viewCallback;
  }

  @Override
  protected void executeBindings() {
  }

  public static HistoryListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new view is added to root. With false, root only supplies layout
    // parameters, and root may then be null.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_history_list, root, attachToRoot);
  }
}
