/*
 * Gathers app-wide actions: sign-in prompts backed by AccountManager, and VIEW intents for the
 * market page and other links.
 */
package com.lorrenia.mgps.Util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lorrenia.mgps.dialog.LoginDialog;

/** App-wide actions: sign-in prompts, market page and external links. */
public class AppActionManager {
    private static final AppActionManager INSTANCE = new AppActionManager();

    public static AppActionManager getInstance() {
        return INSTANCE;
    }

    /** Shows the sign-in dialog when nobody is signed in. */
    public void startLogin(final Context context) {
        // Does nothing when an account is already stored.
        if (!AccountManager.getInstance(context).isNotLogin()) {
            return;
        }
        // Posting to the main looper lets callers on any thread open the dialog.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LoginDialog.newInstance(context).setFrom(0).show();
            }
        });
    }

    public void goLogin(Context context) {
        startLogin(context);
    }

    public boolean checkLoginForFavorite(Context context) {
        // Read before startLogin, so the result reflects the state before the prompt: true means
        // the user was signed out and a dialog was shown.
        boolean signedOut = AccountManager.getInstance(context).isNotLogin();
        startLogin(context);
        return signedOut;
    }

    public boolean checkLoginForBespeak(Context context) {
        return checkLoginForFavorite(context);
    }

    public void clearLogin(Context context) {
        AccountManager.getInstance(context).clear();
    }

    public void goMarket(Context context) {
        openUrl(context, "market://details?id=" + context.getPackageName());
    }

    public void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context, such as the application, start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When nothing handles the URL, a stack trace is printed and the call returns
            // normally.
            e.printStackTrace();
        }
    }
}
