/*
 * Shows backups in a RecyclerView list by writing each item's name, formatted size and formatted
 * date into a data-binding row. The constructor installs a path-based diff callback and turns
 * diffing on before it passes in the initial items. Later item updates are then diffed against the
 * current list instead of redrawing every row.
 */
package app.backup.list

import androidx.recyclerview.widget.DiffUtil
import androidcore.recyclerview.BindingExtendedRecyclerViewAdapter
import androidcore.recyclerview.BindingViewHolder
import app.backup.BackupFormat.AvailableBackup
import app.core.media.MediaSizeFormatter
import app.databinding.bindings.BackupFileListItemBinding
import java.text.SimpleDateFormat
import java.util.Locale

class BackupListAdapter(layoutResourceId: Int,
                        initialItems: List<AvailableBackup>)
    : BindingExtendedRecyclerViewAdapter<BackupFileListItemBinding, AvailableBackup>(layoutResourceId) {

    init {
        diffCallback = DiffCallback()
        setDiffingEnabled(true)
        setItems(initialItems)
    }

    override fun updateBinding(itemBinding: BackupFileListItemBinding, position: Int, viewHolder: BindingViewHolder) {
        val element = getItem(position)
        itemBinding.setName(element.name)
        val itemView = viewHolder.itemView
        itemBinding.setSize(MediaSizeFormatter.format(itemView.context, Locale.getDefault(), element.size))
        // A new formatter is built on each bind with the default locale; day and month have no
        // leading zero, and the time uses 24-hour, zero-padded fields.
        itemBinding.setDate(SimpleDateFormat("d.M.yyyy HH:mm:ss", Locale.getDefault()).format(element.date))
    }

    class DiffCallback : DiffUtil.ItemCallback<AvailableBackup>() {
        // Backups are identified by their path.
        override fun areItemsTheSame(oldItem: AvailableBackup, newItem: AvailableBackup): Boolean {
            return oldItem.path == newItem.path
        }

        override fun areContentsTheSame(oldItem: AvailableBackup, newItem: AvailableBackup): Boolean {
            // Uses AvailableBackup's equals, so a row with the same path is redrawn when any
            // compared field differs.
            return oldItem == newItem
        }
    }
}
