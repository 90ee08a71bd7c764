/*
 * Maps the floating actions menu's layouts to their binding classes for the data binding library.
 * A layout id yields a new binding over the given root view, and a root tag yields the layout id.
 * Only these two layouts are known: any other id gets null, any other tag gets 0, and lookups with
 * several root views always get null.
 */
package de.jalravan.android.floatingactionsmenu;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.widget.fab.menu.databinding.FloatingActionsMenuBinding;
import app.widget.fab.menu.databinding.FloatingActionsMenuItemBinding;
import de.drasatia.lawdroid.R;

/**
 * The bindings of the floating actions menu's two layouts, found by layout id or by root tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if (layoutId == R.layout.floating_actions_menu) {
      return new FloatingActionsMenuBinding(bindingComponent, view);
    }
    if (layoutId == R.layout.floating_actions_menu_item) {
      return new FloatingActionsMenuItemBinding(bindingComponent, view);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/floating_actions_menu_0".equals(tag)) {
      return R.layout.floating_actions_menu;
    }
    if ("layout/floating_actions_menu_item_0".equals(tag)) {
      return R.layout.floating_actions_menu_item;
    }
    return 0;
  }
}
