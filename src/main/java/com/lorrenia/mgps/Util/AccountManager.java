/*
 * Stores and reads the signed-in account in a private SharedPreferences file.
 */
package com.lorrenia.mgps.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorrenia.mgps.dto.AccountBean;

/** Keeps the signed-in account (uid, token, mobile) in the SharedPreferences file "account". */
public class AccountManager {
    private final SharedPreferences prefs;

    private AccountManager(Context context) {
        prefs = context.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public static AccountManager getInstance(Context context) {
        // A new wrapper on each call; all of them read the same preferences file.
        return new AccountManager(context);
    }

    public boolean isNotLogin() {
        return getAccountData() == null;
    }

    public AccountBean getAccountData() {
        int uid = prefs.getInt("uid", 0);
        String token = prefs.getString("token", null);
        // Counts as signed in only when both a non-zero uid and a token are present; a missing
        // mobile is allowed.
        if (uid == 0 || token == null) {
            return null;
        }
        AccountBean bean = new AccountBean();
        bean.setUid(uid);
        bean.setToken(token);
        bean.setMobile(prefs.getString("mobile", null));
        return bean;
    }

    public int getUserId() {
        AccountBean bean = getAccountData();
        return bean == null ? 0 : bean.getUid();
    }

    public void save(AccountBean bean) {
        // apply writes in the background, and later reads through any instance already see the new
        // values.
        prefs.edit().putInt("uid", bean.getUid()).putString("token", bean.getToken())
                .putString("mobile", bean.getMobile()).apply();
    }

    public void clear() {
        // Removes every key in the file, not only the three account keys.
        prefs.edit().clear().apply();
    }
}
