/*
 * Points Fresco views at remote image URLs.
 */
package com.lorrenia.android.app.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/** Loads remote images into Fresco views. */
public final class ImageLoader {

    public static void display(SimpleDraweeView view, String url) {
        // A null or empty URL passes null, which clears the view rather than parsing an empty Uri.
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    public static void displayWithPlaceholder(SimpleDraweeView view, int placeholderRes, String url) {
        // The placeholder is set first, so it shows while the URL loads.
        view.getHierarchy().setPlaceholderImage(placeholderRes);
        display(view, url);
    }
}
