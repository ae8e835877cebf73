/*
 * Tests the download part of the detail screen against the local server. serve() swaps the /files/
 * handler: the first `failures` requests get 404, and each later one sends 64 KB and then waits on
 * the gate latch. Small helpers read a game's stored DownloadTask from DownloadDbManager, save
 * tasks directly, and install fake packages through the shadow package manager. The tests check
 * labels, progress, icon, badge and stored status through start, pause, failure, install, update,
 * unzip and launch. openGate releases the latch after each test, so a held handler does not wait
 * out its timeout.
 */
package com.lorrenia.mgps.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.download.control.DownloadController;
import com.github.snowdream.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadDbManager;
import com.lorrenia.mgps.Util.EventBusHelper;
import com.lorrenia.mgps.event.DownloadStatusEvent;
import com.wufan.test20180312993384554.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends ScreenHarness {
    static final String PKG = "com.example.onekey";
    /**
     * Counts every /files/ request in a test, the 404s included.
     */
    final AtomicInteger hits = new AtomicInteger();
    /**
     * Volatile because a test can replace the latch while handler threads read it.
     */
    volatile CountDownLatch gate = new CountDownLatch(1);
    /**
     * Number of leading requests answered with 404; 0 unless a test sets it.
     */
    int failures;
    byte[] apk;

    /** Else idle() spins on the download icon's endless animation. */
    @Before
    public void realAnimations() {
        ShadowView.setUseRealViewAnimations(true);
    }

    @After
    public void openGate() {
        gate.countDown();
    }

    /** The first `failures` requests get 404, the others stop after 64 KB until the gate opens. */
    void serve() throws Exception {
        // The real file is fetched before its handler is removed; after that this path is served
        // by the handler below.
        apk = new URL(server.url() + "/files/onekey.apk").openStream().readAllBytes();
        server.http.removeContext("/files/");
        server.http.createContext("/files/", ex -> {
            // With failures = 1, the first request gets 404 and the second and later ones are
            // served.
            if (hits.incrementAndGet() <= failures) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            // The full length is declared up front, so the client sees a partial transfer that is
            // still running. apk must be longer than 65536 bytes, or the split writes throw.
            ex.sendResponseHeaders(200, apk.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(apk, 0, 65536);
                out.flush();
                // Waits at most 20 s; on timeout await returns false and the rest is written
                // anyway.
                gate.await(20, TimeUnit.SECONDS);
                out.write(apk, 65536, apk.length - 65536);
            } catch (InterruptedException ignored) {
            }
        });
    }

    static DownloadTask task(String game) {
        return DownloadDbManager.getInstance().getTaskByGameId(game);
    }

    static int status(String game) {
        // Returns -1 when no task is stored for the game; the task is looked up twice.
        return task(game) == null ? -1 : task(game).getStatus();
    }

    static int icon(GamedetialModleFourActivity_ s) {
        // Compares by the resource id the action icon's drawable was created from.
        return shadowOf(s.actionIcon.getDrawable()).getCreatedFromResId();
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    static ShadowPackageManager pm() {
        return shadowOf(app().getPackageManager());
    }

    /**
     * Version codes are set against the detail's version: 2 makes the screen offer 更新, 3 counts as
     * installed.
     */
    static void install(int versionCode) {
        PackageInfo p = new PackageInfo();
        p.packageName = PKG;
        p.versionCode = versionCode;
        pm().installPackage(p);
    }

    /**
     * Saves a task directly in the database, with no screen or transfer involved.
     */
    static DownloadTask stored(String id, String game, int st) {
        DownloadTask t = new DownloadTask();
        t.setCrc_link_type_val(id);
        t.setGameId(game);
        t.setStatus(st);
        DownloadDbManager.getInstance().save(t);
        return t;
    }

    @Test
    public void tapStartsDownloadWithProgressAndBadge() throws Exception {
        serve();
        GamedetialModleFourActivity_ s = open("1001");
        click(s.actionButton);
        waitFor(() -> s.progressBar.getProgress() > 0 && s.messageCountText.getVisibility() == View.VISIBLE);
        assertEquals(s.progressBar.getProgress() + "%", s.progressText.getText().toString());
        assertEquals(View.GONE, s.actionButton.getVisibility());
        assertEquals(View.VISIBLE, s.progressContainer.getVisibility());
        assertEquals(R.drawable.detail_comment_download_pause, icon(s));
        // The transfer is held at the gate here, and the stored status reads 2.
        assertEquals(2, status("1001"));
        assertEquals("1", s.messageCountText.getText().toString());
        assertEquals("1", s.downloadView.getText().toString());
        assertTrue(s.downloadView.getAnimation() != null);
        gate.countDown();
        // Opening the gate lets the file finish; the label turns to 安装 and the badge and icon
        // count clear.
        waitFor(() -> "安装".equals(label(s)) && s.messageCountText.getVisibility() == View.GONE);
        assertEquals("", s.downloadView.getText().toString());
        assertNull(s.downloadView.getAnimation());
    }

    /** The progress layout pauses (the transfer stops) and resumes. */
    @Test
    public void progressLayoutPausesAndResumes() throws Exception {
        serve();
        GamedetialModleFourActivity_ s = open("1001");
        click(s.actionButton);
        waitFor(() -> s.progressBar.getProgress() > 0);
        View layout = s.findViewById(R.id.progress_layout);
        click(layout);
        // Tapping the progress layout during a transfer leaves status 3 and the continue icon.
        waitFor(() -> status("1001") == 3);
        assertEquals(R.drawable.detail_comment_download_continue, icon(s));
        assertEquals(View.VISIBLE, s.progressContainer.getVisibility());
        gate.countDown();
        // Waits until no thread named download… is alive, so the held transfer has really stopped
        // before checking that status is still 3.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("download")));
        assertEquals(3, status("1001"));
        click(layout);
        waitFor(() -> "安装".equals(label(s)));
        // Two requests in all, the paused one and the resumed one, and the file ends at the full
        // length.
        assertEquals(2, hits.get());
        assertEquals(apk.length, new File(task("1001").getPath()).length());
    }

    /** 安装 opens the installer; once installed, coming back shows 打开 and the tap launches. */
    @Test
    public void installedApkOpensAndLaunches() throws Exception {
        // No serve() here, so the server's own handler sends the whole file at once.
        GamedetialModleFourActivity_ s = open("1001");
        click(s.actionButton);
        waitFor(() -> "安装".equals(label(s)));
        click(s.actionButton);
        Intent i = nextActivity();
        // The installer is given a content URI from the app's files provider with the APK MIME
        // type.
        assertEquals("content://com.wufan.test20180312993384554.files/downloads/crc1001.apk", i.getDataString());
        assertEquals("application/vnd.android.package-archive", i.getType());
        install(3);
        ComponentName main = new ComponentName(PKG, PKG + ".Main");
        pm().addActivityIfNotPresent(main);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        pm().addIntentFilterForActivity(main, f);
        // The package-added broadcast moves the task to status 5; pause and resume then make the
        // screen show 打开.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        waitFor(() -> status("1001") == 5);
        controller.pause().resume();
        waitFor(() -> "打开".equals(label(s)));
        click(s.actionButton);
        assertEquals(main, nextActivity().getComponent());
    }

    @Test
    public void olderVersionShowsUpdateAndDownloads() {
        install(2);
        GamedetialModleFourActivity_ s = open("1001");
        assertEquals("更新", label(s));
        click(s.actionButton);
        // The update download ends with status 11 and the 安装 label, not 5.
        waitFor(() -> status("1001") == 11 && "安装".equals(label(s)));
    }

    @Test
    public void archiveUnzipsAndOpens() {
        GamedetialModleFourActivity_ s = open("1005");
        click(s.actionButton);
        waitFor(() -> "解压".equals(label(s)));
        click(s.actionButton);
        waitFor(() -> status("1005") == 5 && "打开".equals(label(s)));
        File dir = DownloadController.unzipDir(task("1005"));
        // The unzipped entry must be 200 KB, that is 204800 bytes.
        assertEquals(200 * 1024, new File(dir, "game/game.bin").length());
        click(s.actionButton);
        assertEquals("content://com.wufan.test20180312993384554.files/downloads/crc1005", nextActivity().getDataString());
    }

    @Test
    public void autodownStartsOnceByItself() throws Exception {
        serve();
        GamedetialModleFourActivity_ s = open(builder("1001").withAutodown(true));
        waitFor(() -> s.progressBar.getProgress() > 0);
        assertEquals(s.progressBar.getProgress() + "%", s.progressText.getText().toString());
        gate.countDown();
        waitFor(() -> "安装".equals(label(s)));
        controller.pause().stop().destroy();
        // A new latch for the second screen. Only one request and status 11 show that autodown did
        // not start a second download.
        gate = new CountDownLatch(1);
        assertEquals("安装", label(open(builder("1001").withAutodown(true))));
        assertEquals(11, status("1001"));
        assertEquals(1, hits.get());
    }

    @Test
    public void otherGamesEventsLeaveThisTask() {
        GamedetialModleFourActivity_ s = open("1001");
        // Events for game 1005's task must leave game 1001's label and progress alone and create
        // no task for 1001.
        DownloadTask other = stored("crc1005", "1005", 0);
        for (int st : new int[]{2, 8, 3, 11, 13, 5}) {
            other.setStatus(st);
            EventBusHelper.getInstance().post(new DownloadStatusEvent(other, st));
        }
        idle();
        assertEquals("下载　12.5M", label(s));
        assertEquals(View.GONE, s.progressContainer.getVisibility());
        assertNull(task("1001"));
    }

    /** Lookup and counts (unfinished 2, 3, 6, 10, 27; downloading 2, 10); a waiting task pauses on tap. */
    @Test
    public void storedTasksDriveButtonAndBadge() {
        DownloadController.init(app());
        // With 1001 stored at 10 as well, unfinished is 2, 3, 6, 10, 27 and 1001 = 6, and
        // downloading is 2, 10 and 1001 = 3. The tap moves 1001 from 10 to 3, so unfinished stays
        // 6 and downloading drops to 2.
        for (int st : new int[]{2, 3, 6, 10, 27, 5, 11, 12, 13}) {
            stored("crc" + st, "g" + st, st);
        }
        stored("crc1001", "1001", 10);
        DownloadDbManager db = DownloadDbManager.getInstance();
        assertEquals(6, db.getUnfinishedCount());
        assertEquals(3, db.getDownloadingCount());
        assertNull(db.getTaskByGameId("1002"));
        // A null game id finds no task.
        assertNull(db.getTaskByGameId(null));
        GamedetialModleFourActivity_ s = open("1001");
        waitFor(() -> s.messageCountText.getVisibility() == View.VISIBLE);
        assertEquals("6", s.messageCountText.getText().toString());
        assertEquals("6", s.downloadView.getText().toString());
        assertEquals(View.VISIBLE, s.arrowImage.getVisibility());
        assertEquals("等待　12.5M", label(s));
        click(s.actionButton);
        waitFor(() -> s.progressContainer.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.detail_comment_download_continue, icon(s));
        assertEquals(3, status("1001"));
        assertEquals(6, db.getUnfinishedCount());
        assertEquals(2, db.getDownloadingCount());
    }

    /** A failure (6) counts as unfinished and the progress layout retries; removeOldTask drops task and file. */
    @Test
    public void failedDownloadRetriesAndOldTaskIsRemoved() throws Exception {
        // One 404 and the gate already open, so the first attempt fails with status 6 and the
        // retry gets the whole file unheld.
        failures = 1;
        serve();
        gate.countDown();
        GamedetialModleFourActivity_ s = open("1001");
        click(s.actionButton);
        waitFor(() -> status("1001") == 6 && s.messageCountText.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.detail_comment_download_continue, icon(s));
        assertEquals(View.VISIBLE, s.progressContainer.getVisibility());
        click(s.findViewById(R.id.progress_layout));
        waitFor(() -> "安装".equals(label(s)));
        DownloadTask t = task("1001");
        File f = new File(t.getPath());
        assertEquals(apk.length, f.length());
        // removeOldTask deletes both the database row and the downloaded file.
        DownloadController.removeOldTask(t);
        assertNull(task("1001"));
        assertTrue(!f.exists());
    }
}
