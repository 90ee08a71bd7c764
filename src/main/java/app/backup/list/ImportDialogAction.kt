/*
 * Handles a click on a backup row: it looks up the backup at that position and shows the import
 * configuration dialog for its path and physical flag in the fragment's child manager.
 */
package app.backup.list

import android.view.View
import de.drasatia.lawdroid.fragments.backup.BackupFragment
import de.drasatia.lawdroid.fragments.backup.impor.BackupImportConfigurationDialogFragment

class ImportDialogAction(
    private val adapter: BackupListAdapter,
    private val fragment: BackupFragment) : (View, Int) -> Unit {
    override fun invoke(view: View, position: Int) {
        val item = adapter.getItem(position)
        val fragToShow = BackupImportConfigurationDialogFragment.newInstance(item.path, item.isPhysical)
        fragToShow.show(fragment.childFragmentManager, "BackupImportConfigurationDialogFragment")
    }
}
