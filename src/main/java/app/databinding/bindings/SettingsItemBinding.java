package app.databinding.bindings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Has no inflate method. mLabel is mutable, while checkBox and container are fixed.
 */
public abstract class SettingsItemBinding extends ViewDataBinding {
  public String mLabel;

  public final CheckBox checkBox;

  public final RelativeLayout container;

  public SettingsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, RelativeLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.container = container;
  }

  public abstract void setLabel(String label);
}
