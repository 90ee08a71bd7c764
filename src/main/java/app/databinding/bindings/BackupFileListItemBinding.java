/*
 * Holds the three text views of a backup file row, each found once by id. The setters write each
 * value straight into its view instead of going through observed variables. That leaves
 * executeBindings with nothing to do.
 */
package app.databinding.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.drasatia.lawdroid.R;

/**
 * Binding of layout fragment_backup_item_file: a backup's name, size and date.
 */
public class BackupFileListItemBinding extends ViewDataBinding {
    public final TextView name;
    public final TextView size;
    public final TextView date;

    public BackupFileListItemBinding(Object bindingComponent, View root) {
        // There are no observed slots, so nothing here re-runs on a data change; callers push
        // every value through the setters.
        super(bindingComponent, root, 0);
        name = root.findViewById(R.id.fragment_backup_item_file_name);
        size = root.findViewById(R.id.fragment_backup_item_file_size);
        date = root.findViewById(R.id.fragment_backup_item_file_date);
    }

    public void setName(String name) {
        this.name.setText(name);
    }

    public void setSize(String size) {
        this.size.setText(size);
    }

    public void setDate(String date) {
        this.date.setText(date);
    }

    @Override
    protected void executeBindings() {
        // the values are written by the setters
    }
}
