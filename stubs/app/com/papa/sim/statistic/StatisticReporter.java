// Stand-in for the statistics client: visits are only logged.
package com.papa.sim.statistic;

import android.content.Context;
import android.util.Log;

/** Records page visits in the log. */
public class StatisticReporter {
    private static final StatisticReporter INSTANCE = new StatisticReporter();

    public static StatisticReporter getInstance(Context context) {
        return INSTANCE;
    }

    public void sendVisitGamePage(String gameId, int userId, String from, String position, String location) {
        Log.i("StatisticReporter", "visit game=" + gameId + " uid=" + userId + " from=" + from
                + " position=" + position + " location=" + location);
    }
}
