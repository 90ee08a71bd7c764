/*
 * Converts in two directions. parse reads year-month-day text with a fixed US locale, independent
 * of the device settings. format writes a Date in the device's short date format, taken from the
 * Context.
 */
package download

import android.content.Context
import android.text.format.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads dates as the law data writes them ("2020-03-01") and shows them in the user's format.
 */
class DateTimeFormatService(private val context: Context) {

    /**
     * The date, or null for an empty or malformed value.
     */
    fun parse(date: String?): Date? {
        if (date.isNullOrEmpty()) return null
        return try {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * The date in the device's date format; empty for none.
     */
    fun format(date: Date?): String {
        return if (date == null) "" else DateFormat.getDateFormat(context).format(date)
    }
}
