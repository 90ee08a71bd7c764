package app.databinding.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import search.providers.ui.SearchSettingsViewModel;

import de.drasatia.lawdroid.R;

public abstract class SearchSettingsBinding extends ViewDataBinding {
  public SearchSettingsViewModel mViewModel;

  public final CheckBox checkBox1;

  public final CheckBox checkBox2;

  public final CheckBox checkBox3;

  public final CheckBox checkBox4;

  public final CheckBox checkBox5;

  public final RecyclerView list;

  public final TextView helpView;

  public final TextView subtitleView;

  public final TextView titleView;

  /**
   * Arguments are positional and five are CheckBoxes, so a reordering compiles but binds the wrong
   * boxes. The list sits between checkBox3 and checkBox4.
   */
  public SearchSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, TextView subtitleView, TextView helpView, CheckBox checkBox1,
      CheckBox checkBox2, CheckBox checkBox3, RecyclerView list, CheckBox checkBox4,
      CheckBox checkBox5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.helpView = helpView;
    this.checkBox1 = checkBox1;
    this.checkBox2 = checkBox2;
    this.checkBox3 = checkBox3;
    this.list = list;
    this.checkBox4 = checkBox4;
    this.checkBox5 = checkBox5;
  }

  public abstract void setViewModel(SearchSettingsViewModel viewModel);

  public static SearchSettingsBinding inflate(LayoutInflater inflater) {
    // Inflated with no parent and not attached, so the caller must place the returned root view.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dialog_search_settings, null, false, DataBindingUtil.getDefaultComponent());
  }
}
