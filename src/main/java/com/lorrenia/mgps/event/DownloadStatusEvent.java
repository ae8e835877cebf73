/*
 * Immutable pair of a download task and a status code; the task field holds the same object that
 * was passed in, so readers see its live state rather than a snapshot.
 */
package com.lorrenia.mgps.event;

import com.github.snowdream.android.app.downloader.DownloadTask;

/** A download task changed status (8 = progress only). */
public class DownloadStatusEvent {
    private final DownloadTask task;
    private final int status;

    public DownloadStatusEvent(DownloadTask task, int status) {
        this.task = task;
        this.status = status;
    }

    public DownloadTask getTask() {
        return task;
    }

    public int getStatus() {
        return status;
    }
}
