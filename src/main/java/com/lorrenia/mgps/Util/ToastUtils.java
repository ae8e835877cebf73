/*
 * Shows short toasts from any thread: show posts the toast to the main Looper rather than calling
 * Toast directly. Each getInstance call makes a new instance that holds the application context,
 * not the context passed in.
 */
package com.lorrenia.mgps.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Shows short toasts from any thread. */
public class ToastUtils {
    private final Context context;

    private ToastUtils(Context context) {
        this.context = context;
    }

    public static ToastUtils getInstance(Context context) {
        return new ToastUtils(context.getApplicationContext());
    }

    public void show(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
