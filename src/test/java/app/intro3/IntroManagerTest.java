/*
 * Checks how the intro manager picks the slides to show from its registered slides and the
 * versions it persisted under the intro_ prefix. A slide shows until persist() records it, shows
 * again when registered with a higher version, and its own shouldForceShow and shouldSkip override
 * that record.
 */
package app.intro3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import common.lib.android.util.logging.DefaultLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class IntroManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private IntroManager manager(IntroFragment... slides) {
        // Each call builds a new manager over the same prefix, so all managers in a test share
        // what persist wrote.
        IntroManager manager = new IntroManager(context, "intro_", new DefaultLogger());
        for (IntroFragment slide : slides) {
            manager.register(slide);
        }
        return manager;
    }

    @Test
    public void aSlideShowsUntilPersistedAndAgainInANewVersion() {
        SimpleIntroFragment welcome = new SimpleIntroFragment(Object.class, "welcome", 1);
        IntroManager first = manager(welcome);
        assertEquals(Collections.singletonList(welcome), first.getFragmentsToShow());

        first.persist();
        assertFalse(first.hasFragmentsToShow());
        // a later start reads what was stored
        assertFalse(manager(new SimpleIntroFragment(Object.class, "welcome", 1)).hasFragmentsToShow());
        // Version 2 is higher than the persisted 1, so the slide counts as unseen again.
        assertTrue(manager(new SimpleIntroFragment(Object.class, "welcome", 2)).hasFragmentsToShow());
    }

    @Test
    public void aSeenSlideThatForcesItselfShowsAgain_aSkippedOneNeverShows() {
        // A one-element array lets the anonymous slide read a flag the test flips later.
        final boolean[] accepted = {false};
        SimpleIntroFragment licence = new SimpleIntroFragment(Object.class, "licence", 1) {
            @Override
            public boolean shouldForceShow(Context ctx) {
                return !accepted[0];
            }

            @Override
            public boolean shouldSkip(Context ctx) {
                return accepted[0];
            }
        };
        IntroManager manager = manager(licence);
        // As in the first test, the slides are fetched before persist is called.
        manager.getFragmentsToShow();
        manager.persist();
        // Even after persisting, shouldForceShow returning true brings the slide back.
        assertTrue(manager.hasFragmentsToShow());

        accepted[0] = true;
        // Once accepted, shouldSkip wins and the slide is hidden; the slide below was never
        // persisted, so skip alone keeps it from showing.
        assertFalse(manager(licence).hasFragmentsToShow());
        assertFalse(manager(new SimpleIntroFragment(Object.class, "other", 1) {
            @Override
            public boolean shouldSkip(Context ctx) {
                return true;
            }
        }).hasFragmentsToShow());
    }
}
