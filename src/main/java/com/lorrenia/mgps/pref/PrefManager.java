/*
 * Reads user settings from the app-private "settings" SharedPreferences file; getInstance makes a
 * new wrapper on every call, and auto_play_video reads false until something writes it.
 */
package com.lorrenia.mgps.pref;

import android.content.Context;
import android.content.SharedPreferences;

/** User settings stored in the "settings" preferences. */
public class PrefManager {
    private final SharedPreferences prefs;

    private PrefManager(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static PrefManager getInstance(Context context) {
        return new PrefManager(context);
    }

    public boolean isAutoPlayVideo() {
        return prefs.getBoolean("auto_play_video", false);
    }
}
