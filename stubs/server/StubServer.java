// Stand-in for the SDK's HTTP server, which can't be had here. It serves only what the SDK calls:
// auth, regions, beacons, spots, sdklog upload and location-simulation signals, all computed from
// plain JSON/text files in a data folder that is re-read on every request.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data folder layout (all re-read per request):
 * appkeys.json (array of app key strings), regions.json (array of region objects),
 * beacons.json (array of beacon objects), spots/&lt;id&gt;.txt (spot text),
 * signals/&lt;deviceName&gt;.json (array of {beaconId, accuracy, identity{uuid, major, minor, txPower}}).
 * Written: sdklog.jsonl (one uploaded log entry per line), requests.log (method and path per line).
 */
public class StubServer {
    /**
     * Tokens from authenticate stay valid for one hour, 60*60*1000 = 3,600,000 ms after they are
     * issued, measured on the wall clock in validToken.
     */
    private static final long TOKEN_LIFETIME_MILLIS = 60L * 60L * 1000L;
    private static final String JSON = "application/json; charset=UTF-8";
    private static final String TEXT = "text/plain; charset=UTF-8";

    private final File dataDir;
    /**
     * Maps each issued token to its expiry time in epoch milliseconds; the map is concurrent
     * because up to four pool threads handle requests at once.
     */
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private String signalKey; // never printed, logged or written

    public StubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Binds 127.0.0.1 on the given port (0 = any free port) and returns the bound port. */
    public int start(int port) {
        try {
            // Binds only the loopback address, so other machines can't reach it; a backlog of 0
            // leaves the queue length to the system default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind port " + port, e);
        }
        // Four threads let up to four requests run in parallel, which is why tokens is a
        // concurrent map and append and signalKey are synchronized.
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        // With port 0 this is the port the system picked, which callers need in order to build
        // their base URL.
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            // stop(0) does not wait for exchanges in progress; setting server to null makes a
            // second stop call do nothing.
            executor.shutdownNow();
            server = null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            // Every request is logged first, even one that ends in 404 or 401; an IO failure here
            // turns the request into a 500.
            append("requests.log", method + " " + path);
            // Authentication is the only route that needs no token.
            if (method.equals("POST") && path.equals("/auth/authenticate")) {
                authenticate(ex);
                return;
            }
            // The route table is checked before the token, so an unknown method or path gets 404
            // even without a valid token, while a known one without a valid token gets 401.
            boolean known = (method.equals("GET") && (path.equals("/regions") || path.equals("/beacons")
                    || path.startsWith("/spots/") || path.equals("/locationsimulation/signals")))
                    || (method.equals("POST") && path.equals("/sdklog"));
            if (!known) {
                send(ex, 404, JSON, "{\"error\":\"not found\"}");
            } else if (!validToken(ex.getRequestHeaders().getFirst("Oreum-Token"))) {
                send(ex, 401, JSON, "{\"error\":\"invalid or expired token\"}");
            } else if (path.equals("/regions") || path.equals("/beacons")) {
                // The file name comes from the path, so /regions reads regions.json; a limit that
                // isn't a number raises NumberFormatException and gets 400.
                send(ex, 200, JSON, limited(path.substring(1) + ".json", query(ex).get("limit")).toString());
            } else if (path.startsWith("/spots/")) {
                spot(ex, path.substring("/spots/".length()));
            } else if (path.equals("/sdklog")) {
                sdklog(ex);
            } else {
                signals(ex, query(ex).get("deviceName"));
            }
        } catch (org.json.JSONException | NumberFormatException e) {
            send(ex, 400, JSON, "{\"error\":\"bad request\"}");
        } catch (Exception e) {
            send(ex, 500, JSON, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        } finally {
            // Closing in finally ends the exchange on every path, also after an error response.
            ex.close();
        }
    }

    private void authenticate(HttpExchange ex) throws Exception {
        JSONObject body = new JSONObject(readBody(ex));
        JSONArray known = readArray("appkeys.json");
        // A body without appKey gives null, which skips the loop and falls through to 401; a
        // missing appkeys.json reads as an empty array with the same result.
        String appKey = body.optString("appKey", null);
        for (int i = 0; appKey != null && i < known.length(); i++) {
            if (appKey.equals(known.optString(i))) {
                String token = UUID.randomUUID().toString();
                long expireAt = System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS;
                tokens.put(token, expireAt);
                // The expiry date is formatted with the SDK's own date format class, loaded by
                // reflection, so the SDK must be on the class path or the request fails with 500.
                DateFormat format = (DateFormat) Class.forName("com.kakao.oreum.core.format.DefaultDateFormat")
                        .getDeclaredConstructor().newInstance();
                JSONObject out = new JSONObject().put("token", token).put("expireAt", format.format(new Date(expireAt)));
                send(ex, 200, JSON, out.toString());
                return;
            }
        }
        send(ex, 401, JSON, "{\"error\":\"unknown app key\"}");
    }

    private boolean validToken(String token) {
        Long expireAt = token == null ? null : tokens.get(token);
        // A token is valid only while its expiry is strictly after now; an unknown or missing
        // token maps to null and fails.
        return expireAt != null && expireAt > System.currentTimeMillis();
    }

    private JSONArray limited(String fileName, String limit) throws Exception {
        JSONArray all = readArray(fileName);
        // Example: limit=2 with five entries returns the first two, limit=10 returns all five, a
        // negative limit returns an empty array, and no limit returns everything.
        int n = limit == null ? all.length() : Math.min(Integer.parseInt(limit), all.length());
        JSONArray out = new JSONArray();
        for (int i = 0; i < n; i++) {
            out.put(all.get(i));
        }
        return out;
    }

    private void spot(HttpExchange ex, String id) throws IOException {
        File file = new File(new File(dataDir, "spots"), id + ".txt");
        // Ids that safeName rejects (slash, backslash, leading dot, empty) are answered with the
        // same 404 as a missing file.
        if (!safeName(id) || !file.isFile()) {
            send(ex, 404, JSON, "{\"error\":\"no such spot\"}");
        } else {
            send(ex, 200, TEXT, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
    }

    private void sdklog(HttpExchange ex) throws Exception {
        JSONArray entries = new JSONArray(readBody(ex));
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < entries.length(); i++) {
            // Entries are joined with newlines and append adds the final one, so three entries add
            // three lines; an empty array writes nothing but still answers 200 with {}.
            lines.append(i == 0 ? "" : "\n").append(entries.get(i).toString());
        }
        if (entries.length() > 0) {
            append("sdklog.jsonl", lines.toString());
        }
        send(ex, 200, JSON, "{}");
    }

    private void signals(HttpExchange ex, String deviceName) throws Exception {
        JSONArray in = new JSONArray();
        // A missing, rejected or unknown deviceName yields an empty list rather than an error.
        if (safeName(deviceName)) {
            File file = new File(new File(dataDir, "signals"), deviceName + ".json");
            if (file.isFile()) {
                in = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < in.length(); i++) {
            JSONObject signal = in.getJSONObject(i);
            // Each output signal keeps beaconId and accuracy and carries the identity object,
            // serialized to JSON text and encrypted, as support; a missing beaconId, accuracy or
            // identity throws JSONException and the request gets 400.
            out.put(new JSONObject()
                    .put("beaconId", signal.getLong("beaconId"))
                    .put("accuracy", signal.getDouble("accuracy"))
                    .put("support", encrypt(signal.getJSONObject("identity").toString())));
        }
        send(ex, 200, JSON, out.toString());
    }

    /** AES/ECB/PKCS5Padding with the key the SDK decrypts with, then standard Base64. */
    private String encrypt(String text) throws Exception {
        // The key is the UTF-8 bytes of signalKey; AES accepts only 16, 24 or 32 key bytes, so any
        // other length throws and the request gets 500.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(signalKey().getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Looked up once and then cached; synchronized so concurrent first requests don't run the
     * reflection twice. It calls the static builder() of the SDK's simulator beacon data class and
     * reads that builder's private defaultUuid field, so the key follows whatever value the SDK
     * holds there.
     */
    private synchronized String signalKey() throws Exception {
        if (signalKey == null) {
            Object builder = Class.forName("com.kakao.oreum.infra.beacon.simulator.SimulatorBeaconData")
                    .getMethod("builder").invoke(null);
            Field field = builder.getClass().getDeclaredField("defaultUuid");
            field.setAccessible(true);
            signalKey = (String) field.get(builder);
        }
        return signalKey;
    }

    private static boolean safeName(String name) {
        // Accepts only non-empty names with no leading dot and no slash or backslash.
        return name != null && !name.isEmpty() && !name.startsWith(".")
                && !name.contains("/") && !name.contains("\\");
    }

    private JSONArray readArray(String fileName) throws Exception {
        File file = new File(dataDir, fileName);
        // A missing file reads as an empty array, so a data folder without regions.json serves [].
        if (!file.isFile()) {
            return new JSONArray();
        }
        return new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Synchronized so lines from parallel requests of this server are not interleaved; the file is
     * opened in append mode on each call and closed right after.
     */
    private synchronized void append(String fileName, String lines) throws IOException {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dataDir, fileName), true),
                StandardCharsets.UTF_8)) {
            w.write(lines + "\n");
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> params = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            // Example: a=1&b gives a=1 and b=""; a repeated name keeps its last value; names and
            // values are URL-decoded as UTF-8.
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange ex, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        // A length of -1 tells HttpExchange there is no body, which here happens only for an empty
        // spot file.
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Usage: StubServer &lt;dataDir&gt; [port], default port 8089. */
    public static void main(String[] args) {
        if (args.length < 1) {
            System.err.println("usage: StubServer <dataDir> [port]");
            System.exit(2);
        }
        // A non-numeric port argument throws NumberFormatException out of main.
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        int bound = new StubServer(new File(args[0])).start(port);
        System.out.println("StubServer listening on http://127.0.0.1:" + bound + " serving " + args[0]);
    }
}
