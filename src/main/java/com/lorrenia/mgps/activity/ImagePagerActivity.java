/*
 * Builds a full-window SimpleDraweeView and loads one URL into it through ImageLoader; when the
 * URL array is missing or empty, nothing is loaded.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrenia.android.app.common.utils.ImageLoader;

/** Shows the image at "image_index" of the "image_urls" it was opened with. */
public class ImagePagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] urls = getIntent().getStringArrayExtra("image_urls");
        int index = getIntent().getIntExtra("image_index", 0);
        SimpleDraweeView image = new SimpleDraweeView(this);
        setContentView(image);
        if (urls != null && urls.length > 0) {
            // An index outside the array falls back to the first image, so with 3 URLs and index 5
            // it shows urls[0].
            ImageLoader.display(image, urls[index >= 0 && index < urls.length ? index : 0]);
        }
    }
}
