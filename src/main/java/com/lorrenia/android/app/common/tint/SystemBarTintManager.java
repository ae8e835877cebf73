/*
 * Adds a view, tagged at the top of the decor view and as tall as the system status bar, and then
 * shows, hides or colours it. The view is looked up by its tag first, so constructing the manager
 * again for the same activity reuses the view instead of stacking new ones.
 */
package com.lorrenia.android.app.common.tint;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Colours the area behind a translucent status bar with a view on top of the decor view. */
public class SystemBarTintManager {
    private static final String TAG = "status_bar_tint";
    private final View statusBar;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View existing = decor.findViewWithTag(TAG);
        if (existing == null) {
            existing = new View(activity);
            existing.setTag(TAG);
            // Starts hidden; setStatusBarTintEnabled(true) shows it.
            existing.setVisibility(View.GONE);
            // The height comes from the platform's "status_bar_height" dimension; if it is not
            // found, the height is 0.
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            decor.addView(existing, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        }
        statusBar = existing;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int colorRes) {
        statusBar.setBackgroundResource(colorRes);
    }
}
