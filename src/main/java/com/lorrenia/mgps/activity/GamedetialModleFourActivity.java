/*
 * Shows one game's detail page and drives its download, follow, bespeak and favourite-group
 * actions. loadGameDetail fetches the detail with a synchronous GameApi call and passes the first
 * result to bindGameDetail. bindGameDetail stores it as both gameDetail and currentDetail, fills
 * the header through bindDetailViews, builds the three content tabs and the top media pager, and
 * picks the DownloadTask that the action button reflects. That task is kept current from
 * DownloadDbManager in onResume and from EventBus download events, each path ending in
 * refreshDownloadButton, while onActionClick dispatches on the same status numbers. initView
 * expects the view fields to be assigned already and registers the EventBus subscription that
 * onDestroy removes. The favourite popup shares page, followedCount, groupSaved and the static
 * groupId, gameTitle and reloadOnResume between its list, its dismiss handler and onResume.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BaseAppCompatActivity;
import com.analytics.stat.EventReporter;
import com.download.control.DownloadController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;
import com.github.snowdream.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadDbManager;
import com.lorrenia.android.app.common.tint.SystemBarTintManager;
import com.lorrenia.android.app.common.utils.APKUtils;
import com.lorrenia.android.app.common.utils.ApkInstallChecker;
import com.lorrenia.android.app.common.utils.ExtBeanSerializer;
import com.lorrenia.android.app.common.utils.ImageLoader;
import com.lorrenia.android.app.common.utils.NetworkUtils;
import com.lorrenia.android.app.component.video.StandardVideoView;
import com.lorrenia.mgps.Util.AccountManager;
import com.lorrenia.mgps.Util.AdDialogManager;
import com.lorrenia.mgps.Util.AnimUtils;
import com.lorrenia.mgps.Util.AppActionManager;
import com.lorrenia.mgps.Util.CheckGameAuthHelper;
import com.lorrenia.mgps.Util.DeviceInfoUtils;
import com.lorrenia.mgps.Util.EmojiUtils;
import com.lorrenia.mgps.Util.EventBusHelper;
import com.lorrenia.mgps.Util.LogUtil;
import com.lorrenia.mgps.Util.ShareUtils;
import com.lorrenia.mgps.Util.StatusBarUtils;
import com.lorrenia.mgps.Util.StringUtils;
import com.lorrenia.mgps.Util.ToastUtils;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.activity.screenshot.ScreenshotTrueListAcvity_;
import com.lorrenia.mgps.adapter.FullScreenActivity;
import com.lorrenia.mgps.adapter.FullScreenActivity_;
import com.lorrenia.mgps.adapter.TabPagerAdapter;
import com.lorrenia.mgps.callback.DialogCallback;
import com.lorrenia.mgps.customview.CustomerDownloadView;
import com.lorrenia.mgps.customview.DownloadProgressBar;
import com.lorrenia.mgps.customview.MStarBar;
import com.lorrenia.mgps.customview.MViewpagerV4;
import com.lorrenia.mgps.customview.OnLoadMoreListener;
import com.lorrenia.mgps.customview.OnRefreshListener;
import com.lorrenia.mgps.customview.SlidingTabLayoutGameDetailImage;
import com.lorrenia.mgps.customview.XListView2;
import com.lorrenia.mgps.dialog.LoginDialog;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.CommentAlllistIntentData;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.DetialShowImageBean;
import com.lorrenia.mgps.dto.ExtBean;
import com.lorrenia.mgps.dto.GameFromBooleanBean;
import com.lorrenia.mgps.dto.GameFromPopoWinBean;
import com.lorrenia.mgps.dto.GameScore;
import com.lorrenia.mgps.dto.GamedetialModleFourBean;
import com.lorrenia.mgps.dto.RequestdetialFolowAndBeSpeak;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.dto.ResultMessageBean;
import com.lorrenia.mgps.dto.ShareBean;
import com.lorrenia.mgps.enums.DownloadFileType;
import com.lorrenia.mgps.enums.PluginType;
import com.lorrenia.mgps.event.DownloadSpeedEvent;
import com.lorrenia.mgps.event.DownloadStatusEvent;
import com.lorrenia.mgps.fragment.CommentAllListFragment_;
import com.lorrenia.mgps.fragment.GameFormFragment_;
import com.lorrenia.mgps.pref.PrefManager;
import com.lorrenia.mgps.rpc.FavoriteApi;
import com.lorrenia.mgps.rpc.GameApi;
import com.lorrenia.mgps.rpc.impl.FavoriteApiProvider;
import com.lorrenia.mgps.rpc.impl.GameApiProvider;
import com.papa.sim.statistic.ReportSource;
import com.papa.sim.statistic.StatisticReporter;
import com.wufan.test20180312993384554.R;

import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.springframework.util.LinkedMultiValueMap;

/**
 * Almost every method reads the view fields without a null check, so none may run before those
 * fields are assigned. Methods that read gameDetail or currentDetail also need a successful
 * bindGameDetail first, except where they check for null themselves.
 */
public class GamedetialModleFourActivity extends BaseAppCompatActivity {
    /**
     * Static, so one value is shared by every instance of this page. The popup list tap sets it to
     * the chosen group's id, and saveFavoriteGroup sends it as group_id.
     */
    static String groupId = "0";
    /**
     * Static: the trimmed text of the popup's edit field, captured on finish or dismiss and sent
     * as game_title by saveFavoriteGroup.
     */
    static String gameTitle = "";
    /**
     * Static flag set when the popup's build button opens another screen. onResume then resets
     * page to 1, clears the flag and reloads the favourite groups, so a newly built group appears.
     */
    static boolean reloadOnResume;
    ImageView ivMenu;
    CustomerDownloadView downloadView;
    ImageView imgFollow;
    TextView tvFollow;
    TextView tvTitle;
    Toolbar toolbar;
    View mainContent;
    View loadingView;
    View errorView;
    View noDataView;
    View networkErrorView;
    GameApi gameApi;
    Context mContext;
    String deviceId;
    String version;
    PopupWindow popupWindow;
    LinearLayout llShowFinish;
    LinearLayout llDismiss;
    LinearLayout llOur;
    EditText gameEdit;
    TextView tvFinish;
    TextView tvShowTips;
    LinearLayout llBuild;
    public XListView2 listView;
    PopupGameListAdapter popupAdapter;
    /**
     * Key for the detail request, the DownloadDbManager lookups, the popup requests and the tab
     * fragments; most of these calls do not check it for null.
     */
    String gameId;
    private JCUserAction videoUserAction;
    private SystemBarTintManager systemBarTint;
    private int statusBarHeight;
    /**
     * 游戏详情bean
     **/
    private GamedetialModleFourBean gameDetail;
    /**
     * After bindGameDetail this and gameDetail refer to the same bean. currentDetail feeds the
     * download, share and follow logic, and gameDetail feeds view binding. Both stay null until
     * the first successful load, which is why refreshDownloadButton, showActionButtons and
     * showErrorState test currentDetail.
     */
    private GamedetialModleFourBean currentDetail;
    private LinearLayout scoreLayout;
    private TextView scoreText;
    /**
     * The one task whose status and progress the action area shows. It comes from the database
     * when a task exists for gameId, otherwise from the detail's getDownloadtaskDown(), and a
     * status event for the same crc_link_type_val replaces it.
     */
    private DownloadTask downloadTask;
    private Animation arrowAnim;
    /**
     * Cached copies of the database counts, refreshed only by refreshDownloadState.
     */
    private int unfinishedCount;
    private int downloadingCount;
    FavoriteApi commonApi;
    FavoriteApi favoriteApi;
    public SimpleDraweeView appIcon;
    public TextView appNameText;
    public TextView appCompanyText;
    public TextView appSizeText;
    public TextView appDownloadCountText;
    public MStarBar commentStarBar;
    public LinearLayout companyLayout;
    public LinearLayout giftLayout;
    public SimpleDraweeView giftImage;
    public TextView giftContent;
    TextView messageCountText;
    ImageView lineBgImage;
    ImageView ivSlideLine;
    ImageView ivSlideBg;
    ImageView arrowImage;
    AccountBean account;
    ExtBean extBean;
    boolean autoDownload;
    RelativeLayout videoLayout;
    View videoNullView;
    StandardVideoView videoPlayer;
    SimpleDraweeView bookBgImage;
    SlidingTabLayout tabLayout;
    ViewPager contentPager;
    SlidingTabLayoutGameDetailImage imageTabLayout;
    View imageTabContainer;
    ViewPager topPager;
    View statusBarSpace;
    AppBarLayout appBar;
    CollapsingToolbarLayout collapsingToolbar;
    RelativeLayout titleBar;
    RelativeLayout overlayLeft;
    RelativeLayout overlayRight;
    TextView actionButton;
    RelativeLayout progressContainer;
    RelativeLayout actionContainer;
    ImageView actionIcon;
    TextView progressText;
    ProgressBar progressBar;
    LinearLayout llDownloadInfo;
    ImageView ivBack;
    ImageView imgBack;
    /**
     * How many favourite groups in the popup list currently hold this game. appendPopupGames
     * raises it while pages load and list taps move it by one. It reaching 0 or rising above 0
     * switches the follow icon and label.
     */
    int followedCount = 0;
    /**
     * Number of the next popup page to request. loadPopupGames sends it and then increments it, so
     * the value 2 after a request marks a first page; refresh, dismiss and onResume reset it to 1.
     */
    int page = 1;
    List<GameFromPopoWinBean.DataBean> gameFormList = new ArrayList<GameFromPopoWinBean.DataBean>();
    /**
     * False means a group was tapped in the popup but not yet saved. The finish button and the
     * dismiss listener each check it, set it back to true and call saveFavoriteGroup, so the save
     * runs once.
     */
    boolean groupSaved = true;
    int currentType = 0;
    /**
     * Both maps are keyed by crc_link_type_val and are maintained only by onDownloadStatusChanged
     * from status events.
     */
    Map<String, DownloadTask> downloadTaskMap = new HashMap<String, DownloadTask>();
    Map<String, DownloadTask> waitingTaskMap = new HashMap<String, DownloadTask>();
    /**
     * Pages shown by galleryAdapter. refreshVideoAndImages clears and rebuilds it, then notifies
     * the adapter, so the two must change together.
     */
    private List<View> pageViews = new ArrayList<View>();
    GalleryPagerAdapter galleryAdapter = new GalleryPagerAdapter();

    /**
     * Picks one of three looks for the top media area: the placeholder when both the video url and
     * the picture are empty, the static picture when only the picture is set, and the player (with
     * the picture as thumbnail) when a video url exists. It does nothing while videoPlayer is
     * null, which is the case until refreshVideoAndImages inflates the video page, so the call
     * from bindDetailViews on the first bind has no effect.
     */
    private void initVideo() {
        if (videoPlayer != null) {

            if (!StringUtils.isNotEmpty(gameDetail.getGame_info_top_video_url())
                    && !StringUtils.isNotEmpty(gameDetail.getGame_info_top_pic())) {
                //没有视频
                videoNullView.setVisibility(View.VISIBLE);
                bookBgImage.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.GONE);
            } else {//有视频

                String url = gameDetail.getGame_info_top_video_url();
                // Here at least one of the two is set; an empty url means only the picture exists,
                // and the placeholder drawable shows until that picture loads.
                if (StringUtils.isEmpty(url)) {
                    //没有视频链接，只显示预约图

                    ImageLoader.displayWithPlaceholder(bookBgImage, R.drawable.banner_normal_icon,
                            gameDetail.getGame_info_top_pic());
                    videoPlayer.setVisibility(View.GONE);
                    bookBgImage.setVisibility(View.VISIBLE);
                }

                if (StringUtils.isNotEmpty(url)) {

                    ImageLoader.display(videoPlayer.thumbImage, gameDetail.getGame_info_top_pic());

                    videoPlayer.setMuteWhenPlay(false);

                    // The picture url is passed as the thumbnail, and sound is left on by the line
                    // above.
                    videoPlayer.setUp(url, JCVideoPlayer.SCREEN_LAYOUT_LIST,
                            "", gameDetail.getGame_info_top_pic());
                }

                // This check sits outside both branches, so with the preference on it runs for the
                // picture-only case as well, on the player hidden just above.
                if (PrefManager.getInstance(this).isAutoPlayVideo()) {
                    autoPlayVideo(videoPlayer);
                }
            }
        }
    }

    /**
     * Shows the score block only when comment_score_switch is "1" and a non-empty score string
     * exists; otherwise the block is hidden. A score of "0.0" gets the no-rating text in a smaller
     * grey style, and any other value, for example "4.5", is shown as received. The star bar is
     * filled from total_stars in fractional mode and disabled so it cannot be tapped to rate.
     */
    private void refreshScore() {

        GameScore score = gameDetail.getGame_score();
        if ("1".equals(gameDetail.getComment_score_switch()) && score != null
                && StringUtils.isNotEmpty(score.getScore())) {
            if ("0.0".equals(score.getScore())) {
                scoreText.setText("暂无评分");
                scoreText.setTextSize(14.0f);
                scoreText.setTextColor(Color.parseColor("#8a8a8a"));
            } else {
                scoreText.setText(score.getScore());
            }
            commentStarBar.setIntegerMark(false);
            commentStarBar.setEnabled(false);
            commentStarBar.setStarMark(score.getTotal_stars());
            scoreLayout.setVisibility(View.VISIBLE);
        } else {
            scoreLayout.setVisibility(View.GONE);
        }
    }

    private void resetState() {
    }

    /**
     * Looks up the platform dimension named status_bar_height; getIdentifier returns 0 when no
     * such resource exists, and the method then returns 0 instead of reading a size.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources()
                    .getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Switches the line to its blue background and runs the arrow translate animation. fillAfter
     * keeps the arrow at the animation's end position. resetLineAnimation reverses all three
     * steps, and each call loads a fresh Animation.
     */
    void showLineAnimation() {
        lineBgImage.setImageResource(R.drawable.line_blue_bg);

        arrowAnim = AnimationUtils.loadAnimation(mContext, R.anim.img_translate);
        arrowAnim.setFillAfter(true);
        arrowImage.setVisibility(View.VISIBLE);
        arrowImage.startAnimation(arrowAnim);

        arrowAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Reads both counts from DownloadDbManager: any downloading task turns the line animation on,
     * and a non-zero unfinished count shows the badge. A zero count hides the badge. Database
     * errors are printed and swallowed, so refreshDownloadCount still runs afterwards.
     */
    void refreshDownloadState() {
        try {
            unfinishedCount = DownloadDbManager.getInstance().getUnfinishedCount();
            downloadingCount = DownloadDbManager.getInstance().getDownloadingCount();
            updateDownloadLine(downloadingCount);
            if (unfinishedCount != 0) {
                updateMessageCount(unfinishedCount);
            } else {
                hideDownloadCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshDownloadCount();
    }

    /**
     * Stops the line animation as well, since a hidden badge means no unfinished downloads remain.
     */
    void hideDownloadCount() {

        resetLineAnimation();
        messageCountText.setVisibility(View.GONE);

        messageCountText.setText("");

    }

    void resetLineAnimation() {
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.GONE);

        lineBgImage.setImageResource(R.drawable.line_white_bg);
    }

    /**
     * Queries the unfinished count again, separately from refreshDownloadState, and hands it to
     * the download view. The view animates while the count is above 0 and stops at 0; errors are
     * printed and ignored.
     */
    void refreshDownloadCount() {
        try {
            int unfinishedNum = DownloadDbManager.getInstance().getUnfinishedCount();
            downloadView.setDownloadGameNum(unfinishedNum);
            if (unfinishedNum > 0) {
                downloadView.startDownloadAnim();
            } else {
                downloadView.stopDownloadAnim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks the game as booked only in the local bean, with no request, and redraws the button
     * from that state.
     */
    void bookGame() {
        currentDetail.setGame_book(1);

        refreshDownloadButton();
    }

    void loginForFollow() {
        AppActionManager.getInstance().startLogin(this);
    }

    void loginForDownload() {
        AppActionManager.getInstance().startLogin(this);
    }

    void loginForBespeak() {
        AppActionManager.getInstance().startLogin(this);
    }

    /**
     * Uses the same share_url for all five channels, with the game name, intro and icon as title,
     * text and image. The jump info is attached only when a share config exists with share_switch
     * equal to 1; ShareUtils does the rest.
     */
    void shareGame() {
        ShareBean shareBean = new ShareBean();
        String url = currentDetail.getShare_url();
        shareBean.setqZoneShareUrl(url);
        shareBean.setQqUrl(url);
        shareBean.setWechatFriendUrl(url);
        shareBean.setWechatShareUrl(url);
        shareBean.setWeiboShareUrl(url);
        shareBean.setTitle(currentDetail.getGame_name());
        shareBean.setText(currentDetail.getInfo());
        shareBean.setImageUrl(currentDetail.getIco_remote());
        shareBean.setFrom(2);
        shareBean.setGameId(currentDetail.getGame_id());
        if (currentDetail.getShare_config() != null) {
            if (currentDetail.getShare_config().getShare_switch() == 1) {
                shareBean.setIntentData(currentDetail.getShare_config()
                        .getJump_info());
            }
        }

        ShareUtils.share(mContext, shareBean);

    }

    /**
     * Builds the same bean as shareGame; only the order of the setter calls differs.
     */
    void shareGameWithIcon() {
        ShareBean shareBean = new ShareBean();
        String url = currentDetail.getShare_url();
        shareBean.setqZoneShareUrl(url);
        shareBean.setQqUrl(url);
        shareBean.setWechatFriendUrl(url);
        shareBean.setWechatShareUrl(url);
        shareBean.setWeiboShareUrl(url);
        shareBean.setImageUrl(currentDetail.getIco_remote());
        shareBean.setTitle(currentDetail.getGame_name());
        shareBean.setText(currentDetail.getInfo());
        shareBean.setFrom(2);
        shareBean.setGameId(currentDetail.getGame_id());
        if (currentDetail.getShare_config() != null) {
            if (currentDetail.getShare_config().getShare_switch() == 1) {
                shareBean.setIntentData(currentDetail.getShare_config()
                        .getJump_info());
            }
        }
        ShareUtils.share(mContext, shareBean);

    }

    /**
     * A logged-out user gets the login dialog instead. Otherwise the popup is shown before the
     * first page loads, because showFavoritePopupWindow creates listView and popupAdapter, and the
     * loading path calls stopLoadingAndRefresh and showLoadEnd on listView.
     */
    void openFavoritePopup() {
        if (AccountManager.getInstance(mContext).isNotLogin()) {
            LoginDialog.newInstance(mContext).setFrom(1).show();
        } else {
            showFavoritePopupWindow();
            loadPopupGames();

        }
    }

    /**
     * Attaches galleryAdapter to the top pager and links the image tab strip to it. When the pager
     * is an MViewpagerV4, touch interception is turned off through setIntercept(false).
     */
    void setupPager() {

        topPager.setAdapter(galleryAdapter);

        imageTabLayout.setViewPager(topPager);

        if (topPager instanceof MViewpagerV4) {

            MViewpagerV4 pager = (MViewpagerV4) topPager;
            pager.setIntercept(false);
        }

        imageTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // With top media, page 0 holds the player, so only that page may auto-play (and
                // only if the preference allows it); selecting any other page stops playback.
                if (hasTopMedia() && position == 0) {

                    boolean autoPlay = PrefManager.getInstance(GamedetialModleFourActivity.this)
                            .isAutoPlayVideo();

                    if (autoPlay) {
                        autoPlayVideo(videoPlayer);
                    }

                } else {
                    stopPlayVideo();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * True when a video url or a top picture exists. This decides whether the video page is added
     * at index 0 of pageViews, which is why the gallery's touch handler subtracts one from the
     * position when this holds.
     */
    boolean hasTopMedia() {
        return StringUtils.isNotEmpty(gameDetail.getGame_info_top_video_url())
                || StringUtils.isNotEmpty(gameDetail.getGame_info_top_pic());
    }

    /**
     * Null-safe: false when no detail is bound or the screenshot list is missing or empty.
     */
    boolean hasScreenshots() {
        return gameDetail != null
                && (gameDetail.getGame_screen_shot() != null && gameDetail
                .getGame_screen_shot().size() > 0);
    }

    /**
     * Sends the analytics event only for pages opened with from equal to "downloadCenter"; other
     * sources and a null or empty from send nothing.
     */
    void reportDownloadSource() {
        if (extBean != null) {
            if (!TextUtils.isEmpty(extBean.getFrom())) {
                if (extBean.getFrom().equals("downloadCenter")) {
                    EventReporter.onEvent(this, "detailDownload4.2.0.6");
                }
            }
        }
    }

    /**
     * loadGameDetail runs on the calling thread, so the loading view shows until the request
     * returns and a bind or error state replaces it.
     */
    void loadContent() {

        showLoadingView();
        loadGameDetail();
    }

    /**
     * Sets the window's alpha and turns dim-behind on for any value other than exactly 1. The
     * popup passes 0.4 on open and 1 on dismiss, which clears the flag again.
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    /**
     * A count of 0 stops the arrow animation; any other count, including a negative one, starts
     * it.
     */
    void updateDownloadLine(int count) {

        if (count == 0) {
            resetLineAnimation();
        } else {
            showLineAnimation();
        }

    }

    /**
     * Passes the task's crc_link_type_val to the bar only when the bar is a DownloadProgressBar; a
     * null task or a plain ProgressBar leaves it untouched.
     */
    void updateProgressBar(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }

        if (progressBar instanceof DownloadProgressBar) {
            ((DownloadProgressBar) progressBar).updateTask(downloadTask.getCrc_link_type_val(), 1);
        }

    }

    void onDownloadStatusChanged(DownloadTask downloadTask, int status) {
        if (downloadTask == null) {
            return;
        }

        String id = downloadTask.getCrc_link_type_val();
        // 按下载状态维护下载中与等待中的任务表
        switch (status) {
            // Status 2 and 10 put the task into both maps. The put happens only when the id is
            // absent, so the first task object stored for an id stays even when later events carry
            // a new object.
            case 2:
            case 10:
                if (!downloadTaskMap.containsKey(id)) {
                    downloadTaskMap.put(id, downloadTask);
                }
                if (!waitingTaskMap.containsKey(id)) {
                    waitingTaskMap.put(id, downloadTask);
                }
                break;
            // Status 5 and 7 drop the id from both maps. Status 3, 6 and 11 drop it from the
            // waiting map only, so a task reported as 2 and then 3 ends up in downloadTaskMap
            // alone.
            case 5:
            case 7:
                if (downloadTaskMap.containsKey(id)) {
                    downloadTaskMap.remove(id);
                }
                if (waitingTaskMap.containsKey(id)) {
                    waitingTaskMap.remove(id);
                }
                break;
            case 3:
            case 6:
            case 11:
                if (waitingTaskMap.containsKey(id)) {
                    waitingTaskMap.remove(id);
                }
                break;
            default:
                break;
        }

        // Runs for every non-null task whatever the status, including statuses the switch ignores.
        refreshDownloadCount();

    }

    /**
     * Appends each group and counts the ones whose current_game_state is not "0" as already
     * holding this game. A page of fewer than 10 groups counts as the last one, so 7 results show
     * the no-more footer, while exactly 10 leave loading open until the next page comes back
     * smaller.
     */
    void appendPopupGames(GameFromPopoWinBean mainBean) {
        for (int i = 0; i < mainBean.getData().size(); i++) {
            gameFormList.add(mainBean.getData().get(i));
            if (!mainBean.getData().get(i).getCurrent_game_state().equals("0")) {
                followedCount++;
            }
        }
        if (mainBean.getData().size() < 10) {
            if (listView != null) {
                showLoadEnd();
            }
        }
        if (popupAdapter != null) {
            popupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs extBean to be non-null, which initView guarantees, because from_type is copied onto
     * the detail before anything else; from is set to the fixed value 101.
     */
    void bindGameDetail(GamedetialModleFourBean detail) {
        this.currentDetail = detail;
        gameDetail = detail;
        detail.set_from_type(extBean.get_from_type());
        detail.set_from(101);
        mainContent.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        bindDetailViews();
        // Three tabs are always built here: detail, comments (configured through intentData) and
        // game lists. An offscreen limit of 3 covers every other page, so none of the fragments is
        // destroyed while the user switches tabs.
        List<TabPagerAdapter.PageItem> pages = new ArrayList<>();
        CommentAlllistIntentData intentData = new CommentAlllistIntentData();
        intentData.setGameId(detail.getGame_id());
        intentData.setPackageName(detail.getPackageName());
        intentData.setGameType(detail.getPlugin_num());
        intentData.setGameIsStart(detail.getIs_started());
        // Unlike refreshScore, this reads game_score without a null check.
        intentData.setSgcSwitch(detail.getGame_score().getSgc_switch());
        intentData.setBespeakSwitch(detail.getBespeak_switch());
        intentData.setCommentScoreSwitch(detail.getComment_score_switch());
        pages.add(new TabPagerAdapter.PageItem("详情", GameDetialModleThreeActivity_.newInstance(gameId, autoDownload, extBean)));
        pages.add(new TabPagerAdapter.PageItem("点评", CommentAllListFragment_.newInstance(intentData)));
        pages.add(new TabPagerAdapter.PageItem("游戏单", GameFormFragment_.newInstance(detail.getGame_company_id(), gameId)));
        TabPagerAdapter tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), pages);
        contentPager.setAdapter(tabAdapter);
        contentPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(contentPager);
        if (pages.size() == 1) {
            imageTabContainer.setVisibility(View.GONE);
            imageTabLayout.setVisibility(View.GONE);
        }
        // This runs after bindDetailViews, so the player created here is what later initVideo
        // calls and the page listener in setupPager work with.
        refreshVideoAndImages(detail);
        imageTabLayout.setData(detail);
        // The download starts automatically only when no database task exists yet for gameId, so
        // reopening the page for a game that already has a task does not restart it.
        if (autoDownload && DownloadDbManager.getInstance().getTaskByGameId(gameId) == null) {
            DownloadController.start(detail.getDownloadtaskDown(), mContext);
            reportDownloadSource();
        }
        if (currentDetail != null) {
            if (currentDetail.getGame_follow() == 1) {
                imgFollow.setImageResource(R.drawable.followed_image);
                tvFollow.setText("已收藏");
            } else {
                imgFollow.setImageResource(R.drawable.follow_none_image);
                tvFollow.setText("收藏");
            }
        }
        // Prefers the stored task. Without one, the detail's template task is used, and its status
        // is worked out here: a one-key game that is installed gets 9 when the installed
        // versionCode is lower than ver (installed 3, ver "5" gives 9) and 5 otherwise, while a
        // one-key game that is not installed, and every other game, gets 0.
        downloadTask = DownloadDbManager.getInstance().getTaskByGameId(gameId);
        if (downloadTask == null) {
            downloadTask = currentDetail.getDownloadtaskDown();

            boolean isOneKeyGame = UtilsMy.isOneKeyGame(currentDetail.getTag_info());
            if (isOneKeyGame) {
                downloadTask.setFileType(DownloadFileType.android
                        .name());

                if (ApkInstallChecker.getInstance(mContext).isInstalled(mContext, currentDetail
                        .getPackageName())) {
                    APKUtils.ApkInfo info = ApkInstallChecker.getInstance(mContext).getInstalledInfo(mContext,
                            currentDetail.getPackageName());
                    if (StringUtils.isNotEmpty(currentDetail.getVer()) &&
                            info
                                    .getVersionCode() < Integer.parseInt(currentDetail.getVer())) {
                        downloadTask.setStatus(9);
                    } else {
                        downloadTask.setStatus(5);
                    }
                } else {
                    downloadTask.setStatus(0);
                }
            } else {
                downloadTask.setStatus(0);
            }
        } else {
            // A stored task is kept as it is, apart from resetting downloadType to 0 and
            // refreshing its screenshot from the detail.
            downloadTask.setDownloadType(0);
            downloadTask.setScreenshot_pic(currentDetail.getScreenshot_pic());
        }
        // Both sides are turned into strings, so the check works whatever type getPlugin_num and
        // getValue return; H5 games then show their start count in the download-count field.
        if (("" + currentDetail.getPlugin_num()).equals("" + PluginType.H5.getValue())) {
            currentDetail.setDown_count(currentDetail.getStart_count());
        }
        refreshDownloadButton();
    }

    /**
     * type uses the same numbers as requestBespeak: 1 and 2 set game_follow to 0 and 1, and 3 and
     * 4 set game_book to 0 and 1. Nothing changes unless flag is 1. Only type 2 updates the follow
     * icon and shows a toast. Type 4 also sends the bespeak broadcast carrying crc_sign_id and
     * shows the bespeak dialog, whose callbacks do nothing.
     */
    void handleFollowResult(ResultMainBean bean, int type) {
        if (bean.getFlag() == 1) {
            switch (type) {
                case 1:
                    currentDetail.setGame_follow(0);
                    break;
                case 2:
                    currentDetail.setGame_follow(1);
                    ToastUtils.getInstance(mContext).show("收藏成功");
                    imgFollow.setImageResource(R.drawable.followed_image);
                    tvFollow.setText("已收藏");
                    break;
                case 3:
                    currentDetail.setGame_book(0);
                    break;
                case 4: {

                    currentDetail.setGame_book(1);
                    Intent intent = new Intent("com.broadcast.bespeak.sussess");
                    intent.putExtra("gameid", currentDetail.getCrc_sign_id());
                    mContext.sendBroadcast(intent);

                    AdDialogManager.getInstance(mContext).createBespeakDialog(mContext, 1,
                            new DialogCallback() {
                                @Override
                                public void onConfirm() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show();
                    break;

                }
            }
            resetState();
            // The button text depends on game_book, so it is redrawn after any flag-1 result.
            refreshDownloadButton();
        }

    }

    void showToast(String txt) {
        Toast.makeText(mContext, txt, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends a synchronous removal request for one group. The tip stays at the failure text unless
     * error is 0 and the returned state is true. Offline it does nothing at all, and any exception
     * is printed without a toast. deviceId is set only by loadPopupGames, which runs before any
     * list row exists.
     */
    void cancelFavorite(String gid, String gameId, GameFormViewHolder viewHolder) {
        try {
            if (NetworkUtils.isNetworkConnected(mContext)) {
                account = AccountManager.getInstance(mContext).getAccountData();
                LinkedMultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
                params.add("uid", account.getUid());
                params.add("token", account.getToken());
                params.add("group_id", gid);
                params.add("game_id", gameId);
                params.add("device_id", deviceId);
                params.add("version", version);
                GameFromBooleanBean status = favoriteApi.removeFromGroup(params);
                String tip = "取消收藏失败!";
                if (status != null) {
                    if (status.getError() == 0) {
                        if (status.getData().isState()) {
                            tip = "已取消该收藏!";
                        }
                    }
                }
                showToastMsg(tip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only pages opened with from equal to "checkgame" are checked. Code 1 finishes the page,
     * stores the returned data through saveAuth and shows a toast; any other code retries once,
     * because the retry passes false. refreshDownloadButton calls this with true for statuses 5
     * and 42, so each redraw in those states starts a new check.
     */
    void checkGameAuth(final boolean retry) {
        if (extBean != null && "checkgame".equals(extBean.getFrom())) {
            CheckGameAuthHelper.getInstance().checkAuth(mContext, extBean.getFrom_id(),
                    new CheckGameAuthHelper.AuthCallback() {
                        @Override
                        public void onResult(CheckGameAuthHelper.AuthResult result) {
                            if (result.getCode() == 1) {
                                finish();
                                CheckGameAuthHelper.getInstance().saveAuth(mContext, extBean.getFrom_id(),
                                        result.getData());
                                ToastUtils.getInstance(mContext).show("授权成功");
                            } else if (retry) {
                                checkGameAuth(false);
                            }
                        }
                    });
        }
    }

    void openDownloadCenter() {
        UtilsMy.startDownloadCenter(mContext);
    }

    /**
     * Counts below 100 get the small round badge; 100 and above get the wider pill with its own
     * size, a 7dp top margin and centred text. So 99 shows in the small badge and 100 in the wide
     * one. The view is made visible and the number set as text in both cases.
     */
    void updateMessageCount(int count) {
        if (count < 100) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageCountText.getLayoutParams();
            layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.wdp24);
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.wdp24);
            messageCountText.setLayoutParams(layoutParams);
            messageCountText.setCompoundDrawables(null, null, null, null);
            messageCountText.setBackgroundResource(R.drawable.mygame_big_round);
            messageCountText.setPadding(1, 0, 0, 1);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageCountText.getLayoutParams();
            layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.dp70);
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.round_large_size);
            layoutParams.setMargins(4, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.0f,
                    getResources().getDisplayMetrics()), 0, 0);
            messageCountText.setGravity(Gravity.CENTER);
            messageCountText.setLayoutParams(layoutParams);
            messageCountText.setCompoundDrawables(null, null, null, null);
            messageCountText.setBackgroundResource(R.drawable.message_round);
            messageCountText.setPadding(1, 0, 2, 1);
        }
        messageCountText.setVisibility(View.VISIBLE);
        messageCountText.setText("" + count);
    }

    /**
     * 重新设置事件来源
     */
    void setExtFromTask(DownloadTask task) {
        // Only entries whose from is "112" are rewritten: the task gets a new ExtBean with from
        // "101", the original from as position and the original location, serialized into its ext.
        // Any other source, or a null task, leaves ext as it was.
        if (extBean != null && !TextUtils.isEmpty(extBean.getFrom())) {
            if (task == null) return;
            if ("112".equals(extBean.getFrom())) {
                ExtBean taskExt = new ExtBean();
                taskExt.setFrom("101");
                taskExt.setPosition(extBean.getFrom());
                taskExt.setLocation(extBean.getLocation());
                String et = ExtBeanSerializer.serialize(taskExt);
                task.setExt(et);
            }
        }

    }

    /**
     * Rebuilds the top pager's pages. With top media it inflates the video page, keeps its views
     * in the fields used by initVideo and the offset listener, and makes the player and picture
     * fill the page before initVideo runs. That page is the only one added here.
     */
    public void refreshVideoAndImages(GamedetialModleFourBean detailBean) {
        pageViews.clear();

        if (hasTopMedia()) {
            View videoView = LayoutInflater.from(this).inflate(R.layout.gamedetail_item_video, topPager, false);
            videoLayout = (RelativeLayout) videoView.findViewById(R.id.videolayout);
            videoNullView = videoView.findViewById(R.id.nullView);
            videoPlayer = (StandardVideoView) videoView.findViewById(R.id.videoPlayer);
            bookBgImage = (SimpleDraweeView) videoView.findViewById(R.id.iv_book_bg);

            RelativeLayout.LayoutParams playerLayoutParams = (RelativeLayout.LayoutParams) videoPlayer.getLayoutParams();
            RelativeLayout.LayoutParams bookLayoutParams = (RelativeLayout.LayoutParams) bookBgImage.getLayoutParams();
            playerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            bookLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            initVideo();
            pageViews.add(videoView);
        }

        // Without top media the pager is made invisible and shrunk to wdp100. A plain placeholder
        // View is created when none exists, so the offset listener's visibility check sees VISIBLE
        // and keeps the solid title bar.
        if (!hasTopMedia()) {
            topPager.setVisibility(View.INVISIBLE);
            if (videoNullView == null) {
                videoNullView = new View(this);
            }
            topPager.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.wdp100);
            videoNullView.setVisibility(View.VISIBLE);
        }
        // The image tab strip is hidden in both branches.
        imageTabContainer.setVisibility(View.GONE);
        imageTabLayout.setVisibility(View.GONE);
        imageTabLayout.postInvalidate();
        galleryAdapter.notifyDataSetChanged();
    }

    void showToastMsg(String txt) {
        Toast.makeText(mContext, txt, Toast.LENGTH_SHORT).show();
    }

    /**
     * Order matters here: extBean is made non-null before anything reads it, the APIs exist before
     * loadGameDetail uses them, and the EventBus registration is matched by the unregister in
     * onDestroy.
     */
    void initView() {
        if (extBean == null) {
            extBean = new ExtBean();
        }


        mContext = this;
        mainContent.setVisibility(View.GONE);
        gameApi = GameApiProvider.getInstance();
        commonApi = FavoriteApiProvider.getInstance();
        favoriteApi = FavoriteApiProvider.getInstance();
        videoUserAction = new JCUserAction() {
            @Override
            public void onEvent(int type, String url, int screen, Object... objects) {
                if (type == 13) {
                    ((Integer) objects[0]).intValue();
                }
            }
        };

        EventBusHelper.getInstance().register(this);
        DeviceInfoUtils.getInstance(mContext);
        version = DeviceInfoUtils.getVersion();
        JCVideoPlayer.setJcUserAction(videoUserAction);

        // On Lollipop and later the status bar becomes translucent with a 30% black tint, and the
        // root content view stops fitting system windows, so the layout draws under the status
        // bar; the toolbar sizing below makes room for that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            systemBarTint = new SystemBarTintManager(GamedetialModleFourActivity.this);
            systemBarTint.setStatusBarTintEnabled(true);
            systemBarTint.setStatusBarTintResource(R.color.black_30_alpha);


            ViewGroup contentFrameLayout = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null) {
                ViewCompat.setFitsSystemWindows(parentView, false);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            systemBarTint.setStatusBarTintResource(R.color.black_30_alpha);
            StatusBarUtils.setStatusBarMode(this, StatusBarUtils.getStatusBarMode(this));
        }

        // The detail loads synchronously here, before the toolbar is sized, so a slow request
        // delays the rest of this setup.
        loadGameDetail();
        statusBarHeight = getStatusBarHeight(mContext);
        toolbar.getBackground().setAlpha(0);

        CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        View statusSpacer = findViewById(R.id.statuHVIew);
        RelativeLayout.LayoutParams spacerParams = (RelativeLayout.LayoutParams) statusSpacer.getLayoutParams();
        // On Lollipop and later the toolbar is wdp98 plus the status bar height and the spacer
        // matches the status bar. Earlier versions get wdp98 and a 1px spacer, since content does
        // not draw under the bar there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            spacerParams.height = statusBarHeight;
            statusSpacer.setLayoutParams(spacerParams);
            params.height = getResources().getDimensionPixelOffset(R.dimen.wdp98) + statusBarHeight;
            toolbar.setLayoutParams(params);
        } else {
            params.height = getResources().getDimensionPixelOffset(R.dimen.wdp98);
            toolbar.setLayoutParams(params);
            spacerParams.height = 1;
            statusSpacer.setLayoutParams(spacerParams);
        }

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // While the bar has collapsed less than wdp300 and the top media placeholder is
                // not visible, the floating left/right buttons show over a transparent toolbar.
                // Otherwise the solid title bar shows and the video stops: with wdp300 at 300px,
                // an offset of -200 keeps the overlay and -350 switches over.
                if (Math.abs(verticalOffset) < getResources().getDimensionPixelOffset(R.dimen.wdp300) &&
                        !(videoNullView != null &&
                                videoNullView.getVisibility() == View.VISIBLE)) {
                    overlayLeft.setVisibility(View.VISIBLE);
                    overlayRight.setVisibility(View.VISIBLE);
                    titleBar.setVisibility(View.GONE);
                    toolbar.getBackground().setAlpha(0);
                } else {
                    titleBar.setVisibility(View.VISIBLE);
                    overlayLeft.setVisibility(View.GONE);
                    overlayRight.setVisibility(View.GONE);
                    toolbar.getBackground().setAlpha(255);
                    stopPlayVideo();
                }
            }
        });
        // 发送访问游戏详情页埋点信息
        LogUtil.d("Gamedetial sendVisitGamePage", "fromType =" + extBean.get_from_type());
        String fromstr = "";
        String position = "";
        String location = "";
        String from = "";
        // A numeric from such as "112" becomes from_type 112. A non-numeric one such as
        // "checkgame" throws NumberFormatException, which is swallowed, so from_type keeps its
        // previous value.
        if (extBean != null) {
            fromstr = extBean.getFrom();
            position = extBean.getPosition();
            location = extBean.getLocation();
            try {
                if (!TextUtils.isEmpty(fromstr)) {
                    int fromType = Integer.parseInt(fromstr);
                    extBean.set_from_type(fromType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The visit report sends from_type when it is non-zero and the raw from string otherwise,
        // together with position and location from the entry data.
        if (extBean != null && extBean.get_from_type() != 0) {
            from = extBean.get_from_type() + "";

        } else {
            from = fromstr;
        }

        StatisticReporter statisticReporter = StatisticReporter.getInstance(mContext);
        statisticReporter
                .sendVisitGamePage(gameId, AccountManager.getInstance(mContext).getUserId(),
                        from, position, location);

    }

    /**
     * Does nothing offline. A missing account sends uid 0, and a failed package lookup leaves
     * app_ver empty; otherwise app_ver is versionCode and versionName joined by "_", so 42 and
     * "4.2" give "42_4.2". The game is identified by crc_sign_id, not by gameId.
     */
    void requestBespeak(int type) {
        if (NetworkUtils.isNetworkConnected(mContext)) {
            account = AccountManager.getInstance(mContext).getAccountData();
            int uid = 0;
            if (account != null) {
                uid = account.getUid();
            }

            PackageInfo packageInfo;
            String appVerStr = "";
            try {
                packageInfo = mContext.getPackageManager().getPackageInfo(
                        mContext.getPackageName(), 0);

                int verCode = packageInfo.versionCode;
                String verName = packageInfo.versionName;
                appVerStr = verCode + "_" + verName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            RequestdetialFolowAndBeSpeak requestBean = new RequestdetialFolowAndBeSpeak();
            requestBean.setApp_ver(appVerStr);
            requestBean.setGame_id(currentDetail.getCrc_sign_id());
            requestBean.setUid(uid);
            requestBean.setMobile(account.getMobile());

            CommonRequestBean commonRequest = DeviceInfoUtils.getInstance(mContext)
                    .buildRequest(requestBean);
            ResultMainBean result = null;
            // type 1 to 4 picks unfollow, follow, cancel bespeak or bespeak. Any other value
            // leaves result null, so handleFollowResult is skipped.
            switch (type) {
                case 1:
                    result = gameApi.unfollowGame(commonRequest);
                    break;
                case 2:
                    result = gameApi.followGame(commonRequest);
                    break;
                case 3:
                    result = gameApi.cancelBespeak(commonRequest);
                    break;
                case 4:
                    result = gameApi.bespeakGame(commonRequest);
                    break;
                default:
                    break;
            }
            if (result != null) {
                handleFollowResult(result, type);
            }
        }
    }

    /**
     * Index 1 is the comments tab built in bindGameDetail. Its title is widened to wdp220 and
     * shows the count in brackets, and a failure such as tabs not yet built is printed and
     * ignored.
     */
    void setCommentTabTitle(String count) {
        try {
            TextView titleView = tabLayout.getTitleView(1);
            titleView.setWidth(getResources().getDimensionPixelOffset(R.dimen.wdp220));
            titleView.setText("点评(" + count + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the market only for pages entered with from equal to "updateFromMarket".
     */
    void checkMarketUpdate() {
        if (extBean != null) {
            if (!TextUtils.isEmpty(extBean.getFrom())) {
                if (extBean.getFrom().equals("updateFromMarket")) {

                    AppActionManager.getInstance().goMarket(mContext);
                }
            }
        }
    }

    void showGiftEntry() {
        if (isDestroyed()) {
            return;
        }
        AnimUtils.startShake(giftImage);
        showGiftEntry();
    }

    /**
     * finish() only schedules the close, so the market check after it still runs.
     */
    void closeWithMarketCheck() {
        finish();

        checkMarketUpdate();

    }

    void exitWithMarketCheck() {
        finish();
        checkMarketUpdate();
    }

    /**
     * Runs on the calling thread. A missing account is replaced by an empty AccountBean, so its
     * default uid goes into the request. Only flag 1 with non-null messages and non-empty data
     * binds, and only the first element is used. Offline, any other response and any exception all
     * end in showErrorState.
     */
    void loadGameDetail() {
        if (NetworkUtils.isNetworkConnected(mContext)) {

            try {

                AccountBean accountData = AccountManager.getInstance(mContext).getAccountData();
                AccountBean requestAccount = accountData == null ? new AccountBean() : accountData;
                CommonRequestBean requestBean = DeviceInfoUtils.getInstance(mContext).buildDetailRequest
                        (gameId, requestAccount.getUid());
                ResultMainBean<List<GamedetialModleFourBean>> mainbean = gameApi
                        .getGameDetail(requestBean);
                if (mainbean != null) {
                    if (mainbean.getFlag() == 1) {
                        ResultMessageBean<List<GamedetialModleFourBean>>
                                messages = mainbean
                                .getMessages();
                        if (messages != null) {
                            List<GamedetialModleFourBean> data = messages.getData();
                            if (data != null) {
                                if (data.size() > 0) {
                                    bindGameDetail(data.get(0));
                                    return;
                                }
                            }
                        }
                    }
                }
                showErrorState();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showErrorState();
    }

    /**
     * Only the loading and error views are switched, so main content keeps whatever visibility it
     * had.
     */
    void showLoadingView() {
        try {
            loadingView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void stopRefresh() {
        try {
            if (listView != null) {
                listView.resetFooterState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void stopLoadingAndRefresh() {
        if (listView != null) {
            try {
                listView.stopRefresh();
                listView.stopLoadMore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    void showLoadEnd() {
        if (listView != null) {
            try {
                listView.showNoMoreData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only when online and when checkLoginForFavorite returns false; a true result ends the
     * method with nothing else done. It also sets deviceId, which cancelFavorite and
     * saveFavoriteGroup later send.
     */
    void loadPopupGames() {
        try {
            if (NetworkUtils.isNetworkConnected(mContext)) {
                if (!AppActionManager.getInstance().checkLoginForFavorite(mContext)) {
                    DeviceInfoUtils.getInstance(getApplicationContext());
                    deviceId = DeviceInfoUtils.getDeviceId();
                    AccountBean accountData = AccountManager.getInstance(mContext).getAccountData();
                    LinkedMultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
                    params.add("uid", accountData.getUid());
                    params.add("token", accountData.getToken());
                    params.add("current_game_id", gameId);
                    // Sent first, then incremented: requesting page 1 leaves page at 2, and that
                    // value is what marks a first page below.
                    params.add("page", page++);
                    params.add("device_id", deviceId);
                    params.add("version", version);
                    GameFromPopoWinBean mainBean = favoriteApi.getFavoriteGroups(params);
                    if (mainBean != null && mainBean.getError() == 0
                            && mainBean.getData() != null) {
                        stopLoadingAndRefresh();
                        // A first page clears the list before appending, so a pull-to-refresh
                        // replaces the groups instead of duplicating them.
                        if (page == 2) {
                            clearPopupGames();
                        }
                        appendPopupGames(mainBean);
                    } else if (mainBean != null && mainBean.getError() == 701) {
                        AppActionManager.getInstance().clearLogin(mContext);
                        showToast("Token已失效，请重新登录");
                        AppActionManager.getInstance().goLogin(mContext);
                        dismissPopup();

                    } else {
                        showLoadEnd();
                    }
                }
            } else {
                showToastMsg("网络出错，请稍后重试");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Resets followedCount along with the list, because appendPopupGames recounts it from the
     * groups it adds; an already empty list is left alone and the adapter is not notified.
     */
    void clearPopupGames() {
        if (gameFormList.size() > 0) {
            gameFormList.clear();
            followedCount = 0;
            if (popupAdapter != null) {
                popupAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);

    }

    /**
     * Forwards the id of any task with a non-empty id to the bar without comparing it with this
     * page's task; only a DownloadProgressBar receives it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadSpeed(DownloadSpeedEvent event) {
        if (event != null) {
            String id = event.getTaskId();
            if (!TextUtils.isEmpty(id)) {
                if (progressBar instanceof DownloadProgressBar) {
                    ((DownloadProgressBar) progressBar).updateTask(event.getTaskId(), 1);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadStatusEvent event) {
        final DownloadTask downloadTask = event.getTask();


        // The task maps are updated for every event before the checks below, including events for
        // other games.
        onDownloadStatusChanged(downloadTask, event.getStatus());
        // For status 8 only this page's own task is refreshed, and only once it has a path,
        // whatever task the event carries; the method then returns without redrawing the button.
        if (event.getStatus() == 8) {
            if (this.downloadTask != null) {
                if (this.downloadTask.getPath() != null) {
                    UtilsMy.updateProgress(this.downloadTask);
                    progressBar.setProgress((int) this.downloadTask.getProgress());
                    progressText.setText(this.downloadTask.getProgress() + "%");
                }
            }
            return;
        }

        // The remaining status handling applies only when the event's task has the same
        // crc_link_type_val as this page's task, which is then replaced by the event's object. A
        // null event task skips this block.
        if (downloadTask != null && this.downloadTask != null && downloadTask.getCrc_link_type_val().equals(this.downloadTask.getCrc_link_type_val())) {
            this.downloadTask = downloadTask;
            switch (event.getStatus()) {
                case 2:
                    showLineAnimation();
                    break;
                case 3:
                case 6:
                case 7:
                case 10:
                case 27:
                    break;
                case 5:
                case 11: {
                    if (downloadTask != null && this.downloadTask != null) {
                        if (downloadTask.getCrc_link_type_val().equals
                                (this.downloadTask.getCrc_link_type_val())) {
                            this.downloadTask = downloadTask;
                        }
                    }
                    break;
                }
                case 8:
                    if (this.downloadTask != null && this.downloadTask.getPath() != null) {
                        UtilsMy.updateProgress(this.downloadTask);
                        progressBar.setProgress((int) this.downloadTask.getProgress());
                        progressText.setText(this.downloadTask.getProgress() + "%");
                        updateProgressBar(this.downloadTask);
                    }
                    return;
                // Statuses not listed redraw the button and return, skipping the download count
                // refresh below.
                default:
                    refreshDownloadButton();
                    return;
            }
            refreshDownloadState();
        }
        // Reached by matching events that fell through the switch and by every event for another
        // task, so a status 3 event for a different game still redraws this page's button.
        refreshDownloadButton();
    }

    @Override
    protected void onResume() {

        super.onResume();


        // Picks up login changes made while the page was in the background.
        account = AccountManager.getInstance(mContext).getAccountData();

        if (reloadOnResume) {
            page = 1;
            reloadOnResume = false;
            loadPopupGames();
        }

        refreshDownloadState();

        DownloadTask storedTask = null;
        if (gameId != null) {
            storedTask = DownloadDbManager.getInstance()
                    .getTaskByGameId(gameId);
        }

        // With no stored task, the detail's template task is used again, so a task removed
        // elsewhere resets the button to its start state.
        if (storedTask == null) {
            if (currentDetail != null) {
                downloadTask = currentDetail.getDownloadtaskDown();
            }
        }

        // A stored task replaces the current one only after a detail has been bound. For an
        // android file with status 5 the install is checked again: installed with a lower
        // versionCode than ver gives 9, installed otherwise gives 5, and not installed gives 11,
        // so an app removed while away shows the install button.
        if (storedTask != null && downloadTask != null) {
            try {
                downloadTask = storedTask;
                if (downloadTask.getFileType().equals(DownloadFileType.android.name()) &&
                        downloadTask.getStatus() == 5) {
                    boolean install = ApkInstallChecker.getInstance(mContext).isInstalled(mContext, downloadTask
                            .getPackageName());
                    if (install) {

                        APKUtils.ApkInfo info = ApkInstallChecker.getInstance(mContext).getInstalledInfo(mContext, downloadTask
                                .getPackageName());
                        if (StringUtils.isNotEmpty(downloadTask.getVer()) &&
                                info
                                        .getVersionCode() < Integer.parseInt(downloadTask.getVer())) {
                            downloadTask.setStatus(9);
                        } else {
                            downloadTask.setStatus(5);
                        }
                    } else {
                        downloadTask.setStatus(11);
                    }
                } else {
                    downloadTask.setStatus(storedTask.getStatus());
                }
                refreshDownloadButton();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends the static groupId and gameTitle together with deviceId from the last popup load.
     * Success needs error 0 and a true state. Codes 10002 and 10001 map to the duplicate-game and
     * missing-game tips, and every other result to the generic failure. This is a synchronous
     * call, and exceptions are printed without a toast.
     */
    void saveFavoriteGroup() {
        try {
            AccountBean accountData = AccountManager.getInstance(mContext).getAccountData();
            LinkedMultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("uid", accountData.getUid());
            params.add("token", accountData.getToken());
            params.add("group_id", groupId);
            params.add("game_id", gameId);
            params.add("game_title", gameTitle);
            params.add("device_id", deviceId);
            params.add("version", version);
            GameFromBooleanBean status = favoriteApi.addToFavoriteGroup(params);
            String tip;
            if (status != null && status.getError() == 0 && status.getData().isState()) {
                tip = "收藏成功!";
            } else if (status != null && status.getData() != null && status.getData().getCode() == 10002) {
                tip = "游戏重复!";
            } else if (status != null && status.getData() != null && 10001 == status.getData().getCode()) {
                tip = "游戏不存在!";
            } else {
                tip = "收藏失败!";
            }
            showToastMsg(tip);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call builds a new full-screen, focusable popup and dims the window to 0.4. The empty
     * ColorDrawable background is what lets a touch outside the content dismiss it.
     */
    void showFavoritePopupWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popo_item, null);
        setWindowAlpha(0.4f);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // Dismissal resets the paging state, restores full alpha and captures the edit text.
            // It also saves a tapped group that has not been saved yet, so closing the popup
            // without pressing finish still saves it.
            @Override
            public void onDismiss() {
                page = 1;
                clearPopupGames();
                followedCount = 0;
                setWindowAlpha(1f);
                gameTitle = gameEdit.getText().toString().trim();
                if (groupSaved == false) {
                    groupSaved = true;
                    saveFavoriteGroup();
                }
            }
        });
        listView = (XListView2) view.findViewById(R.id.listview);
        listView.setPullRefreshEnable(new OnRefreshListener() {

            // Pull-to-refresh starts again from page 1; load-more keeps the current page, which
            // already points at the next one.
            @Override
            public void onRefresh() {
                page = 1;
                stopRefresh();
                loadPopupGames();
            }
        });
        listView.setPullLoadEnable(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                stopRefresh();
                loadPopupGames();

            }
        });
        tvShowTips = (TextView) view.findViewById(R.id.tv_show_tips);
        llOur = (LinearLayout) view.findViewById(R.id.ll_our);
        llShowFinish = (LinearLayout) view.findViewById(R.id.ll_show_finish);
        llDismiss = (LinearLayout) view.findViewById(R.id.ll_dismiss);
        gameEdit = (EditText) view.findViewById(R.id.game_ed);
        tvFinish = (TextView) view.findViewById(R.id.tv_finish);
        llBuild = (LinearLayout) view.findViewById(R.id.ll_build);

        llDismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });

        // The flag makes onResume reload the groups after the build screen closes.
        llBuild.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reloadOnResume = true;
                startActivity(new Intent(GamedetialModleFourActivity.this,
                        BuildGameFromActivity_.class));

            }
        });
        tvFinish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A title containing emoji is rejected with a toast and the popup stays open.
                // Otherwise dismiss() runs first: its listener saves and sets groupSaved to true,
                // so the check that follows finds nothing left to save.
                gameTitle = gameEdit.getText().toString().trim();
                if (EmojiUtils.containsEmoji(gameTitle)) {
                    showToastMsg("不能上传表情");
                } else {
                    popupWindow.dismiss();
                    if (groupSaved == false) {
                        groupSaved = true;
                        saveFavoriteGroup();
                    }
                }

            }
        });

        popupAdapter = new PopupGameListAdapter();
        listView.setAdapter(popupAdapter);
        View anchorView = LayoutInflater.from(mContext).inflate(
                R.layout.gamedetial_modle_three_activity, null);
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Status 2 pauses, and status 3 or 6 resumes and reports the source; any other status or a
     * null task is ignored. The button is redrawn before the controller call, so it shows the old
     * status until the status event arrives.
     */
    void toggleDownloadTask() {
        if (downloadTask == null) {
            return;
        }
        if (downloadTask.getStatus() == 2) {
            refreshDownloadButton();
            DownloadController.pause(downloadTask);
        } else if (downloadTask.getStatus() == 3 || downloadTask.getStatus() == 6) {
            refreshDownloadButton();
            DownloadController.start(downloadTask, mContext);
            reportDownloadSource();
        }
    }

    /**
     * Fills the header from gameDetail. When the detail has neither a video url nor a top picture,
     * the solid title bar shows at once instead of waiting for the scroll listener, and the status
     * bar space is sized to the status bar.
     */
    void bindDetailViews() {

        noDataView.setVisibility(View.GONE);
        String gameTitle = gameDetail.getGame_name();
        tvTitle.setText(gameTitle);
        initVideo();
        setupPager();

        if (!StringUtils.isNotEmpty(gameDetail
                .getGame_info_top_video_url())
                && !StringUtils.isNotEmpty(gameDetail
                .getGame_info_top_pic())) {
            //没有视频，直接显示title
            titleBar.setVisibility(View.VISIBLE);
            overlayLeft.setVisibility(View.GONE);
            overlayRight.setVisibility(View.GONE);
            toolbar.getBackground().setAlpha(255);
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            LinearLayout.LayoutParams spaceLayout = (LinearLayout.LayoutParams) statusBarSpace.getLayoutParams();
            spaceLayout.height = statusBarHeight;
            statusBarSpace.setLayoutParams(spaceLayout);
        }

        // The header views are looked up again on every bind, so these fields always refer to the
        // current layout.
        appNameText = (TextView) findViewById(R.id.appName);
        appCompanyText = (TextView) findViewById(R.id.appCompany);
        appSizeText = (TextView) findViewById(R.id.appSize);
        appDownloadCountText = (TextView) findViewById(R.id.appDownloadCount);
        commentStarBar = (MStarBar) findViewById(R.id.comment_head_mstarBar);
        appIcon = (SimpleDraweeView) findViewById(R.id.appIcon);

        companyLayout = (LinearLayout) findViewById(R.id.companyLayout);

        giftLayout = (LinearLayout) findViewById(R.id.layoutGift);
        giftImage = (SimpleDraweeView) findViewById(R.id.giftImage);
        giftContent = (TextView) findViewById(R.id.giftContent);

        scoreLayout = (LinearLayout) findViewById(R.id.scoreLayout);
        scoreText = (TextView) findViewById(R.id.comment_head_point_tx);

        ImageLoader.display(appIcon, gameDetail.getIco_remote());
        appNameText.setText(gameDetail.getGame_name());
        appCompanyText.setText(gameDetail.getCompany_name());


        // With bespeak_switch 1, the size is hidden when it is null or "0.00", and the count line
        // shows the bespeak count, with 0 when none is given. Otherwise it shows the size in M and
        // the formatted download count, which the name of the special download resource replaces
        // when down_status is 5 and that resource exists.
        if (gameDetail.getBespeak_switch() == 1) {

            if (gameDetail.getAppSize() == null
                    || "0.00".equals(gameDetail.getAppSize())) {
                appSizeText.setVisibility(View.GONE);
            } else {
                appSizeText.setText(gameDetail.getAppSize() + "M");
                appSizeText.setVisibility(View.VISIBLE);
            }

            if (gameDetail.getBespeak_count() == null) {
                appDownloadCountText.setText("已有0人预约");
            } else {
                appDownloadCountText.setText("已有"
                        + gameDetail.getBespeak_count() + "人预约");
            }

        } else {

            appSizeText.setVisibility(View.VISIBLE);
            appDownloadCountText.setText(StringUtils.formatDownCount
                    (gameDetail.getDown_count()));
            appSizeText.setText(gameDetail.getAppSize() + "M");
            try {
                if (gameDetail.getDown_status() == 5 && gameDetail.getSp_tag_info() != null &&
                        gameDetail.getSp_tag_info().getDown_res() != null) {
                    appDownloadCountText.setText(gameDetail.getSp_tag_info().getDown_res().getName());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // H5 games hide the size, and the formatted count has its install word replaced with the
        // finished-status string.
        if (gameDetail.getPlugin_num() != null && gameDetail.getPlugin_num().equals(PluginType
                .H5.getValue() + "")) {
            appSizeText.setVisibility(View.GONE);
            appDownloadCountText.setText(StringUtils.formatDownCount(gameDetail
                    .getDown_count()).replace("安装", mContext.getResources().getString(R.string
                    .download_status_finished)));
        }

        refreshScore();
        // Tapping the score jumps to the comments tab at index 1.
        scoreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                contentPager.setCurrentItem(1);

            }
        });


        if (StringUtils.isEmpty(gameDetail.getCompany_name())) {
            companyLayout.setVisibility(View.GONE);
        } else {
            companyLayout.setVisibility(View.VISIBLE);
            // This listener is replaced further down, since the share and activity-entry branches
            // both set giftLayout's listener again.
            giftLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareGame();
                }
            });

        }

        appCompanyText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                PaPaBannerListActivity_.intent(mContext).type(1)
                        .fromDetail(true)
                        .companyId(gameDetail.getGame_company_id())
                        .title(gameDetail.getCompany_name()).start();
            }
        });

        // The activity-entry branch below runs after this one and sets giftLayout's visibility
        // again: without an activity entry the layout ends hidden even when sharing is on, and
        // with one it shows the entry and opens its url.
        if (gameDetail.getShare_config() != null && gameDetail.getShare_config().getShare_switch() == 1) {
            giftLayout.setVisibility(View.VISIBLE);
            ImageLoader.displayWithPlaceholder(giftImage,
                    R.drawable.user_gift, "");
            giftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareGame();
                }
            });
        } else {
            giftLayout.setVisibility(View.GONE);
        }

        if (gameDetail.getActivity_entry() != null) {
            giftLayout.setVisibility(View.VISIBLE);
            ImageLoader.display(giftImage,
                    gameDetail.getActivity_entry().getPic());
            giftContent.setText(gameDetail.getActivity_entry().getTitle());
            showGiftEntry();
            giftLayout
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The link is the entry url with crc_sign_id appended directly, with
                            // no separator added.
                            String url = currentDetail
                                    .getActivity_entry().getUrl()
                                    + currentDetail.getCrc_sign_id();
                            AppActionManager.getInstance().openUrl(mContext,
                                    url);
                        }
                    });
        } else {
            giftLayout.setVisibility(View.GONE);
        }

    }

    void closeActivity() {

        finish();
    }

    /**
     * The error and no-data views appear only when no detail with a crc_sign_id is bound, so a
     * failed reload after a successful one leaves the existing content. The network error view
     * shows only when the device is offline.
     */
    void showErrorState() {
        loadingView.setVisibility(View.GONE);
        try {
            if (currentDetail == null || StringUtils.isEmpty(currentDetail
                    .getCrc_sign_id())) {
                errorView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.VISIBLE);
                if (NetworkUtils.isNetworkConnected(mContext)) {
                    networkErrorView.setVisibility(View.GONE);
                } else {
                    networkErrorView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ViewPager getContentPager() {
        return contentPager;
    }

    /**
     * Swaps the button area for the progress bar and percentage text; refreshDownloadButton uses
     * it for status 2 as well as for 3, 6 and 27.
     */
    void showPausedState() {

        actionContainer.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until a detail with a crc_sign_id is bound, so the buttons never show for an
     * empty page.
     */
    void showActionButtons() {
        if (currentDetail == null || TextUtils.isEmpty(currentDetail.getCrc_sign_id())) {
            return;
        }
        progressContainer.setVisibility(View.GONE);
        actionContainer.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);

    }

    /**
     * Needs both a bound detail and a task. H5 games always show the start text and stop there.
     * For the rest, a positive pay state replaces the task status with 43, which matches no case
     * below, so paid games fall into default and get their price text.
     */
    void refreshDownloadButton() {
        if (currentDetail == null || downloadTask == null) {
            return;
        }
        UtilsMy.bindSpecialTag(currentDetail.getSp_tag_info(), actionContainer, downloadTask);

        if (currentDetail.getPlugin_num() != null && currentDetail.getPlugin_num().equals(PluginType.H5.getValue() + "")) {
            actionButton.setBackgroundResource(R.drawable.detial_simple_normal_selecter);
            actionButton.setText("开始");
            showActionButtons();
            return;
        }


        actionButton.setBackgroundResource(R.drawable.detial_simple_normal_selecter);


        int status = downloadTask != null ? downloadTask.getStatus() : 0;
        int payState = UtilsMy.getPayState(currentDetail.getPay_tag_info(), currentDetail
                .getCrc_sign_id());
        // 付费游戏统一按 43 处理
        if (payState > 0) {
            status = 43;
        }

        // Only 9 and 11 break out of the switch to the final icon line; every other case returns
        // on its own, and status 1 returns without changing any view.
        switch (status) {
            case 9:
                showActionButtons();
                actionButton.setText("更新");
                actionIcon.setImageResource(R.drawable.detail_comment_download_continue);
                break;
            case 12:
                showActionButtons();
                actionButton.setText("解压中..");
                return;
            case 13:
                showActionButtons();
                actionButton.setText("解压");
                actionIcon.setImageResource(R.drawable.detail_comment_download_continue);
                return;
            case 11:
                showActionButtons();
                actionButton.setText("安装");
                actionButton.setBackgroundResource(R.drawable.detial_simple_install_selecter);
                break;
            case 5:
            case 42:
                showActionButtons();
                // Each redraw in status 5 or 42 starts the auth check for "checkgame" entries, and
                // that check may finish the page.
                checkGameAuth(true);
                actionButton.setBackgroundResource(R.drawable.detial_simple_open_selecter);
                actionButton.setText(mContext.getResources().getString(R.string.download_status_finished));
                actionIcon.setImageResource(R.drawable.detail_comment_download_continue);
                return;
            case 2: {
                showPausedState();
                actionIcon.setImageResource(R.drawable.detail_comment_download_pause);
                UtilsMy.updateProgress(downloadTask);
                progressBar.setProgress((int) downloadTask.getProgress());
                progressText.setText(downloadTask.getProgress() + "%");
                return;
            }
            case 3:
            case 6:
            case 27: {
                showPausedState();
                actionIcon.setImageResource(R.drawable.detail_comment_download_continue);
                UtilsMy.updateProgress(downloadTask);
                progressBar.setProgress((int) downloadTask.getProgress());
                progressText.setText(downloadTask.getProgress() + "%");
                return;
            }
            case 10:
                showActionButtons();

                // Shows the waiting text, a full-width space and the detail's size in M, for
                // example a size of 120 shows the waiting text followed by 120M.
                actionButton.setText("等待" + "　" + currentDetail.getSize() + "M");
                actionIcon.setImageResource(R.drawable.detail_comment_download_continue);
                return;
            case 1:
                return;
            default: {
                showActionButtons();

                if (UtilsMy.getPayState(currentDetail.getPay_tag_info(), currentDetail
                        .getCrc_sign_id()) > 0) {
                    actionButton.setText(mContext.getResources().getString(R.string.pay_game_amount, currentDetail.getPay_tag_info().getPayGameAmount()));

                } else {
                    actionButton.setText(mContext.getResources().getString(R.string.download_status_download));
                }
                actionIcon.setImageResource(R.drawable.detail_comment_download_continue);


                // While bespeak is on and down_status is 2, an unbooked game shows the bespeak
                // text and stops. A booked game gets the booked text, and then
                // setDownloadButtonText below runs as for every other game.
                if (currentDetail == null) {
                    return;
                } else if (currentDetail.getBespeak_switch() == 1) {
                    if (currentDetail.getDown_status() == 2) {
                        if (currentDetail.getGame_book() != 1) {
                            actionButton.setText("预约");
                            return;
                        } else {

                            actionButton.setText("已预约");
                        }
                    }
                }
                int payTypeState = UtilsMy.getPayState(currentDetail.getPay_tag_info(), currentDetail
                        .getCrc_sign_id());
                UtilsMy.setDownloadButtonText(actionButton, currentDetail.getDown_status
                        (), currentDetail.getSize(), payTypeState, currentDetail.getCrc_sign_id());
                return;
            }
        }
        actionIcon.setImageResource(R.drawable.detial_simple_install_selecter);
    }

    /**
     * 预约
     */
    void onActionClick() {

        // Bespeak is handled first: with bespeak_switch 1, the game not booked and down_status 2,
        // a tap only requests a bespeak (type 4), or starts login when checkLoginForBespeak
        // returns true, and never reaches the download logic.
        final int bookState = currentDetail.getGame_book();


        if (currentDetail.getBespeak_switch() == 1 && bookState != 1) {

            if (currentDetail.getDown_status() == 2) {

                if (AppActionManager.getInstance().checkLoginForBespeak(mContext)) {
                    return;
                }
                if (currentDetail.getGame_book() != 1) {
                    requestBespeak(4);
                }
                return;
            }

        }


        // An H5 game is played in the browser; the download handling below is not for it.
        if (("" + currentDetail.getPlugin_num()).equals("" + PluginType.H5.getValue())) {

            // The game is opened at down_url_remote, and the start is reported with the current
            // task.
            AppActionManager.getInstance().openUrl(mContext, currentDetail.getDown_url_remote());
            UtilsMy.reportH5Start(downloadTask, mContext);
            return;
        }


        // Same substitution as in refreshDownloadButton: a positive pay state turns the status
        // into 43, which reaches the final else branch below.
        int downloadStatus = downloadTask != null ? downloadTask.getStatus() : 0;
        if (downloadTask != null) {
            int payState = UtilsMy.getPayState(currentDetail.getPay_tag_info(), currentDetail
                    .getCrc_sign_id());
            if (payState > 0) {
                downloadStatus = 43;
            }
        }

        if (downloadTask == null) {
            return;
        }
        // Status 2 or 10 pauses; 12 and 27 ignore the tap; 13 unzips; 5 launches the game; 42
        // copies version, url, config and price from the detail into the task before updateGame.
        // Statuses 9 and 11 follow, and every other status, including 0 and 43, takes the last
        // branch.
        if (downloadStatus == 2 || downloadStatus == 10) {
            DownloadController.pause(downloadTask);
        } else if (downloadStatus == 12 || downloadStatus == 27) {
            return;
        } else if (downloadStatus == 13) {
            DownloadController.unzip(mContext, downloadTask);
            return;
        } else if (downloadStatus == 5) {
            UtilsMy.launchGame(mContext, downloadTask, "2");
        } else if (downloadStatus == 42) {
            downloadTask.setVer(currentDetail.getVer());
            downloadTask.setVer_name(currentDetail.getVer_name());
            downloadTask.setUrl(currentDetail.getDown_url_remote());
            downloadTask.setCfg_ver(currentDetail.getCfg_ver());
            downloadTask.setCfg_ver_name(currentDetail.getCfg_ver_name());
            downloadTask.setCfg_down_url(currentDetail.getCfg_down_url());
            downloadTask.setPay_game_amount(currentDetail.getPay_tag_info() != null ?
                    currentDetail.getPay_tag_info().getPay_game_amount() : 0);
            downloadTask.setKeyword(ReportSource.detail.name());
            UtilsMy.updateGame(mContext, downloadTask);
        } else if (downloadStatus == 9) {
            // 更新
            if (!NetworkUtils.isNetworkConnected(mContext)) {
                ToastUtils.getInstance(mContext).show("无网络连接");
                return;
            }
            if (currentDetail.getGame_detailed() != null && StringUtils.isNotEmpty(currentDetail.getGame_detailed().getTpl_two_qq())) {
                AdDialogManager.getInstance(mContext).showQqGroupDialog(mContext, currentDetail.getGame_detailed().getTpl_two_qq_key(),
                        currentDetail.getGame_detailed().getAd_pic_qq(), currentDetail.getGame_detailed().getTpl_two_qq());
            }
            // downloadType 2 starts a patch download, types other than 0, 1 and 2 do nothing, and
            // 0 or 1 run the full re-download below.
            int downloadType = downloadTask.getDownloadType();
            if (downloadType != 0 && downloadType != 1) {
                if (downloadType == 2) {
                    UtilsMy.startPatchDownload(downloadTask);
                }
            } else {
                // A task without crc_link_type_val cannot be downloaded, so the tap ends here with
                // no feedback.
                if (downloadTask.getCrc_link_type_val() == null || downloadTask.getCrc_link_type_val().equals("")) {
                    return;
                }
                setExtFromTask(downloadTask);
                if (UtilsMy.isDownloadIntercepted(mContext, downloadTask)) {
                    return;
                }
                if (currentDetail.getDown_status() == 5) {
                    UtilsMy.downloadFromSpecialRes(mContext, downloadTask);
                    return;
                }
                // The old task is removed before the new version, url, config and price are copied
                // from the detail, so the update is stored as a fresh task.
                DownloadController.removeOldTask(downloadTask);
                downloadTask.setVer(currentDetail.getVer());
                downloadTask.setVer_name(currentDetail.getVer_name());
                downloadTask.setUrl(currentDetail.getDown_url_remote());
                downloadTask.setCfg_ver(currentDetail.getCfg_ver());
                downloadTask.setCfg_ver_name(currentDetail.getCfg_ver_name());
                downloadTask.setCfg_down_url(currentDetail.getCfg_down_url());
                downloadTask.setPay_game_amount(currentDetail.getPay_tag_info() != null ?
                        currentDetail.getPay_tag_info().getPay_game_amount() : 0);
                downloadTask.setKeyword(ReportSource.detail.name());
                // A free update is filled from the detail and started, or sent to the special
                // resource when down_status is 5. A paid one goes to the check-game payment for
                // "checkgame" entries and to the normal payment otherwise.
                if (UtilsMy.getPayStateForDownload(currentDetail.getPay_tag_info(), currentDetail.getCrc_sign_id()) <= 0) {
                    UtilsMy.fillTaskFromDetail(downloadTask, currentDetail);
                    if (!UtilsMy.isDownloadIntercepted(mContext, downloadTask)) {
                        if (currentDetail.getDown_status() == 5) {
                            UtilsMy.downloadFromSpecialRes(mContext, downloadTask);
                        } else {
                            UtilsMy.startDownload(mContext, downloadTask, currentDetail.getTp_down_url(),
                                    currentDetail.getOther_down_switch(), currentDetail.getCdn_down_switch());
                        }
                    }
                    reportDownloadSource();
                } else {
                    if (extBean == null || !"checkgame".equals(extBean.getFrom())) {
                        if (!UtilsMy.isDownloadIntercepted(mContext, downloadTask)) {
                            if (currentDetail.getDown_status() == 5) {
                                UtilsMy.downloadFromSpecialRes(mContext, downloadTask);
                            } else {
                                UtilsMy.payForGame(mContext, gameId);
                            }
                        }
                        reportDownloadSource();
                    } else {
                        UtilsMy.payForCheckGame(mContext, gameId, extBean.getFrom_id());
                    }
                }
            }
        } else if (downloadStatus == 11) {
            UtilsMy.installApk(downloadTask, mContext);
        } else {
            // This fresh-download path tags the task with the detail keyword and the rewritten
            // ext. Paid games go to payment or, for "checkgame" entries, to the check-game
            // payment. Free games are filled from the detail and started, unless interception
            // stops them or down_status 5 routes them to the special resource.
            downloadTask.setKeyword(ReportSource.detail.name());
            if (currentDetail != null) {
                setExtFromTask(downloadTask);
                if (currentDetail.getGame_detailed() != null && StringUtils.isNotEmpty(currentDetail.getGame_detailed().getTpl_two_qq())) {
                    AdDialogManager.getInstance(mContext).showQqGroupDialog(mContext, currentDetail.getGame_detailed().getTpl_two_qq_key(),
                            currentDetail.getGame_detailed().getAd_pic_qq(), currentDetail.getGame_detailed().getTpl_two_qq());
                }
                if (UtilsMy.getPayStateForDownload(currentDetail.getPay_tag_info(), currentDetail.getCrc_sign_id()) > 0) {
                    if (extBean != null && "checkgame".equals(extBean.getFrom())) {
                        UtilsMy.payForCheckGame(mContext, gameId, extBean.getFrom_id());
                    } else {
                        if (!UtilsMy.isDownloadIntercepted(mContext, downloadTask)) {
                            if (currentDetail.getDown_status() == 5) {
                                UtilsMy.downloadFromSpecialRes(mContext, downloadTask);
                            } else {
                                UtilsMy.payForGame(mContext, gameId);
                            }
                        }
                        reportDownloadSource();
                    }
                } else {
                    UtilsMy.fillTaskFromDetail(downloadTask, currentDetail);
                    if (!UtilsMy.isDownloadIntercepted(mContext, downloadTask)) {
                        if (currentDetail.getDown_status() != 5) {
                            UtilsMy.startDownload(mContext, downloadTask, currentDetail.getTp_down_url(),
                                    currentDetail.getOther_down_switch(), currentDetail.getCdn_down_switch());
                        } else {
                            UtilsMy.downloadFromSpecialRes(mContext, downloadTask);
                        }
                    }
                }
            }
        }
        // Redraws right after the call, before any status event arrives, so the button may still
        // show the previous status until onEventMainThread redraws it.
        refreshDownloadButton();

    }

    /**
     * Pager adapter over pageViews: each page is the stored view itself, added to the container
     * when shown and removed when destroyed.
     */
    class GalleryPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(pageViews.get(position));
            View v = pageViews.get(position);

            // The listener returns false in every path, so touches still reach the page's own
            // views such as the player controls.
            v.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent event) {
                    // With top media, page 0 is the video page and is left to the player. Other
                    // positions are shifted by one, so position 2 opens screenshot 1, or image
                    // index 1 in the image pager.
                    if (hasTopMedia()) {

                        if (position == 0) {
                            return false;
                        }

                        if (hasScreenshots()) {

                            ScreenshotTrueListAcvity_
                                    .intent(mContext)
                                    .fromData(
                                            gameDetail.getGame_screen_shot()
                                                    .get(position - 1))
                                    .gameId(gameDetail.getGame_id())
                                    .start();

                        } else {
                            // Without screenshots, the viewer gets the remote paths of pic_info,
                            // or an empty array when pic_info is null.
                            List<DetialShowImageBean> listTemp = gameDetail
                                    .getPic_info();
                            List<String> listImage = new ArrayList<>();
                            if (listTemp != null) {

                                for (int i = 0; i < listTemp.size(); i++) {

                                    listImage.add(listTemp.get(i)
                                            .getRemote().getPath());
                                }
                            }

                            try {
                                Intent intentImage = new Intent(
                                        mContext, ImagePagerActivity.class);
                                String[] urls = new String[listImage.size()];
                                for (int i = 0; i < listImage.size(); i++) {
                                    urls[i] = listImage.get(i);
                                }

                                // A detail with vedio_url opens full-screen video on position 0
                                // instead, using the first image url as its thumbnail; with no
                                // image urls that lookup throws and the catch below swallows it.
                                if ((StringUtils.isNotEmpty(gameDetail.getVedio_url())) &&
                                        position == 0) {
                                    //是视频图片，则进入全屏视频界面
                                    FullScreenActivity.VideoInfo videoInfo = new FullScreenActivity.VideoInfo();
                                    videoInfo.setVideoUrl(gameDetail.getVedio_url());
                                    videoInfo.setThumbUrl(urls[0]);
                                    FullScreenActivity_.intent(mContext).videoInfo(videoInfo).start();
                                    return false;
                                }


                                intentImage.putExtra("image_urls", urls);
                                intentImage.putExtra("image_index",
                                        position - 1);
                                mContext.startActivity(intentImage);
                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                        }

                    } else {


                        // Without top media, positions map one-to-one onto screenshots, while the
                        // image pager index is still position - 1.
                        if (hasScreenshots()) {

                            ScreenshotTrueListAcvity_
                                    .intent(mContext)
                                    .fromData(
                                            gameDetail.getGame_screen_shot()
                                                    .get(position))
                                    .gameId(gameDetail.getGame_id())
                                    .start();

                        } else {
                            List<DetialShowImageBean> listTemp = gameDetail
                                    .getPic_info();
                            List<String> listImage = new ArrayList<>();
                            if (listTemp != null) {

                                for (int i = 0; i < listTemp.size(); i++) {

                                    listImage.add(listTemp.get(i)
                                            .getRemote().getPath());
                                }
                            }

                            try {
                                Intent intentImage = new Intent(
                                        mContext, ImagePagerActivity.class);
                                String[] urls = new String[listImage.size()];
                                for (int i = 0; i < listImage.size(); i++) {
                                    urls[i] = listImage.get(i);
                                }

                                if ((StringUtils.isNotEmpty(gameDetail.getVedio_url())) &&
                                        position == 0) {
                                    //是视频图片，则进入全屏视频界面
                                    FullScreenActivity.VideoInfo videoInfo = new FullScreenActivity.VideoInfo();
                                    videoInfo.setVideoUrl(gameDetail.getVedio_url());
                                    videoInfo.setThumbUrl(urls[0]);
                                    FullScreenActivity_.intent(mContext).videoInfo(videoInfo).start();
                                    return false;
                                }


                                intentImage.putExtra("image_urls", urls);
                                intentImage.putExtra("image_index",
                                        position - 1);
                                mContext.startActivity(intentImage);
                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                        }
                    }

                    return false;
                }
            });

            return v;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }

    }

    /**
     * Row views cached in each list row's tag by PopupGameListAdapter.getView, so recycled rows
     * skip the lookups.
     */
    class GameFormViewHolder {
        SimpleDraweeView ivIcon;
        ImageView ivCollect;
        TextView tvItemTitle;
        TextView tvItemSize;
        RelativeLayout gameFormLayout;
        RelativeLayout contentLayout;
    }

    /**
     * Lists the favorite groups in gameFormList. followedCount counts the followed groups as they
     * are loaded, then follows each tap.
     */
    class PopupGameListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return gameFormList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return gameFormList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Reuses the cached holder when a recycled row is passed in. The icon comes from the first
         * game in the group, so every group needs a non-empty game_list; an empty icon url falls
         * back to the default drawable.
         */
        @Override
        public View getView(final int position, View view, ViewGroup arg2) {
            final GameFormViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.list_item,
                        null);
                viewHolder = new GameFormViewHolder();
                viewHolder.ivIcon = (SimpleDraweeView) view.findViewById(R.id.iv_img);
                viewHolder.ivCollect = (ImageView) view.findViewById(R.id.iv_coll);
                viewHolder.tvItemTitle = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tvItemSize = (TextView) view.findViewById(R.id.tv_size);
                viewHolder.gameFormLayout = (RelativeLayout) view
                        .findViewById(R.id.ll_gameform);
                viewHolder.contentLayout = (RelativeLayout) view
                        .findViewById(R.id.rl_content);
                view.setTag(viewHolder);
            } else {
                viewHolder = (GameFormViewHolder) view.getTag();
            }

            if (gameFormList.get(position).getGame_list().get(0).getGame_ico() != null
                    && !gameFormList.get(position).getGame_list().get(0)
                    .getGame_ico().equals("")) {
                viewHolder.ivIcon
                        .setImageURI(gameFormList.get(position).getGame_list().get(0)
                                .getGame_ico());
            } else {
                viewHolder.ivIcon.setImageResource(R.drawable.main_normal_icon);
            }

            viewHolder.tvItemTitle.setText(gameFormList.get(position).getTitle());
            viewHolder.tvItemSize.setText(gameFormList.get(position).getGame_count()
                    + "款");
            // A current_game_state of "0" shows the empty icon; any other value shows the followed
            // icon.
            if (gameFormList.get(position).getCurrent_game_state().equals("0")) {
                viewHolder.ivCollect
                        .setBackgroundResource(R.drawable.follow_none_image);
            } else {
                viewHolder.ivCollect.setBackgroundResource(R.drawable.followed_image);
            }
            // A new listener is set on every bind, so the captured position always matches the row
            // being shown.
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Tapping a group without this game only marks it locally and switches the
                    // popup to its finish panel. The save is deferred to finish or dismiss through
                    // groupId and groupSaved, and the row's state stays "0".
                    if (gameFormList.get(position).getCurrent_game_state().equals("0")) {
                        viewHolder.ivCollect
                                .setBackgroundResource(R.drawable.followed_image);
                        llShowFinish.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        tvFinish.setVisibility(View.VISIBLE);
                        tvShowTips.setText("收藏成功");
                        llBuild.setVisibility(View.GONE);
                        groupId = gameFormList.get(position).getId();
                        groupSaved = false;
                        followedCount++;
                        if (followedCount > 0) {
                            imgFollow
                                    .setImageResource(R.drawable.followed_image);
                            tvFollow.setText("已收藏");
                        }

                    } else {
                        viewHolder.ivCollect
                                .setBackgroundResource(R.drawable.follow_none_image);
                        gameFormList.get(position).setCurrent_game_state("0");
                        cancelFavorite(gameFormList.get(position).getId(), gameId,
                                viewHolder);
                        followedCount--;
                        if (followedCount == 0) {
                            imgFollow
                                    .setImageResource(R.drawable.follow_none_image);
                            tvFollow.setText("收藏");
                        }
                    }

                }
            });
            return view;
        }

    }

}
