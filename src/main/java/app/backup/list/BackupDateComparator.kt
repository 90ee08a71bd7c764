/*
 * Swaps the arguments to compareValues so later dates sort earlier, and a null backup throws a
 * NullPointerException.
 */
package app.backup.list

import app.backup.BackupFormat.AvailableBackup

// Sorts the newest backups first.
class BackupDateComparator : Comparator<AvailableBackup> {
    override fun compare(o1: AvailableBackup?, o2: AvailableBackup?): Int {
        return compareValues(o2!!.date, o1!!.date)
    }
}
