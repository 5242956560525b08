// Stand-in for the shop's backend server (not to be had here): a small working replacement for the
// endpoints the app calls, run in-process on a loopback port, with real state (users, catalog rows
// with change stamps, likes, reports, tracking, chat messages) loaded from stubs/backend/shop-data.json.
// The app's hosts are hard-coded: every http/https URL of this JVM is routed to it by path.
package com.belvavex.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ShopServer {

    public static final String PORT = "shop.backend.port";
    private static final String[] SECTIONS = {"sucursales", "categorias", "subcategorias", "suc_sub",
            "articulos", "imagenes", "suc_cat", "suc_art", "home", "suc_home"};
    private static ShopServer running;

    private final HttpServer http;
    private long clock = 1;
    private final Map<String, List<JSONObject>> rows = new LinkedHashMap<>();
    private final List<JSONObject> deletes = new ArrayList<>();
    private final Set<String> likes = new HashSet<>();
    public final List<JSONObject> users = new ArrayList<>();
    public final List<Map<String, String>> tracks = new ArrayList<>();
    public final List<Map<String, String>> reports = new ArrayList<>();
    public final List<Map<String, String>> messages = new ArrayList<>();
    public final List<String> recoveries = new ArrayList<>();
    public JSONObject config;
    public String version;

    /** The running server, started (with its sample data) on first use. */
    public static synchronized ShopServer get() {
        if (running == null) {
            try {
                running = new ShopServer(new String(Files.readAllBytes(Paths.get("stubs/backend/shop-data.json")), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    /** Stops the running server; the next get() starts a fresh one from the sample data. */
    public static synchronized void reset() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    private ShopServer(String data) throws IOException, JSONException {
        JSONObject json = new JSONObject(data);
        for (String section : SECTIONS) {
            List<JSONObject> list = new ArrayList<>();
            JSONArray array = json.getJSONArray(section);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i).put("stamp", clock));
            }
            rows.put(section, list);
        }
        JSONArray u = json.getJSONArray("users");
        for (int i = 0; i < u.length(); i++) {
            users.add(u.getJSONObject(i));
        }
        config = json.getJSONObject("config");
        version = json.getString("version");

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        System.setProperty(PORT, String.valueOf(http.getAddress().getPort()));
        route();
    }

    /** Sends every http and https URL of this JVM to the port in the system property, once per JVM. */
    private static void route() throws IOException {
        if (System.getProperty(PORT + ".routed") != null) {
            return;
        }
        final URL local = new URL("http://127.0.0.1/");
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") && !protocol.equals("https") ? null
                : new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL u) throws IOException {
                        return new URL(local, "http://127.0.0.1:" + System.getProperty(PORT) + u.getFile()).openConnection();
                    }
                });
        System.setProperty(PORT + ".routed", "1");
    }

    // ---- state changes made by the shop's staff (runs and tests call these) ----

    /** Adds a catalog row, or replaces the one with the same "a". */
    public synchronized void put(String section, JSONObject row) throws JSONException {
        List<JSONObject> list = rows.get(section);
        for (Iterator<JSONObject> it = list.iterator(); it.hasNext(); ) {
            if (it.next().getLong("a") == row.getLong("a")) {
                it.remove();
            }
        }
        list.add(row.put("stamp", ++clock));
    }

    public synchronized void delete(String section, long id) throws JSONException {
        for (Iterator<JSONObject> it = rows.get(section).iterator(); it.hasNext(); ) {
            if (it.next().getLong("a") == id) {
                it.remove();
            }
        }
        deletes.add(new JSONObject().put("section", section).put("delete", id).put("stamp", ++clock));
    }

    public synchronized JSONObject row(String section, long id) throws JSONException {
        for (JSONObject row : rows.get(section)) {
            if (row.getLong("a") == id) {
                return row;
            }
        }
        return null;
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
        p.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        try {
            if (path.equals("/v2/login/shop")) {
                JSONObject user = find("email", p.get("email"));
                if (user == null || !user.getString("password").equals(p.get("password"))) {
                    send(ex, 401, "");
                } else {
                    send(ex, 200, publicUser(user));
                }
            } else if (path.equals("/v2/registrar/shop")) {
                register(ex, p);
            } else if (path.equals("/v2/recuperar-passwd//shop")) {
                boolean known = find("email", p.get("email")) != null;
                if (known) {
                    recoveries.add(p.get("email"));
                }
                send(ex, 200, known ? "1" : "0");
            } else if (path.equals("/v2/config/shop")) {
                send(ex, 200, config.toString());
            } else if (path.equals("/version/app")) {
                send(ex, 200, version);
            } else if (path.equals("/v2/u/store")) {
                JSONObject user = find("hash", p.get("hash"));
                if (user == null) {
                    send(ex, 401, "");
                } else {
                    send(ex, 200, changes(user, Long.parseLong(p.get("timestamp")), p));
                }
            } else if (path.equals("/v2/track/store")) {
                tracks.add(p);
                send(ex, 200, "1");
            } else if (path.equals("/v2/reportar/shop")) {
                boolean complete = p.get("name") != null && !p.get("name").isEmpty() && p.get("detail") != null && !p.get("detail").isEmpty();
                if (complete) {
                    reports.add(p);
                }
                send(ex, 200, complete ? "1" : "0");
            } else if (path.equals("/v2/like/app")) {
                like(ex, p);
            } else if (path.equals("/v2/mensaje/shop")) {
                boolean known = find("hash", p.get("hash")) != null && p.get("message") != null;
                if (known) {
                    messages.add(p);
                }
                send(ex, 200, known ? "1" : "0");
            } else if (path.equals("/imagen.php")) {
                image(ex, p);
            } else {
                send(ex, 404, "");
            }
        } catch (JSONException | RuntimeException e) {
            send(ex, 500, String.valueOf(e));
        }
    }

    private void register(HttpExchange ex, Map<String, String> p) throws IOException, JSONException {
        String hash = p.get("hash");
        JSONObject user = hash == null || hash.isEmpty() ? null : find("hash", hash);
        if (user == null && (hash == null || hash.isEmpty())) {
            if (empty(p.get("name")) || empty(p.get("email")) || empty(p.get("password")) || find("email", p.get("email")) != null) {
                send(ex, 409, "");
                return;
            }
            user = new JSONObject().put("email", p.get("email")).put("password", p.get("password"))
                    .put("hash", UUID.randomUUID().toString().replace("-", ""));
            users.add(user);
        } else if (user == null) {
            send(ex, 409, "");
            return;
        }
        if (!empty(p.get("name"))) {
            user.put("name", p.get("name"));
        }
        user.put("gcm", p.get("gcm") == null ? "" : p.get("gcm"));
        user.put("branch", p.get("branch") == null ? "0" : p.get("branch"));
        send(ex, 200, publicUser(user));
    }

    private String changes(JSONObject user, long since, Map<String, String> p) throws JSONException {
        JSONObject out = new JSONObject();
        boolean any = false;
        for (String section : SECTIONS) {
            JSONArray array = new JSONArray();
            for (JSONObject row : rows.get(section)) {
                if (row.getLong("stamp") > since) {
                    JSONObject copy = new JSONObject(row.toString());
                    copy.remove("stamp");
                    if (section.equals("home")) {
                        copy.put("n", likes.contains(user.getString("hash") + ":" + row.getLong("a")) ? 1 : 0);
                    }
                    array.put(copy);
                }
            }
            for (JSONObject d : deletes) {
                if (d.getString("section").equals(section) && d.getLong("stamp") > since) {
                    array.put(new JSONObject().put("delete", d.getLong("delete")));
                }
            }
            if (array.length() > 0) {
                out.put(section, array);
                any = true;
            }
        }
        if (!any) {
            return "empty";
        }
        return out.put("timestamp", String.valueOf(clock)).toString();
    }

    private void like(HttpExchange ex, Map<String, String> p) throws IOException, JSONException {
        JSONObject home = row("home", Long.parseLong(p.get("home_id")));
        if (find("hash", p.get("hash")) == null || home == null) {
            send(ex, 404, "");
            return;
        }
        String key = p.get("hash") + ":" + home.getLong("a");
        boolean liked = "1".equals(p.get("like"));
        if (liked != likes.contains(key)) {
            if (liked) {
                likes.add(key);
            } else {
                likes.remove(key);
            }
            home.put("k", home.optInt("k") + (liked ? 1 : -1));
        }
        send(ex, 200, liked ? "1" : "0");
    }

    /** A plain PNG of the asked width (two thirds as high), coloured by the image's name. */
    private void image(HttpExchange ex, Map<String, String> p) throws IOException, JSONException {
        String name = p.get("imagen");
        if (name == null || !knownImage(name)) {
            send(ex, 404, "");
            return;
        }
        int width = Math.max(1, Math.min(2000, Integer.parseInt(p.getOrDefault("width", "300"))));
        int height = Math.max(1, width * 2 / 3);
        int rgb = name.hashCode() & 0x7f7f7f;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, width);
        writeInt(header, height);
        header.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream os = ex.getResponseBody()) {
            os.write(png.toByteArray());
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private boolean knownImage(String name) throws JSONException {
        if (name.equals(config.optString("logo"))) {
            return true;
        }
        String[][] keys = {{"imagenes", "b"}, {"sucursales", "m"}, {"home", "f"}};
        for (String[] k : keys) {
            for (JSONObject row : rows.get(k[0])) {
                if (name.equals(row.optString(k[1]))) {
                    return true;
                }
            }
        }
        return false;
    }

    private JSONObject find(String key, String value) throws JSONException {
        for (JSONObject user : users) {
            if (value != null && value.equals(user.optString(key))) {
                return user;
            }
        }
        return null;
    }

    private static String publicUser(JSONObject user) throws JSONException {
        return new JSONObject().put("name", user.optString("name")).put("email", user.getString("email"))
                .put("hash", user.getString("hash")).put("gcm", user.optString("gcm")).toString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** An empty answer carries its status as text: Volley reads an error's body, and the JVM gives none for no body. */
    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = (body.isEmpty() ? String.valueOf(status) : body).getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
