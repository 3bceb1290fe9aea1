/*
 * Stand-in for the app's server and for the outside services the app calls (the video service's
 * playback API, the country-by-IP service, the card-token service and the app store's update
 * check): a small HTTP server on 127.0.0.1 that keeps all its state in memory. The app's OkHttp
 * client sends every request here, so requests are told apart by their path alone.
 */
package com.samsung.kidsplay.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts the server, turns each HTTP exchange into a {@link Request}, hands it to the services
 * (accounts and billing, videos and billboards, catalog and app updates) and writes their
 * {@link Reply}. Tests use the static start, the read-only views and the card-token switch.
 */
public class StubServer {
    private static final String TAG = "StubServer";
    static final Gson GSON = new Gson();
    /** Log every request: on when run by main or with -Dkidsplay.stub.log=true. */
    private static boolean sLog = Boolean.getBoolean("kidsplay.stub.log");

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final ServerState mState;
    private final CatalogUpdates mCatalog;
    private final VideoService mVideos;

    private StubServer(int port) throws IOException {
        mState = new ServerState();
        mCatalog = new CatalogUpdates(System.getProperty("kidsplay.catalog", "src/main/assets/catalog"));
        mVideos = new VideoService(mCatalog);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mExecutor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, TAG);
            thread.setDaemon(true);
            return thread;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /**
     * Starts a server on 127.0.0.1; port 0 takes any free port.
     */
    private static StubServer sShared;

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The one server of this machine's run that every start of the app talks to (the host loads
     * this class outside the app's sandboxes, so each start finds the same server).
     */
    public static synchronized StubServer shared() {
        if (sShared == null) {
            sShared = start(0);
        }
        return sShared;
    }

    /**
     * @return the base URL, "http://127.0.0.1:port/"
     */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /**
     * The card-token service declines every card until a test switches it to accept.
     */
    public void setCardTokensAccepted(boolean accepted) {
        mState.setCardTokensAccepted(accepted);
    }

    /**
     * Adds an account of the device maker's kind ("sso"), as earlier versions of the app made them:
     * this email, and the account app's user id as its user id.
     */
    public void addDeviceAccount(String email, String accountAppUserId) {
        mState.addDeviceAccount(email, accountAppUserId);
    }

    /**
     * Makes the app store offer this version (by default it offers none newer than the app's).
     */
    public void setStoreVersion(int versionCode, String versionName, boolean forceUpdate) {
        mCatalog.setStoreVersion(versionCode, versionName, forceUpdate);
    }

    /**
     * @return the account registered under this email (any case), or null
     */
    public User user(String email) {
        return mState.user(email);
    }

    /**
     * @return the password-reset secret code the server last sent to this account's owner, or null
     */
    public String passwordResetSecret(String email) {
        return mState.passwordResetSecret(email);
    }

    /**
     * @return kid id to paused for the user's pause states; empty when none was set
     */
    public Map<String, Boolean> pauseState(String userId) {
        return mState.pauseState(userId);
    }

    public List<SupportMessage> supportMessages() {
        return mState.supportMessages();
    }

    /**
     * @return the ids the forgot-PIN requests named, oldest first
     */
    public List<String> forgotPinRequests() {
        return mState.forgotPinRequests();
    }

    /** A snapshot of an account as the server holds it. */
    public record User(String email, String userId, String password, String accountType, String pin,
                       String onboardingState, String territory, List<Kid> kids,
                       String subscriptionStatus, String subscriptionPlan, Set<String> devices) {
    }

    /** A kid profile as last synced; thumbnailId is the avatar the app picked (its place in the grid). */
    public record Kid(String id, String name, int age, int thumbnailId) {
    }

    /** A message sent to support. */
    public record SupportMessage(String userId, String subject, String body) {
    }

    /**
     * Starts the server on the port given (default 8080), prints its URL and runs until killed.
     */
    public static void main(String[] args) throws InterruptedException {
        sLog = true;
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.url());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        Request request = null;
        try {
            request = new Request(exchange);
            reply = route(request);
            if (reply == null) {
                reply = Reply.error(404, "Not found: " + request.method + " " + request.path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error(500, "Server error: " + e);
        }
        if (sLog || reply.status >= 500) {
            System.out.println(TAG + ": " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " -> " + reply.status);
        }
        reply.headers.forEach((name, value) -> exchange.getResponseHeaders().set(name, value));
        if (reply.contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(Request request) {
        Reply reply = mState.handle(request);
        if (reply == null) {
            reply = mVideos.handle(request);
        }
        if (reply == null) {
            reply = mCatalog.handle(request);
        }
        return reply;
    }

    /**
     * One HTTP request: method, decoded path segments, decoded query and the body text.
     */
    static final class Request {
        final String method;
        /** The raw request URI: path and query as sent. */
        final String uri;
        final String path;
        final List<String> segments = new ArrayList<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final String body;
        final String host;
        private final Headers mHeaders;

        Request(HttpExchange exchange) throws IOException {
            mHeaders = exchange.getRequestHeaders();
            method = exchange.getRequestMethod();
            uri = exchange.getRequestURI().toString();
            path = exchange.getRequestURI().getRawPath();
            for (String segment : path.split("/")) {
                if (!segment.isEmpty()) {
                    segments.add(URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8));
                }
            }
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                            URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            host = hostHeader != null ? hostHeader : "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }

        /**
         * @return the path segment at index, or null past the end
         */
        String seg(int index) {
            return index < segments.size() ? segments.get(index) : null;
        }

        /**
         * True when the path starts with these segments.
         */
        boolean under(String... prefix) {
            if (segments.size() < prefix.length) {
                return false;
            }
            for (int i = 0; i < prefix.length; i++) {
                if (!prefix[i].equals(segments.get(i))) {
                    return false;
                }
            }
            return true;
        }

        /**
         * True when the path is exactly these segments.
         */
        boolean is(String... path) {
            return segments.size() == path.length && under(path);
        }

        String q(String name) {
            return query.get(name);
        }

        String header(String name) {
            return mHeaders.getFirst(name);
        }

        /**
         * The body as a JSON object; an empty or non-object body gives an empty object.
         */
        JsonObject json() {
            JsonElement element = body.isBlank() ? null : new JsonParser().parse(body);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        /**
         * Absolute base URL as the client reached this server, for URLs handed back to it.
         */
        String baseUrl() {
            return "http://" + host + "/";
        }
    }

    /**
     * One HTTP answer.
     */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8",
                    GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(JsonElement json) {
            return json(200, json);
        }

        /**
         * The app server's failure shape: success false and the error text.
         */
        static Reply error(int status, String error) {
            JsonObject json = new JsonObject();
            json.addProperty("success", false);
            json.addProperty("error", error);
            return json(status, json);
        }

        static Reply empty(int status) {
            return new Reply(status, null, new byte[0]);
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /**
     * Builds a JSON object from name/value pairs; null values are left out.
     */
    static JsonObject obj(Object... pairs) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value != null) {
                json.add((String) pairs[i], value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
            }
        }
        return json;
    }

    /**
     * @return the member as a string, or null when absent or JSON null
     */
    static String str(JsonObject json, String name) {
        JsonElement element = json == null ? null : json.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    static JsonObject child(JsonObject json, String name) {
        JsonElement element = json == null ? null : json.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    static <T> List<T> readOnly(List<T> list) {
        return Collections.unmodifiableList(new ArrayList<>(list));
    }
}
