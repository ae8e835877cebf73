/*
 * Answers whether a package is installed, and at which version, by asking the PackageManager. A
 * package name that is null, empty or not found counts as not installed.
 */
package com.lorrenia.android.app.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/** Asks the PackageManager whether a package is installed and at which version. */
public class ApkInstallChecker {
    private static final ApkInstallChecker INSTANCE = new ApkInstallChecker();

    /**
     * The context is ignored; every caller shares one instance.
     */
    public static ApkInstallChecker getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isInstalled(Context context, String packageName) {
        return getInstalledInfo(context, packageName) != null;
    }

    @SuppressWarnings("deprecation")
    public APKUtils.ApkInfo getInstalledInfo(Context context, String packageName) {
        // An empty or null name returns null without asking the PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            // Flag 0 requests the basic info only; the deprecated int versionCode feeds ApkInfo.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return new APKUtils.ApkInfo(info.versionCode, info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
