// Stand-in for the game store's servers (store API, sign-in, licence check, file host): in-memory HTTP on loopback.
package stub.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.zip.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class GameServer {
    public final HttpServer http;
    private final Gson gson = new Gson();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, JsonObject> games = new LinkedHashMap<>();
    private final Map<String, Integer> uids = new HashMap<>();
    private final Map<Integer, String> tokens = new HashMap<>();
    private final Map<Integer, JsonArray> groups = new HashMap<>();
    private final Map<Integer, Set<String>> follows = new HashMap<>(), books = new HashMap<>();
    private final byte[] apk, zip;
    private int lastUid;

    private GameServer(int port) throws IOException {
        JsonObject data = load();
        for (JsonElement e : data.getAsJsonArray("games")) {
            games.put(str(e.getAsJsonObject(), "game_id"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            int uid = user.get("uid").getAsInt();
            uids.put(str(user, "mobile"), uid);
            groups.put(uid, user.getAsJsonArray("groups"));
            lastUid = Math.max(lastUid, uid);
        }
        apk = zip("<manifest package=\"com.example.onekey\"/>", "assets/payload.bin");
        zip = zip(null, "game/game.bin");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(pool);
        route("/game/detail", (ex, b) -> detail(ex, JsonParser.parseString(b).getAsJsonObject()));
        route("/game/follow", (ex, b) -> mark(b, follows, true));
        route("/game/unfollow", (ex, b) -> mark(b, follows, false));
        route("/game/bespeak", (ex, b) -> mark(b, books, true));
        route("/game/cancelBespeak", (ex, b) -> mark(b, books, false));
        route("/favorite/groups", (ex, b) -> favorite(form(b), 0));
        route("/favorite/add", (ex, b) -> favorite(form(b), 1));
        route("/favorite/remove", (ex, b) -> favorite(form(b), 2));
        route("/user/login", (ex, b) -> login(form(b).get("mobile")));
        route("/checkgame/auth", (ex, b) -> "{\"code\":0,\"data\":null}");
        http.createContext("/files/", this::file);
        http.start();
    }

    public static GameServer start(int port) {
        try {
            return new GameServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private static JsonObject load() throws IOException {
        InputStream in = GameServer.class.getResourceAsStream("games.json");
        try (Reader reader = new InputStreamReader(in != null ? in
                : new FileInputStream("stubs/server/stub/server/games.json"), UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private void route(String path, BiFunction<HttpExchange, String, Object> route) {
        http.createContext(path, ex -> {
            int status = 200;
            Object out;
            try {
                String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
                synchronized (this) {
                    out = route.apply(ex, body);
                }
            } catch (Exception e) {
                status = 400;
                out = "{\"error\":400}";
            }
            String json = out instanceof String ? (String) out : gson.toJson(out);
            send(ex, status, "application/json; charset=utf-8", json.getBytes(UTF_8));
        });
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object detail(HttpExchange ex, JsonObject request) {
        JsonObject args = request.getAsJsonObject("args");
        JsonObject game = games.get(str(args, "game_id"));
        if (game == null) {
            return obj("flag", 0, "messages", obj("msg", "游戏不存在"));
        }
        int uid = args.has("uid") ? args.get("uid").getAsInt() : 0;
        String crc = str(game, "crc_sign_id"), host = ex.getRequestHeaders().getFirst("Host");
        String base = host == null ? url() : "http://" + host;
        game = game.deepCopy();
        game.addProperty("game_follow", set(follows, uid).contains(crc) ? 1 : 0);
        game.addProperty("game_book", set(books, uid).contains(crc) ? 1 : 0);
        for (Map.Entry<String, JsonElement> e : game.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().startsWith("/files/")) {
                e.setValue(new JsonPrimitive(base + e.getValue().getAsString()));
            }
        }
        JsonArray list = new JsonArray();
        list.add(game);
        return obj("flag", 1, "messages", obj("data", list));
    }

    private String mark(String body, Map<Integer, Set<String>> sets, boolean add) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonObject args = request.getAsJsonObject("args");
        int uid = args.get("uid").getAsInt();
        if (!known(uid, str(request, "token"))) {
            return "{\"flag\":0}";
        }
        if (add) {
            set(sets, uid).add(str(args, "game_id"));
        } else {
            set(sets, uid).remove(str(args, "game_id"));
        }
        return "{\"flag\":1}";
    }

    private Object favorite(Map<String, String> form, int op) {
        int uid = Integer.parseInt(form.get("uid"));
        if (!known(uid, form.get("token"))) {
            return "{\"error\":701}";
        }
        JsonArray all = groups.computeIfAbsent(uid, k -> new JsonArray());
        if (op == 0) {
            return page(all, form.get("current_game_id"), Math.max(Integer.parseInt(form.get("page")), 1));
        }
        JsonObject group = null;
        for (JsonElement e : all) {
            group = str(e.getAsJsonObject(), "id").equals(form.get("group_id")) ? e.getAsJsonObject() : group;
        }
        String gameId = form.get("game_id");
        JsonArray ids = group == null || gameId == null ? null : group.getAsJsonArray("games");
        if (op == 2) {
            return state(ids != null && ids.remove(new JsonPrimitive(gameId)), 0);
        }
        if (ids == null || !games.containsKey(gameId) || ids.contains(new JsonPrimitive(gameId))) {
            return state(false, ids == null ? 0 : games.containsKey(gameId) ? 10002 : 10001);
        }
        ids.add(gameId);
        JsonObject notes = group.has("notes") ? group.getAsJsonObject("notes") : new JsonObject();
        notes.addProperty(gameId, form.get("game_title"));
        group.add("notes", notes);
        return state(true, 0);
    }

    private JsonObject page(JsonArray all, String current, int page) {
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * 10; i < all.size() && data.size() < 10; i++) {
            JsonObject group = all.get(i).getAsJsonObject();
            JsonArray ids = group.getAsJsonArray("games"), list = new JsonArray();
            for (JsonElement id : ids) {
                JsonObject game = games.get(id.getAsString());
                list.add(obj("game_id", id.getAsString(), "game_ico", game == null ? "" : str(game, "ico_remote")));
            }
            if (list.size() == 0) {
                list.add(obj("game_id", "", "game_ico", ""));
            }
            String state = current != null && ids.contains(new JsonPrimitive(current)) ? "1" : "0";
            data.add(obj("id", str(group, "id"), "title", str(group, "title"), "current_game_state", state,
                    "game_count", ids.size(), "game_list", list));
        }
        return obj("error", 0, "data", data);
    }

    private static String state(boolean ok, int code) {
        return "{\"error\":" + (ok ? 0 : 1) + ",\"data\":{\"state\":" + ok + (code == 0 ? "" : ",\"code\":" + code) + "}}";
    }

    private Object login(String mobile) {
        if (mobile == null || mobile.trim().isEmpty()) {
            return "{}";
        }
        int uid = uids.computeIfAbsent(mobile.trim(), m -> ++lastUid);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(uid, token);
        return obj("uid", uid, "token", token, "mobile", mobile.trim());
    }

    private void file(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] bytes = !"GET".equals(ex.getRequestMethod()) ? null
                : path.endsWith(".apk") ? apk : path.endsWith(".zip") ? zip : null;
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        } else {
            String range = ex.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Math.min(bytes.length, Integer.parseInt(range.replaceAll("\\D", "")));
            send(ex, from > 0 ? 206 : 200, "application/octet-stream", Arrays.copyOfRange(bytes, from, bytes.length));
        }
    }

    private static byte[] zip(String manifest, String entry) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            if (manifest != null) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(manifest.getBytes(UTF_8));
            }
            byte[] payload = new byte[200 * 1024];
            new Random(7).nextBytes(payload);
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(payload);
        }
        return out.toByteArray();
    }

    private boolean known(int uid, String token) {
        return token != null && token.equals(tokens.get(uid));
    }

    private static Set<String> set(Map<Integer, Set<String>> sets, int uid) {
        return sets.computeIfAbsent(uid, k -> new HashSet<>());
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.putIfAbsent(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        }
        return map;
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
