// Part of the backend stand-in for the app's own server: the HTTP server, GET /test and the upload storage.
package com.caltebex.sns.server;

import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ExclusionStrategy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend stand-in: the app's API on http://127.0.0.1:port/ with in-memory state built from
 * sns-seed.json at each start.
 *
 * API: POST /<path> (the paths of data/http/service), form fields urlencoded in the body (or in the
 * query), session token in the HTTP header "token". Always HTTP 200 with the envelope
 * {"code": int, "message": string, "data": ...}: code 200 success, 400 bad request, 401 no valid
 * token (every path not registered with open()), 404 unknown path, 500 server fault; other codes
 * as an area documents them.
 *
 * GET /test: the start page's server check, the envelope with data = server time (ms).
 * GET /page/<name>: a small HTML page for the option URLs (pages of the seed).
 *
 * Upload, for the Qiniu (Kodo) upload stand-in:
 *   POST /upload
 *   - token: the uploadToken of kodo/getUploadToken
 *     (valid one hour, reusable); key: optional, must be the key issued with that token.
 *   - Either multipart/form-data with the fields "token" and "key" and the file in the part named
 *     "file" (else the first part with a filename), token/key also accepted in the query;
 *     or any other content type: the whole body is the file, token and key in the query
 *     (/upload?token=...&key=...).
 *   - HTTP 200 {"key": key, "hash": hex SHA-1 of the bytes, "size": byte count,
 *     "url": "http://127.0.0.1:port/files/<key>"}; HTTP 401 {"error": ...} for a missing, unknown
 *     or expired token; HTTP 400 {"error": ...} for a key other than the token's or no bytes.
 *   GET /files/<key>: the stored bytes (Content-Type guessed from the name), HTTP 404 if absent.
 *
 * The areas (SystemArea, LoginArea, UserArea and the rest) register their paths in the constructor; a new area
 * adds a class with a static register(SnsServer) and one line there.
 */
public class SnsServer {

    public static final int DEFAULT_PORT = 18080;
    public static final String SEED = "sns-seed.json";
    /** User fields left out of the user info (secrets, and what other answers give: balance, qsnSetting). */
    static final Set<String> HIDDEN = new HashSet<>(Arrays.asList("password", "qsnPsw", "rongToken", "diamonds",
            "diamonds2", "balance", "qsnMode", "qsnNotAsk", "fromUid", "channel", "certifyId", "wxOpenId"));

    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final Map<String, Api.Handler> routes = new HashMap<>();
    private final Set<String> openPaths = new HashSet<>();
    private final Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getDeclaringClass() == User.class && HIDDEN.contains(f.getName());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();
    private HttpServer server;
    private ExecutorService executor;
    private State state;

    public SnsServer() {
        SystemArea.register(this);
        LoginArea.register(this);
        UserArea.register(this);
        RtcArea.register(this);
        ImArea.register(this);
        FamilyArea.register(this);
        MeArea.register(this);
        SocialArea.register(this);
        HomeArea.register(this);
        GreetingArea.register(this);
        TaskArea.register(this);
        DynamicArea.register(this);
        CertifyArea.register(this);
        PayArea.register(this);
        GiftArea.register(this);
        EarnArea.register(this);
        IdCardArea.register(this);
        CallArea.register(this);
        MessageArea.register(this);
    }

    /** A path that answers 401 without a valid token. */
    void on(String path, Api.Handler handler) {
        routes.put(path, handler);
    }

    /** The handler of a path (for an area that wraps another's). */
    Api.Handler route(String path) {
        return routes.get(path);
    }

    /** A path that works without a token (req.user is then null). */
    void open(String path, Api.Handler handler) {
        routes.put(path, handler);
        openPaths.add(path);
    }

    /** Starts on 127.0.0.1:port with a fresh state from the seed file. */
    public synchronized void start(int port) throws IOException {
        state = new State(loadSeed(), "http://127.0.0.1:" + port + "/");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The state of the last start. */
    public State getState() {
        return state;
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = SnsServer.class.getResourceAsStream("/" + SEED);
        if (in == null) {
            in = new FileInputStream("stubs/server/resources/" + SEED);
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            boolean get = "GET".equals(ex.getRequestMethod());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (get && path.equals("test")) {
                envelope(ex, Api.OK, "ok", System.currentTimeMillis());
            } else if (get && path.startsWith("files/")) {
                serveFile(ex, path.substring("files/".length()));
            } else if (get && path.startsWith("page/")) {
                page(ex, path.substring("page/".length()));
            } else if (path.equals("upload")) {
                upload(ex, body);
            } else {
                api(ex, path, body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope(ex, Api.FAILED, "服务器错误", null);
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, byte[] body) throws IOException {
        Api.Handler handler = routes.get(path);
        if (handler == null) {
            envelope(ex, Api.NOT_FOUND, "接口不存在：" + path, null);
            return;
        }
        Map<String, String> form = urlencoded(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/")) {
            form.putAll(urlencoded(new String(body, StandardCharsets.UTF_8)));
        }
        String token = ex.getRequestHeaders().getFirst("token");
        synchronized (state) {
            User user = state.byToken(token);
            if (user == null && !openPaths.contains(path)) {
                envelope(ex, Api.UNAUTHORIZED, "登录已失效，请重新登录", null);
                return;
            }
            try {
                Object data = handler.handle(new Api.Req(path, Collections.unmodifiableMap(form), user, token, state));
                envelope(ex, Api.OK, "成功", data);
            } catch (Api.ApiError e) {
                envelope(ex, e.code, e.getMessage(), null);
            }
        }
    }

    private void upload(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> fields = urlencoded(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] file = body;
        if (type != null && type.startsWith("multipart/")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            file = b.find() ? multipart(body, b.group(1), fields) : null;
        }
        synchronized (state) {
            State.Upload up = state.uploads.get(fields.get("token"));
            String key = fields.get("key");
            if (up == null || up.expires < System.currentTimeMillis()) {
                error(ex, 401, up == null ? "invalid upload token" : "upload token expired");
            } else if (key != null && !key.isEmpty() && !key.equals(up.key)) {
                error(ex, 400, "key does not match the upload token");
            } else if (file == null || file.length == 0) {
                error(ex, 400, "no file");
            } else {
                state.files.put(up.key, file);
                JsonObject o = new JsonObject();
                o.addProperty("key", up.key);
                o.addProperty("hash", sha1(file));
                o.addProperty("size", file.length);
                o.addProperty("url", state.fileUrl(up.key));
                send(ex, 200, "application/json;charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** The file part of a multipart body; the other parts go to fields. */
    private static byte[] multipart(byte[] body, String boundary, Map<String, String> fields) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] file = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher n = NAME.matcher(head);
            String name = n.find() ? n.group(1) : "";
            if ("file".equals(name) || (file == null && FILENAME.matcher(head).find())) {
                file = content;
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return file;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void serveFile(HttpExchange ex, String key) throws IOException {
        byte[] bytes;
        synchronized (state) {
            bytes = state.files.get(URLDecoder.decode(key, StandardCharsets.UTF_8));
        }
        if (bytes == null) {
            error(ex, 404, "not found");
            return;
        }
        String type = URLConnection.guessContentTypeFromName(key);
        send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
    }

    private void page(HttpExchange ex, String name) throws IOException {
        if (!state.pages.has(name)) {
            error(ex, 404, "not found");
            return;
        }
        String title = state.pages.get(name).getAsString();
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3></body></html>";
        send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void envelope(HttpExchange ex, int code, String message, Object data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", gson.toJsonTree(data));
        send(ex, 200, "application/json;charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private void error(HttpExchange ex, int status, String message) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        send(ex, status, "application/json;charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> urlencoded(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            // a repeated field (an array of the app) keeps every value, comma-separated
            m.merge(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8), (a, b) -> a + "," + b);
        }
        return m;
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the stand-in: java ... com.caltebex.sns.server.SnsServer [port] (default 18080). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new SnsServer().start(port);
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/");
    }
}
