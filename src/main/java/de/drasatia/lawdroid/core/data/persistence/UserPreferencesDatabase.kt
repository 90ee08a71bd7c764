/*
 * Declares the Room database that stores the user preference tables: seven entity classes, each
 * reached through its own abstract DAO getter whose implementation Room generates. The
 * DateConverter registered on the class applies to every entity and DAO in it. Callers obtain the
 * database from Room's builder elsewhere and then work only through these DAOs, so all reads and
 * writes of these tables share one database instance.
 */
package de.drasatia.lawdroid.core.data.persistence

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import de.drasatia.lawdroid.core.data.entities.userpreferences.BrateVikItem
import de.drasatia.lawdroid.core.data.entities.userpreferences.DateConverter
import de.drasatia.lawdroid.core.data.entities.userpreferences.FavoriteEntity
import de.drasatia.lawdroid.core.data.entities.userpreferences.HistoryEntity
import de.drasatia.lawdroid.core.data.entities.userpreferences.LabelNormEntity
import de.drasatia.lawdroid.core.data.entities.userpreferences.LawLabelModel
import de.drasatia.lawdroid.core.data.entities.userpreferences.QuickListItem
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity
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
@Database(entities = [UserLawNormEntity::class, FavoriteEntity::class, HistoryEntity::class, LawLabelModel::class,
    LabelNormEntity::class, QuickListItem::class, BrateVikItem::class], version = 6, exportSchema = false)
/**
 * Schema version 6 must be raised whenever an entity changes, and a migration or destructive
 * fallback supplied to the builder. Otherwise Room refuses to open the existing file. With
 * exportSchema false, no schema JSON is written to check migrations against.
 */
@TypeConverters(DateConverter::class)
abstract class UserPreferencesDatabase : RoomDatabase() {
    /**
     * Each getter returns a DAO bound to this database, so queries from different DAOs run against
     * the same connection pool and transactions.
     */
    abstract fun userHistoryEntityDao(): UserHistoryEntityDao
    abstract fun userLawNormEntityDao(): UserLawNormEntityDao
    abstract fun userLabelEntityDao(): UserLabelEntityDao
    abstract fun userLabelEntryEntityDao(): UserLabelEntryEntityDao
    abstract fun userFavoriteEntityDao(): UserFavoriteEntityDao
    abstract fun userBrateVikItemEntityDao(): UserBrateVikItemEntityDao
    abstract fun userQuickListEntityDao(): UserQuickListEntityDao
}
