/*
 * Favourite-group calls that send form parameters and return the decoded reply; unlike GameApi, a
 * network, status or parse failure reaches the caller as an IOException instead of null.
 */
package com.lorrenia.mgps.rpc;

import com.lorrenia.mgps.dto.GameFromBooleanBean;
import com.lorrenia.mgps.dto.GameFromPopoWinBean;

import org.springframework.util.LinkedMultiValueMap;

import java.io.IOException;

/** Favourite group calls of the store server (form parameters uid, token, ...). */
public interface FavoriteApi {
    GameFromBooleanBean removeFromGroup(LinkedMultiValueMap<String, Object> params) throws IOException;

    GameFromPopoWinBean getFavoriteGroups(LinkedMultiValueMap<String, Object> params) throws IOException;

    GameFromBooleanBean addToFavoriteGroup(LinkedMultiValueMap<String, Object> params) throws IOException;
}
