/*
 * Room type converters that store Date fields as a nullable long column and read them back.
 */
package de.drasatia.lawdroid.core.data.entities.userpreferences;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Stores dates as milliseconds since the epoch.
 */
public final class DateConverter {
    @TypeConverter
    public static Long fromDate(Date date) {
        // Null dates stay null in both directions.
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public static Date toDate(Long time) {
        return time == null ? null : new Date(time);
    }
}
