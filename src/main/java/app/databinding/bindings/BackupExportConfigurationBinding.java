/*
 * Holds typed references to the views of the backup export configuration dialog: a radio group
 * with two buttons, a search input and six check boxes. The data binding runtime fills them when
 * it builds the concrete subclass through inflate. setViewModel is left to that subclass, while
 * getViewModel simply returns whatever mViewModel holds.
 */
package app.databinding.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import de.drasatia.lawdroid.fragments.backup.export.BackupExportConfigurationDialogFragmentViewModel;

import de.drasatia.lawdroid.R;

public abstract class BackupExportConfigurationBinding extends ViewDataBinding {
  public final CheckBox checkBox1;

  public final CheckBox checkBox2;

  public final CheckBox checkBox3;

  public final CheckBox checkBox4;

  public final CheckBox checkBox5;

  public final CheckBox checkBox6;

  public final RadioGroup radioGroup;

  public final RadioButton secondRadio;

  public final RadioButton firstRadio;

  /**
   * Not final, unlike the views: it is null until something assigns it, and getViewModel hands it
   * back unchanged.
   */
  public BackupExportConfigurationDialogFragmentViewModel mViewModel;

  public final TextInputEditText searchInput;

  /**
   * The views arrive in a different order than the fields are declared, so each one is stored
   * under its matching name. _localFieldCount goes to the base class, which uses it to size its
   * slots for observed fields.
   */
  public BackupExportConfigurationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RadioGroup radioGroup, RadioButton firstRadio, RadioButton secondRadio,
      TextInputEditText searchInput, CheckBox checkBox1, CheckBox checkBox2, CheckBox checkBox3,
      CheckBox checkBox4, CheckBox checkBox5, CheckBox checkBox6) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioGroup = radioGroup;
    this.firstRadio = firstRadio;
    this.secondRadio = secondRadio;
    this.searchInput = searchInput;
    this.checkBox1 = checkBox1;
    this.checkBox2 = checkBox2;
    this.checkBox3 = checkBox3;
    this.checkBox4 = checkBox4;
    this.checkBox5 = checkBox5;
    this.checkBox6 = checkBox6;
  }

  public abstract void setViewModel(BackupExportConfigurationDialogFragmentViewModel viewModel);

  public BackupExportConfigurationDialogFragmentViewModel getViewModel() {
    return mViewModel;
  }

  public static BackupExportConfigurationBinding inflate(LayoutInflater inflater) {
    // Inflates with a null parent and attachToRoot false, so the root view gets no layout
    // parameters from a parent. The caller must place the root view itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dialog_backup_export_configuration, null, false, DataBindingUtil.getDefaultComponent());
  }
}
