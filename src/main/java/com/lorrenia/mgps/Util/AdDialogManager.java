/*
 * Builds two dialogs. The first is a bespeak confirmation whose buttons forward to a
 * DialogCallback. The second shows a QQ group's number and picture and opens a QQ link when the
 * user joins.
 */
package com.lorrenia.mgps.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrenia.android.app.common.utils.ImageLoader;
import com.lorrenia.mgps.callback.DialogCallback;

/** Builds the bespeak confirmation and QQ group dialogs. */
public class AdDialogManager {
    private static final AdDialogManager INSTANCE = new AdDialogManager();

    /**
     * The context is ignored; one shared instance is returned.
     */
    public static AdDialogManager getInstance(Context context) {
        return INSTANCE;
    }

    public AlertDialog createBespeakDialog(Context context, int type, final DialogCallback callback) {
        // Returned without being shown, so the caller decides when to call show.
        return new AlertDialog.Builder(context)
                .setMessage("预约成功，游戏上线后将第一时间通知您")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog buttons dismiss the dialog after their listener runs.
                        callback.onConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .create();
    }

    public void showQqGroupDialog(final Context context, final String key, String pic, String qq) {
        // A square Fresco view (aspect ratio 1) is used as the dialog body, and pic is loaded into
        // it.
        SimpleDraweeView image = new SimpleDraweeView(context);
        image.setAspectRatio(1f);
        ImageLoader.display(image, pic);
        new AlertDialog.Builder(context)
                .setTitle("加入QQ群")
                .setMessage("群号：" + qq)
                .setView(image)
                .setPositiveButton("加入", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The link is the fixed QQ scheme prefix followed by key as given; openUrl
                        // only logs the error when no app handles it.
                        AppActionManager.getInstance().openUrl(context, "mqqopensdkapi://bizAgent/qm/qr?url=" + key);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
