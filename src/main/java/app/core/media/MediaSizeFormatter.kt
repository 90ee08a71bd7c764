/*
 * Divides the size by 1024 repeatedly, moving up one unit each time, then formats with the given
 * locale, so the decimal separator follows that locale.
 */
package app.core.media

import android.content.Context
import java.util.Locale

/**
 * Formats a size in bytes for display, in the largest unit (B, KB, MB, GB) below 1024 of it,
 * e.g. 1536 as "1.5 KB" in an English locale.
 */
object MediaSizeFormatter {
    private val units = arrayOf("B", "KB", "MB", "GB")

    @JvmStatic
    fun format(context: Context?, locale: Locale, size: Long): String {
        var value = size.toDouble()
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        // Plain bytes print the original long without decimals, e.g. 500 as "500 B", and larger
        // units get one decimal. Sizes beyond GB stay in GB, so 2^40 bytes gives "1024.0 GB".
        return if (unit == 0) String.format(locale, "%d %s", size, units[0])
        else String.format(locale, "%.1f %s", value, units[unit])
    }
}
