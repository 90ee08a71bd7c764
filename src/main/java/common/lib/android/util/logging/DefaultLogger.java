/*
 * Each method checks its level's flag, formats the message and hands it to android.util.Log with
 * the tag and, where given, the throwable. The flags start on and change only through the Logger
 * setters.
 */
package common.lib.android.util.logging;

import android.util.Log;

import java.util.IllegalFormatException;

/** Writes to the Android log; warnings go out with the info level. */
public class DefaultLogger implements Logger {
    /**
     * All four flags start true.
     */
    private boolean verboseEnabled = true;
    private boolean debugEnabled = true;
    private boolean infoEnabled = true;
    private boolean errorEnabled = true;

    @Override
    public void verbose(String tag, String message, Object... args) {
        // The flag is checked before formatting, so a disabled level costs no String.format call.
        if (verboseEnabled) {
            Log.v(tag, format(message, args));
        }
    }

    @Override
    public void debug(String tag, String message, Object... args) {
        if (debugEnabled) {
            Log.d(tag, format(message, args));
        }
    }

    @Override
    public void debug(String tag, Throwable error, String message, Object... args) {
        if (debugEnabled) {
            Log.d(tag, format(message, args), error);
        }
    }

    @Override
    public void info(String tag, String message, Object... args) {
        if (infoEnabled) {
            Log.i(tag, format(message, args));
        }
    }

    @Override
    public void info(String tag, Throwable error, String message, Object... args) {
        if (infoEnabled) {
            Log.i(tag, format(message, args), error);
        }
    }

    @Override
    public void warn(String tag, String message, Object... args) {
        // Checks infoEnabled, so turning info off also silences warnings.
        if (infoEnabled) {
            Log.w(tag, format(message, args));
        }
    }

    @Override
    public void error(String tag, String message, Object... args) {
        if (errorEnabled) {
            Log.e(tag, format(message, args));
        }
    }

    @Override
    public void error(String tag, Throwable error, String message, Object... args) {
        if (errorEnabled) {
            Log.e(tag, format(message, args), error);
        }
    }

    @Override
    public void setVerboseEnabled(boolean enabled) {
        verboseEnabled = enabled;
    }

    @Override
    public void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    @Override
    public void setInfoEnabled(boolean enabled) {
        infoEnabled = enabled;
    }

    @Override
    public void setErrorEnabled(boolean enabled) {
        errorEnabled = enabled;
    }

    private static String format(String message, Object... args) {
        // Without arguments the message is logged verbatim, so a literal "%" needs no escaping. A
        // null message becomes the text "null".
        if (args == null || args.length == 0) {
            return String.valueOf(message);
        }
        try {
            // Example: ("Loaded %d items", 3) gives "Loaded 3 items".
            return String.format(message, args);
        } catch (IllegalFormatException e) {
            return message;
        }
    }
}
