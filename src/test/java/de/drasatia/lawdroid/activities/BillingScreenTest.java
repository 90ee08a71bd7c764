/*
 * Opens BillingActivity on its own and waits for its error view, then presses retry and waits for
 * the progress view to hide again, checking that the error view is shown once more.
 */
package de.drasatia.lawdroid.activities;

import static org.junit.Assert.assertEquals;
import static de.drasatia.lawdroid.AppDriver.waitFor;

import android.view.View;
import android.view.ViewGroup;

import de.drasatia.lawdroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The remove-ads screen as the app opens it. The products are asked for only before the build's
 * time stamp, which lies in the past, so today the screen ends in its loading error.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingScreenTest {

    @Test
    public void showsItsLoadingErrorAndARetryLoadsAgainIntoTheSameError() throws Exception {
        // Loading starts during setup() and ends later, so the checks wait on visibility rather
        // than assert at once.
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class).setup().get();
        View error = activity.findViewById(R.id.fragment_billing_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        // While the error is shown, the product list is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_billing_recycler_view).getVisibility());

        // the retry button is the error view's last child
        View progress = activity.findViewById(R.id.fragment_billing_progress);
        ((ViewGroup) error).getChildAt(1).performClick();
        // Progress gone means the retry has finished loading.
        waitFor(() -> progress.getVisibility() == View.GONE);
        // The retry ends in the same error.
        assertEquals(View.VISIBLE, error.getVisibility());
    }
}
