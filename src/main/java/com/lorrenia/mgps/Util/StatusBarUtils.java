/*
 * Reads and writes only the light-status-bar bit of the decor view's system UI flags, and leaves
 * every other flag as it was.
 */
package com.lorrenia.mgps.Util;

import android.app.Activity;
import android.view.View;

/** Reads and applies the light/dark status bar icon mode. */
public final class StatusBarUtils {

    public static int getStatusBarMode(Activity activity) {
        return activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }

    public static void setStatusBarMode(Activity activity, int mode) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        // Precedence makes this flags | (mode & LIGHT), so other bits in mode are dropped, and a
        // value from getStatusBarMode restores the earlier mode.
        decor.setSystemUiVisibility(flags | mode & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
