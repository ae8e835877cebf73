// Stand-in for the analytics client: events are only logged.
package com.analytics.stat;

import android.content.Context;
import android.util.Log;

/** Records analytics events in the log. */
public final class EventReporter {

    public static void onEvent(Context context, String event) {
        Log.i("EventReporter", event);
    }
}
