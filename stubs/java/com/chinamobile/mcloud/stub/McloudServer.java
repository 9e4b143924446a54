/*
 * Stand-in for the cloud's server (the XML account, disk, file upload, listing and download,
 * message backup and log requests of the mcs SDK), which can't be had. Runs on loopback (127.0.0.1) on a free port; the app finds it through the McsConfig
 * setting "addr_mcs" (McsConfig.KEY_SERVER_ADDRESS), which the test or run that starts it sets to
 * address(). It keeps its sessions and what is uploaded in memory.
 *
 * It also keeps each account's contacts for the contact-sync library's JSON requests (/contacts).
 *
 * Sign-in: any non-empty single-sign-on token is accepted (the sign-in service is a plain
 * stand-in); the answer is encrypted as the client expects, with the key both sides derive from the
 * token and the shared login key. Certificates are not offered (the client then logs in without).
 */
package com.chinamobile.mcloud.stub;

import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class McloudServer {
    /** Lifetime of an issued token, in seconds. */
    public static final int TOKEN_LIFETIME = 86400;

    /** Cloud space of each account, in MB (the unit the app shows the sizes in). */
    public static final long DISK_SIZE_MB = 1024L;

    private final HttpServer server;

    private final String loginKey;

    /** token to account */
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();

    /** account to its uploaded usage logs */
    private final Map<String, List<String>> logs = new ConcurrentHashMap<String, List<String>>();

    /** account to its messages by id (in the order they came), each kept as box|sender|receiver|time|content */
    private final Map<String, Map<Integer, String>> messages = new ConcurrentHashMap<String, Map<Integer, String>>();

    /** The id of the next message kept. */
    private final java.util.concurrent.atomic.AtomicInteger nextMessageId = new java.util.concurrent.atomic.AtomicInteger(1);

    /** A file kept for an account. */
    public static final class StoredFile {
        public final String id;

        public final String name;

        public final String parentCatalogId;

        public final String digest;

        public final byte[] content;

        /** When the file was made (ms). */
        public final long time = System.currentTimeMillis();

        StoredFile(String id, String name, String parentCatalogId, String digest, byte[] content) {
            this.id = id;
            this.name = name;
            this.parentCatalogId = parentCatalogId;
            this.digest = digest;
            this.content = content;
        }
    }

    /** An upload under way: the file it makes and the bytes received so far. */
    private static final class UploadTask {
        final String account;

        final String contentId;

        final String name;

        final String parentCatalogId;

        final String digest;

        final byte[] buffer;

        long received;

        UploadTask(String account, String contentId, String name, String parentCatalogId, String digest, int size) {
            this.account = account;
            this.contentId = contentId;
            this.name = name;
            this.parentCatalogId = parentCatalogId;
            this.digest = digest;
            this.buffer = new byte[size];
        }
    }

    /** account to its contacts ({"name", "phones"}), in the order they came */
    private final Map<String, List<JSONObject>> contacts = new ConcurrentHashMap<String, List<JSONObject>>();

    /** account to whether its contacts sync automatically */
    private final Map<String, Boolean> autoSync = new ConcurrentHashMap<String, Boolean>();

    /** account to its files by id */
    private final Map<String, Map<String, StoredFile>> files = new ConcurrentHashMap<String, Map<String, StoredFile>>();

    private final Map<String, UploadTask> uploads = new ConcurrentHashMap<String, UploadTask>();

    /** account to bytes it keeps */
    private final Map<String, Long> usedBytes = new ConcurrentHashMap<String, Long>();

    private McloudServer(String loginKey) throws IOException {
        this.loginKey = loginKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
    }

    /** Starts a server; loginKey is the sign-in key it shares with the app (the SDK's ssoKey). */
    public static McloudServer start(String loginKey) throws IOException {
        McloudServer s = new McloudServer(loginKey);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base address to put into the app's setting. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public boolean hasSession(String token) {
        return token != null && sessions.containsKey(token);
    }

    public List<String> logsOf(String account) {
        List<String> list = logs.get(account);
        return list == null ? new ArrayList<String>() : list;
    }

    /** The files kept for the account. */
    public List<StoredFile> filesOf(String account) {
        Map<String, StoredFile> map = files.get(account);
        return map == null ? new ArrayList<StoredFile>() : new ArrayList<StoredFile>(map.values());
    }

    /** The contacts kept for the account, each as name|phone,phone… */
    public List<String> contactsOf(String account) {
        List<String> list = new ArrayList<String>();
        List<JSONObject> kept = contacts.get(account);
        for (JSONObject c : kept == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(kept)) {
            JSONArray phones = c.optJSONArray("phones");
            StringBuilder sb = new StringBuilder(c.optString("name")).append('|');
            for (int i = 0; phones != null && i < phones.length(); i++) {
                sb.append(i > 0 ? "," : "").append(phones.optString(i));
            }
            list.add(sb.toString());
        }
        return list;
    }

    /** The messages kept for the account, each as box|sender|receiver|time|content. */
    public List<String> messagesOf(String account) {
        Map<Integer, String> kept = messages.get(account);
        if (kept == null) {
            return new ArrayList<String>();
        }
        synchronized (kept) {
            return new ArrayList<String>(kept.values());
        }
    }

    /** The account's kept messages by id, a copy. */
    private Map<Integer, String> messagesById(String account) {
        Map<Integer, String> kept = messages.get(account);
        if (kept == null) {
            return new java.util.LinkedHashMap<Integer, String>();
        }
        synchronized (kept) {
            return new java.util.LinkedHashMap<Integer, String>(kept);
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/upload/")) {
            uploadContent(exchange, path.substring("/upload/".length()));
            return;
        }
        if (path.startsWith("/download/")) {
            downloadContent(exchange, path.substring("/download/".length()));
            return;
        }
        String body = readBody(exchange);
        Map<String, String> req = parseXml(body);
        try {
            if (path.endsWith("/tellin/getCert.do")) {
                reply(exchange, error("200059505", "no certificate"));
            } else if (path.endsWith("/tellin/thirdlogin.do")) {
                login(exchange, req);
            } else if (path.endsWith("/tellin/authTokenRefresh.do")) {
                refresh(exchange, req);
            } else if (path.endsWith("/logout.do")) {
                logout(exchange, req);
            } else if (path.endsWith("/richlifeApp/devapp/IUser")) {
                diskInfo(exchange);
            } else if (path.endsWith("/IUploadAndDownload") && body.contains("<pcUploadFileRequest>")) {
                startUpload(exchange, body);
            } else if (path.endsWith("/IUploadAndDownload") && body.contains("<syncUploadTaskInfo>")) {
                uploadState(exchange, req);
            } else if (path.endsWith("/IUploadAndDownload") && body.contains("<downloadRequest>")) {
                downloadAddress(exchange, req);
            } else if (path.endsWith("/IUploadAndDownload") && body.contains("<delUploadTask>")) {
                uploads.remove(value(req.get("taskID")));
                reply(exchange, result("0", ""));
            } else if (path.endsWith("/IContent") && body.contains("<getAllContentInfosBySuffix>")) {
                listBySuffix(exchange, body);
            } else if (path.endsWith("/IContent") && body.contains("<getContentInfoByType>")) {
                listByType(exchange, body);
            } else if (path.endsWith("/IMessage") && body.contains("<addMultiMsg>")) {
                addMessages(exchange, body);
            } else if (path.endsWith("/IMessage") && body.contains("<getUniMsg>")) {
                listMessages(exchange, req);
            } else if (path.endsWith("/IMessage") && body.contains("<getUniMsgByID>")) {
                messageById(exchange, req);
            } else if (path.endsWith("/IMessage") && body.contains("<mgtMessageInfo>")) {
                manageMessages(exchange, body);
            } else if (path.endsWith("/richlifeApp/devapp/ILog")) {
                log(exchange, body);
            } else if (path.endsWith("/contacts")) {
                contacts(exchange, body);
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    /**
     * The contact-sync library's JSON requests ({"method", "session", "params"}); the session is a
     * token this server issued. auth/login: params.token, a token this server issued, becomes the
     * session; auth/user: the account's user id; auth/autoSync: keeps whether the account syncs
     * automatically (params.enable); contact/count: how many contacts the account keeps; contact/list:
     * them all; contact/upload: params.contacts replace the kept ones (mode "overwrite") or are
     * added where not yet kept, same name and numbers (mode "append"), answering how many were
     * added and deleted.
     */
    private void contacts(HttpExchange exchange, String body) throws Exception {
        JSONObject req = new JSONObject(body);
        String account = sessions.get(req.optString("session"));
        JSONObject answer = new JSONObject();
        if ("auth/login".equals(req.optString("method"))) {
            JSONObject params = req.optJSONObject("params");
            String token = params == null ? null : params.optString("token");
            if (token == null || !sessions.containsKey(token)) {
                answer.put("error", new JSONObject().put("code", 1004).put("message", "token not accepted"));
            } else {
                answer.put("result", new JSONObject().put("session", token).put("user_id", userId(sessions.get(token))));
            }
            replyJson(exchange, answer);
            return;
        }
        if (account == null) {
            answer.put("error", new JSONObject().put("code", -32001).put("message", "session expired"));
            replyJson(exchange, answer);
            return;
        }
        List<JSONObject> kept = contacts.get(account);
        if (kept == null) {
            kept = new ArrayList<JSONObject>();
            contacts.put(account, kept);
        }
        String method = req.optString("method");
        JSONObject result = new JSONObject();
        synchronized (kept) {
            if ("auth/user".equals(method)) {
                result.put("user_id", userId(account));
            } else if ("auth/autoSync".equals(method)) {
                JSONObject params = req.optJSONObject("params");
                boolean on = params != null && params.optBoolean("enable");
                autoSync.put(account, on);
                result.put("auto_sync_status", on ? 1 : 0);
            } else if ("contact/count".equals(method)) {
                result.put("count", kept.size());
            } else if ("contact/list".equals(method)) {
                result.put("contacts", new JSONArray(kept));
            } else if ("contact/upload".equals(method)) {
                JSONObject params = req.optJSONObject("params");
                JSONArray sent = params == null ? null : params.optJSONArray("contacts");
                int deleted = 0;
                if (params != null && "overwrite".equals(params.optString("mode"))) {
                    deleted = kept.size();
                    kept.clear();
                }
                int added = 0;
                for (int i = 0; sent != null && i < sent.length(); i++) {
                    JSONObject c = sent.getJSONObject(i);
                    boolean held = false;
                    for (JSONObject k : kept) {
                        held |= sameContact(k, c);
                    }
                    if (!held) {
                        kept.add(c);
                        added++;
                    }
                }
                result.put("add", added).put("replace", 0).put("delete", deleted);
            } else {
                answer.put("error", new JSONObject().put("code", -32601).put("message", "no method " + method));
                replyJson(exchange, answer);
                return;
            }
        }
        replyJson(exchange, answer.put("result", result));
    }

    private static boolean sameContact(JSONObject a, JSONObject b) {
        java.util.Set<String> pa = new java.util.HashSet<String>();
        java.util.Set<String> pb = new java.util.HashSet<String>();
        JSONArray x = a.optJSONArray("phones");
        JSONArray y = b.optJSONArray("phones");
        for (int i = 0; x != null && i < x.length(); i++) {
            pa.add(x.optString(i));
        }
        for (int i = 0; y != null && i < y.length(); i++) {
            pb.add(y.optString(i));
        }
        return a.optString("name").equals(b.optString("name")) && pa.equals(pb);
    }

    private static void replyJson(HttpExchange exchange, JSONObject json) throws IOException {
        byte[] data = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    private void login(HttpExchange exchange, Map<String, String> req) throws Exception {
        String account = req.get("msisdn");
        String ssoToken = req.get("dycpwd");
        if (isEmpty(account) || isEmpty(ssoToken)) {
            reply(exchange, error("9441", "account or password is wrong"));
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account);
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><return>0</return><token>" + token
                + "</token><account>" + account + "</account><userid>" + userId(account) + "</userid><loginid>"
                + UUID.randomUUID() + "</loginid><expiretime>" + TOKEN_LIFETIME + "</expiretime><atExpiretime>"
                + TOKEN_LIFETIME + "</atExpiretime><authToken>" + UUID.randomUUID() + "</authToken></root>";
        String key = md5(md5(ssoToken) + loginKey).substring(0, 16).toUpperCase();
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        reply(exchange, Base64.encodeToString(cipher.doFinal(xml.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
    }

    private void refresh(HttpExchange exchange, Map<String, String> req) throws IOException {
        String old = req.get("token");
        String account = old == null ? null : sessions.get(old);
        String claimed = req.get("account");
        if (account == null || (claimed != null && !claimed.equals(account))) {
            reply(exchange, error("200044006", "token can not be refreshed"));
            return;
        }
        sessions.remove(old);
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account);
        reply(exchange, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><return>0</return><token>" + token
                + "</token><expiretime>" + TOKEN_LIFETIME + "</expiretime><accessToken>" + UUID.randomUUID()
                + "</accessToken></root>");
    }

    private void logout(HttpExchange exchange, Map<String, String> req) throws IOException {
        String token = req.get("token");
        if (token == null || sessions.remove(token) == null) {
            reply(exchange, error("200000401", "not logged in"));
            return;
        }
        reply(exchange, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><return>0</return></root>");
    }

    private void diskInfo(HttpExchange exchange) throws IOException {
        String account = authorized(exchange);
        if (account == null) {
            reply(exchange, result("200000401", ""));
            return;
        }
        Long used = usedBytes.get(account);
        long usedMb = used == null ? 0 : (used + 1048575) / 1048576;
        reply(exchange, result("0", "<getDiskInfoRes><diskInfo><diskSize>" + DISK_SIZE_MB + "</diskSize><freeDiskSize>"
                + (DISK_SIZE_MB - usedMb) + "</freeDiskSize></diskInfo></getDiskInfoRes>"));
    }

    private void log(HttpExchange exchange, String body) throws IOException {
        String account = authorized(exchange);
        if (account == null) {
            reply(exchange, result("200000401", ""));
            return;
        }
        synchronized (logs) {
            List<String> list = logs.get(account);
            if (list == null) {
                list = new ArrayList<String>();
                logs.put(account, list);
            }
            list.addAll(parseAll(body, "item"));
        }
        reply(exchange, result("0", ""));
    }

    private void addMessages(HttpExchange exchange, String body) throws Exception {
        String account = authorized(exchange);
        if (account == null) {
            reply(exchange, result("200000401", ""));
            return;
        }
        Map<Integer, String> kept;
        synchronized (messages) {
            kept = messages.get(account);
            if (kept == null) {
                kept = new java.util.LinkedHashMap<Integer, String>();
                messages.put(account, kept);
            }
        }
        StringBuilder succ = new StringBuilder();
        StringBuilder dup = new StringBuilder();
        StringBuilder fail = new StringBuilder();
        int nSucc = 0;
        int nDup = 0;
        int nFail = 0;
        XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
        p.setInput(new StringReader(body.trim()));
        Map<String, String> msg = null;
        String name = null;
        for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            if (e == XmlPullParser.START_TAG) {
                name = p.getName();
                if ("msg".equals(name)) {
                    msg = new HashMap<String, String>();
                }
            } else if (e == XmlPullParser.TEXT && msg != null && name != null) {
                msg.put(name, p.getText());
            } else if (e == XmlPullParser.END_TAG) {
                if ("msg".equals(p.getName()) && msg != null) {
                    String seq = msg.get("seq");
                    String content = msg.get("content");
                    if (content == null || msg.get("time") == null) {
                        nFail++;
                        fail.append("<failMsgRt><seq>").append(seq)
                                .append("</seq><errorCode>9000</errorCode><desc>incomplete message</desc></failMsgRt>");
                    } else {
                        String key = msg.get("box") + "|" + value(msg.get("sender")) + "|" + value(msg.get("receiver"))
                                + "|" + msg.get("time") + "|" + content;
                        synchronized (kept) {
                            if (kept.containsValue(key)) {
                                nDup++;
                                dup.append("<dupMsgRt><seq>").append(seq).append("</seq></dupMsgRt>");
                            } else {
                                kept.put(nextMessageId.getAndIncrement(), key);
                                nSucc++;
                                succ.append("<succAddMsgRt><seq>").append(seq).append("</seq></succAddMsgRt>");
                            }
                        }
                    }
                    msg = null;
                }
                name = null;
            }
        }
        reply(exchange, result("0", "<addMultiMsgRt><succMsgRtList length=\"" + nSucc + "\">" + succ
                + "</succMsgRtList><dupMsgRtList length=\"" + nDup + "\">" + dup + "</dupMsgRtList><failMsgRtList length=\""
                + nFail + "\">" + fail + "</failMsgRtList></addMultiMsgRt>"));
    }

    /**
     * getUniMsg: the account's kept messages in the order they came (threadFlag 1 with a rcv: those with
     * that contact only), each with its id; numFlg 2 asks for the count only, otherwise the messages
     * bNum..eNum (both included, from 1) of that list are sent with it.
     */
    private void listMessages(HttpExchange exchange, Map<String, String> req) throws Exception {
        String account = authorized(exchange);
        if (account == null) {
            reply(exchange, result("200000401", ""));
            return;
        }
        Map<Integer, String> kept = messagesById(account);
        String contact = "1".equals(value(req.get("threadFlag")).trim()) ? value(req.get("rcv")).trim() : "";
        List<Integer> ids = new ArrayList<Integer>();
        for (Map.Entry<Integer, String> m : kept.entrySet()) {
            String[] f = m.getValue().split("\\|", 5);
            if (contact.isEmpty() || contact.equals(f[1]) || contact.equals(f[2])) {
                ids.add(m.getKey());
            }
        }
        StringBuilder set = new StringBuilder("<uniMsgSet><count>").append(ids.size())
                .append("</count><unrdMsgSum>0</unrdMsgSum>");
        if (!"2".equals(value(req.get("numFlg")).trim())) {
            int from = Math.max(1, Integer.parseInt(value(req.get("bNum")).trim()));
            int to = Math.min(ids.size(), Integer.parseInt(value(req.get("eNum")).trim()));
            set.append("<msgLst>");
            for (int i = from; i <= to; i++) {
                int id = ids.get(i - 1);
                set.append(uniMsg(id, kept.get(id)));
            }
            set.append("</msgLst>");
        }
        reply(exchange, result("0", set.append("</uniMsgSet>").toString()));
    }

    /** getUniMsgByID: one kept message by the id getUniMsg gave it, without receipts. */
    private void messageById(HttpExchange exchange, Map<String, String> req) throws Exception {
        String account = authorized(exchange);
        if (account == null) {
            reply(exchange, result("200000401", ""));
            return;
        }
        Map<Integer, String> kept = messagesById(account);
        int id;
        try {
            id = Integer.parseInt(value(req.get("msgID")).trim());
        } catch (NumberFormatException e) {
            id = 0;
        }
        if (!kept.containsKey(id)) {
            reply(exchange, result("200000404", ""));
            return;
        }
        reply(exchange, result("0", "<uniMsgDtlWithAtt><uniMsgDtl>" + uniMsg(id, kept.get(id))
                + "</uniMsgDtl></uniMsgDtlWithAtt>"));
    }

    /**
     * mgtMessageInfo: removes the account's kept messages of the listed ids (messageID), or those with
     * the listed contacts (contact: numbers separated by blank lines), whether they are to be deleted
     * (operate 2) or recycled (operate 1: this server keeps no recycle bin, so they go too). The
     * catalogs (catalogID) it is asked to empty are the recycle bin's, which holds nothing here.
     */
    private void manageMessages(HttpExchange exchange, String body) throws Exception {
        String account = authorized(exchange);
        if (account == null) {
            reply(exchange, result("200000401", ""));
            return;
        }
        Map<String, String> req = parseXml(body);
        XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
        p.setInput(new StringReader(body.trim()));
        List<Integer> ids = new ArrayList<Integer>();
        boolean inMessageIds = false;
        for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            if (e == XmlPullParser.START_TAG && "messageID".equals(p.getName())) {
                inMessageIds = true;
            } else if (e == XmlPullParser.END_TAG && "messageID".equals(p.getName())) {
                inMessageIds = false;
            } else if (e == XmlPullParser.START_TAG && inMessageIds && "ID".equals(p.getName())) {
                try {
                    ids.add(Integer.parseInt(p.nextText().trim()));
                } catch (NumberFormatException ex) {
                    // not an id this server gave: nothing to remove
                }
            }
        }
        List<String> contacts = Arrays.asList(value(req.get("contact")).split("\n\n"));
        Map<Integer, String> kept = messages.get(account);
        if (kept != null) {
            synchronized (kept) {
                java.util.Iterator<Map.Entry<Integer, String>> it = kept.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, String> m = it.next();
                    String[] f = m.getValue().split("\\|", 5);
                    if (ids.contains(m.getKey()) || (!isEmpty(req.get("contact"))
                            && (contacts.contains(f[1]) || contacts.contains(f[2])))) {
                        it.remove();
                    }
                }
            }
        }
        reply(exchange, result("0", ""));
    }

    /** A kept message ("box|sender|receiver|time|content") as a uniMsg element. */
    private static String uniMsg(int id, String kept) {
        String[] f = kept.split("\\|", 5);
        return "<uniMsg><id>" + id + "</id><box>" + escape(f[0]) + "</box><sender>" + escape(f[1])
                + "</sender><receiver>" + escape(f[2]) + "</receiver><time>" + escape(f[3]) + "</time><content>"
                + escape(f[4]) + "</content></uniMsg>";
    }

    /**
     * First step of an upload: the server makes the file's id and an upload task, or, when the
     * account already keeps a file of the same digest, makes the file at once (nothing to send).
     */
    private void startUpload(HttpExchange exchange, String body) throws Exception {
        String account = authorized(exchange);
        if (account == null) {
            reply(exchange, result("200000401", ""));
            return;
        }
        Map<String, String> req = parseXml(body);
        String name = req.get("contentName");
        String digest = req.get("digest");
        String parent = value(req.get("parentCatalogID"));
        int size = Integer.parseInt(req.get("contentSize").trim());
        if (name == null || size < 0) {
            reply(exchange, result("9000", ""));
            return;
        }
        String contentId = "c" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String taskId = UUID.randomUUID().toString().replace("-", "");
        StoredFile same = null;
        for (StoredFile f : filesOf(account)) {
            if (digest != null && !digest.isEmpty() && digest.equalsIgnoreCase(f.digest)) {
                same = f;
            }
        }
        String needUpload = "1";
        if (same != null) {
            keep(account, new StoredFile(contentId, name, parent, digest, same.content));
            needUpload = "0";
        } else {
            uploads.put(taskId, new UploadTask(account, contentId, name, parent, digest, size));
        }
        reply(exchange, result("0", "<uploadResult><uploadTaskID>" + taskId + "</uploadTaskID><redirectionUrl>"
                + address() + "/upload/" + taskId + "</redirectionUrl><newContentIDList length=\"1\"><newContent>"
                + "<contentID>" + contentId + "</contentID><contentName>" + escape(name) + "</contentName>"
                + "<isNeedUpload>" + needUpload + "</isNeedUpload><fileEtag>1</fileEtag><fileVersion>1</fileVersion>"
                + "</newContent></newContentIDList></uploadResult>"));
    }

    /** Second step: the file's bytes from the Range start; the file is kept once all have come. */
    private void uploadContent(HttpExchange exchange, String taskId) throws IOException {
        UploadTask task = uploads.get(taskId);
        if (task == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] data = readBytes(exchange);
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            from = Long.parseLong(range.substring(6, range.indexOf('-')));
        }
        synchronized (task) {
            int n = (int) Math.min(data.length, task.buffer.length - from);
            System.arraycopy(data, 0, task.buffer, (int) from, Math.max(0, n));
            task.received = Math.max(task.received, from + Math.max(0, n));
            if (task.received >= task.buffer.length) {
                uploads.remove(taskId);
                keep(task.account, new StoredFile(task.contentId, task.name, task.parentCatalogId, task.digest,
                        task.buffer));
            }
        }
        reply(exchange, result("0", ""));
    }

    /** How far an unfinished upload has come, to resume it. */
    private void uploadState(HttpExchange exchange, Map<String, String> req) throws IOException {
        UploadTask task = uploads.get(value(req.get("taskID")));
        if (task == null) {
            reply(exchange, result("9470", ""));
            return;
        }
        reply(exchange, result("0", "<array length=\"1\"><uploadTaskInfo><taskID>" + req.get("taskID")
                + "</taskID><uploadURL>" + address() + "/upload/" + req.get("taskID") + "</uploadURL>"
                + "<fileUploadInfos length=\"1\"><fileUploadInfo><fName>" + escape(task.name) + "</fName><pgs>"
                + task.received + "</pgs><contentID>" + task.contentId + "</contentID></fileUploadInfo>"
                + "</fileUploadInfos></uploadTaskInfo></array>"));
    }

    /** A page of the kept files of a folder whose names end in one of the asked suffixes. */
    private void listBySuffix(HttpExchange exchange, String body) throws IOException {
        String account = authorized(exchange);
        if (account == null) {
            reply(exchange, result("200000401", ""));
            return;
        }
        Map<String, String> req = parseXml(body);
        String catalog = value(req.get("catalogID"));
        List<String> suffixes = parseAll(body, "suffix");
        int start = Integer.parseInt(req.get("startNumber").trim());
        int end = Integer.parseInt(req.get("endNumber").trim());
        List<StoredFile> matching = new ArrayList<StoredFile>();
        for (StoredFile f : filesOf(account)) {
            String name = f.name.toLowerCase();
            boolean suffixMatches = suffixes.isEmpty();
            for (String suffix : suffixes) {
                suffixMatches |= name.endsWith("." + suffix.toLowerCase());
            }
            if (catalog.equals(f.parentCatalogId) && suffixMatches) {
                matching.add(f);
            }
        }
        StringBuilder list = new StringBuilder();
        int shown = 0;
        for (int i = Math.max(1, start); i <= Math.min(end, matching.size()); i++) {
            StoredFile f = matching.get(i - 1);
            list.append("<contentInfo><contentID>").append(f.id).append("</contentID><contentName>")
                    .append(escape(f.name)).append("</contentName><contentSize>").append(f.content.length)
                    .append("</contentSize><parentCatalogId>").append(f.parentCatalogId)
                    .append("</parentCatalogId><digest>").append(value(f.digest)).append("</digest></contentInfo>");
            shown++;
        }
        reply(exchange, result("0", "<getDiskResult><parentCatalogID>" + catalog + "</parentCatalogID><nodeCount>"
                + matching.size() + "</nodeCount><catalogList></catalogList><contentList length=\"" + shown + "\">"
                + list + "</contentList></getDiskResult>"));
    }

    /** The name suffixes of the content types the album asks for: 1 pictures, 3 videos. */
    private static final Map<Integer, List<String>> TYPE_SUFFIXES = new HashMap<Integer, List<String>>();

    static {
        TYPE_SUFFIXES.put(1, Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"));
        TYPE_SUFFIXES.put(3, Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "rmvb", "flv", "m4v"));
    }

    /** A page of the account's kept files of one content type (by name suffix), newest first. */
    private void listByType(HttpExchange exchange, String body) throws IOException {
        String account = authorized(exchange);
        if (account == null) {
            reply(exchange, result("200000401", ""));
            return;
        }
        Map<String, String> req = parseXml(body);
        int type = Integer.parseInt(req.get("contentType").trim());
        List<String> suffixes = TYPE_SUFFIXES.get(type);
        int start = Integer.parseInt(req.get("startNumber").trim());
        int end = Integer.parseInt(req.get("endNumber").trim());
        List<StoredFile> matching = new ArrayList<StoredFile>();
        for (StoredFile f : filesOf(account)) {
            String name = f.name.toLowerCase();
            if (suffixes != null && suffixes.contains(name.substring(name.lastIndexOf('.') + 1))) {
                matching.add(0, f);
            }
        }
        SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        StringBuilder list = new StringBuilder();
        int shown = 0;
        for (int i = Math.max(1, start); i <= Math.min(end, matching.size()); i++) {
            StoredFile f = matching.get(i - 1);
            String at = time.format(new Date(f.time));
            String url = address() + "/download/" + f.id;
            list.append("<contentInfo><contentID>").append(f.id).append("</contentID><contentName>")
                    .append(escape(f.name)).append("</contentName><contentSize>").append(f.content.length)
                    .append("</contentSize><contentType>").append(type).append("</contentType><updateTime>").append(at)
                    .append("</updateTime><thumbnailURL>").append(url).append("</thumbnailURL><bigthumbnailURL>")
                    .append(url).append("</bigthumbnailURL><presentURL>").append(url).append("</presentURL>")
                    .append("<parentCatalogId>").append(f.parentCatalogId).append("</parentCatalogId><digest>")
                    .append(value(f.digest)).append("</digest><exif><createTime>").append(at)
                    .append("</createTime></exif></contentInfo>");
            shown++;
        }
        reply(exchange, result("0", "<getDiskResult><nodeCount>" + matching.size() + "</nodeCount>"
                + "<contentList length=\"" + shown + "\">" + list + "</contentList></getDiskResult>"));
    }

    /** Where to fetch a kept file from: an address valid for this server. */
    private void downloadAddress(HttpExchange exchange, Map<String, String> req) throws IOException {
        String account = authorized(exchange);
        String id = req.get("contentID");
        Map<String, StoredFile> map = account == null ? null : files.get(account);
        if (map == null || id == null || !map.containsKey(id)) {
            reply(exchange, result(account == null ? "200000401" : "9405", ""));
            return;
        }
        reply(exchange, result("0", "<String>" + address() + "/download/" + id + "</String>"));
    }

    /** A kept file's content, from the Range start when one is asked. */
    private void downloadContent(HttpExchange exchange, String id) throws IOException {
        StoredFile file = null;
        for (Map<String, StoredFile> map : files.values()) {
            if (map.containsKey(id)) {
                file = map.get(id);
            }
        }
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            from = Integer.parseInt(range.substring(6, range.indexOf('-')));
        }
        int length = Math.max(0, file.content.length - from);
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, length);
        OutputStream out = exchange.getResponseBody();
        out.write(file.content, from, length);
        out.close();
    }

    private synchronized void keep(String account, StoredFile file) {
        Map<String, StoredFile> map = files.get(account);
        if (map == null) {
            map = new ConcurrentHashMap<String, StoredFile>();
            files.put(account, map);
        }
        map.put(file.id, file);
        Long used = usedBytes.get(account);
        usedBytes.put(account, (used == null ? 0 : used) + file.content.length);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }

    /** The account whose "Basic base64(account:token)" Authorization holds a live token. */
    private String authorized(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            return null;
        }
        String decoded = new String(Base64.decode(auth.substring(6), Base64.DEFAULT), StandardCharsets.UTF_8);
        int colon = decoded.indexOf(':');
        if (colon < 0) {
            return null;
        }
        String account = sessions.get(decoded.substring(colon + 1));
        return account != null && account.equals(decoded.substring(0, colon)) ? account : null;
    }

    private static String userId(String account) {
        return "u" + Math.abs(account.hashCode());
    }

    private static String error(String code, String desc) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><return>" + code + "</return><desc>" + desc
                + "</desc></root>";
    }

    private static String result(String code, String inner) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result resultCode=\"" + code + "\">" + inner + "</result>";
    }

    private static void reply(HttpExchange exchange, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
        exchange.sendResponseHeaders(200, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        return new String(readBytes(exchange), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** The text of each element of the request, by name (the first of each name). */
    static Map<String, String> parseXml(String xml) {
        Map<String, String> map = new HashMap<String, String>();
        if (xml == null || xml.indexOf('<') < 0) {
            return map;
        }
        try {
            XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
            p.setInput(new StringReader(xml.trim()));
            String name = null;
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG) {
                    name = p.getName();
                } else if (e == XmlPullParser.TEXT && name != null && !map.containsKey(name)) {
                    map.put(name, p.getText());
                } else if (e == XmlPullParser.END_TAG) {
                    name = null;
                }
            }
        } catch (Exception e) {
            // not XML: no values
        }
        return map;
    }

    /** The texts of all elements of the given name. */
    static List<String> parseAll(String xml, String element) {
        List<String> list = new ArrayList<String>();
        try {
            XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
            p.setInput(new StringReader(xml.trim()));
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG && element.equals(p.getName())) {
                    list.add(p.nextText());
                }
            }
        } catch (Exception e) {
            // not XML: none
        }
        return list;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
