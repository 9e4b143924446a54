/*
 * Stand-in for the business card service (not the real one), which can't be had: a small HTTP server
 * on loopback that keeps each user's card groups, cards and card photos in memory. It answers what
 * com.zendarel.rolodex.RolodexRepository asks (the user is the "userId" header):
 *   GET  group/list                 the groups, [{"groupId","name"}]
 *   POST group/create               {"groupId"?, "name"}: a new group (or that id renamed); answers its id as text
 *   POST group/delete               {"groupId"}: the group goes, its cards fall back to no group (0)
 *   POST card/updateGroup           {"groupId"?, "cardIds"}: the cards move to the group (0 without one)
 *   GET  card/getCard               the cards, [{"cardId","name","content","createDate","isIdentify","type","cardType","groupId","remarks"}]
 *   GET  card/getCard/<cardId>      one card (404 when unknown)
 *   POST card/saveCard              headers cardId, groupId, cardType; body the card's content JSON: the card
 *                                   is made or its content replaced (recognised, isIdentify 1); answers the card id
 *   POST card/removeCard            header cardId; POST card/batchRemoveCard {"cardIds"}
 *   POST card/resolve               a card photo (headers cardId, groupId, cardType): the recognition engine
 *                                   can't be had, so the photo is kept and its card made unrecognised
 *                                   (isIdentify 0, content {}) until it is entered by hand; answers the card
 *   GET  card/artificial            header cardIds (comma separated): the cards are queued for recognition
 *                                   by hand (type 2)
 * The setting is the app's HTTP server, "qoffice.api.url" (ApiConfig.BASE_URL): a run or test starts
 * it with new CardServer().start(0) and points the setting (and ApiConfig's fields) at url().
 */
package stubs.cards;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class CardServer {
    /** One user's card holder. */
    public static class Holder {
        public final Map<Long, String> groups = new LinkedHashMap<>();
        public final Map<String, JsonObject> cards = new LinkedHashMap<>();
        public final Map<String, byte[]> photos = new LinkedHashMap<>();
    }

    private final Map<String, Holder> holders = new ConcurrentHashMap<>();
    private final AtomicLong nextGroup = new AtomicLong(1);
    private HttpServer server;

    public CardServer start(int port) throws IOException {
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

    /** The user's card holder (made when first asked). */
    public synchronized Holder holderOf(String userId) {
        return holders.computeIfAbsent(String.valueOf(userId), k -> new Holder());
    }

    private void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body = read(x.getRequestBody());
        Holder h = holderOf(x.getRequestHeaders().getFirst("userId"));
        int status = 200;
        String answer = "";
        synchronized (h) {
            switch (path) {
                case "group/list": {
                    JsonArray list = new JsonArray();
                    for (Map.Entry<Long, String> g : h.groups.entrySet()) {
                        JsonObject o = new JsonObject();
                        o.addProperty("groupId", g.getKey());
                        o.addProperty("name", g.getValue());
                        list.add(o);
                    }
                    answer = list.toString();
                    break;
                }
                case "group/create": {
                    JsonObject o = json(body);
                    long id = o.has("groupId") ? o.get("groupId").getAsLong() : nextGroup.getAndIncrement();
                    h.groups.put(id, o.has("name") ? o.get("name").getAsString() : "");
                    answer = String.valueOf(id);
                    break;
                }
                case "group/delete": {
                    long id = json(body).get("groupId").getAsLong();
                    h.groups.remove(id);
                    for (JsonObject card : h.cards.values()) {
                        if (card.get("groupId").getAsLong() == id) {
                            card.addProperty("groupId", 0);
                        }
                    }
                    break;
                }
                case "card/updateGroup": {
                    JsonObject o = json(body);
                    long id = o.has("groupId") ? o.get("groupId").getAsLong() : 0;
                    for (JsonElement cardId : o.getAsJsonArray("cardIds")) {
                        JsonObject card = h.cards.get(cardId.getAsString());
                        if (card != null) {
                            card.addProperty("groupId", id);
                        }
                    }
                    answer = "ok";
                    break;
                }
                case "card/getCard": {
                    JsonArray list = new JsonArray();
                    for (JsonObject card : h.cards.values()) {
                        list.add(card);
                    }
                    answer = list.toString();
                    break;
                }
                case "card/saveCard": {
                    String cardId = x.getRequestHeaders().getFirst("cardId");
                    JsonObject card = cardOf(h, cardId, x);
                    JsonObject content = json(body);
                    card.addProperty("content", content.toString());
                    card.addProperty("name", content.has("name") ? content.get("name").getAsString() : "");
                    card.addProperty("isIdentify", 1);
                    card.addProperty("type", 1);
                    answer = cardId;
                    break;
                }
                case "card/removeCard":
                    h.cards.remove(x.getRequestHeaders().getFirst("cardId"));
                    break;
                case "card/batchRemoveCard":
                    for (JsonElement cardId : json(body).getAsJsonArray("cardIds")) {
                        h.cards.remove(cardId.getAsString());
                    }
                    break;
                case "card/resolve": {
                    String cardId = x.getRequestHeaders().getFirst("cardId");
                    h.photos.put(cardId, body);
                    JsonObject card = cardOf(h, cardId, x);
                    answer = card.toString();
                    break;
                }
                case "card/artificial":
                    for (String cardId : String.valueOf(x.getRequestHeaders().getFirst("cardIds")).split(",")) {
                        JsonObject card = h.cards.get(cardId);
                        if (card != null) {
                            card.addProperty("type", 2);
                        }
                    }
                    break;
                default:
                    if (path.startsWith("card/getCard/") && h.cards.containsKey(path.substring(13))) {
                        answer = h.cards.get(path.substring(13)).toString();
                    } else {
                        status = 404;
                    }
            }
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(out);
        }
    }

    /** The card of the id, made unrecognised (empty content) in the request's group when new. */
    private static JsonObject cardOf(Holder h, String cardId, HttpExchange x) {
        JsonObject card = h.cards.get(cardId);
        if (card == null) {
            card = new JsonObject();
            card.addProperty("cardId", cardId);
            card.addProperty("name", "");
            card.addProperty("content", "{}");
            card.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            card.addProperty("isIdentify", 0);
            card.addProperty("type", 0);
            card.addProperty("cardType", number(x.getRequestHeaders().getFirst("cardType")));
            card.addProperty("groupId", number(x.getRequestHeaders().getFirst("groupId")));
            card.addProperty("remarks", "");
            h.cards.put(cardId, card);
        }
        return card;
    }

    private static long number(String header) {
        try {
            return Long.parseLong(header);
        } catch (Exception e) {
            return 0;
        }
    }

    private static JsonObject json(byte[] body) {
        JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
