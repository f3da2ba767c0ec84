/*
 * Stand-in for the DFGA collection server (outside code, not to be had). A small working
 * replacement on loopback: GET /getconfig answers the configuration from its own settings, POST
 * /rc and /rcwarn check the signature, keep the events and answer 0 (or 1 when the check fails).
 * Plain JDK HTTP server and Gson, so it runs on the plain JVM.
 */
package com.tortatix.dfga.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tortatix.dfga.sdk.bean.Config;
import com.tortatix.dfga.sdk.bean.Result;
import com.tortatix.dfga.sdk.bean.UploadInfoResult;
import com.tortatix.dfga.sdk.init.SdkConstants;
import com.tortatix.dfga.sdk.util.SignUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class CollectionServer {
    /** Settings (system properties) read by fromSettings and main. */
    public static final String PORT_PROPERTY = "dfga.server.port";
    public static final String INTERVAL_PROPERTY = "dfga.server.interval";
    public static final String PIECE_PROPERTY = "dfga.server.piece";
    public static final String KEY_PROPERTY = "dfga.server.key";

    private static final int DEFAULT_PORT = 8750;

    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    private final int interval;
    private final int pieceSize;
    private final String privateKey;
    private final Map<String, List<JsonObject>> events = new HashMap<>();
    private int rejected;
    private HttpServer server;

    /**
     * @param interval  upload interval in seconds, or one of the SDK's sentinels
     * @param pieceSize batch size in units of five events
     * @param privateKey the key uploads are signed with
     */
    public CollectionServer(int interval, int pieceSize, String privateKey) {
        this.interval = interval;
        this.pieceSize = pieceSize;
        this.privateKey = privateKey;
    }

    /**
     * Interval, piece size and key from the system properties, with the SDK's defaults.
     */
    public static CollectionServer fromSettings() {
        return new CollectionServer(
                Integer.getInteger(INTERVAL_PROPERTY, SdkConstants.DEFAULT_INTERVAL_TIME),
                Integer.getInteger(PIECE_PROPERTY, SdkConstants.DEFAULT_PIECE / 5),
                System.getProperty(KEY_PROPERTY, SdkConstants.PRIVATE_KEY));
    }

    /**
     * Starts on 127.0.0.1 (port 0 takes a free port).
     *
     * @return the base URL, for the dfga.server property
     */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/getconfig", this::handleConfig);
        server.createContext("/rc", this::handleUpload);
        server.start();
        return getUrl();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public synchronized String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Events accepted on the path ("/rc" or "/rcwarn"), in arrival order.
     */
    public synchronized List<JsonObject> getEvents(String path) {
        List<JsonObject> list = events.get(path);
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<JsonObject>(list);
    }

    /**
     * Uploads refused because the key did not match.
     */
    public synchronized int getRejected() {
        return rejected;
    }

    private void handleConfig(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        Result result;
        if (isNumber(query.get("tid")) && isNumber(query.get("aid"))) {
            result = new Result(0, new Config(interval, pieceSize));
        } else {
            result = new Result(1, null);
        }
        System.out.println("GET /getconfig tid=" + query.get("tid") + " aid=" + query.get("aid") + " -> " + result.getResult());
        answer(exchange, gson.toJson(result));
    }

    private void handleUpload(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.equals("/rc") && !path.equals("/rcwarn")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = readAll(exchange.getRequestBody());
        String ts = exchange.getRequestHeaders().getFirst("ts");
        String key = exchange.getRequestHeaders().getFirst("key");
        int code = 1;
        if (ts != null && key != null && key.equals(SignUtils.sign(ts + privateKey + body.length))) {
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
            }
            JsonElement evs = JsonParser.parseString(new String(body, StandardCharsets.UTF_8))
                    .getAsJsonObject().get("evs");
            synchronized (this) {
                List<JsonObject> list = events.computeIfAbsent(path, p -> new ArrayList<JsonObject>());
                if (evs != null && evs.isJsonArray()) {
                    for (JsonElement event : evs.getAsJsonArray()) {
                        list.add(event.getAsJsonObject());
                    }
                }
            }
            code = 0;
        } else {
            synchronized (this) {
                rejected++;
            }
        }
        System.out.println("POST " + path + " -> " + code + " (" + getEvents(path).size() + " events kept)");
        answer(exchange, gson.toJson(new UploadInfoResult(code)));
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static boolean isNumber(String value) {
        return value != null && value.matches("-?\\d+");
    }

    /**
     * Args: [port]; otherwise the dfga.server.port setting, else 8750.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
        CollectionServer collectionServer = fromSettings();
        String url = collectionServer.start(port);
        System.out.println("DFGA collection server at " + url
                + " (interval " + collectionServer.interval + ", piece " + collectionServer.pieceSize
                + "); point the SDK at it with -D" + "dfga.server=" + url);
    }
}
