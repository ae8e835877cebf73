package com.lorrenia.android.app.common.utils;

import com.google.gson.Gson;
import com.lorrenia.mgps.dto.ExtBean;

/** Turns an ExtBean into the JSON stored with a download task. */
public final class ExtBeanSerializer {

    public static String serialize(ExtBean extBean) {
        return new Gson().toJson(extBean);
    }
}
