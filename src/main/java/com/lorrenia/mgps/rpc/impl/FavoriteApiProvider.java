/*
 * Maps each FavoriteApi method to one server path and delegates to GameApiProvider.post. Because
 * the params are a MultiValueMap, post sends them as a URL-encoded form, then decodes the reply
 * with Gson into the given bean class.
 */
package com.lorrenia.mgps.rpc.impl;

import com.lorrenia.mgps.dto.GameFromBooleanBean;
import com.lorrenia.mgps.dto.GameFromPopoWinBean;
import com.lorrenia.mgps.rpc.FavoriteApi;

import org.springframework.util.LinkedMultiValueMap;

import java.io.IOException;

/** FavoriteApi over HTTP through GameApiProvider.post. */
public class FavoriteApiProvider {
    /**
     * Stateless and created once at class load; getInstance returns this same object to every
     * caller, and each method lets IOException propagate.
     */
    private static final FavoriteApi INSTANCE = new FavoriteApi() {
        @Override
        public GameFromBooleanBean removeFromGroup(LinkedMultiValueMap<String, Object> params) throws IOException {
            return GameApiProvider.post("/favorite/remove", params, GameFromBooleanBean.class);
        }

        @Override
        public GameFromPopoWinBean getFavoriteGroups(LinkedMultiValueMap<String, Object> params) throws IOException {
            return GameApiProvider.post("/favorite/groups", params, GameFromPopoWinBean.class);
        }

        @Override
        public GameFromBooleanBean addToFavoriteGroup(LinkedMultiValueMap<String, Object> params) throws IOException {
            return GameApiProvider.post("/favorite/add", params, GameFromBooleanBean.class);
        }
    };

    public static FavoriteApi getInstance() {
        return INSTANCE;
    }
}
