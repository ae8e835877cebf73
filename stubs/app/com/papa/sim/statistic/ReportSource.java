// Stand-in for the statistics client's source names.
package com.papa.sim.statistic;

/** Where a download was started. */
public enum ReportSource {
    detail
}
