/*
 * Comment tab fragment: newInstance packs the intent data into the arguments Bundle, which Android
 * keeps across fragment re-creation.
 */
package com.lorrenia.mgps.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrenia.mgps.dto.CommentAlllistIntentData;

/** Comment tab of the game screen. */
public class CommentAllListFragment_ extends Fragment {

    public static CommentAllListFragment_ newInstance(CommentAlllistIntentData intentData) {
        Bundle args = new Bundle();
        // Stored as a Serializable, which CommentAlllistIntentData implements.
        args.putSerializable("intentData", intentData);
        CommentAllListFragment_ fragment = new CommentAllListFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is one centred TextView built in code with fixed text, without inflating a
        // layout.
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setText("暂无点评");
        return text;
    }
}
