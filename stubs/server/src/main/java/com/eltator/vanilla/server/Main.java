/*
 * Stand-in for the app's own server (the hosts that the API_PATH and MKN_API_PATH preferences point
 * at). The real server can't be had; this small program answers the paths of the app's Retrofit
 * interfaces on 127.0.0.1 from the catalogue in its data folder and from what the app sends. This
 * file is the HTTP side: arguments, request parsing, files, and the OSS-style upload target.
 */
package com.eltator.vanilla.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every request reaches one handler, which tries three things in order: an OSS-style PUT upload,
 * then a file held by the Store, then a call to Api with the merged query, form or JSON
 * parameters. Only a null answer from Api becomes a 404.
 */
public final class Main {
    private final HttpServer http;
    /**
     * Each exchange runs on a pooled thread, and stop() shuts the pool down with shutdownNow.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Store store;
    private final Api api;
    private final PrintStream log;

    /** Arguments: --port N (default 8089), --data DIR (catalogue), --state DIR (what the app sent), --test. */
    public static void main(String[] args) throws IOException {
        // System properties give the defaults and the arguments read after them override them, so
        // -Dserver.port=9000 together with --port 0 still binds a free port.
        int port = Integer.getInteger("server.port", 8089);
        Path data = Paths.get(System.getProperty("server.data", "data"));
        Path state = Paths.get(System.getProperty("server.state", System.getProperty("java.io.tmpdir") + "/vanilla-server"));
        boolean test = Boolean.getBoolean("server.test");
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                // args[++i] takes the next argument as the value, so a flag given last throws
                // ArrayIndexOutOfBoundsException and a port that is not a number throws
                // NumberFormatException.
                case "--port": port = Integer.parseInt(args[++i]); break;
                case "--data": data = Paths.get(args[++i]); break;
                case "--state": state = Paths.get(args[++i]); break;
                case "--test": test = true; break;
                default: throw new IllegalArgumentException("unknown argument: " + args[i]);
            }
        }
        Main server = start(port, data, state, test, System.out);
        // port() is printed rather than the argument, so a start on port 0 shows the port that was
        // actually bound.
        System.out.println("server on http://127.0.0.1:" + server.port() + "/ (data " + data + ", state " + state + ")");
    }

    /** Port 0 picks a free port. With test set, the test-only call that marks a user paid is served. */
    public static Main start(int port, Path data, Path state, boolean test, PrintStream log) throws IOException {
        return new Main(port, new Store(data, state), test, log);
    }

    private Main(int port, Store store, boolean test, PrintStream log) throws IOException {
        this.store = store;
        this.log = log;
        this.api = new Api(store, test, log);
        // The server binds only to the loopback address, and a backlog of 0 lets the system pick
        // its default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", exchange -> {
            // The exchange is closed after every request, even when handle throws, and the
            // exception is only logged, so a request that fails before sending gets no reply.
            try (exchange) {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace(log);
            }
        });
        http.setExecutor(executor);
        // The server is already serving by the time start() returns its instance.
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for open exchanges.
        http.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        // Links in replies use the Host the app itself called; the ${base} placeholders in Api
        // output are replaced with this value before sending.
        String base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
        // The body is read in full before routing because both the upload and the parameter
        // branches use it.
        byte[] body = ex.getRequestBody().readAllBytes();
        log.println(method + " " + ex.getRequestURI());
        if (method.equals("PUT") && path.startsWith("/oss/")) {
            // OSS PutObject: the SDK sends the temporary token it got from /upload/uploadPolicy.
            if (!api.ossTokenValid(ex.getRequestHeaders().getFirst("x-oss-security-token"))) {
                send(ex, 403, "application/xml", "<Error><Code>InvalidAccessKeyId</Code></Error>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            // Dropping the leading "/oss/" leaves the object key, so "/oss/a/b.png" is stored as
            // "a/b.png".
            store.putUpload(path.substring(5), body);
            // The ETag is the body's MD5 as upper-case hex in quotes.
            ex.getResponseHeaders().set("ETag", "\"" + Store.md5Hex(body).toUpperCase() + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
            send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] file = store.file(path);
        if (file != null) {
            // A Range of bytes within the file is answered as partial content, as a file host does.
            Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
            int from = range.matches() ? Integer.parseInt(range.group(1)) : 0;
            int to = range.matches() && !range.group(2).isEmpty() ? Math.min(Integer.parseInt(range.group(2)), file.length - 1) : file.length - 1;
            boolean partial = range.matches() && from <= to;
            if (partial) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
            if (partial) file = Arrays.copyOfRange(file, from, to + 1);
            // The digest covers only the bytes actually sent, so a partial reply carries the MD5
            // of its slice.
            ex.getResponseHeaders().set("Content-MD5", Base64.getEncoder().encodeToString(Store.md5(file)));
            // For HEAD the null body makes send declare no body, so only headers and status go
            // out.
            send(ex, partial ? 206 : 200, contentType(path), method.equals("HEAD") ? null : file);
            return;
        }
        // Query values go in first and body values are put after them, so on a shared key the body
        // wins.
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        // Only a body starting with "{" is read as JSON. A JSON array, or malformed text, throws
        // here, and the exception is only logged by the context handler.
        if (text.startsWith("{")) {
            // A JSON body (Retrofit @Body without the signing interceptor): top-level fields as text.
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                // Null fields are skipped. Primitives become text, so 3 becomes "3" and true
                // becomes "true", while objects and arrays are kept as their JSON text.
                if (!v.isJsonNull()) params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            parseForm(text, params);
        }
        // A token parameter, even an empty one, takes precedence over a header named token.
        String token = params.containsKey("token") ? params.get("token") : ex.getRequestHeaders().getFirst("token");
        String json = api.call(path, params, token);
        if (json == null) {
            send(ex, 404, "application/json", "{\"responseCode\":\"404\",\"responseMsg\":\"no such path\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/json; charset=utf-8", json.replace("${base}", base).getBytes(StandardCharsets.UTF_8));
    }

    private static void parseForm(String raw, Map<String, String> into) {
        // A null or empty input adds nothing.
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            // A pair without '=' gives its key an empty value, so "a&b=1" yields a="" and b="1". A
            // repeated key keeps its last value, and URLDecoder turns '+' into a space.
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /**
     * The type is chosen by file suffix only, and any other suffix is sent as octet-stream.
     */
    private static String contentType(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".wav")) return "audio/wav";
        if (path.endsWith(".zip")) return "application/zip";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // For HttpServer a length of 0 means chunked encoding and -1 means no body, so an empty
        // array is declared as -1 to send no body at all.
        ex.sendResponseHeaders(status, body == null ? -1 : body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) ex.getResponseBody().write(body);
    }
}
