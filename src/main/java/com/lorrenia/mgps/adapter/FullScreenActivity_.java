/*
 * Subclass that adds only an intent builder. The builder targets FullScreenActivity_ itself, and
 * videoInfo stores its value under the "videoInfo" key that FullScreenActivity.onCreate reads
 * back.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;

import com.lorrenia.mgps.activity.SimpleIntentBuilder;

/** FullScreenActivity with its intent builder; this is the class to start. */
public class FullScreenActivity_ extends FullScreenActivity {

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends SimpleIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, FullScreenActivity_.class);
        }

        public IntentBuilder_ videoInfo(VideoInfo videoInfo) {
            return extra("videoInfo", videoInfo);
        }
    }
}
