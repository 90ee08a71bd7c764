package de.drasatia.lawdroid.core.data.persistence

import androidx.room.RoomDatabase
import de.drasatia.lawdroid.core.data.entities.userpreferences.dao.UserFavoriteEntityDao
import de.drasatia.lawdroid.core.data.entities.userpreferences.dao.UserHistoryEntityDao
import de.drasatia.lawdroid.core.data.entities.userpreferences.dao.UserLabelEntityDao
import de.drasatia.lawdroid.core.data.entities.userpreferences.dao.UserLabelEntryEntityDao
import de.drasatia.lawdroid.core.data.entities.userpreferences.dao.UserLawNormEntityDao
import de.drasatia.lawdroid.core.data.entities.userpreferences.dao.UserBrateVikItemEntityDao
import de.drasatia.lawdroid.core.data.entities.userpreferences.dao.UserQuickListEntityDao

/**
 * Room database for the user preferences
 */
abstract class UserPreferencesDatabase : RoomDatabase() {
    /**
     * Room generates the body of each abstract accessor. Callers get every user preference DAO
     * from this database rather than building one, so all of them share the same database
     * instance.
     */
    abstract fun userHistoryEntityDao(): UserHistoryEntityDao
    abstract fun userLawNormEntityDao(): UserLawNormEntityDao
    abstract fun userLabelEntityDao(): UserLabelEntityDao
    abstract fun userLabelEntryEntityDao(): UserLabelEntryEntityDao
    abstract fun userFavoriteEntityDao(): UserFavoriteEntityDao
    abstract fun userBrateVikItemEntityDao(): UserBrateVikItemEntityDao
    abstract fun userQuickListEntityDao(): UserQuickListEntityDao
}
