/*
 * Opens the system chooser for a plain-text share. The subject is the bean's title, and the text
 * is its text and share URL joined by a space.
 */
package com.lorrenia.mgps.Util;

import android.content.Context;
import android.content.Intent;

import com.lorrenia.mgps.dto.ShareBean;

/** Shares a game through the system share sheet. */
public final class ShareUtils {

    public static void share(Context context, ShareBean bean) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, bean.getTitle())
                .putExtra(Intent.EXTRA_TEXT, bean.getText() + " " + bean.getWechatShareUrl());
        if (bean.getIntentData() != null) {
            send.putExtra("jump_info", bean.getIntentData());
        }
        // The NEW_TASK flag lets a context that is not an Activity start the chooser.
        context.startActivity(Intent.createChooser(send, bean.getTitle()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
