/*
 * Static helpers for the game detail screen that link downloads, billing, analytics and launching.
 * Download work goes through DownloadController and the DownloadDbManager store, where a task is
 * found by its crc link value, which fillTaskFromDetail copies from the detail's crc_sign_id.
 * Screens and installers are opened through the private start helper, which turns a failed
 * startActivity into a toast, and file-based intents use content URIs from fileUri with a read
 * grant.
 */
package com.lorrenia.mgps.Util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.stat.EventReporter;
import com.billing.PayClient;
import com.download.control.DownloadController;
import com.github.snowdream.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadDbManager;
import com.lorrenia.android.app.common.utils.NetworkUtils;
import com.lorrenia.mgps.dto.GamedetialModleFourBean;
import com.lorrenia.mgps.enums.DownloadFileType;
import com.wufan.test20180312993384554.R;

import java.io.File;

/** The detail screen's download, payment and launch helpers. */
public class UtilsMy {

    public static boolean isOneKeyGame(String tagInfo) {
        // Only the exact string "1" counts; null, an empty string or " 1" return false.
        return "1".equals(tagInfo);
    }

    public static void startDownloadCenter(Context context) {
        // The implicit action is limited to this app's own package, so only its own activity can
        // receive it.
        Intent intent = new Intent("com.lorrenia.mgps.action.DOWNLOAD_CENTER");
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(context, intent, "下载中心不可用");
    }

    public static void updateProgress(DownloadTask task) {
        // A task with no size takes the stored task's size, or 0 when nothing is stored, and in
        // that case no progress is set.
        if (task != null && task.getSize() <= 0) {
            DownloadTask stored = DownloadDbManager.getInstance().getTaskById(task.getCrc_link_type_val());
            task.setSize(stored != null ? stored.getSize() : 0);
        }
        if (task != null && task.getPath() != null && task.getSize() > 0) {
            // Progress is downloaded bytes times 100 divided by size, computed in long arithmetic
            // and capped at 100. For example, 5,000,000 of 20,000,000 bytes gives 25, and a
            // missing file has length 0, which gives 0.
            task.setProgress((int) Math.min(100, new File(task.getPath()).length() * 100 / task.getSize()));
        }
    }

    public static void bindSpecialTag(GamedetialModleFourBean.SpTagInfo info, RelativeLayout container, DownloadTask task) {
        String name = info != null && info.getDown_res() != null ? info.getDown_res().getName() : null;
        // The badge is found by its "sp_tag" tag, so repeated binds reuse one view instead of
        // adding another.
        TextView badge = container.findViewWithTag("sp_tag");
        // Without a resource name the badge is hidden, not removed, so a later bind can show it
        // again.
        if (TextUtils.isEmpty(name)) {
            if (badge != null) {
                badge.setVisibility(View.GONE);
            }
            return;
        }
        if (badge == null) {
            badge = new TextView(container.getContext());
            badge.setTag("sp_tag");
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(0xFFFF8A00);
            badge.setPadding(6, 0, 6, 0);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            container.addView(badge, lp);
        }
        badge.setText(name);
        badge.setVisibility(View.VISIBLE);
    }

    /** 1 while the game has a price and billing has not recorded it paid, else 0. */
    public static int getPayState(GamedetialModleFourBean.PayTagInfo info, String crcSignId) {
        return info != null && info.getPay_game_amount() > 0 && !PayClient.isPaid(crcSignId) ? 1 : 0;
    }

    public static int getPayStateForDownload(GamedetialModleFourBean.PayTagInfo info, String crcSignId) {
        return getPayState(info, crcSignId);
    }

    public static void setDownloadButtonText(TextView button, int downStatus, String size, int payState, String crcSignId) {
        // A game still to be paid for (payState above 0), or downStatus 2, keeps whatever text the
        // button already has.
        if (payState > 0 || downStatus == 2) {
            return;
        }
        String label = button.getContext().getString(R.string.download_status_download);
        // The size follows a wide space and takes an M suffix, so size 35.2 gives the label then
        // 35.2M; an empty size shows the label alone.
        button.setText(TextUtils.isEmpty(size) ? label : label + "　" + size + "M");
    }

    public static void reportH5Start(DownloadTask task, Context context) {
        EventReporter.onEvent(context, "h5Start");
    }

    /** Opens an installed Android game, or the unzipped folder of an archive game. */
    public static void launchGame(Context context, DownloadTask task, String from) {
        Intent intent = null;
        // The package manager's launch intent is null when the package is not installed or has no
        // launcher activity, and that case falls through to the toast.
        if (DownloadFileType.android.name().equals(task.getFileType())) {
            if (!TextUtils.isEmpty(task.getPackageName())) {
                intent = context.getPackageManager().getLaunchIntentForPackage(task.getPackageName());
            }
        } else if (task.getPath() != null) {
            // Other file types open the task's unzip directory with ACTION_VIEW on a content URI.
            intent = new Intent(Intent.ACTION_VIEW, fileUri(context, DownloadController.unzipDir(task)));
        }
        if (intent == null) {
            ToastUtils.getInstance(context).show("无法启动游戏");
            return;
        }
        // The read grant lets the receiving app open the content URI made by fileUri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, intent, "无法启动游戏");
    }

    public static void updateGame(Context context, DownloadTask task) {
        DownloadController.removeOldTask(task);
        DownloadController.start(task, context);
    }

    public static void startPatchDownload(DownloadTask task) {
        DownloadController.start(task, DownloadController.getAppContext());
    }

    public static boolean isDownloadIntercepted(Context context, DownloadTask task) {
        // Returns true after a toast, which stops the download, when there is no network;
        // returning false lets the download go ahead.
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtils.getInstance(context).show("无网络连接");
            return true;
        }
        return false;
    }

    public static void downloadFromSpecialRes(Context context, DownloadTask task) {
        AppActionManager.getInstance().openUrl(context, task.getUrl());
    }

    public static void fillTaskFromDetail(DownloadTask task, GamedetialModleFourBean detail) {
        // crc_sign_id becomes the task's key, the same value that updateProgress passes to
        // getTaskById.
        task.setCrc_link_type_val(detail.getCrc_sign_id());
        task.setGameId(detail.getGame_id());
        task.setName(detail.getGame_name());
        task.setUrl(detail.getDown_url_remote());
        task.setPackageName(detail.getPackageName());
        task.setVer(detail.getVer());
        task.setVer_name(detail.getVer_name());
        task.setCfg_ver(detail.getCfg_ver());
        task.setCfg_ver_name(detail.getCfg_ver_name());
        task.setCfg_down_url(detail.getCfg_down_url());
        task.setScreenshot_pic(detail.getScreenshot_pic());
        // The match is case-sensitive, so only a URL ending in ".apk" marks the task as an Android
        // game; any other URL leaves the task's earlier file type in place.
        if (detail.getDown_url_remote() != null && detail.getDown_url_remote().endsWith(".apk")) {
            task.setFileType(DownloadFileType.android.name());
        }
    }

    /** Downloads from the third-party URL only when the detail switches it on (other_down_switch 1). */
    public static void startDownload(Context context, DownloadTask task, String tpDownUrl, int otherDownSwitch,
                                     int cdnDownSwitch) {
        // When the switch is off or the URL is empty, the task keeps the URL it already has.
        if (otherDownSwitch == 1 && !TextUtils.isEmpty(tpDownUrl)) {
            task.setUrl(tpDownUrl);
        }
        DownloadController.start(task, context);
    }

    public static void payForGame(Context context, String gameId) {
        PayClient.pay(context, gameId);
    }

    public static void payForCheckGame(Context context, String gameId, String fromId) {
        PayClient.pay(context, gameId);
    }

    public static void installApk(DownloadTask task, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK is given to the installer as a content URI with the package-archive MIME type.
        intent.setDataAndType(fileUri(context, new File(task.getPath())), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, intent, "无法打开安装包");
    }

    /** A content URI for a downloaded file, served by the app's FileProvider. */
    private static Uri fileUri(Context context, File file) {
        // The authority is the package name plus ".files", and it must match a FileProvider
        // declared with that authority whose paths cover the file.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".files", file);
    }

    /** Starts the intent, or shows the failure text when nothing can open it (or it is refused). */
    private static void start(Context context, Intent intent, String failure) {
        // Catching RuntimeException covers both ActivityNotFoundException and SecurityException
        // from startActivity.
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            ToastUtils.getInstance(context).show(failure);
        }
    }
}
