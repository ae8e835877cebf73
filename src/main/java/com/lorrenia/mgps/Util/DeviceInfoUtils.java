/*
 * Assembles the common request envelope for API calls: build stamps each args object with a device
 * id, the app's version name and the current account's token. getInstance(context) must run before
 * the static methods, because getVersion, getDeviceId and build all read the static appContext it
 * sets, and each call replaces that field with the application context. getDeviceId prefers the
 * system ANDROID_ID and falls back to a random UUID kept in private preferences.
 */
package com.lorrenia.mgps.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.RequestdetialFolowAndBeSpeak;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Device id, app version and the common request envelope. */
public class DeviceInfoUtils {
    private static final DeviceInfoUtils INSTANCE = new DeviceInfoUtils();
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static DeviceInfoUtils getInstance(Context context) {
        appContext = context.getApplicationContext();
        return INSTANCE;
    }

    public static String getVersion() {
        try {
            String name = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), 0).versionName;
            // The result is an empty string, not null, when the manifest has no versionName or
            // when the lookup throws.
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null) {
            return id;
        }
        SharedPreferences prefs = appContext.getSharedPreferences("device", Context.MODE_PRIVATE);
        // The fallback UUID is made once and saved under "device_id", so later calls return the
        // same id, and apply() writes it without blocking the caller.
        id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public CommonRequestBean buildRequest(RequestdetialFolowAndBeSpeak args) {
        return build(args);
    }

    public CommonRequestBean buildDetailRequest(String gameId, int uid) {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("game_id", gameId);
        args.put("uid", uid);
        return build(args);
    }

    private CommonRequestBean build(Object args) {
        AccountBean account = AccountManager.getInstance(appContext).getAccountData();
        CommonRequestBean request = new CommonRequestBean();
        request.setDevice_id(getDeviceId());
        request.setVersion(getVersion());
        // With no stored account, the token is left null.
        request.setToken(account == null ? null : account.getToken());
        request.setArgs(args);
        return request;
    }
}
