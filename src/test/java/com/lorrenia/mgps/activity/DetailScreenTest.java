package com.lorrenia.mgps.activity;

import android.view.View;

import com.wufan.test20180312993384554.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        assertEquals("下载　12.5M", screen.actionButton.getText().toString());
        assertEquals("收藏", screen.tvFollow.getText().toString());
        assertEquals("点评", screen.tabLayout.getTitleView(1).getText().toString());
        assertEquals(View.VISIBLE, screen.contentLoading.getVisibility());
        assertTrue(ShadowLog.getLogsForTag("StatisticReporter").get(0).msg.contains("1001"));
    }
}
