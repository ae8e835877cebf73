/*
 * Tests what the detail screen shows for the server's sample games and how its navigation behaves.
 * Each test opens a screen through ScreenHarness. When a test needs a second game, it first runs
 * the harness controller's pause, stop and destroy, so only one screen is alive at a time. The
 * tests cover the header texts, counts and score, the no-data and network error views with reload,
 * header collapse into the title bar, score and company taps, and the back buttons with and
 * without the market origin.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.lorrenia.mgps.dto.ExtBean;
import com.wufan.test20180312993384554.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailScreenTest extends ScreenHarness {

    @Test
    public void showsTheGameFromTheServer() {
        GamedetialModleFourActivity_ screen = open("1001");
        assertEquals("一键畅玩", screen.tvTitle.getText().toString());
        assertEquals("一键畅玩", screen.appNameText.getText().toString());
        assertEquals("一键游戏工作室", screen.appCompanyText.getText().toString());
        assertEquals("12.5M", screen.appSizeText.getText().toString());
        assertEquals("12.3万人安装", screen.appDownloadCountText.getText().toString());
        assertEquals("8.6", text(screen, R.id.comment_head_point_tx));
        // The label joins the word 下载 and the size with a full-width space.
        assertEquals("下载　12.5M", label(screen));
        assertEquals("收藏", screen.tvFollow.getText().toString());
        assertEquals("详情点评游戏单", screen.tabLayout.getTitleView(0).getText().toString()
                + screen.tabLayout.getTitleView(1).getText() + screen.tabLayout.getTitleView(2).getText());
        assertEquals(View.VISIBLE, screen.mainContent.getVisibility());
        // The first StatisticReporter log line must name the opened game id.
        assertTrue(ShadowLog.getLogsForTag("StatisticReporter").get(0).msg.contains("1001"));
    }

    /** The coming game counts bespeaks; a 0.0 score reads 暂无评分; the switch off hides the score. */
    @Test
    public void countAndScoreFollowTheDetail() {
        GamedetialModleFourActivity_ coming = open("1002");
        // For game 1002 the count line shows bookings instead of installs, and the button reads
        // 预约.
        assertEquals("已有88人预约", coming.appDownloadCountText.getText().toString());
        assertEquals("预约", label(coming));
        controller.pause().stop().destroy();
        // Game 1007 has a 0.0 score and shows 暂无评分; in 1005 the score switch is off, so the whole
        // row is GONE.
        assertEquals("暂无评分", text(open("1007"), R.id.comment_head_point_tx));
        controller.pause().stop().destroy();
        assertEquals(View.GONE, open("1005").findViewById(R.id.scoreLayout).getVisibility());
    }

    @Test
    public void unknownGameShowsTheErrorViewsAndNoDataCloses() {
        // An id the server does not know shows the error view with its no-data part, not the
        // network part; tapping no-data finishes the screen.
        GamedetialModleFourActivity_ screen = open("9999");
        assertEquals(View.VISIBLE, screen.errorView.getVisibility());
        assertEquals(View.VISIBLE, screen.noDataView.getVisibility());
        assertEquals(View.GONE, screen.networkErrorView.getVisibility());
        screen.noDataView.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void offlineShowsTheNetworkViewAndReloadLoadsTheGame() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so it can be restored; a null active network makes the
        // screen open on the network error view.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GamedetialModleFourActivity_ screen = open("1001");
        assertEquals(View.VISIBLE, screen.networkErrorView.getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        screen.findViewById(R.id.relodingimag).performClick();
        // A non-empty title is taken as the sign that the reload fetched the game.
        waitFor(() -> screen.tvTitle.length() > 0);
        assertEquals(View.GONE, screen.errorView.getVisibility());
    }

    @Test
    public void headerCollapsesToTheTitleBar() {
        GamedetialModleFourActivity_ screen = open("1001");
        assertEquals(View.VISIBLE, screen.overlayLeft.getVisibility());
        // Collapses without animation and asks for a layout pass, then waits until the title bar
        // shows and the right overlay is gone.
        screen.appBar.setExpanded(false, false);
        screen.appBar.requestLayout();
        waitFor(() -> screen.titleBar.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.overlayRight.getVisibility());
        controller.pause().stop().destroy();
        // Game 1007 has no media, so its title bar is visible from the start and the left overlay
        // never shows.
        GamedetialModleFourActivity_ plain = open("1007");
        assertEquals(View.VISIBLE, plain.titleBar.getVisibility());
        assertEquals(View.GONE, plain.overlayLeft.getVisibility());
    }

    @Test
    public void scoreRowOpensCommentsAndCompanyOpensItsList() {
        GamedetialModleFourActivity_ screen = open("1001");
        // The score row switches the pager to index 1, the second tab.
        screen.findViewById(R.id.scoreLayout).performClick();
        assertEquals(1, screen.contentPager.getCurrentItem());
        screen.appCompanyText.performClick();
        Intent list = nextActivity();
        // The company list is opened with type 1, fromDetail true, and the company's id and name.
        assertEquals(PaPaBannerListActivity_.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("type", 0));
        assertTrue(list.getBooleanExtra("fromDetail", false));
        assertEquals("c1001", list.getStringExtra("companyId"));
        assertEquals("一键游戏工作室", list.getStringExtra("title"));
    }

    @Test
    public void backButtonsCloseAndOpenTheMarketWhenFromIt() {
        GamedetialModleFourActivity_ screen = open("1001");
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
        // A plain back opens nothing further.
        assertEquals(null, nextActivity());
        controller.pause().stop().destroy();
        // With from set to updateFromMarket, back_image also opens the app's own market page; the
        // screen is finishing but not yet destroyed.
        ExtBean fromMarket = new ExtBean();
        fromMarket.setFrom("updateFromMarket");
        GamedetialModleFourActivity_ again = open(builder("1001").withExtBean(fromMarket));
        again.findViewById(R.id.back_image).performClick();
        assertTrue(again.isFinishing());
        assertEquals("market://details?id=" + app().getPackageName(), nextActivity().getDataString());
        assertFalse(again.isDestroyed());
    }
}
