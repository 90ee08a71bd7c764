/*
 * Opens AboutActivity on its own and compares its two text views with the package's version name
 * and the about string resource.
 */
package de.drasatia.lawdroid.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import de.drasatia.lawdroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The about screen as the app opens it: the about text embedded in the screen, with the app's
 * version.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

    @Test
    public void showsTheAppVersionAndTheAboutText() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Read from the package manager at run time, so the test holds for any build version.
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;

        assertNotNull(version);
        // The screen puts "Version " before the version name and nothing else.
        assertEquals("Version " + version,
                ((TextView) activity.findViewById(R.id.fragment_dialog_about_version)).getText().toString());
        // The text must equal the string resource exactly, with no formatting added.
        assertEquals(activity.getString(R.string.fragment_dialog_about_text),
                ((TextView) activity.findViewById(R.id.fragment_dialog_about_about)).getText().toString());
    }
}
