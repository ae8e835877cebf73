/*
 * Passes the tag and message unchanged to Android's Log.d.
 */
package com.lorrenia.mgps.Util;

import android.util.Log;

/** Debug logging. */
public final class LogUtil {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
