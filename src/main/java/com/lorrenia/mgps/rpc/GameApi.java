package com.lorrenia.mgps.rpc;

import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.GamedetialModleFourBean;
import com.lorrenia.mgps.dto.ResultMainBean;

import java.util.List;

/** Game calls of the store server; each returns null when the server cannot be reached. */
public interface GameApi {
    ResultMainBean<Object> unfollowGame(CommonRequestBean request);

    ResultMainBean<Object> followGame(CommonRequestBean request);

    ResultMainBean<Object> cancelBespeak(CommonRequestBean request);

    ResultMainBean<Object> bespeakGame(CommonRequestBean request);

    ResultMainBean<List<GamedetialModleFourBean>> getGameDetail(CommonRequestBean request);
}
