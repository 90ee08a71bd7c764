/*
 * Hosts a single BackupFragment in the activity's container and enables Up navigation on the
 * action bar. On first creation the fragment is created and added through a fragment transaction.
 * On recreation, onCreate gets the reference back from the saved bundle, and onSaveInstanceState
 * stores it there under the same key, so the same fragment instance is kept.
 */
package de.drasatia.lawdroid.activities

import android.os.Bundle

import de.drasatia.lawdroid.R
import de.drasatia.lawdroid.fragments.backup.BackupFragment
import ui.base.BaseDrawerActivity

/**
 * Activity hosting the [BackupFragment].
 */
class BackupActivity : BaseDrawerActivity() {

    //////////////////////////////
    // =========================
    // fields and properties
    // =========================
    //////////////////////////////

    private var backupFragment: BackupFragment? = null

    //////////////////////////////
    // =======================
    // override
    // =======================
    //////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
        }

        // The fragment manager restores added fragments on its own after recreation, so the
        // reference is fetched here rather than adding a second copy.
        savedInstanceState?.let { bundle ->
            backupFragment = supportFragmentManager.getFragment(bundle, "BackupActivity_backupFragment") as BackupFragment?
        }
        // Null on first launch, or when the saved bundle held no fragment under the key.
        if (backupFragment == null) {
            backupFragment = BackupFragment().apply {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.add(R.id.activity_backup_container, this, null)
                transaction.commit()
            }
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        backupFragment?.let {
            // This key must match the one read in onCreate, or the reference is lost and a
            // duplicate fragment gets added.
            supportFragmentManager.putFragment(outState, "BackupActivity_backupFragment", it)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_backup
    }

    override fun getNavigationItemId(): Int {
        return R.id.navigation_bottom_backup
    }


}
