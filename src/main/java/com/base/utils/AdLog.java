/*
 * All output goes under the tag AdLog: log at info, debug and logDebug at debug, and the rest at
 * error, with the log-prefixed names only forwarding. exception writes String.valueOf(message), so
 * a null message prints as null, followed by the stack trace.
 */
package com.base.utils;

import android.util.Log;

/**
 * The ad layer's log. Both naming families are in use: log/logDebug/logError/logException and
 * debug/error/exception.
 */
public final class AdLog {
    private static final String TAG = "AdLog";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logDebug(String msg) {
        debug(msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void logError(String msg) {
        error(msg);
    }

    public static void exception(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void logException(Throwable e) {
        exception(e);
    }
}
