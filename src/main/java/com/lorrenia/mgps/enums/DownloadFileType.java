package com.lorrenia.mgps.enums;

/** Kind of file a download task produces. */
public enum DownloadFileType {
    android
}
