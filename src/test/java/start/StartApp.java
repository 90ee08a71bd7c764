/*
 * A Robolectric run with native graphics starts the local law server and drives the app through
 * its intro to MainActivity. It then renders the window's decor view at 1080×1920 into a bitmap,
 * writes it to target/start.png, and prints every visible, non-empty text in the view tree. The
 * server is stopped in finally, so a failed run does not leave the port served.
 */
package start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import de.drasatia.lawdroid.AppDriver;
import de.drasatia.lawdroid.activities.MainActivity;
import lawserver.LawServer;
import lawserver.TestLawServer;

/**
 * The start (README): the stand-in law server on this machine, then the app as its host runs it:
 * the Lawdroid application from the manifest, MainActivity and its intro; then a PNG of the screen
 * (target/start.png) and the texts on it. Run with `mvn -B -Pstart test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        LawServer server = TestLawServer.start(TestLawServer.newDataCopy());
        try {
            MainActivity main = AppDriver.startThroughIntro();
            View screen = main.getWindow().getDecorView();
            // The decor view is measured and laid out by hand at exactly 1080×1920 so that draw
            // has real sizes to paint into.
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so the target folder must already
            // exist; FileOutputStream throws if it does not.
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved to " + png.getAbsolutePath() + "; texts on it:");
            printTexts(screen);
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first walk: a view that is not VISIBLE is skipped together with all its children, so
     * texts under invisible or gone views are never printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
