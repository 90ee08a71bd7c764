package app.databinding.bindings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.drasatia.lawdroid.R;

/**
 * Binding of layout item_list_law_provider_checkable. Has no inflate method. mLabel is mutable,
 * while checkBox and container are fixed.
 */
public class SettingsItemBinding extends ViewDataBinding {
  public String mLabel;

  public final CheckBox checkBox;

  public final RelativeLayout container;

  public final TextView labelView;

  public SettingsItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    this.checkBox = root.findViewById(R.id.item_list_law_provider_check_box);
    this.container = root.findViewById(R.id.item_list_law_provider_container);
    this.labelView = root.findViewById(R.id.item_list_law_provider_label);
  }

  public void setLabel(String label) {
    this.mLabel = label;
    labelView.setText(label);
  }

  @Override
  protected void executeBindings() {
    // the label is written by its setter
  }
}
