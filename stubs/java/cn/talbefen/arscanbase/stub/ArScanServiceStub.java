package cn.talbefen.arscanbase.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the AR scan service, which can't be had: a plain HTTP server on 127.0.0.1 (a free
 * port) that answers the SDK's JSON API calls (POST /ar/{apiName}) from a data file the run
 * supplies, and serves the files beside that data file (GET /files/{path}; a path ending in .zip
 * whose folder exists is that folder zipped). Point UrlConfig.currentBaseUrl at {@link #baseUrl()}.
 * <p>
 * The data file is JSON: {"apis": {apiName: answer}}, where an answer is the reply itself, or
 * {"by": requestField, "answers": {value: reply}} to pick the reply by a field of the request
 * (with "*" for any other value). An api it does not name gets 404.
 */
public class ArScanServiceStub {

    private final HttpServer server;
    private final JSONObject apis;
    private final File dataDir;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private ArScanServiceStub(File dataFile) throws IOException {
        apis = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getJSONObject("apis");
        dataDir = dataFile.getAbsoluteFile().getParentFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ar/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answerApi(exchange);
            }
        });
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveFile(exchange);
            }
        });
        server.start();
    }

    /**
     * Starts a stand-in that answers from dataFile.
     */
    public static ArScanServiceStub start(File dataFile) throws IOException {
        return new ArScanServiceStub(dataFile);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ar";
    }

    /** The address of a file of the data folder. */
    public String fileUrl(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + path;
    }

    /** Each API call so far, as "apiName body". */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private void answerApi(HttpExchange exchange) throws IOException {
        String apiName = exchange.getRequestURI().getPath().substring("/ar/".length());
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        requests.add(apiName + " " + body);
        Object answer = apis == null ? null : apis.get(apiName);
        if (answer instanceof JSONObject && ((JSONObject) answer).containsKey("by")) {
            JSONObject select = (JSONObject) answer;
            JSONObject request = body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
            JSONObject answers = select.getJSONObject("answers");
            String value = String.valueOf(request.get(select.getString("by")));
            answer = answers.containsKey(value) ? answers.get(value) : answers.get("*");
        }
        if (answer == null) {
            send(exchange, 404, "text/plain", ("no answer for " + apiName).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = new File(dataDir, path).getCanonicalFile();
        if (!file.getPath().startsWith(dataDir.getCanonicalPath() + File.separator)) {
            send(exchange, 403, "text/plain", new byte[0]);
            return;
        }
        File folder = new File(file.getPath().replaceAll("\\.zip$", ""));
        if (file.isFile()) {
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        } else if (path.endsWith(".zip") && folder.isDirectory()) {
            send(exchange, 200, "application/zip", zip(folder));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isFile()) {
                        out.putNextEntry(new ZipEntry(f.getName()));
                        out.write(Files.readAllBytes(f.toPath()));
                        out.closeEntry();
                    }
                }
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8 * 1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
