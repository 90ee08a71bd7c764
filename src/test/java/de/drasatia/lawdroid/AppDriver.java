/*
 * Drives the app through its first start inside Robolectric so that tests begin at a live
 * dashboard, and offers small helpers for views, downloads and the main looper. startThroughIntro
 * builds MainActivity and takes the activity it asked to start for a result. If that is
 * IntroActivity, goThroughIntro clicks through the slides, and the intro's result code and data
 * are fed back to MainActivity. The Robolectric main looper advances only when idle() is called,
 * so waitFor repeats idle() while background threads work. Callers should wait on a condition
 * rather than assert right after a step that hands work off.
 */
package de.drasatia.lawdroid;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.ISlidePolicy;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import app.law.provider.SelveRa;

import de.drasatia.lawdroid.activities.IntroActivity;
import de.drasatia.lawdroid.activities.MainActivity;

/**
 * Runs the app as a user does on a new device: MainActivity starts, the intro it opens is gone
 * through (a slide that asks for consent gets its box ticked, then next, at the end done), and the
 * intro's result goes back to MainActivity, which then sets up storage and shows the dashboard.
 */
public final class AppDriver {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private AppDriver() {
    }

    /**
     * Goes through the intro without acting on any slide beyond the box ticking that
     * goThroughIntro does to get past consent slides.
     */
    public static MainActivity startThroughIntro() {
        return startThroughIntro(slide -> {
        });
    }

    /** As {@link #startThroughIntro()}; each slide shown is first handed to onSlide, which acts on it as a user does. */
    public static MainActivity startThroughIntro(Consumer<Fragment> onSlide) {
        // setup() takes the activity through create, start and resume, and MainActivity asks for
        // the intro during these steps.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first activity MainActivity started for a result, or null when it started none, as
        // on a start after the intro was already finished.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<IntroActivity> intro = null;
        // Only an intro request is driven; any other request is left alone, and the method just
        // waits for the dashboard.
        if (request != null && request.intent.getComponent().getClassName().equals(IntroActivity.class.getName())) {
            intro = goThroughIntro(request.intent, onSlide);
            // Hands the intro's own result code and data back to MainActivity, as the system does
            // when a child activity finishes, so that MainActivity's result handling runs.
            shadowOf(main).receiveResult(request.intent, shadowOf(intro.get()).getResultCode(), shadowOf(intro.get()).getResultIntent());
        }
        // Turns the main looper until the dashboard fragment exists and is resumed, or fails after
        // 30 s.
        waitFor(() -> main.dashboardFragment != null && main.dashboardFragment.isResumed());
        if (intro != null) {
            // as the system does once the activity below a finished one shows
            intro.stop().destroy();
        }
        return main;
    }

    /**
     * For tests that already hold an intro intent; returns the paused activity rather than its
     * controller.
     */
    public static IntroActivity goThroughIntro(Intent intent) {
        return goThroughIntro(intent, slide -> {
        }).get();
    }

    /** Goes through the intro; once it is finished, it is paused, as the system does at once. */
    private static ActivityController<IntroActivity> goThroughIntro(Intent intent, Consumer<Fragment> onSlide) {
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class, intent).setup();
        IntroActivity intro = controller.get();
        // Each pass handles the shown slide and presses one button. The loop ends as soon as done
        // has finished the activity, and the cap of 20 stops a slide that never lets go from
        // looping forever.
        for (int slide = 0; slide < 20 && !intro.isFinishing(); slide++) {
            // Lets the pager settle so that the shown slide is resumed before it is inspected.
            idle();
            for (Fragment fragment : intro.getSupportFragmentManager().getFragments()) {
                if (fragment.isResumed()) {
                    onSlide.accept(fragment);
                }
                // A slide whose policy is not met blocks next, and ticking every unticked box in
                // its view is how the consent slides are met. The check runs after onSlide, so
                // boxes the caller has already ticked count.
                if (fragment instanceof ISlidePolicy && fragment.isResumed()
                        && !((ISlidePolicy) fragment).isPolicyRespected()) {
                    tickBoxes(fragment.getView());
                }
            }
            // Next is visible on every slide but the last; on the last only done is pressed, which
            // finishes the intro and ends the loop.
            View next = intro.findViewById(R.id.next);
            if (next != null && next.getVisibility() == View.VISIBLE) {
                next.performClick();
            } else {
                intro.findViewById(R.id.done).performClick();
            }
        }
        // Returned paused, not stopped, so startThroughIntro can still read the result and then
        // stop and destroy the activity itself.
        return controller.pause();
    }

    /** The first view of the tree that matches, or null. */
    public static View find(View view, Predicate<View> match) {
        // Depth-first with the parent before its children, so the first match in layout order
        // wins; a leaf that does not match gives null.
        if (match.test(view))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Clicks every unchecked CheckBox under view, so its listeners run as for a user. A checked
     * box is left alone because a click would untick it.
     */
    private static void tickBoxes(View view) {
        if (view instanceof CheckBox && !((CheckBox) view).isChecked()) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tickBoxes(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Downloads the "gii" provider's law list and one of its laws in the running app, off the main
     * thread as the app's own downloads run.
     */
    public static void downloadGiiLaw(String abbreviation) {
        // Uses the provider registered under "gii" in the running application, so the law lands
        // where the app itself reads it.
        SelveRa gii = ((Lawdroid) RuntimeEnvironment.getApplication()).providerRegistry.getSelveRa("gii");
        try {
            // The download calls block, so they run on a new thread while the test thread waits in
            // get(). Any failure, including one thrown inside the task, becomes an AssertionError
            // that names the abbreviation.
            Executors.newSingleThreadExecutor().submit(() -> {
                gii.downloadLawList(SelveRa.DownloadType.MANUAL);
                gii.downloadLawByAbbreviation(abbreviation, SelveRa.DownloadType.MANUAL);
                return null;
            }).get();
        } catch (Exception e) {
            throw new AssertionError("Could not download " + abbreviation, e);
        }
    }

    /**
     * Runs every task now posted to the main looper; work that other threads post later needs
     * another call.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; background work (RxJava, downloads) goes on meanwhile. */
    public static void waitFor(BooleanSupplier condition) {
        // A deadline of 30 s of wall time. The condition is checked after every idle, so a
        // condition met on the last pass still returns.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("The app did not reach the expected state in 30 s.");
            }
            try {
                // The pause gives background threads time to post their results to the main looper
                // before the next idle.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
