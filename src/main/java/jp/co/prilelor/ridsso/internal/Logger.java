/*
 * Wraps android.util.Log behind one static on/off switch. Logging starts disabled, and every v, d,
 * i, w and e overload returns without calling Log until setLoggingEnabled(true) is called. The
 * switch is shared process-wide by all callers.
 */
package jp.co.prilelor.ridsso.internal;

import android.util.Log;

public class Logger {
    /**
     * Shared by every caller. It is false by default, so nothing reaches Log until a caller turns
     * it on.
     */
    private static boolean LOGGING_ENABLED = false;

    /**
     * Private so the class is used only through its static methods.
     */
    private Logger() {

    }

    public static boolean isLogging() {
        return LOGGING_ENABLED;
    }

    public static void setLoggingEnabled(boolean isLoggingEnabled) {
        LOGGING_ENABLED = isLoggingEnabled;
    }

    public static void v(String tag, String text) {
        // The flag is checked after the caller has already built text, so string concatenation at
        // call sites still runs while logging is off.
        if (!LOGGING_ENABLED)
            return;
        Log.v(tag, text);
    }

    public static void v(String tag, String text, Throwable ex) {
        if (!LOGGING_ENABLED)
            return;
        Log.v(tag, text, ex);
    }

    public static void d(String tag, String text) {
        if (!LOGGING_ENABLED)
            return;
        Log.d(tag, text);
    }

    public static void d(String tag, String text, Throwable ex) {
        if (!LOGGING_ENABLED)
            return;
        Log.d(tag, text, ex);
    }

    public static void i(String tag, String text) {
        if (!LOGGING_ENABLED)
            return;
        Log.i(tag, text);
    }

    public static void i(String tag, String text, Throwable ex) {
        if (!LOGGING_ENABLED)
            return;
        Log.i(tag, text, ex);
    }

    public static void w(String tag, String text) {
        if (!LOGGING_ENABLED)
            return;
        Log.w(tag, text);
    }

    public static void w(String tag, Throwable ex) {
        if (!LOGGING_ENABLED)
            return;
        Log.w(tag, ex);
    }

    public static void w(String tag, String text, Throwable ex) {
        if (!LOGGING_ENABLED)
            return;
        Log.w(tag, text, ex);
    }

    public static void e(String tag, String text) {
        if (!LOGGING_ENABLED)
            return;
        Log.e(tag, text);
    }

    public static void e(String tag, String text, Throwable ex) {
        if (!LOGGING_ENABLED)
            return;
        Log.e(tag, text, ex);
    }

}
