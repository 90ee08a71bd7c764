/*
 * Holds a law list row's container, icon, title and subtitle views, with abstract setters for the
 * title, subtitle and enabled state. It has no inflate method, so instances come from a concrete
 * subclass.
 */
package app.databinding.bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LawItemBinding extends ViewDataBinding {
  public final RelativeLayout container;

  public final ImageView icon;

  /**
   * A boxed Boolean, so it can be null as well as true or false.
   */
  public Boolean mEnabled;

  public String mSubtitle;

  public final TextView subtitleView;

  public String mTitle;

  public final TextView titleView;

  public LawItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, ImageView icon, TextView subtitleView, RelativeLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.icon = icon;
    this.subtitleView = subtitleView;
    this.container = container;
  }

  public abstract void setEnabled(Boolean enabled);

  public abstract void setSubtitle(String subtitle);

  public abstract void setTitle(String title);
}
