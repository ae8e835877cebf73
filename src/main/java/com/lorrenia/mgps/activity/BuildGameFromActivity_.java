/*
 * Sets the window title and a single full-window TextView to the same 新建游戏单 label; it reads no
 * intent extras.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Shell of the "new game list" screen. */
public class BuildGameFromActivity_ extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("新建游戏单");
        TextView text = new TextView(this);
        text.setText("新建游戏单");
        setContentView(text);
    }
}
