/*
 * Fragment that inflates the game detail tab layout. newInstance is the factory that packs the
 * game id, an auto-download flag and a Serializable ExtBean into the fragment's arguments bundle.
 */
package com.lorrenia.mgps.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrenia.mgps.dto.ExtBean;
import com.wufan.test20180312993384554.R;

/** Detail tab of the game screen (a fragment despite its name). */
public class GameDetialModleThreeActivity_ extends Fragment {

    public static GameDetialModleThreeActivity_ newInstance(String gameId, boolean autoDownload, ExtBean extBean) {
        Bundle args = new Bundle();
        args.putString("gameId", gameId);
        args.putBoolean("autoDownload", autoDownload);
        args.putSerializable("extBean", extBean);
        GameDetialModleThreeActivity_ fragment = new GameDetialModleThreeActivity_();
        // The framework restores arguments set through setArguments when it recreates the
        // fragment, which fields set in a constructor would not survive.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.gamedetial_modle_three_activity, container, false);
    }
}
