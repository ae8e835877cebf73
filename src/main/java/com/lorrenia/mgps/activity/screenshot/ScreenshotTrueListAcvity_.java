/*
 * Screen that loads the URL in its "fromData" extra into a full-window SimpleDraweeView through
 * ImageLoader. Its IntentBuilder_ is how callers set that extra, along with gameId.
 */
package com.lorrenia.mgps.activity.screenshot;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrenia.android.app.common.utils.ImageLoader;
import com.lorrenia.mgps.activity.SimpleIntentBuilder;

/** Shell of the screenshot screen: shows the screenshot it was opened with. */
public class ScreenshotTrueListAcvity_ extends Activity {

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimpleDraweeView image = new SimpleDraweeView(this);
        setContentView(image);
        ImageLoader.display(image, getIntent().getStringExtra("fromData"));
    }

    /**
     * Because this builder extends SimpleIntentBuilder, startForResult from a context that is not
     * an Activity launches the screen as a new task instead of for a result.
     */
    public static class IntentBuilder_ extends SimpleIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, ScreenshotTrueListAcvity_.class);
        }

        /**
         * The key must stay "fromData", the same name that onCreate reads back.
         */
        public IntentBuilder_ fromData(String fromData) {
            return extra("fromData", fromData);
        }

        public IntentBuilder_ gameId(String gameId) {
            return extra("gameId", gameId);
        }
    }
}
