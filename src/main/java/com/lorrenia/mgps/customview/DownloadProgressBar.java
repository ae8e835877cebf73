/*
 * Looks up a task by id in DownloadDbManager, recomputes its percentage from the file on disk
 * through UtilsMy.updateProgress, and shows that value. Nothing changes when the task is not
 * stored or has no path. The 0 to 100 result fits ProgressBar's default maximum of 100.
 */
package com.lorrenia.mgps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.snowdream.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadDbManager;
import com.lorrenia.mgps.Util.UtilsMy;

/** A progress bar that redraws from a stored task's downloaded bytes. */
public class DownloadProgressBar extends ProgressBar {

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateTask(String taskId, int step) {
        DownloadTask task = DownloadDbManager.getInstance().getTaskById(taskId);
        if (task != null && task.getPath() != null) {
            UtilsMy.updateProgress(task);
            setProgress(task.getProgress());
        }
    }
}
