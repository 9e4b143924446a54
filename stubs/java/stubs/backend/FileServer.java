/*
 * Stand-in for the app's file servers (not the real ones): a small HTTP server on loopback that keeps
 * file content in memory. It serves what the app's HTTP transfers use:
 *   POST /disk/upload/<key>      one chunk of a cloud disk or group space upload (multipart, field "file"),
 *                                written at the byte offset of the "off" header (ChunkedUploadTask);
 *   GET  /disk/download/<key>    the content of an uploaded file (a "Range: bytes=<from>-" header is honoured);
 *   POST /sfs/upload/file|avatar a whole file (raw or multipart body); the reply is {"fileUrl": ...}
 *                                (FileUploadServiceImpl); GET /sfs/files/<key> gives it back, and an avatar
 *                                (its userId's) GET /sfs/avatar?uid=<uid>; DELETE /sfs/delete/avatar?userId=<uid>
 *                                takes it away (the default avatar);
 *   GET  <page>?<query>          a web page that a backend module serves from its data (PAGES: "/announcement",
 *                                an organisation's announcements, OrgAnnouService).
 * Its address is the setting the app reads for its HTTP servers: after start(0), a run or test sets
 * the system property "qoffice.api.url" to url() (and ApiConfig's fields to it). The backend stand-in's
 * modules build the upload and download addresses from the same setting (urlBase()).
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

public class FileServer {
    /** The setting that names the app's HTTP server (ApiConfig). */
    public static final String SETTING = "qoffice.api.url";

    /** The stored contents by key; shared with the backend stand-in's modules in the same process. */
    public static final Map<String, byte[]> STORE = new ConcurrentHashMap<>();

    /** The pages the backend stand-in's modules serve from their data, by path: the query in, the page out. */
    public static final Map<String, Function<String, String>> PAGES = new ConcurrentHashMap<>();

    private static final AtomicLong NEXT = new AtomicLong(1);
    private HttpServer server;

    public FileServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    /** http://127.0.0.1:port/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** The address files are served from, as the setting names it ("" when it is unset). */
    public static String urlBase() {
        String base = System.getProperty(SETTING, "");
        return base.isEmpty() || base.endsWith("/") ? base : base + "/";
    }

    public static byte[] content(String key) {
        return STORE.get(key);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if ("POST".equals(method) && path.startsWith("/disk/upload/")) {
                String key = path.substring("/disk/upload/".length());
                byte[] part = fileOf(ex, readAll(ex.getRequestBody()));
                String off = ex.getRequestHeaders().getFirst("off");
                write(key, off == null ? 0 : Long.parseLong(off.trim()), part);
                send(ex, 200, "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && (path.startsWith("/disk/download/") || path.startsWith("/sfs/files/"))) {
                String key = path.substring(path.indexOf('/', 1) + 1);
                key = key.substring(key.indexOf('/') + 1);
                byte[] data = STORE.get(key);
                if (data == null) {
                    send(ex, 404, new byte[0]);
                    return;
                }
                String range = ex.getRequestHeaders().getFirst("Range");
                if (range != null && range.startsWith("bytes=")) {
                    int from = (int) Math.min(data.length, Long.parseLong(range.substring(6).split("-")[0].trim()));
                    ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
                    send(ex, 206, Arrays.copyOfRange(data, from, data.length));
                } else {
                    send(ex, 200, data);
                }
            } else if ("GET".equals(method) && "/sfs/avatar".equals(path)) {
                byte[] data = STORE.get("avatar" + query(ex, "uid"));
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data);
            } else if ("POST".equals(method) && path.startsWith("/sfs/upload/")) {
                // an avatar is kept as its user's, with the code 200 that the app reads as done
                boolean avatar = path.endsWith("/avatar");
                String key = avatar ? "avatar" + query(ex, "userId") : "sfs" + NEXT.getAndIncrement();
                STORE.put(key, fileOf(ex, readAll(ex.getRequestBody())));
                String json = "{\"code\":" + (avatar ? 200 : 0) + ",\"fileUrl\":\"" + url() + "sfs/files/" + key + "\"}";
                send(ex, 200, json.getBytes(StandardCharsets.UTF_8));
            } else if ("DELETE".equals(method) && "/sfs/delete/avatar".equals(path)) {
                STORE.remove("avatar" + query(ex, "userId"));
                send(ex, 200, "{\"code\":200}".getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && PAGES.containsKey(path)) {
                ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
                send(ex, 200, PAGES.get(path).apply(ex.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, new byte[0]);
            }
        } catch (RuntimeException e) {
            send(ex, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String query(HttpExchange ex, String name) {
        return param(ex.getRequestURI().getQuery(), name);
    }

    /** The value of parameter name in a request's query ("" when it has none). */
    public static String param(String query, String name) {
        for (String pair : String.valueOf(query).split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return "";
    }

    private static synchronized void write(String key, long offset, byte[] part) {
        byte[] old = STORE.get(key);
        int end = (int) (offset + part.length);
        byte[] data = old == null ? new byte[end] : Arrays.copyOf(old, Math.max(old.length, end));
        System.arraycopy(part, 0, data, (int) offset, part.length);
        STORE.put(key, data);
    }

    /** The first part's content of a multipart body, or the body itself when it is not multipart. */
    static byte[] fileOf(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/")) return body;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        byte[] b = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, b, 0);
        if (start < 0) return body;
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int head = indexOf(body, sep, start);
        int end = indexOf(body, ("\r\n" + boundary).getBytes(StandardCharsets.ISO_8859_1), head);
        return Arrays.copyOfRange(body, head + 4, end < 0 ? body.length : end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}
