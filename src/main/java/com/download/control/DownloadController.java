/*
 * Runs each game download on its own thread and keeps every status change in step with the task
 * store and the event bus. Callers must reach init, directly or through start or unzip, before
 * anything uses the store. start registers a Transfer under the task's key, and a background
 * thread streams the URL into files/downloads, resuming from whatever the file already holds.
 * pause and removeOldTask stop that Transfer, and after that the thread neither writes nor
 * reports. update is the single place where a status is applied: it saves the task and posts a
 * DownloadStatusEvent. unzip later extracts an archive beside it.
 */
package com.download.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.github.snowdream.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadDbManager;
import com.lorrenia.mgps.Util.EventBusHelper;
import com.lorrenia.mgps.event.DownloadSpeedEvent;
import com.lorrenia.mgps.event.DownloadStatusEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Downloads, pauses, unzips and removes game files; every status change is stored and posted. */
public class DownloadController {
    /**
     * At most one Transfer per task key; a concurrent map because download threads remove entries
     * while other threads add and stop them.
     */
    private static final Map<String, Transfer> TRANSFERS = new ConcurrentHashMap<>();
    /**
     * Null until init runs; start uses it to place files under the app's files folder.
     */
    private static Context appContext;

    /** A running download; once stopped it neither writes nor reports. */
    private static class Transfer {
        /**
         * Both stop and write or report are synchronized on the same Transfer, so once stop
         * returns no further byte or status from this download can land.
         */
        private boolean stopped;

        synchronized void stop() {
            stopped = true;
        }

        synchronized boolean write(OutputStream out, byte[] buf, int n) throws IOException {
            if (!stopped) {
                out.write(buf, 0, n);
            }
            return !stopped;
        }

        synchronized boolean report(DownloadTask task, int status) {
            if (!stopped) {
                update(task, status);
            }
            return !stopped;
        }
    }

    /** Keeps the application context and listens for installed packages; repeat calls do nothing. */
    public static synchronized void init(Context context) {
        // Keeps the application context rather than an activity, so the receiver and the store do
        // not hold on to a screen.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Runs before the early return, so the store is bound even on repeat calls.
        DownloadDbManager.init(app);
        // The receiver was already registered for this application.
        if (app == appContext) {
            return;
        }
        appContext = app;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The added package arrives as the scheme-specific part of a "package:" data URI.
                String pkg = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
                for (DownloadTask task : DownloadDbManager.getInstance().getAllTasks()) {
                    // Only tasks at status 11 whose package name matches are moved to status 5.
                    if (pkg != null && pkg.equals(task.getPackageName()) && task.getStatus() == 11) {
                        update(task, 5);
                    }
                }
            }
        };
        // From API 33 on, the exported flag is passed, using the constant that exists from that
        // level.
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void start(final DownloadTask task, Context context) {
        init(context);
        final String id = String.valueOf(task.getCrc_link_type_val());
        final Transfer transfer = new Transfer();
        // A second start for a key that is still downloading returns here and leaves the first
        // thread alone.
        if (TRANSFERS.putIfAbsent(id, transfer) != null) {
            return;
        }
        String url = task.getUrl();
        // For example, key "123" with a URL ending in ".zip" gives files/downloads/123.zip; any
        // other URL gives 123.apk.
        String name = id + (url != null && url.endsWith(".zip") ? ".zip" : ".apk");
        task.setPath(new File(new File(appContext.getFilesDir(), "downloads"), name).getPath());
        update(task, 2);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(task, transfer);
                } catch (IOException e) {
                    // Goes through report, so a transfer that was already paused or removed posts
                    // no failure.
                    transfer.report(task, 6);
                } finally {
                    // The two-argument remove only drops this Transfer, so a newer one started
                    // after a pause stays registered.
                    TRANSFERS.remove(id, transfer);
                }
            }
        }, "download-" + id).start();
    }

    public static void pause(DownloadTask task) {
        // Stopping first means the thread cannot post a later status over the 3 set here.
        stop(task);
        update(task, 3);
    }

    /**
     * The extraction thread is not registered in TRANSFERS, so pause and removeOldTask do not stop
     * it.
     */
    public static void unzip(Context context, final DownloadTask task) {
        init(context);
        update(task, 12);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    extract(new File(task.getPath()), unzipDir(task));
                    update(task, 5);
                } catch (Exception e) {
                    update(task, 6);
                }
            }
        }, "unzip-" + task.getCrc_link_type_val()).start();
    }

    public static void removeOldTask(DownloadTask task) {
        stop(task);
        DownloadDbManager.getInstance().delete(task);
        if (task.getPath() != null) {
            deleteTree(new File(task.getPath()));
            deleteTree(unzipDir(task));
        }
    }

    /** The folder an archive task is unzipped into: its path without ".zip". */
    public static File unzipDir(DownloadTask task) {
        // For example, files/downloads/123.zip gives files/downloads/123; a path without ".zip"
        // comes back unchanged.
        return new File(task.getPath().replaceFirst("\\.zip$", ""));
    }

    private static void download(DownloadTask task, Transfer transfer) throws IOException {
        File file = new File(task.getPath());
        file.getParentFile().mkdirs();
        // The bytes already on disk are the resume point; a missing file gives 0.
        long done = file.length();
        HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        if (done > 0) {
            conn.setRequestProperty("Range", "bytes=" + done + "-");
        }
        try {
            int code = conn.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + task.getUrl());
            }
            // Any answer other than 206 means the server ignored the range, so the file is
            // rewritten from the start.
            if (code != 206) {
                done = 0;
            }
            long length = conn.getContentLengthLong();
            // With 1000 bytes on disk and 9000 left to send, size becomes 10000; an unknown length
            // leaves size at 0.
            task.setSize(length > 0 ? done + length : 0);
            long mark = done;
            long markTime = System.currentTimeMillis();
            byte[] buf = new byte[8192];
            // Appends only when resuming; otherwise the file is truncated.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, done > 0)) {
                for (int n; (n = in.read(buf)) != -1; ) {
                    // A false result means the transfer was stopped, so the thread leaves without
                    // posting anything.
                    if (!transfer.write(out, buf, n)) {
                        return;
                    }
                    done += n;
                    // Progress is sent every 64 KiB: 65536 bytes in 500 ms gives 65536 * 1000 /
                    // 500 = 131072 bytes per second. max(1, …) avoids division by zero when no
                    // millisecond has passed.
                    if (done - mark >= 65536) {
                        long now = System.currentTimeMillis();
                        if (!progress(task, transfer, done, (done - mark) * 1000 / Math.max(1, now - markTime))) {
                            return;
                        }
                        mark = done;
                        markTime = now;
                    }
                }
            }
            // One last progress call with speed 0, then status 13 for an archive or 11 otherwise,
            // provided the transfer was not stopped.
            if (progress(task, transfer, done, 0)) {
                transfer.report(task, task.getPath().endsWith(".zip") ? 13 : 11);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static boolean progress(DownloadTask task, Transfer transfer, long done, long speed) {
        // When the size is unknown (0), the progress value is left as it was.
        if (task.getSize() > 0) {
            task.setProgress((int) Math.min(100, done * 100 / task.getSize()));
        }
        if (!transfer.report(task, 8)) {
            return false;
        }
        EventBusHelper.getInstance().post(new DownloadSpeedEvent(task.getCrc_link_type_val(), speed));
        return true;
    }

    private static void update(DownloadTask task, int status) {
        // Status 8 is only posted; the task keeps its earlier status, although progress and size
        // are still saved.
        if (status != 8) {
            task.setStatus(status);
        }
        DownloadDbManager.getInstance().save(task);
        EventBusHelper.getInstance().post(new DownloadStatusEvent(task, status));
    }

    private static void stop(DownloadTask task) {
        Transfer transfer = TRANSFERS.remove(String.valueOf(task.getCrc_link_type_val()));
        if (transfer != null) {
            transfer.stop();
        }
    }

    private static void extract(File zip, File dir) throws IOException {
        // The separator is appended so that a sibling such as "123x" does not pass as lying inside
        // "123".
        String root = dir.getCanonicalPath() + File.separator;
        byte[] buf = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File f = new File(dir, entry.getName());
                // Canonical paths resolve ".." and links, so any entry that lands outside dir
                // aborts the whole extraction.
                if (!f.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                f.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(f)) {
                    // Reading the ZipInputStream returns only the current entry's bytes and ends
                    // at the entry boundary.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
            }
        }
    }

    /**
     * listFiles returns null for a plain file or a missing path, so files are deleted directly;
     * folders are emptied before they are deleted.
     */
    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        f.delete();
    }
}
