/*
 * Stand-in for the organisation managers' login service (not the real one), which can't be had: a
 * small HTTP server on loopback that keeps the manager accounts in memory and answers what
 * ManagerLoginActivity asks:
 *   POST manage/login  form mainAcct, password[, noteKey]
 *     unknown account or wrong password: {"code":401,"msg":...}
 *     an account that needs a note key (a code sent by SMS), asked without one: a new six-digit code is
 *       "sent" (kept; codeSentTo(account) reads it) and the answer is {"code":200,"data":{"noteKeyRequired":true,"mainAcct"}}
 *     a note key that is not the last code sent: {"code":402,"msg":...}
 *     else a new token: {"code":200,"data":{"noteKeyRequired":false,"mainAcct","token"}} (tokenOf(account))
 * The setting is the app's HTTP server, "qoffice.api.url" (ApiConfig.BASE_URL, MANAGER_LOGIN_URL): a run or
 * test starts it with new ManageServer().start(0) and points the setting (and ApiConfig's fields) at url().
 */
package stubs.manage;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ManageServer {
    public static final int RET_WRONG_ACCOUNT = 401;
    public static final int RET_WRONG_NOTE_KEY = 402;

    private static final class Manager {
        final String password;
        final boolean needsNoteKey;
        String codeSent;
        String token;

        Manager(String password, boolean needsNoteKey) {
            this.password = password;
            this.needsNoteKey = needsNoteKey;
        }
    }

    private final Map<String, Manager> managers = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public ManageServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base address to give the setting, e.g. http://127.0.0.1:4711/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void addManager(String account, String password, boolean needsNoteKey) {
        managers.put(account, new Manager(password, needsNoteKey));
    }

    /** The last code "sent by SMS" to the account, or null. */
    public String codeSentTo(String account) {
        Manager m = managers.get(account);
        return m == null ? null : m.codeSent;
    }

    /** The last token the account was given, or null. */
    public String tokenOf(String account) {
        Manager m = managers.get(account);
        return m == null ? null : m.token;
    }

    private void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> form = form(read(x.getRequestBody()));
        JsonObject answer = new JsonObject();
        if (!"manage/login".equals(path)) {
            send(x, 404, "");
            return;
        }
        String account = form.get("mainAcct");
        Manager m = account == null ? null : managers.get(account);
        if (m == null || !m.password.equals(form.get("password"))) {
            answer.addProperty("code", RET_WRONG_ACCOUNT);
            answer.addProperty("msg", "wrong account or password");
        } else {
            synchronized (m) {
                String noteKey = form.get("noteKey");
                JsonObject data = new JsonObject();
                data.addProperty("mainAcct", account);
                if (m.needsNoteKey && noteKey == null) {
                    m.codeSent = String.format("%06d", random.nextInt(1000000));
                    data.addProperty("noteKeyRequired", true);
                    answer.addProperty("code", 200);
                    answer.add("data", data);
                } else if (m.needsNoteKey && !noteKey.equals(m.codeSent)) {
                    answer.addProperty("code", RET_WRONG_NOTE_KEY);
                    answer.addProperty("msg", "wrong verification code");
                } else {
                    m.token = UUID.randomUUID().toString();
                    data.addProperty("noteKeyRequired", false);
                    data.addProperty("token", m.token);
                    answer.addProperty("code", 200);
                    answer.add("data", data);
                }
            }
        }
        send(x, 200, answer.toString());
    }

    private static Map<String, String> form(byte[] body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange x, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }
}
