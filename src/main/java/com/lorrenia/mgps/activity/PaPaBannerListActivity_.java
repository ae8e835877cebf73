/*
 * Screen opened through its IntentBuilder_, whose setters put type, fromDetail, companyId and
 * title into the intent. onCreate uses the title as the window title and shows the title and
 * company id, joined by a space, in one TextView.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

/** Shell of a company's game list screen. */
public class PaPaBannerListActivity_ extends Activity {

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        TextView text = new TextView(this);
        text.setText(title + " " + getIntent().getStringExtra("companyId"));
        setContentView(text);
    }

    /**
     * Each setter returns the builder through the self-typed extra(), so calls can be chained.
     * startForResult, inherited from SimpleIntentBuilder, adds NEW_TASK when the builder's context
     * is not an Activity.
     */
    public static class IntentBuilder_ extends SimpleIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, PaPaBannerListActivity_.class);
        }

        public IntentBuilder_ type(int type) {
            return extra("type", type);
        }

        public IntentBuilder_ fromDetail(boolean fromDetail) {
            return extra("fromDetail", fromDetail);
        }

        public IntentBuilder_ companyId(String companyId) {
            return extra("companyId", companyId);
        }

        public IntentBuilder_ title(String title) {
            return extra("title", title);
        }
    }
}
