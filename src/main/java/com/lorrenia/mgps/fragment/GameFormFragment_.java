/*
 * Game list tab fragment: newInstance stores the company and game ids as strings in the arguments
 * Bundle, which survives fragment re-creation.
 */
package com.lorrenia.mgps.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Game list ("游戏单") tab of the game screen. */
public class GameFormFragment_ extends Fragment {

    public static GameFormFragment_ newInstance(String companyId, String gameId) {
        Bundle args = new Bundle();
        // Null ids are stored as given; putString accepts null.
        args.putString("companyId", companyId);
        args.putString("gameId", gameId);
        GameFormFragment_ fragment = new GameFormFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is a single centred TextView created in code with fixed text rather than an
        // inflated layout.
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setText("暂无游戏单");
        return text;
    }
}
