/*
 * Publishes whether a count is above zero, starting false; updateValue uses setValue, so call it
 * on the main thread: a count of 3 gives true, 0 gives false.
 */
package androidcore.lifecycle

import androidx.lifecycle.LiveData
import java.util.concurrent.atomic.AtomicInteger

/**
 * True while the counter (e.g. of loads in flight) is above zero; callers count with counter and
 * hand the new count to updateValue.
 */
class MutableBooleanLiveCounter : LiveData<Boolean>(false) {

    val counter = AtomicInteger(0)

    fun updateValue(count: Int) {
        value = count > 0
    }
}
