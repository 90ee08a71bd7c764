/*
 * Implementations decide where entries go; DefaultLogger sends them to the Android log. Warnings
 * have no overload taking a Throwable and no setter of their own.
 */
package common.lib.android.util.logging;

/**
 * The app's logger: a tag, a format string for {@link String#format} and its arguments, optionally
 * with the error that caused the entry. Each level can be switched off.
 */
public interface Logger {
    void verbose(String tag, String message, Object... args);

    void debug(String tag, String message, Object... args);

    void debug(String tag, Throwable error, String message, Object... args);

    void info(String tag, String message, Object... args);

    void info(String tag, Throwable error, String message, Object... args);

    void warn(String tag, String message, Object... args);

    void error(String tag, String message, Object... args);

    void error(String tag, Throwable error, String message, Object... args);

    /**
     * Each setter switches its level on or off for all later calls on the same logger.
     */
    void setVerboseEnabled(boolean enabled);

    void setDebugEnabled(boolean enabled);

    void setInfoEnabled(boolean enabled);

    void setErrorEnabled(boolean enabled);
}
