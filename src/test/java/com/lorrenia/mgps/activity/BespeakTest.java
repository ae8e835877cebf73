/*
 * Tests the bespeak button on the detail screen of game 1002, driven through ScreenHarness. Signed
 * out, a tap must show LoginDialog without reaching /game/bespeak. A refused booking keeps 预约. An
 * accepted one shows 已预约, raises a dialog and sends the BESPEAK broadcast with gameid crc1002, and
 * the server's detail then reports the booking. A BESPEAK broadcast from elsewhere also marks an
 * open screen booked. The last test signs in through the dialog itself and checks that the booking
 * then goes through.
 */
package com.lorrenia.mgps.activity;

import android.app.AlertDialog;
import android.content.Intent;

import com.lorrenia.mgps.Util.AccountManager;
import com.lorrenia.mgps.Util.DeviceInfoUtils;
import com.lorrenia.mgps.dialog.LoginDialog;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.rpc.impl.GameApiProvider;
import com.wufan.test20180312993384554.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BespeakTest extends ScreenHarness {
    /**
     * Broadcast action compared verbatim: the screen sends it after a booking and reacts to it
     * when it arrives from elsewhere.
     */
    static final String BESPEAK = "com.broadcast.bespeak.sussess";

    /** Signed out: login dialog and no request; signed in but refused (flag 0): button stays. */
    @Test
    public void bespeakNeedsSignInAndRefusalKeepsButton() throws Exception {
        AtomicInteger n = new AtomicInteger();
        // Replaces the server's booking handler with one that counts calls and always answers flag
        // 0; the length 10 is the byte count of {"flag":0}.
        server.http.removeContext("/game/bespeak");
        server.http.createContext("/game/bespeak", ex -> {
            n.incrementAndGet();
            ex.sendResponseHeaders(200, 10);
            ex.getResponseBody().write("{\"flag\":0}".getBytes());
            ex.close();
        });
        GamedetialModleFourActivity_ s = open("1002");
        assertEquals("预约", label(s));
        s.actionButton.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        // The sleep gives a stray request time to arrive, so the zero count really means none was
        // sent.
        Thread.sleep(300);
        assertEquals(0, n.get());
        signIn();
        s.actionButton.performClick();
        waitFor(() -> n.get() == 1);
        // Sleep and idle let the refusal reach the main thread before checking that the label
        // stayed and no broadcast was sent.
        Thread.sleep(300);
        idle();
        assertEquals("预约", label(s));
        assertTrue(shadowOf(app()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void signedInBespeakIsRecordedAnnouncedAndShown() throws Exception {
        AccountBean a = signIn();
        GamedetialModleFourActivity_ s = open("1002");
        s.actionButton.performClick();
        waitFor(() -> "已预约".equals(label(s)));
        // Asks the server's detail again with the signed-in uid; game_book of the first item must
        // read 1 after the booking.
        assertEquals(1, GameApiProvider.getInstance().getGameDetail(DeviceInfoUtils.getInstance(app())
                .buildDetailRequest("1002", a.getUid())).getMessages().getData().get(0).getGame_book());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Intent b = shadowOf(app()).getBroadcastIntents().get(0);
        assertEquals(BESPEAK, b.getAction());
        // The extra carries the crc-prefixed id, not the plain 1002.
        assertEquals("crc1002", b.getStringExtra("gameid"));
    }

    @Test
    public void bespeakBroadcastFromElsewhereMarksGameBooked() {
        GamedetialModleFourActivity_ s = open("1002");
        // Simulates a booking made on another screen; only the broadcast reaches this one.
        app().sendBroadcast(new Intent(BESPEAK).putExtra("gameid", "crc1002"));
        idle();
        assertEquals("已预约", label(s));
    }

    /** Each prompt opens the login dialog while signed out; the account signed in there is carried by the bespeak. */
    @Test
    public void signInPromptsOpenLoginWhoseAccountLaterRequestsCarry() {
        GamedetialModleFourActivity_ s = open("1002");
        LoginDialog d = null;
        // Each of the three views must open a login dialog. The previous one is dismissed first,
        // so the one cast and checked is the new dialog.
        for (int id : new int[]{R.id.downloadLayout, R.id.title_normal_download_cdv, R.id.downImage}) {
            if (d != null) {
                d.dismiss();
            }
            s.findViewById(id).performClick();
            idle();
            d = (LoginDialog) ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
        }
        d.phoneInput.setText("13800000000");
        d.signInButton.performClick();
        // Signing in with this phone number makes AccountManager report user 1001.
        waitFor(() -> AccountManager.getInstance(app()).getUserId() == 1001);
        s.findViewById(R.id.downImage).performClick();
        idle();
        // Once signed in, the tap opens no new dialog, so the latest, the dismissed login dialog,
        // is not showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        s.actionButton.performClick();
        waitFor(() -> "已预约".equals(label(s)));
    }
}
