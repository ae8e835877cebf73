/*
 * Sends each store request as an HTTP POST to serverUrl() plus a path and decodes the JSON reply
 * with Gson. post picks the body format from its argument: a MultiValueMap becomes a URL-encoded
 * form, anything else becomes JSON. GameApi methods go through call, which turns an IOException
 * into null; FavoriteApiProvider and LoginDialog use post directly and handle the exception
 * themselves.
 */
package com.lorrenia.mgps.rpc.impl;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.GamedetialModleFourBean;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.rpc.GameApi;

import org.springframework.util.MultiValueMap;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/** GameApi over HTTP to the server at serverUrl(), plus the shared POST helper. */
public class GameApiProvider {
    /**
     * Type tokens keep the generic arguments that a class literal would lose, so Gson decodes
     * messages.data as a list of details for DETAIL and as its default maps, lists, strings and
     * doubles for FLAG.
     */
    private static final Type FLAG = new TypeToken<ResultMainBean<Object>>() {}.getType();
    private static final Type DETAIL = new TypeToken<ResultMainBean<List<GamedetialModleFourBean>>>() {}.getType();

    private static final GameApi INSTANCE = new GameApi() {
        @Override
        public ResultMainBean<Object> unfollowGame(CommonRequestBean request) {
            return call("/game/unfollow", request, FLAG);
        }

        @Override
        public ResultMainBean<Object> followGame(CommonRequestBean request) {
            return call("/game/follow", request, FLAG);
        }

        @Override
        public ResultMainBean<Object> cancelBespeak(CommonRequestBean request) {
            return call("/game/cancelBespeak", request, FLAG);
        }

        @Override
        public ResultMainBean<Object> bespeakGame(CommonRequestBean request) {
            return call("/game/bespeak", request, FLAG);
        }

        @Override
        public ResultMainBean<List<GamedetialModleFourBean>> getGameDetail(CommonRequestBean request) {
            return call("/game/detail", request, DETAIL);
        }
    };

    public static GameApi getInstance() {
        return INSTANCE;
    }

    public static String serverUrl() {
        // Reads the JVM system property mgps.server and falls back to the local address when it is
        // unset; the path is appended with no separator, so paths need their leading slash, as
        // /game/detail has.
        return System.getProperty("mgps.server", "http://127.0.0.1:8080");
    }

    private static <T> T call(String path, Object request, Type type) {
        try {
            // Only IOException is caught; a runtime exception still propagates.
            return post(path, request, type);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T post(String path, Object request, Type type) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl() + path).openConnection();
        try {
            // Connecting and each read give up after 10 seconds, reported as an IOException.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            String body;
            // This check decides both the body and the Content-Type: a LinkedMultiValueMap from
            // LoginDialog or FavoriteApiProvider is a MultiValueMap, while a CommonRequestBean is
            // not.
            if (request instanceof MultiValueMap) {
                body = form((MultiValueMap<?, ?>) request);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            } else {
                body = new Gson().toJson(request);
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            }
            // The body is fully written and the stream closed before getResponseCode, which
            // completes the request and waits for the reply.
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status other than 200, including other 2xx codes, becomes an IOException.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + path);
            }
            Reader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
            try {
                return new Gson().fromJson(in, type);
            } catch (JsonParseException e) {
                // Wrapping the Gson error keeps IOException as the single failure type that
                // callers handle.
                throw new IOException("Bad reply for " + path, e);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Builds key=value pairs joined by '&', one pair per value, with each part URL-encoded as
     * UTF-8. Keys follow the map's iteration order, which for LinkedMultiValueMap is insertion
     * order. For example {uid: [7], tag: ["a b", null]} gives uid=7&tag=a+b&tag=, since a space
     * encodes as '+' and null becomes an empty value.
     */
    private static String form(MultiValueMap<?, ?> map) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Object key : map.keySet()) {
            for (Object value : map.get(key)) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(String.valueOf(key), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
