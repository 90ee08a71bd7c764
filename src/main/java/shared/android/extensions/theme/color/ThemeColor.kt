/*
 * Resolves a colour attribute from the context's theme.
 */
package shared.android.extensions.theme.color

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/**
 * The colour the current theme gives the attribute [attr], or 0 when the theme does not set it.
 */
fun Context.getThemeColor(@AttrRes attr: Int): Int {
    val typedArray = obtainStyledAttributes(TypedValue().data, intArrayOf(attr))
    val color = typedArray.getColor(0, 0)
    // The array is returned for reuse only after the colour has been read.
    typedArray.recycle()
    return color
}
