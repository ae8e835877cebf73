/*
 * Checks a check-game source with the server off the main thread and returns the answer on the
 * main thread. Separately, it keeps granted data in the private preferences file "checkgame_auth",
 * keyed by source id.
 */
package com.lorrenia.mgps.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorrenia.mgps.rpc.impl.GameApiProvider;

import org.springframework.util.LinkedMultiValueMap;

import java.io.IOException;

/** Asks the licence server whether a check-game source may run, and stores granted licences. */
public class CheckGameAuthHelper {
    private static final CheckGameAuthHelper INSTANCE = new CheckGameAuthHelper();

    public static CheckGameAuthHelper getInstance() {
        return INSTANCE;
    }

    public void checkAuth(Context context, final String fromId, final AuthCallback callback) {
        // The network call runs on a new thread, and the callback is posted to the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AuthResult result = request(fromId);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }).start();
    }

    private static AuthResult request(String fromId) {
        try {
            LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
            form.add("from_id", fromId);
            AuthResult result = GameApiProvider.post("/checkgame/auth", form, AuthResult.class);
            // A null reply or an IOException both fall through to a result with code -1, so the
            // callback always gets a non-null result.
            if (result != null) {
                return result;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        AuthResult failed = new AuthResult();
        failed.code = -1;
        return failed;
    }

    public void saveAuth(Context context, String fromId, String data) {
        // One entry per source id; saving the same id again overwrites the earlier data.
        context.getSharedPreferences("checkgame_auth", Context.MODE_PRIVATE).edit()
                .putString(fromId, data).apply();
    }

    public interface AuthCallback {
        void onResult(AuthResult result);
    }

    public static class AuthResult {
        int code;
        String data;

        public int getCode() {
            return code;
        }

        public String getData() {
            return data;
        }
    }
}
