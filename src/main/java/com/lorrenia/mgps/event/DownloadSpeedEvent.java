package com.lorrenia.mgps.event;

/** Current download speed of a task, in bytes per second. */
public class DownloadSpeedEvent {
    private final String taskId;
    private final long speed;

    public DownloadSpeedEvent(String taskId, long bytesPerSecond) {
        this.taskId = taskId;
        this.speed = bytesPerSecond;
    }

    public String getTaskId() {
        return taskId;
    }

    public long getSpeed() {
        return speed;
    }
}
