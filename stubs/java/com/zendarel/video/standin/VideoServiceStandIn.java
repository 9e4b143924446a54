package com.zendarel.video.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the video service's HTTP API, on loopback (127.0.0.1, a free port). It answers
 * from a data file (stubs/data/video-service.json; the README gives its format) as the service
 * answers: the player config, a program's details and play count, its play URL at the quality
 * asked for (with the list of its qualities), the display pages (their groups of components) and
 * the programs of each group and component, a program's recommendations and the results of a
 * search word, and it keeps the playback quality reports sent to it.
 * The app reaches it through the system property "mgsv.server" = {@link #address()}.
 */
public class VideoServiceStandIn {
    public static final String SERVER_PROPERTY = "mgsv.server";
    private static final String CONFIG_PATH = "/gate/api/configure/mgsvConfgDistribution/getConfigInfo";
    private static final String CONTENT_INFO_PATH = "/program/v1/cont/content-info/";
    private static final String PLAY_URL_PATH = "/playurl/v1/play/playurl";
    private static final String PLAY_TIMES_PATH = "/playtimes/v1/play-times/";
    private static final String REPORT_PATH = "/sqm/v1/report";
    private static final String PAGES_PATH = "/display/v1/layout/pages/";
    private static final String GROUPS_PATH = "/display/v1/data/groups/";
    private static final String COMPS_PATH = "/display/v1/data/comps/";
    private static final String RECOMMEND_PATH = "/search/v1/recommend-related-long/";
    private static final String SEARCH_PATH = "/search/v1/open-search/";

    private final JSONObject data;
    private final HttpServer server;
    private final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public VideoServiceStandIn(File dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    public void start() {
        server.start();
        System.setProperty(SERVER_PROPERTY, address());
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(SERVER_PROPERTY);
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The quality reports received so far, oldest first.
     */
    public List<JSONObject> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    /**
     * The paths asked for so far, oldest first.
     */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body = read(exchange.getRequestBody());
        try {
            if (CONFIG_PATH.equals(path) && "POST".equals(exchange.getRequestMethod())) {
                send(exchange, 200, ok(data.optJSONObject("config")));
            } else if (path.startsWith(CONTENT_INFO_PATH)) {
                send(exchange, 200, contentInfo(path.substring(CONTENT_INFO_PATH.length())));
            } else if (path.startsWith(PLAY_TIMES_PATH)) {
                send(exchange, 200, playTimes(path.substring(PLAY_TIMES_PATH.length())));
            } else if (PLAY_URL_PATH.equals(path)) {
                send(exchange, 200, playUrl(query.get("contId"), query.get("rateType")));
            } else if (path.startsWith(PAGES_PATH)) {
                send(exchange, 200, display("pages", path.substring(PAGES_PATH.length())));
            } else if (path.startsWith(GROUPS_PATH)) {
                send(exchange, 200, display("groups", path.substring(GROUPS_PATH.length())));
            } else if (path.startsWith(COMPS_PATH)) {
                send(exchange, 200, comps(path.substring(COMPS_PATH.length()), query.get("page")));
            } else if (path.startsWith(RECOMMEND_PATH)) {
                send(exchange, 200, display("recommend", path.substring(RECOMMEND_PATH.length())));
            } else if (path.startsWith(SEARCH_PATH)) {
                // {word}/{page}: the word as the app encodes it (spaces as '+'), read undecoded
                String raw = exchange.getRequestURI().getRawPath();
                String word = raw.substring(SEARCH_PATH.length(), raw.lastIndexOf('/'));
                send(exchange, 200, display("search", URLDecoder.decode(word, "UTF-8")));
            } else if (REPORT_PATH.equals(path) && "POST".equals(exchange.getRequestMethod())) {
                reports.add(new JSONObject(body));
                send(exchange, 200, ok(new JSONObject()));
            } else {
                send(exchange, 404, refusal(404, "no such service: " + path));
            }
        } catch (JSONException e) {
            send(exchange, 400, refusal(400, "bad request: " + e.getMessage()));
        }
    }

    private JSONObject program(String contId) {
        JSONObject programs = data.optJSONObject("programs");
        return programs == null || contId == null ? null : programs.optJSONObject(contId);
    }

    private JSONObject contentInfo(String contId) throws JSONException {
        JSONObject program = program(contId);
        if (program == null) {
            return refusal(404, "no such program: " + contId);
        }
        JSONObject info = new JSONObject(program.toString());
        info.remove("rates");
        info.remove("playCount");
        info.put("pID", contId);
        // A single program is itself what plays now.
        info.put("playing", new JSONObject().put("pID", contId).put("name", program.optString("name")));
        return ok(new JSONObject().put("data", info));
    }

    /**
     * A display page (its groups and their components), a group's or a component's programs, as
     * the data file gives them under "pages", "groups" or "comps" by id.
     */
    private JSONObject display(String kind, String id) throws JSONException {
        JSONObject all = data.optJSONObject(kind);
        JSONObject item = all == null ? null : all.optJSONObject(id);
        if (item == null) {
            return refusal(404, "nothing under " + kind + ": " + id);
        }
        return ok(new JSONObject(item.toString()).put("id", id));
    }

    /**
     * A component's programs; with a page asked for (from 1) and a "pageSize" in the data file, that
     * page's share of them.
     */
    private JSONObject comps(String id, String page) throws JSONException {
        JSONObject answer = display("comps", id);
        JSONObject body = answer.optJSONObject("body");
        int size = body == null ? 0 : body.optInt("pageSize");
        JSONArray all = body == null ? null : body.optJSONArray("data");
        if (page == null || size <= 0 || all == null) {
            return answer;
        }
        JSONArray part = new JSONArray();
        int from = (Integer.parseInt(page) - 1) * size;
        for (int i = Math.max(from, 0); i < all.length() && i < from + size; i++) {
            part.put(all.get(i));
        }
        body.put("data", part);
        return answer;
    }

    /**
     * How often each of the programs (ids separated by commas) has been played; programs the
     * service does not know are left out.
     */
    private JSONObject playTimes(String ids) throws JSONException {
        JSONObject counts = new JSONObject();
        for (String id : ids.split(",")) {
            JSONObject program = program(id);
            if (program != null) {
                counts.put(id, String.valueOf(program.optLong("playCount")));
            }
        }
        return ok(counts);
    }

    /**
     * The program's play URL at the quality asked for; the first quality when none is asked for
     * or the program has no such one. A quality the program lists without a stream is refused.
     */
    private JSONObject playUrl(String contId, String rateType) throws JSONException {
        JSONObject program = program(contId);
        JSONArray rates = program == null ? null : program.optJSONArray("rates");
        if (rates == null || rates.length() == 0) {
            return refusal(404, "no play URL for program: " + contId);
        }
        JSONObject chosen = rates.getJSONObject(0);
        JSONArray mediaFiles = new JSONArray();
        for (int i = 0; i < rates.length(); i++) {
            JSONObject rate = rates.getJSONObject(i);
            if (String.valueOf(rate.optInt("rateType")).equals(rateType)) {
                chosen = rate;
            }
            mediaFiles.put(new JSONObject()
                    .put("rateType", rate.optInt("rateType"))
                    .put("rateDesc", rate.optString("rateDesc"))
                    .put("codeRate", rate.optInt("codeRate"))
                    .put("mediaType", rate.optInt("mediaType"))
                    .put("usageCode", rate.optInt("usageCode"))
                    .put("needAuth", rate.optBoolean("needAuth")));
        }
        if (chosen.optString("url").isEmpty()) {
            return refusal(403, "no stream of program " + contId + " at " + chosen.optString("rateDesc"));
        }
        JSONObject content = new JSONObject()
                .put("contId", contId)
                .put("contName", program.optString("name"))
                .put("duration", program.optLong("duration"))
                .put("contentLevel", program.optString("contentLevel"))
                .put("needAuth", program.optBoolean("needAuth"))
                .put("playerType", program.optString("playerType", "NORMAL"));
        JSONObject urlInfo = new JSONObject()
                .put("url", chosen.optString("url"))
                .put("rateType", chosen.optInt("rateType"))
                .put("rateDesc", chosen.optString("rateDesc"))
                .put("codeRate", chosen.optInt("codeRate"))
                .put("mediaType", chosen.optInt("mediaType"))
                .put("usageCode", chosen.optInt("usageCode"))
                .put("urlType", chosen.optString("urlType"));
        return ok(new JSONObject().put("content", content).put("urlInfo", urlInfo).put("mediaFiles", mediaFiles));
    }

    private static JSONObject ok(JSONObject body) throws JSONException {
        return new JSONObject().put("code", 200).put("message", "ok").put("body", body == null ? new JSONObject() : body);
    }

    private static JSONObject refusal(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, JSONObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }
}
