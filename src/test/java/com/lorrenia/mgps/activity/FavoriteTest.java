/*
 * Drives the game detail screen's favourite-group popup against the HTTP server that ScreenHarness
 * starts. Tapping the follow row opens the popup, or a sign-in dialog when no one is signed in.
 * The tests then tap rows, press finish or dismiss, and check toasts, the header label and what
 * later reloads show. Most tests begin with popup(), which signs in over HTTP, opens game 1001 and
 * waits for a full first page. fake() swaps one server route for canned replies and records the
 * forms the screen posts.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrenia.mgps.Util.AccountManager;
import com.lorrenia.mgps.dialog.LoginDialog;
import com.lorrenia.mgps.dto.AccountBean;
import com.wufan.test20180312993384554.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.List;
import java.util.Vector;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavoriteTest extends ScreenHarness {
    /**
     * The screen under test, set by open() in each test or by popup(); most helpers below read it,
     * so they must not run before that.
     */
    GamedetialModleFourActivity_ s;

    void tapFollow() {
        s.findViewById(R.id.followLayout).performClick();
    }

    /**
     * Signs in first so the follow tap opens the popup rather than the sign-in dialog, as the
     * first test shows happens otherwise.
     */
    void popup() throws Exception {
        signIn();
        s = open("1001");
        reopen();
    }

    void reopen() {
        tapFollow();
        // Ten is the server's page size, so this waits for one full first page and needs the
        // signed-in user to have at least ten groups.
        waitFor(() -> rows() == 10);
    }

    int rows() {
        // The adapter's last item is the load-more footer, so it is not counted; before the list
        // exists this gives 0.
        return s.listView == null ? 0 : s.listView.getCount() - 1;
    }

    View row(int i) {
        ListView l = s.listView;
        // Child index i equals list position i only while the list is scrolled to the top; rows
        // not laid out are built fresh from the adapter.
        return i < l.getChildCount() ? l.getChildAt(i) : l.getAdapter().getView(i, null, l);
    }

    void click(int i) {
        row(i).findViewById(R.id.rl_content).performClick();
    }

    static String t(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    boolean marked(int i) {
        // Drawables loaded from the same resource share a constant state, so comparing it tells
        // whether the row shows the followed image.
        return row(i).findViewById(R.id.iv_coll).getBackground().getConstantState()
                == s.getDrawable(R.drawable.followed_image).getConstantState();
    }

    boolean icon(int i) {
        // An image view that was given an image to load has a controller; one left empty has none.
        return ((SimpleDraweeView) row(i).findViewById(R.id.iv_img)).getController() != null;
    }

    TextView footer() {
        ListView l = s.listView;
        // Built anew on each call, so its text shows the adapter's current paging state, and
        // clicking it reaches whatever listener getView attaches.
        return (TextView) l.getAdapter().getView(l.getCount() - 1, null, l);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    String header() {
        return s.tvFollow.getText().toString();
    }

    /**
     * Replaces the route at path so that the n-th request gets answers[n-1], and records each
     * decoded body in order in a Vector, because server threads add to it while the test reads it.
     * The replaced route skips the server's token check and stored groups, so these saves change
     * nothing on the server. Each expected request needs an answer.
     */
    List<String> fake(String path, String... answers) {
        List<String> got = new Vector<>();
        server.http.removeContext(path);
        server.http.createContext(path, ex -> {
            got.add(URLDecoder.decode(new String(ex.getRequestBody().readAllBytes(), UTF_8), UTF_8));
            byte[] b = answers[got.size() - 1].getBytes(UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        return got;
    }

    void touch(int action, float y) {
        // Sends an event at x 10 straight to the list; pagesTheGroups sends down at 10, then move
        // and up at 300, a 290-pixel pull that is expected to refresh.
        s.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    @Test
    public void signInThenPopupListsTheGroups() {
        s = open("1001");
        tapFollow();
        idle();
        // Without a sign-in, the tap is expected to show the login dialog and create no popup.
        LoginDialog d = (LoginDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing() && s.popupWindow == null);
        d.phoneInput.setText("13800000000");
        d.signInButton.performClick();
        waitFor(() -> !d.isShowing());
        reopen();
        assertTrue(s.popupWindow.isShowing());
        // While the popup shows, the window is dimmed to 0.4 alpha; addsToAListOnFinish checks
        // that it returns to 1.
        assertEquals(0.4f, s.getWindow().getAttributes().alpha, 0);
        assertEquals("我的收藏|1款|动作|2款", t(row(0), R.id.tv_title) + "|" + t(row(0), R.id.tv_size)
                + "|" + t(row(1), R.id.tv_title) + "|" + t(row(1), R.id.tv_size));
        // Row 0 is marked because its group already holds game 1001, which the server reports as
        // current_game_state 1.
        assertTrue(marked(0) && !marked(1) && icon(0) && !icon(4));
        // Tapping a marked row removes the game at once, with no finish press.
        click(0);
        waitFor(() -> "已取消该收藏!".equals(toast()));
        s.llDismiss.performClick();
        reopen();
        // The reopen reloads from the server, so 0款 shows that the removal was stored and not only
        // drawn.
        assertEquals("0款", t(row(0), R.id.tv_size));
    }

    /** 10 a page, a short page ends the list, pull to refresh restarts at page 1. */
    @Test
    public void pagesTheGroups() throws Exception {
        popup();
        assertEquals("加载更多", footer().getText().toString());
        footer().performClick();
        // The server's second page holds the remaining 2 groups; a page shorter than ten is
        // expected to switch the footer to its end text.
        waitFor(() -> rows() == 12);
        assertEquals("没有更多了", footer().getText().toString());
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 300);
        touch(MotionEvent.ACTION_UP, 300);
        // The refresh drops the second page and loads page 1 alone.
        waitFor(() -> rows() == 10);
        assertEquals("加载更多", footer().getText().toString());
        footer().performClick();
        waitFor(() -> rows() == 12);
        // Group twelve comes back after paging again, so the refresh reset the page to 1;
        // continuing at page 3 would have returned nothing.
        assertEquals("经典", t(row(11), R.id.tv_title));
    }

    @Test
    public void addsToAListOnFinish() throws Exception {
        popup();
        // Tapping an unmarked row selects it for adding: finish appears, the build row hides, and
        // the header already reads favourited before any save.
        click(1);
        assertEquals(View.VISIBLE, s.tvFinish.getVisibility());
        assertEquals(View.GONE, s.llBuild.getVisibility());
        assertEquals("已收藏", header());
        s.tvFinish.performClick();
        waitFor(() -> "收藏成功!".equals(toast()));
        assertTrue(!s.popupWindow.isShowing());
        assertEquals(1f, s.getWindow().getAttributes().alpha, 0);
        reopen();
        // Row 1's group grew from 2 to 3 games because the server's add appended game 1001.
        assertEquals("3款", t(row(1), R.id.tv_size));
        assertTrue(marked(1));
    }

    /** Finish or dismiss saves once with the typed title; emoji is refused; each answer's tip. */
    @Test
    public void savesOnceAndTellsTheAnswer() throws Exception {
        // tips[i], codes[i] and answers[i] line up: answer i replies to the i-th save and must
        // make the screen show tips[i].
        String[] tips = {"收藏成功!", "游戏重复!", "游戏不存在!", "收藏失败!"};
        int[] codes = {0, 10002, 10001, 1};
        String[] answers = new String[8];
        for (int i = 0; i < 4; i++) {
            // Answer 0 is success, with error 0 and state true; for example, i = 1 gives error 1,
            // state false and code 10002, and the code picks the tip.
            answers[i] = "{\"error\":" + Math.min(i, 1) + ",\"data\":{\"state\":" + (i == 0) + ",\"code\":" + codes[i] + "}}";
        }
        List<String> adds = fake("/favorite/add", answers);
        popup();
        for (int i = 0; i < 4; i++) {
            if (i > 0) {
                reopen();
            }
            // Each round selects row 1 again; even rounds then save with finish and odd rounds
            // with dismiss, and each is expected to send exactly one save.
            click(1);
            if (i == 0) {
                // An emoji in the title must be refused on the device: the popup stays open and no
                // request reaches the route.
                s.gameEdit.setText("好玩😀");
                s.tvFinish.performClick();
                idle();
                assertEquals("不能上传表情", toast());
                assertTrue(s.popupWindow.isShowing() && adds.isEmpty());
                s.gameEdit.setText("好玩");
            }
            (i % 2 == 0 ? s.tvFinish : s.llDismiss).performClick();
            // Copies the loop index because the lambda needs an effectively final value.
            int n = i;
            waitFor(() -> tips[n].equals(toast()));
        }
        // Waits past the last tip, so a late second save would still arrive and be counted before
        // the size check.
        Thread.sleep(500);
        idle();
        assertEquals(4, adds.size());
        // The first save carries the id of row 1's group and the title typed after the emoji was
        // taken out.
        assertTrue(adds.get(0).contains("group_id=g2") && adds.get(0).contains("game_title=好玩"));
    }

    @Test
    public void removesFromAListAtOnce() throws Exception {
        popup();
        click(1);
        s.tvFinish.performClick();
        waitFor(() -> "收藏成功!".equals(toast()));
        reopen();
        click(0);
        waitFor(() -> "已取消该收藏!".equals(toast()));
        assertTrue(!marked(0));
        // The header still reads favourited because the game remains in row 1's group, where it
        // was just added.
        assertEquals("已收藏", header());
        // From here the remove route answers error 1, so the removal attempted next fails.
        fake("/favorite/remove", "{\"error\":1}");
        click(1);
        waitFor(() -> "取消收藏失败!".equals(toast()));
        assertEquals("收藏", header());
        s.llDismiss.performClick();
        reopen();
        // The reload shows that row 0's removal was stored while the failed removal left row 1 at
        // 3 games.
        assertEquals("0款|3款", t(row(0), R.id.tv_size) + "|" + t(row(1), R.id.tv_size));
    }

    @Test
    public void buildRowReloadsFromPageOneOnce() throws Exception {
        popup();
        footer().performClick();
        waitFor(() -> rows() == 12);
        // The build row starts another screen; pausing and resuming the detail screen then mimics
        // coming back from it.
        s.llBuild.performClick();
        assertEquals(BuildGameFromActivity_.class.getName(), nextActivity().getComponent().getClassName());
        controller.pause().resume();
        // The first return reloads from page 1, dropping the two extra rows.
        waitFor(() -> rows() == 10);
        assertEquals("加载更多", footer().getText().toString());
        footer().performClick();
        waitFor(() -> rows() == 12);
        click(0);
        waitFor(() -> "已取消该收藏!".equals(toast()));
        // The second return must not reload: after the removal, the server would report 0款, so 1款
        // shows that the list was left as it was.
        controller.pause().resume();
        Thread.sleep(500);
        idle();
        assertEquals("1款", t(row(0), R.id.tv_size));
    }

    @Test
    public void staleTokenOrOfflineEndsThePopup() {
        AccountBean a = new AccountBean();
        a.setUid(1001);
        a.setToken("stale");
        // The server never issued this token, so each signed favourite request is refused with
        // error 701.
        AccountManager.getInstance(app()).save(a);
        s = open("1001");
        ConnectivityManager cm = (ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo net = cm.getActiveNetworkInfo();
        // With no active network, the screen is expected to report a network error; the saved
        // network info is restored below.
        shadowOf(cm).setActiveNetworkInfo(null);
        tapFollow();
        waitFor(() -> "网络出错，请稍后重试".equals(toast()));
        s.llDismiss.performClick();
        shadowOf(cm).setActiveNetworkInfo(net);
        tapFollow();
        // With the network back, the server's 701 reply is expected to sign the user out, show the
        // login dialog and close the popup.
        waitFor(() -> "Token已失效，请重新登录".equals(toast()));
        assertTrue(AccountManager.getInstance(app()).isNotLogin());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!s.popupWindow.isShowing());
    }
}
