/*
 * Tests the detail screen's other actions against the local server. These are payment for a priced
 * game and play for an H5 game, plus the checkgame licence request: refused it is asked twice and
 * the screen stays, granted the screen saves it and closes. The rest are sharing, the shaking
 * activity entry, the top video and picture modes, the QQ group dialog on download, and the
 * network view's link. tick advances the main looper's clock, so delayed work comes due without
 * real waiting. reopen closes the current screen before opening the next one.
 */
package com.lorrenia.mgps.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.View;

import com.billing.PayClient;
import com.lorrenia.android.app.common.db.manager.DownloadDbManager;
import com.lorrenia.mgps.dto.ExtBean;
import com.wufan.test20180312993384554.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExtrasTest extends ScreenHarness {
    /**
     * Toast text expected when a payment cannot be completed.
     */
    static final String UNPAID = "支付服务不可用，未完成支付";

    /**
     * Builds the open intent with from set to checkgame.
     */
    static GamedetialModleFourActivity_.IntentBuilder_ checkgame(String id) {
        ExtBean e = new ExtBean();
        e.setFrom("checkgame");
        return builder(id).withExtBean(e);
    }

    static void tick(int s) {
        // Runs every main-thread task that falls due within the next s seconds of looper time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    GamedetialModleFourActivity_ reopen(GamedetialModleFourActivity_.IntentBuilder_ b) {
        controller.pause().stop().destroy();
        return open(b);
    }

    /** Licence server answering with the given body; the one-key game 1001 is installed. */
    AtomicInteger auth(String answer) {
        AtomicInteger n = new AtomicInteger();
        server.http.removeContext("/checkgame/auth");
        server.http.createContext("/checkgame/auth", ex -> {
            n.incrementAndGet();
            // answer.length() equals the byte count only because both bodies used are ASCII.
            ex.sendResponseHeaders(200, answer.length());
            ex.getResponseBody().write(answer.getBytes());
            ex.close();
        });
        PackageInfo p = new PackageInfo();
        p.packageName = "com.example.onekey";
        p.versionCode = 3;
        shadowOf(app().getPackageManager()).installPackage(p);
        return n;
    }

    /** Both the plain and the checkgame tap go to payment and leave the game unpaid. */
    @Test
    public void paidGameShowsPriceAndTapPays() {
        GamedetialModleFourActivity_ s = open("1004");
        assertEquals("￥6.0 购买", label(s));
        s.actionButton.performClick();
        waitFor(() -> UNPAID.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("￥6.0 购买", label(s));
        // The payment toast leaves the label and the paid state unchanged.
        assertFalse(PayClient.isPaid("crc1004"));
        reopen(checkgame("1004")).actionButton.performClick();
        // One PayClient log line per tap, the plain and the checkgame one.
        assertEquals(2, ShadowLog.getLogsForTag("PayClient").size());
        PayClient.markPaid("crc1004");
        // After markPaid the same game shows its download label with size 20.0M.
        assertEquals("下载　20.0M", label(reopen(builder("1004"))));
    }

    @Test
    public void h5GameStartsOpensUrlAndReports() {
        GamedetialModleFourActivity_ s = open("1003");
        assertEquals("开始", label(s));
        s.actionButton.performClick();
        Intent i = nextActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://example.invalid/h5/play", i.getDataString());
        assertEquals("h5Start", ShadowLog.getLogsForTag("EventReporter").get(0).msg);
        // The H5 game opens its play URL, logs h5Start and stores no download task.
        assertNull("an H5 game is played, not downloaded", DownloadDbManager.getInstance().getTaskByGameId("1003"));
    }

    @Test
    public void refusedCheckGameAuthIsAskedTwiceAndStays() throws Exception {
        AtomicInteger n = auth("{\"code\":0,\"data\":null}");
        GamedetialModleFourActivity_ s = open(checkgame("1001"));
        // Each poll advances the clock by 1 s, so the delayed second request comes due. Five more
        // ticks then show that no third request follows and the screen stays open.
        waitFor(() -> {
            tick(1);
            return n.get() == 2;
        });
        for (int i = 0; i < 5; i++) {
            Thread.sleep(200);
            tick(1);
        }
        assertEquals(2, n.get());
        assertFalse(s.isFinishing());
    }

    @Test
    public void grantedCheckGameAuthFinishesAndSaves() {
        auth("{\"code\":1,\"data\":\"ok\"}");
        GamedetialModleFourActivity_ s = open(checkgame("1001"));
        waitFor(() -> {
            tick(1);
            return "授权成功".equals(ShadowToast.getTextOfLatestToast());
        });
        assertTrue(s.isFinishing());
        // A granted answer shows 授权成功, finishes the screen and stores the data value ok in the
        // checkgame_auth preferences.
        assertTrue(app().getSharedPreferences("checkgame_auth", 0).getAll().containsValue("ok"));
    }

    @Test
    public void bothShareButtonsOpenTheShareSheet() {
        GamedetialModleFourActivity_ s = open("1001");
        for (int id : new int[]{R.id.share, R.id.shareTwo}) {
            s.findViewById(id).performClick();
            Intent c = nextActivity();
            assertEquals(Intent.ACTION_CHOOSER, c.getAction());
            Intent i = c.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, i.getAction());
            assertEquals("一键畅玩", i.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("一键畅玩：游戏简介 http://example.invalid/share?id=1001", i.getStringExtra(Intent.EXTRA_TEXT));
            // Both buttons send the same subject, text and jump_info wrapped in a chooser.
            assertEquals("game_detail:1001", i.getStringExtra("jump_info"));
        }
    }

    /** The entry shakes every 4 s and opens its URL; share config without an entry hides the row. */
    @Test
    public void activityEntryShakesAndOpensItsUrl() {
        GamedetialModleFourActivity_ s = open("1001");
        View gift = s.findViewById(R.id.layoutGift), img = s.findViewById(R.id.giftImage);
        assertEquals(View.VISIBLE, gift.getVisibility());
        assertEquals("开服活动", text(s, R.id.giftContent));
        // Each round clears the animation and runs main-thread tasks one at a time until the shake
        // is set again. Uptime must by then have moved k × 4000 ms within 50 ms, so 4000 and then
        // 8000.
        long t = SystemClock.uptimeMillis();
        for (int k = 1; k <= 2; k++) {
            img.clearAnimation();
            for (int i = 0; i < 2000 && img.getAnimation() == null; i++) {
                shadowOf(getMainLooper()).runOneTask();
            }
            assertEquals(k * 4000, SystemClock.uptimeMillis() - t, 50);
        }
        gift.performClick();
        assertEquals("http://example.invalid/act?id=crc1001", nextActivity().getDataString());
        // Game 1006's share config has no entry, so the row is GONE; the old screen's image, now
        // destroyed, must not be set shaking again within 2000 tasks.
        assertEquals(View.GONE, reopen(builder("1006")).findViewById(R.id.layoutGift).getVisibility());
        img.clearAnimation();
        for (int i = 0; i < 2000 && img.getAnimation() == null; i++) {
            shadowOf(getMainLooper()).runOneTask();
        }
        assertNull("a destroyed screen's entry stops shaking", img.getAnimation());
    }

    @Test
    public void topVideoIsSetUpAndAutoPlaysOnlyWhenPreferred() {
        GamedetialModleFourActivity_ s = open("1001");
        assertEquals("http://example.invalid/video/1001-top.mp4", s.videoPlayer.url);
        assertNotNull(s.videoPlayer.thumbImage);
        // State 0 before the preference is set; with auto_play_video true, the reopened player's
        // state is no longer 0.
        assertEquals(0, s.videoPlayer.currentState);
        app().getSharedPreferences("settings", 0).edit().putBoolean("auto_play_video", true).commit();
        assertNotEquals(0, reopen(builder("1001")).videoPlayer.currentState);
    }

    @Test
    public void pictureOnlyShowsPictureAndNoMediaShowsEmptyViewAndTitle() {
        GamedetialModleFourActivity_ s = open("1006");
        // Game 1006 has only a picture, so the picture shows and the player is GONE; 1007 has no
        // media and shows the empty view and the title bar.
        assertEquals(View.VISIBLE, s.bookBgImage.getVisibility());
        assertEquals(View.GONE, s.videoPlayer.getVisibility());
        s = reopen(builder("1007"));
        assertEquals(View.VISIBLE, s.videoNullView.getVisibility());
        assertEquals(View.VISIBLE, s.titleBar.getVisibility());
    }

    @Test
    public void downloadShowsQqGroupDialog() {
        open("1001").actionButton.performClick();
        assertEquals("群号：123456", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void networkViewOpensDownloadCentre() {
        open("1007").networkErrorView.performClick();
        assertEquals("com.lorrenia.mgps.action.DOWNLOAD_CENTER", nextActivity().getAction());
    }
}
