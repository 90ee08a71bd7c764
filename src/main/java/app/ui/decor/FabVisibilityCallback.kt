/*
 * Visibility listener that sets a FAB to INVISIBLE once it reports being hidden, so the button
 * keeps its layout space.
 */
package app.ui.decor

import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Callback which actually hides the FAB.
 */
class FabVisibilityCallback : FloatingActionButton.OnVisibilityChangedListener() {

    override fun onHidden(fab: FloatingActionButton?) {
        fab?.visibility = View.INVISIBLE
    }
}
