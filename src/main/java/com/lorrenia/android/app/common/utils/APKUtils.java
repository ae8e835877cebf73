package com.lorrenia.android.app.common.utils;

/** APK helpers; {@link ApkInfo} is an installed package's version. */
public class APKUtils {

    public static class ApkInfo {
        int versionCode;
        String versionName;

        public ApkInfo(int versionCode, String versionName) {
            this.versionCode = versionCode;
            this.versionName = versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }
    }
}
