/*
 * Subclasses GamedetialModleFourActivity to wire it up at run time. It copies launch extras into
 * inherited fields, registers a broadcast receiver, looks up layout views and attaches click
 * handlers, and reroutes many inherited methods onto threads. Methods handed to BackgroundExecutor
 * run the inherited body off the main thread. Methods handed to UiThreadExecutor run it on the
 * main thread, two of them after a fixed delay. onCreate fixes the order: extras and receiver
 * first, then the inherited onCreate, then the layout, whose setContentView triggers onViewChanged
 * and finally initView. The nested IntentBuilder_ writes the same extra keys that injectExtras
 * reads.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;
import com.lorrenia.android.app.component.video.StandardVideoView;
import com.lorrenia.mgps.customview.CustomerDownloadView;
import com.lorrenia.mgps.customview.SlidingTabLayoutGameDetailImage;
import com.lorrenia.mgps.dto.ExtBean;
import com.lorrenia.mgps.dto.GameFromPopoWinBean;
import com.lorrenia.mgps.dto.GamedetialModleFourBean;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.wufan.test20180312993384554.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GamedetialModleFourActivity_
    extends GamedetialModleFourActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its single view-change listener. Each setContentView override calls
     * notifyViewChanged on it, which runs onViewChanged against this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Starts empty; injectAndRegister adds the one action before the receiver is registered with
     * it.
     */
    private final IntentFilter receiverFilter = new IntentFilter();
    /**
     * Lives only between onCreate and onDestroy, where it is registered and unregistered. A
     * receiver registered without a handler gets onReceive on the main thread, so bookGame runs
     * there.
     */
    private final BroadcastReceiver bespeakReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            bookGame();
        }

    }
    ;

    /**
     * getExtras returns null when the intent carries no extras, and then no field changes. A key
     * missing from the bundle leaves its field at the current value instead of resetting it, so
     * after setIntent a key absent from the newer intent keeps the older value.
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("gameId")) {
                gameId = extras_.getString("gameId");
            }
            if (extras_.containsKey("extBean")) {
                // The cast throws ClassCastException if the Serializable stored under this key is
                // of another class.
                extBean = ((ExtBean) extras_.getSerializable("extBean"));
            }
            if (extras_.containsKey("autodown")) {
                // The extra key is "autodown" while the field is autoDownload;
                // IntentBuilder_.withAutodown writes the same key.
                autoDownload = extras_.getBoolean("autodown");
            }
        }
    }

    /**
     * Starts a builder chain, for example intent(context).withGameId(id).withAutodown(true), which
     * fills the extras before the activity is started.
     */
    public static GamedetialModleFourActivity_.IntentBuilder_ intent(Context context) {
        return new GamedetialModleFourActivity_.IntentBuilder_(context);
    }

    /**
     * Runs before the inherited onCreate, so the superclass already sees gameId, extBean and
     * autoDownload. registerOnViewChangedListener adds this activity to whichever notifier is
     * current, and onCreate has just made that onViewChangedNotifier_.
     */
    private void injectAndRegister(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
        // The filter must hold the action before registerReceiver, otherwise the receiver matches
        // no broadcast.
        receiverFilter.addAction("com.broadcast.bespeak.sussess");
        registerReceiver(bespeakReceiver, receiverFilter);
    }

    @Override
    void refreshDownloadState() {
        // Runs the inherited body on a background thread, so that body must not touch views
        // directly. With an empty serial these tasks are not queued behind one another, so two
        // calls can overlap. Any throwable goes to the default uncaught exception handler instead
        // of dying silently in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    GamedetialModleFourActivity_.super.refreshDownloadState();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void hideDownloadCount() {
        // Posted to the main thread with no delay: the caller returns before the inherited body
        // runs, so code after the call cannot rely on its effect.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GamedetialModleFourActivity_.super.hideDownloadCount();
            }
        }, 0L);
    }

    @Override
    void refreshDownloadCount() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GamedetialModleFourActivity_.super.refreshDownloadCount();
            }
        }, 0L);
    }

    @Override
    void updateDownloadLine(final int count) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GamedetialModleFourActivity_.super.updateDownloadLine(count);
            }
        }, 0L);
    }

    @Override
    void appendPopupGames(final GameFromPopoWinBean data) {
        // Any thread may call this; data reaches the inherited body unchanged, which then runs on
        // the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GamedetialModleFourActivity_.super.appendPopupGames(data);
            }
        }, 0L);
    }

    @Override
    void bindGameDetail(final GamedetialModleFourBean data) {
        // Lets a background task hand a result to the view code: the inherited binding always runs
        // on the main thread, whichever thread calls here.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GamedetialModleFourActivity_.super.bindGameDetail(data);
            }
        }, 0L);
    }

    @Override
    void handleFollowResult(final ResultMainBean bean, final int type) {
        // bean and type are captured together and reach the inherited method as one main-thread
        // call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GamedetialModleFourActivity_.super.handleFollowResult(bean, type);
            }
        }, 0L);
    }

    @Override
    void showToast(final String message) {
        // Posted like the other main-thread calls, so a toast requested from a background task is
        // shown from the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GamedetialModleFourActivity_.super.showToast(message);
            }
        }, 0L);
    }

    @Override
    void cancelFavorite(final String gid, final String gameId, final GameFormViewHolder viewHolder) {
        // The three arguments are captured as final and passed unchanged to the inherited method
        // on a background thread, including the view holder.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    GamedetialModleFourActivity_.super.cancelFavorite(gid, gameId, viewHolder);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Runs on the main thread 1000 ms after the call. Each call schedules its own run with its own
     * retry value.
     */
    @Override
    void checkGameAuth(final boolean retry) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GamedetialModleFourActivity_.super.checkGameAuth(retry);
            }
        }, 1000L);
    }

    @Override
    void updateMessageCount(final int count) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GamedetialModleFourActivity_.super.updateMessageCount(count);
            }
        }, 0L);
    }

    @Override
    void showToastMsg(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GamedetialModleFourActivity_.super.showToastMsg(message);
            }
        }, 0L);
    }

    @Override
    void requestBespeak(final int type) {
        // type is captured and the inherited request runs off the main thread; a failure goes to
        // the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    GamedetialModleFourActivity_.super.requestBespeak(type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void setCommentTabTitle(final String title) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GamedetialModleFourActivity_.super.setCommentTabTitle(title);
            }
        }, 0L);
    }

    @Override
    void showGiftEntry() {
        // Waits 4000 ms before running on the main thread. Each call posts its own runnable, and
        // nothing here cancels an earlier one.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GamedetialModleFourActivity_.super.showGiftEntry();
            }
        }, 4000L);
    }

    @Override
    void loadGameDetail() {
        // The inherited load runs on a background thread. Any view update it needs has to go
        // through one of the main-thread overrides in this class.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    GamedetialModleFourActivity_.super.loadGameDetail();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void showLoadingView() {
        // Posted to the main thread, so a call made just before a background load is queued and
        // shown before later posts with the same delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GamedetialModleFourActivity_.super.showLoadingView();
            }
        }, 0L);
    }

    @Override
    @SuppressWarnings({
        "unchecked"
    })
    public<T extends View >T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    @Override
    void stopRefresh() {
        // Posts to the main thread. Like all zero-delay posts here, it runs in call order relative
        // to the others.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GamedetialModleFourActivity_.super.stopRefresh();
            }
        }, 0L);
    }

    @Override
    void stopLoadingAndRefresh() {
        // A separate post from stopRefresh, so calling both queues two runnables that run in the
        // order of the calls.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GamedetialModleFourActivity_.super.stopLoadingAndRefresh();
            }
        }, 0L);
    }

    @Override
    void showLoadEnd() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GamedetialModleFourActivity_.super.showLoadEnd();
            }
        }, 0L);
    }

    @Override
    void loadPopupGames() {
        // Runs the inherited load off the main thread; its results must reach views through
        // main-thread overrides such as appendPopupGames.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    GamedetialModleFourActivity_.super.loadPopupGames();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void dismissPopup() {
        // Posted to the main thread, so it can be called from the background tasks above.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GamedetialModleFourActivity_.super.dismissPopup();
            }
        }, 0L);
    }

    @Override
    void clearPopupGames() {
        // Main-thread post; if called right before appendPopupGames, the two run in that order.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GamedetialModleFourActivity_.super.clearPopupGames();
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's own notifier so the listener registration in injectAndRegister
        // lands on it. The previous notifier is put back right after the inherited onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectAndRegister(savedInstanceState);
        // The inherited onCreate runs with extras already injected and the receiver already
        // registered.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored and still reaches onViewChanged, because the
        // setContentView overrides notify onViewChangedNotifier_ directly. View fields stay null
        // until this line.
        setContentView(R.layout.gamedetial_modle_four_activity);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in injectAndRegister and runs before the inherited
        // onDestroy.
        unregisterReceiver(bespeakReceiver);
        super.onDestroy();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is absent from the inflated layout. Fields declared as
        // plain View take the result with no cast.
        videoLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.videolayout));
        videoNullView = hasViews.internalFindViewById(R.id.nullView);
        videoPlayer = ((StandardVideoView) hasViews.internalFindViewById(R.id.videoPlayer));
        bookBgImage = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.iv_book_bg));
        tabLayout = ((SlidingTabLayout) hasViews.internalFindViewById(R.id.tabs));
        contentPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        imageTabLayout = ((SlidingTabLayoutGameDetailImage) hasViews.internalFindViewById(R.id.tabLayout1));
        imageTabContainer = hasViews.internalFindViewById(R.id.bottomLine);
        topPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager1));
        statusBarSpace = hasViews.internalFindViewById(R.id.stauView);
        appBar = ((AppBarLayout) hasViews.internalFindViewById(R.id.appBarLayout));
        collapsingToolbar = ((CollapsingToolbarLayout) hasViews.internalFindViewById(R.id.collapsingToolbarLayout));
        titleBar = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_bar_layout));
        overlayLeft = ((RelativeLayout) hasViews.internalFindViewById(R.id.downloadRLayout2));
        overlayRight = ((RelativeLayout) hasViews.internalFindViewById(R.id.titleTransfer));
        actionButton = ((TextView) hasViews.internalFindViewById(R.id.instalButtomButn));
        progressContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.progressbarLayout));
        actionContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.instalbutnLayout));
        actionIcon = ((ImageView) hasViews.internalFindViewById(R.id.butn_showdownload));
        progressText = ((TextView) hasViews.internalFindViewById(org.ppsspp.ppsspp.R.id.percent));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.butnProgressBar));
        llDownloadInfo = ((LinearLayout) hasViews.internalFindViewById(R.id.downloadLayout));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.search_detial_back));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.download_bg));
        downloadView = ((CustomerDownloadView) hasViews.internalFindViewById(R.id.title_normal_download_cdv));
        imgFollow = ((ImageView) hasViews.internalFindViewById(R.id.followImage));
        tvFollow = ((TextView) hasViews.internalFindViewById(R.id.followButton));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.title_textview));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        mainContent = hasViews.internalFindViewById(R.id.main_content);
        loadingView = hasViews.internalFindViewById(R.id.loding_layout);
        errorView = hasViews.internalFindViewById(R.id.loding_faile);
        noDataView = hasViews.internalFindViewById(R.id.iv_backx);
        networkErrorView = hasViews.internalFindViewById(R.id.setNetwork);
        messageCountText = ((TextView) hasViews.internalFindViewById(R.id.biground));
        lineBgImage = ((ImageView) hasViews.internalFindViewById(R.id.downloadLine));
        ivSlideLine = ((ImageView) hasViews.internalFindViewById(R.id.search_detial_image));
        ivSlideBg = ((ImageView) hasViews.internalFindViewById(R.id.title_normal_search_img));
        arrowImage = ((ImageView) hasViews.internalFindViewById(R.id.imageLoading));
        // These views get a click handler but are kept only as locals, not fields.
        View reloadView = hasViews.internalFindViewById(R.id.relodingimag);
        View backView = hasViews.internalFindViewById(R.id.iv_back);
        View backImageView = hasViews.internalFindViewById(R.id.back_image);
        View progressLayoutView = hasViews.internalFindViewById(R.id.progress_layout);
        View downImageView = hasViews.internalFindViewById(R.id.downImage);
        View shareView = hasViews.internalFindViewById(R.id.share);
        View shareTwoView = hasViews.internalFindViewById(R.id.shareTwo);
        View followLayoutView = hasViews.internalFindViewById(R.id.followLayout);
        // Handlers are attached only to views that were found, so a layout without one of these
        // ids lacks that action instead of throwing NullPointerException.
        if (reloadView != null) {
            reloadView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    loadContent();
                }

            }
            );
        }
        if (networkErrorView!= null) {
            networkErrorView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    openDownloadCenter();
                }

            }
            );
        }
        // The two back views lead to different inherited methods, closeWithMarketCheck and
        // exitWithMarketCheck.
        if (backView != null) {
            backView .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    closeWithMarketCheck();
                }

            }
            );
        }
        if (backImageView != null) {
            backImageView .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    exitWithMarketCheck();
                }

            }
            );
        }
        if (progressLayoutView != null) {
            progressLayoutView .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    toggleDownloadTask();
                }

            }
            );
        }
        if (noDataView!= null) {
            noDataView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    closeActivity();
                }

            }
            );
        }
        // actionButton is a field as well, so the inherited code can change its text while this
        // handler stays attached.
        if (actionButton!= null) {
            actionButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    onActionClick();
                }

            }
            );
        }
        if (llDownloadInfo!= null) {
            llDownloadInfo.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    loginForFollow();
                }

            }
            );
        }
        if (downloadView!= null) {
            downloadView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    loginForDownload();
                }

            }
            );
        }
        if (downImageView != null) {
            downImageView .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    loginForBespeak();
                }

            }
            );
        }
        if (shareView != null) {
            shareView .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    shareGame();
                }

            }
            );
        }
        if (shareTwoView != null) {
            shareTwoView .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    shareGameWithIcon();
                }

            }
            );
        }
        if (followLayoutView != null) {
            followLayoutView .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    openFavoritePopup();
                }

            }
            );
        }
        // Runs last, after every view field and listener is set. Each setContentView variant
        // triggers this method, so a second setContentView rebinds the fields, replaces the
        // listeners and calls initView again.
        initView();
    }

    @Override
    void saveFavoriteGroup() {
        // Runs the inherited save on a background thread, with throwables routed to the default
        // uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    GamedetialModleFourActivity_.super.saveFavoriteGroup();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void showFavoritePopupWindow() {
        // Posted to the main thread, since showing a popup window needs it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GamedetialModleFourActivity_.super.showFavoritePopupWindow();
            }
        }, 0L);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the inherited inflation, so the lookups in onViewChanged find the
        // new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        // Same notification as the layout-id variant, so content given as a View also rebinds
        // fields and listeners.
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Re-reads the extras so the fields follow the newest intent. The missing-key rule of
     * injectExtras applies.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    @Override
    void showErrorState() {
        // Posted to the main thread, so background tasks can switch the screen to its error state
        // through it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GamedetialModleFourActivity_.super.showErrorState();
            }
        }, 0L);
    }

    @Override
    void showPausedState() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GamedetialModleFourActivity_.super.showPausedState();
            }
        }, 0L);
    }

    @Override
    void showActionButtons() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GamedetialModleFourActivity_.super.showActionButtons();
            }
        }, 0L);
    }

    @Override
    void refreshDownloadButton() {
        // Main-thread post, so download state found by background work can refresh the button.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GamedetialModleFourActivity_.super.refreshDownloadButton();
            }
        }, 0L);
    }

    /**
     * Builds intents that open this activity. The extra keys must match the ones injectExtras
     * reads; a key changed in one place has to change in the other.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<GamedetialModleFourActivity_.IntentBuilder_>
    {

        /**
         * When set, this fragment starts the activity and receives the result instead of the
         * context.
         */
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            // Targets GamedetialModleFourActivity_, so the launch goes through this subclass and
            // gets its extra injection and view binding.
            super(context, GamedetialModleFourActivity_.class);
        }

        public GamedetialModleFourActivity_.IntentBuilder_ withExtBean(ExtBean extBean) {
            // Stored as a Serializable extra; injectExtras reads it back with getSerializable
            // under the same key.
            return super.extra("extBean", extBean);
        }

        public GamedetialModleFourActivity_.IntentBuilder_ withGameId(String gameId) {
            return super.extra("gameId", gameId);
        }

        public GamedetialModleFourActivity_.IntentBuilder_ withAutodown(boolean autodown) {
            return super.extra("autodown", autodown);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment set, the fragment receives the result. Otherwise an Activity context
            // starts for result with lastOptions. Any other context falls back to a plain
            // startActivity, where requestCode is dropped and no result comes back.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The returned PostActivityStarter lets the caller apply a transition animation after
            // the start.
            return new PostActivityStarter(context);
        }

    }

}
