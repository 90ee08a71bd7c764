/*
 * Asks the launcher to pin a shortcut for a norm. It builds the norm's view intent and a
 * main-screen intent, derives a stable id from the norm, and passes both intents to
 * ShortcutManagerCompat.
 */
package app.ui.lawnorm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import de.drasatia.lawdroid.R;
import de.drasatia.lawdroid.activities.BrateVikActivity;
import de.drasatia.lawdroid.activities.MainActivity;

import identifiers.LawNormIdentifier;

/**
 * Pins a launcher shortcut that opens one norm in the law view, with the dashboard below it.
 */
public final class NormShortcut {

    private NormShortcut() {
    }

    public static void pin(Context context, LawNormIdentifier norm, String shortLabel, String longLabel) {
        // On launchers that cannot pin, this is a silent no-op.
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return;
        }

        // The shortcut manager rejects intents without an action.
        final Intent target = BrateVikActivity.createIntent(context, norm);
        target.setAction(Intent.ACTION_VIEW);
        // The last intent in setIntents is the one shown, so home is put first and Back from the
        // norm returns to MainActivity. CLEAR_TOP removes any activities above an existing
        // MainActivity.
        final Intent home = new Intent(Intent.ACTION_VIEW, Uri.EMPTY, context, MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The same norm always maps to the same shortcut id, e.g. "gii_bgb_433".
        final String id = String.format("%s_%s_%s", norm.getProviderId(), norm.getMachineReadableAbbreviation(), norm.getSection());
        final ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(shortLabel)
                .setLongLabel(longLabel)
                .setIcon(IconCompat.createWithResource(context, R.mipmap.pinning_shortcut_law_icon))
                .setIntents(new Intent[]{home, target})
                .build();
        // No IntentSender is passed, so the app is not told whether the user confirmed the pin.
        ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }
}
