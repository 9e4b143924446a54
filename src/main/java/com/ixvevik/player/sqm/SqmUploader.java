package com.ixvevik.player.sqm;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each playback quality event to the video service's report endpoint as a JSON object, one
 * at a time on a background thread. The service's address: the system property "mgsv.server"
 * (for example http://127.0.0.1:8080) takes the place of the default host; a report that fails is
 * dropped.
 */
public class SqmUploader {
    private static final String SERVER_PROPERTY = "mgsv.server";
    private static final String DEFAULT_SERVER = "https://sqm.vod-sdk.example";
    private static final String REPORT_PATH = "/sqm/v1/report";
    private static final int TIMEOUT_MS = 10000;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static String sPackageName = "";

    /**
     * The reports say which app they come from.
     */
    public static void init(Context context) {
        if (context != null) {
            sPackageName = context.getPackageName();
        }
    }

    public static void handleEvent(Map<String, String> event) {
        if (event == null || event.isEmpty()) {
            return;
        }
        final JSONObject body = new JSONObject(event);
        try {
            body.put("app", sPackageName);
        } catch (Exception ignored) {
            // a String value always goes in
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    post(body.toString());
                } catch (IOException e) {
                    // the report is dropped
                }
            }
        });
    }

    private static void post(String json) throws IOException {
        String server = System.getProperty(SERVER_PROPERTY);
        String base = TextUtils.isEmpty(server) ? DEFAULT_SERVER : server.replaceAll("/+$", "");
        HttpURLConnection connection = (HttpURLConnection) new URL(base + REPORT_PATH).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
