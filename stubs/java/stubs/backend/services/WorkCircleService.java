/*
 * Stand-in for the app's backend (not the real server): the work circle (interface "WorkCircle").
 * Posts live in the table "circle_talks" (talkId, orgId, uid, content: the post's body as the app
 * sent it, version, deleted, likers: [uid, name] pairs, scan: the uids a post is for, empty: all) and
 * comments in "circle_comments" (cid, talkId, uid, name, ruid, rname, content, createTime, deleted).
 * Every change takes the next version number; getOrgUpdate(orgId, version, count) answers the newest
 * posts (at most count: the feed's first page, which the app shows as its whole list on a refresh),
 * the ids deleted after that version, the newest version, and how many unread messages the asking
 * user has with the last of them. Pages (getOrg, getOrgUser) run from the newest post down, starting
 * below the id given (0: from the top). A post for some users only (a relation post) shows only to
 * them and its author, and getTalkRelationUsers names them. A like or comment is made by the user
 * logged in on the connection (its name as the call gives it). A like, a comment or a mention is a
 * message for the post's author, the user replied to and the users reminded ("circle_messages":
 * orgId, toUid, uid, name, contentId, type 1 like / 2 comment / 3 mention, text, time, read, cid: the comment), each
 * pushed to its user as WorkCircle.notifyMsg(orgId, post id, type); checkOrgUserNewMsg answers how many
 * are unread with the newest of them; getOrgUserNewMsg answers the asking user's messages, newest first,
 * with the posts they are about, and marks them read. The admin lists: filter words ("circle_sensitive": orgId, word), forbidden
 * users ("circle_gags": orgId, uid, desc, endTime, -1 for ever) and who may not use the circle
 * ("circle_shield": orgId, kind user or dept, id), with names from "users" and "departments";
 * getOrgUserStatus tells the asking user whether the circle is open to them (not restricted by user
 * or department) and whether they may speak (no forbidding in force); while a forbidding is in force,
 * the user's addTalk and addTalkComment are refused with 612 (no rights) and nothing is kept. The other
 * methods of the interface are answered generically.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubs.backend.BackendData.num;

public class WorkCircleService implements ServiceModule {
    public static final String TALKS = "circle_talks";
    public static final String COMMENTS = "circle_comments";
    public static final String IFACE = "WorkCircle";
    public static final String SENSITIVE = "circle_sensitive";
    public static final String GAGS = "circle_gags";
    public static final String SHIELD = "circle_shield";
    public static final String MESSAGES = "circle_messages";
    /** The answer to a forbidden user's post or comment: the app's "no operation authority" (ErrorCodeResolver). */
    private static final int NO_RIGHTS = 612;

    /** Field positions of the post body (WorkCircleContent). */
    private static final int CONTENT_TALK_ID = 0, CONTENT_UID = 1, CONTENT_NAME = 2, CONTENT_REMIND_UIDS = 9,
            CONTENT_CREATE_TIME = 13, CONTENT_FIELDS = 14;

    private long version;
    private long nextId = 1000;
    private BackendServer server;

    private static Wire.TypedList list(byte elementTag) {
        return new Wire.TypedList(Wire.Type.of(elementTag));
    }

    private static String user(Call call, String fallback) {
        return call.session != null && call.session.uid != null ? call.session.uid : fallback;
    }

    /** Whether no forbidding of this user in the organisation is in force (endTime -1: for ever). */
    private static boolean canSpeak(BackendData data, long orgId, String uid) {
        for (Map<String, Object> row : data.find(GAGS, "orgId", orgId)) {
            long end = num(row.get("endTime"));
            if (BackendData.text(row, "uid").equals(uid) && (end == -1 || end > System.currentTimeMillis())) return false;
        }
        return true;
    }

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        this.server = server;
        server.register(IFACE, "getOrgUserStatus", call -> {
            synchronized (this) {
                long orgId = num(call.arg(0));
                String me = user(call, "");
                Map<String, Object> self = data.first("users", "uid", me);
                String dept = self == null ? "" : BackendData.text(self, "deptId");
                boolean open = true;
                for (Map<String, Object> row : data.find(SHIELD, "orgId", orgId)) {
                    String id = BackendData.text(row, "id");
                    if ("dept".equals(row.get("kind")) ? id.equals(dept) : id.equals(me)) open = false;
                }
                return Reply.ok(open, canSpeak(data, orgId, me));
            }
        });
        registerAdmin(server, data);
        server.register(IFACE, "addTalk", call -> {
            synchronized (this) {
                long orgId = num(call.arg(0));
                Wire.Struct sent = call.structArg(1);
                List<Object> fields = new ArrayList<>(sent == null ? new ArrayList<>() : sent.fields);
                while (fields.size() < CONTENT_FIELDS) fields.add(null);
                if (!canSpeak(data, orgId, user(call, String.valueOf(fields.get(CONTENT_UID))))) return Reply.error(NO_RIGHTS);
                long talkId = ++nextId;
                fields.set(CONTENT_TALK_ID, talkId);
                fields.set(CONTENT_CREATE_TIME, System.currentTimeMillis());
                Map<String, Object> row = new HashMap<>();
                row.put("talkId", talkId);
                row.put("orgId", orgId);
                row.put("uid", fields.get(CONTENT_UID));
                row.put("content", new Wire.Struct(fields));
                row.put("version", ++version);
                row.put("deleted", false);
                row.put("likers", new ArrayList<String[]>());
                List<String> scan = new ArrayList<>();
                if (call.arg(2) instanceof List) {
                    for (Object uid : (List<?>) call.arg(2)) scan.add(String.valueOf(uid));
                }
                row.put("scan", scan);
                data.table(TALKS).add(row);
                if (fields.get(CONTENT_REMIND_UIDS) instanceof List) {
                    for (Object to : (List<?>) fields.get(CONTENT_REMIND_UIDS)) {
                        message(data, row, String.valueOf(to), String.valueOf(fields.get(CONTENT_UID)),
                                String.valueOf(fields.get(CONTENT_NAME)), 3, "", 0L);
                    }
                }
                return Reply.ok(talkId);
            }
        });
        server.register(IFACE, "getOrg", call -> {
            synchronized (this) {
                return page(data, call, num(call.arg(0)), null, num(call.arg(1)), (int) num(call.arg(3)));
            }
        });
        server.register(IFACE, "getOrgUser", call -> {
            synchronized (this) {
                return page(data, call, num(call.arg(0)), call.stringArg(1), num(call.arg(2)), (int) num(call.arg(3)));
            }
        });
        server.register(IFACE, "getOrgUpdate", call -> {
            synchronized (this) {
                long orgId = num(call.arg(0));
                long since = num(call.arg(1));
                int count = (int) num(call.arg(2));
                Wire.TypedList delIds = list(Wire.INT);
                Wire.TypedList infos = list(Wire.STRUCT);
                for (Map<String, Object> row : newestFirst(data, orgId)) {
                    if (Boolean.TRUE.equals(row.get("deleted"))) {
                        if (num(row.get("version")) > since) delIds.add(num(row.get("talkId")));
                    } else if (infos.size() < count && visible(call, row)) {
                        infos.add(info(data, call, row));
                    }
                }
                Object[] unread = unread(data, orgId, user(call, ""));
                return Reply.ok(version, delIds, infos, unread[0], unread[1]);
            }
        });
        server.register(IFACE, "checkOrgUserNewMsg", call -> {
            synchronized (this) {
                return Reply.ok(unread(data, num(call.arg(0)), user(call, "")));
            }
        });
        server.register(IFACE, "getOrgTalkData", call -> {
            synchronized (this) {
                Map<String, Object> row = talk(data, num(call.arg(0)), num(call.arg(1)));
                return row == null ? Reply.error(1026) : Reply.ok(info(data, call, row));
            }
        });
        server.register(IFACE, "getOrgTalkComment", call -> {
            synchronized (this) {
                long after = num(call.arg(2));
                int count = (int) num(call.arg(3));
                Wire.TypedList comments = list(Wire.STRUCT);
                for (Map<String, Object> c : comments(data, num(call.arg(1)))) {
                    if (num(c.get("cid")) > after && comments.size() < count) comments.add(comment(c));
                }
                return Reply.ok(comments);
            }
        });
        server.register(IFACE, "delTalk", call -> {
            synchronized (this) {
                Map<String, Object> row = talk(data, num(call.arg(0)), num(call.arg(1)));
                if (row == null) return Reply.error(1026);
                row.put("deleted", true);
                row.put("version", ++version);
                return Reply.ok();
            }
        });
        server.register(IFACE, "setTalkThumbup", call -> {
            synchronized (this) {
                Map<String, Object> row = talk(data, num(call.arg(0)), num(call.arg(1)));
                if (row == null) return Reply.error(1026);
                boolean up = Boolean.TRUE.equals(call.arg(2));
                String name = call.stringArg(3);
                String uid = user(call, name);
                @SuppressWarnings("unchecked")
                List<String[]> likers = (List<String[]>) row.get("likers");
                likers.removeIf(l -> l[0].equals(uid));
                if (up) {
                    likers.add(new String[]{uid, name});
                    message(data, row, BackendData.text(row, "uid"), uid, name, 1, "", 0L);
                }
                row.put("version", ++version);
                return Reply.ok();
            }
        });
        server.register(IFACE, "addTalkComment", call -> {
            synchronized (this) {
                long talkId = num(call.arg(1));
                Map<String, Object> row = talk(data, num(call.arg(0)), talkId);
                if (row == null) return Reply.error(1026);
                if (!canSpeak(data, num(call.arg(0)), user(call, call.stringArg(4)))) return Reply.error(NO_RIGHTS);
                Map<String, Object> c = new HashMap<>();
                long cid = ++nextId;
                c.put("cid", cid);
                c.put("talkId", talkId);
                c.put("content", call.stringArg(2));
                c.put("ruid", call.stringArg(3));
                c.put("name", call.stringArg(4));
                c.put("rname", call.stringArg(5));
                c.put("uid", user(call, call.stringArg(4)));
                c.put("createTime", System.currentTimeMillis());
                c.put("deleted", false);
                data.table(COMMENTS).add(c);
                message(data, row, BackendData.text(row, "uid"), BackendData.text(c, "uid"), call.stringArg(4), 2, call.stringArg(2), cid);
                if (!BackendData.text(c, "ruid").equals(BackendData.text(row, "uid"))) {
                    message(data, row, BackendData.text(c, "ruid"), BackendData.text(c, "uid"), call.stringArg(4), 2, call.stringArg(2), cid);
                }
                row.put("version", ++version);
                return Reply.ok(cid);
            }
        });
        server.register(IFACE, "getTalkRelationUsers", call -> {
            synchronized (this) {
                Map<String, Object> row = talk(data, num(call.arg(0)), num(call.arg(1)));
                if (row == null) return Reply.error(1026);
                Wire.TypedMap users = new Wire.TypedMap(Wire.Type.of(Wire.STRING), Wire.Type.of(Wire.STRING));
                for (String uid : scan(row)) users.put(uid, userName(data, uid));
                return Reply.ok(users);
            }
        });
        server.register(IFACE, "getOrgUserNewMsg", call -> {
            synchronized (this) {
                Wire.TypedList newMsgs = list(Wire.STRUCT);
                Wire.TypedList contents = list(Wire.STRUCT);
                List<Long> seen = new ArrayList<>();
                for (Map<String, Object> m : messages(data, num(call.arg(0)), user(call, ""))) {
                    m.put("read", true);
                    newMsgs.add(newMessage(data, m));
                    long talkId = num(m.get("contentId"));
                    Map<String, Object> talk = talk(data, num(call.arg(0)), talkId);
                    if (talk != null && !seen.contains(talkId)) {
                        seen.add(talkId);
                        contents.add(talk.get("content"));
                    }
                }
                return Reply.ok(newMsgs, contents);
            }
        });
        server.register(IFACE, "delTalkComment", call -> {
            synchronized (this) {
                long talkId = num(call.arg(1));
                Map<String, Object> row = talk(data, num(call.arg(0)), talkId);
                if (row == null) return Reply.error(1026);
                for (Map<String, Object> c : comments(data, talkId)) {
                    if (num(c.get("cid")) == num(call.arg(2))) c.put("deleted", true);
                }
                row.put("version", ++version);
                return Reply.ok();
            }
        });
    }

    /** The circle's admin lists: filter words, forbidden users, and whose posts are not shown. */
    private void registerAdmin(BackendServer server, BackendData data) {
        server.register(IFACE, "getOrgSensitive", call -> {
            synchronized (this) {
                Wire.TypedList words = list(Wire.STRING);
                for (Map<String, Object> row : data.find(SENSITIVE, "orgId", num(call.arg(0)))) {
                    words.add(BackendData.text(row, "word"));
                }
                return Reply.ok(words);
            }
        });
        server.register(IFACE, "addOrgSensitive", call -> {
            synchronized (this) {
                Object words = call.arg(1);
                if (words instanceof List) {
                    for (Object word : (List<?>) words) {
                        Map<String, Object> row = new HashMap<>();
                        row.put("orgId", num(call.arg(0)));
                        row.put("word", String.valueOf(word));
                        data.table(SENSITIVE).add(row);
                    }
                }
                return Reply.ok();
            }
        });
        server.register(IFACE, "delOrgSensitive", call -> {
            synchronized (this) {
                data.table(SENSITIVE).removeIf(row -> num(row.get("orgId")) == num(call.arg(0))
                        && BackendData.text(row, "word").equals(call.stringArg(1)));
                return Reply.ok();
            }
        });
        server.register(IFACE, "getOrgGagList", call -> {
            synchronized (this) {
                Wire.TypedList gags = list(Wire.STRUCT);
                for (Map<String, Object> row : data.find(GAGS, "orgId", num(call.arg(0)))) {
                    gags.add(new Wire.Struct(BackendData.text(row, "uid"), num(row.get("endTime")),
                            BackendData.text(row, "desc"), userName(data, BackendData.text(row, "uid"))));
                }
                return Reply.ok(gags);
            }
        });
        server.register(IFACE, "setOrgUserGag", call -> {
            synchronized (this) {
                long orgId = num(call.arg(0));
                String uid = call.stringArg(1);
                data.table(GAGS).removeIf(row -> num(row.get("orgId")) == orgId && BackendData.text(row, "uid").equals(uid));
                Map<String, Object> row = new HashMap<>();
                row.put("orgId", orgId);
                row.put("uid", uid);
                row.put("desc", call.stringArg(2));
                row.put("endTime", num(call.arg(3)));
                data.table(GAGS).add(row);
                return Reply.ok();
            }
        });
        server.register(IFACE, "delOrgUserGag", call -> {
            synchronized (this) {
                data.table(GAGS).removeIf(row -> num(row.get("orgId")) == num(call.arg(0))
                        && BackendData.text(row, "uid").equals(call.stringArg(1)));
                return Reply.ok();
            }
        });
        server.register(IFACE, "getOrgShieldList", call -> {
            synchronized (this) {
                Wire.TypedList users = list(Wire.STRUCT);
                Wire.TypedList depts = list(Wire.STRUCT);
                for (Map<String, Object> row : data.find(SHIELD, "orgId", num(call.arg(0)))) {
                    String id = BackendData.text(row, "id");
                    if ("dept".equals(row.get("kind"))) {
                        Map<String, Object> dept = data.first("departments", "deptId", id);
                        depts.add(new Wire.Struct(num(id), dept == null ? id : BackendData.text(dept, "name")));
                    } else {
                        users.add(new Wire.Struct(id, userName(data, id)));
                    }
                }
                return Reply.ok(users, depts);
            }
        });
        server.register(IFACE, "setOrgShield", call -> {
            synchronized (this) {
                long orgId = num(call.arg(0));
                data.table(SHIELD).removeIf(row -> num(row.get("orgId")) == orgId);
                addShield(data, orgId, "dept", call.arg(1));
                addShield(data, orgId, "user", call.arg(2));
                return Reply.ok();
            }
        });
    }

    private static void addShield(BackendData data, long orgId, String kind, Object ids) {
        if (!(ids instanceof List)) return;
        for (Object id : (List<?>) ids) {
            Map<String, Object> row = new HashMap<>();
            row.put("orgId", orgId);
            row.put("kind", kind);
            row.put("id", String.valueOf(id));
            data.table(SHIELD).add(row);
        }
    }

    /** How many of the user's messages are unread, and the newest of them as WorkCircleNewMessage. */
    private static Object[] unread(BackendData data, long orgId, String toUid) {
        long unread = 0;
        Wire.Struct last = new Wire.Struct("", "", 0L, 0L, "", 0L, 0L);
        for (Map<String, Object> m : messages(data, orgId, toUid)) {
            if (Boolean.TRUE.equals(m.get("read"))) continue;
            if (unread++ == 0) last = newMessage(data, m);
        }
        return new Object[]{unread, last};
    }

    /** A message for toUid about a post, unless toUid is the one who acted (or nobody), pushed to him. */
    private void message(BackendData data, Map<String, Object> talk, String toUid, String uid, String name,
                                int type, String text, long cid) {
        if (toUid == null || toUid.isEmpty() || toUid.equals(uid)) return;
        Map<String, Object> m = new HashMap<>();
        m.put("orgId", num(talk.get("orgId")));
        m.put("toUid", toUid);
        m.put("uid", uid);
        m.put("name", name);
        m.put("contentId", num(talk.get("talkId")));
        m.put("type", (long) type);
        m.put("text", text == null ? "" : text);
        m.put("time", System.currentTimeMillis());
        m.put("read", false);
        m.put("cid", cid);
        data.table(MESSAGES).add(m);
        server.pushTo(toUid, IFACE, "notifyMsg", m.get("orgId"), m.get("contentId"), m.get("type"));
    }

    /** The user's messages in the organisation, newest first. */
    private static List<Map<String, Object>> messages(BackendData data, long orgId, String toUid) {
        List<Map<String, Object>> mine = new ArrayList<>();
        List<Map<String, Object>> all = data.find(MESSAGES, "toUid", toUid);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (num(all.get(i).get("orgId")) == orgId) mine.add(all.get(i));
        }
        return mine;
    }

    /** A message as WorkCircleNewMessage; existType 3 when its post is gone, 2 when its comment is. */
    private static Wire.Struct newMessage(BackendData data, Map<String, Object> m) {
        Map<String, Object> talk = data.first(TALKS, "talkId", num(m.get("contentId")));
        boolean gone = talk == null || Boolean.TRUE.equals(talk.get("deleted"));
        boolean commentGone = num(m.get("cid")) > 0
                && comments(data, num(m.get("contentId"))).stream().noneMatch(c -> num(c.get("cid")) == num(m.get("cid")));
        return new Wire.Struct(BackendData.text(m, "name"), BackendData.text(m, "uid"), num(m.get("contentId")),
                num(m.get("type")), BackendData.text(m, "text"), num(m.get("time")), gone ? 3L : commentGone ? 2L : 0L);
    }

    private static String userName(BackendData data, String uid) {
        Map<String, Object> user = data.first("users", "uid", uid);
        return user == null ? uid : BackendData.text(user, "name");
    }

    private Reply page(BackendData data, Call call, long orgId, String uid, long below, int count) {
        Wire.TypedList infos = list(Wire.STRUCT);
        boolean over = true;
        for (Map<String, Object> row : newestFirst(data, orgId)) {
            if (Boolean.TRUE.equals(row.get("deleted"))) continue;
            if (uid != null && !uid.equals(BackendData.text(row, "uid"))) continue;
            if (!visible(call, row)) continue;
            if (below > 0 && num(row.get("talkId")) >= below) continue;
            if (infos.size() == count) {
                over = false;
                break;
            }
            infos.add(info(data, call, row));
        }
        return Reply.ok(over, infos);
    }

    @SuppressWarnings("unchecked")
    private static List<String> scan(Map<String, Object> row) {
        Object scan = row.get("scan");
        return scan instanceof List ? (List<String>) scan : new ArrayList<>();
    }

    /** A relation post shows only to its author and the users it was published for. */
    private static boolean visible(Call call, Map<String, Object> row) {
        String me = user(call, "");
        return scan(row).isEmpty() || me.equals(BackendData.text(row, "uid")) || scan(row).contains(me);
    }

    private static List<Map<String, Object>> newestFirst(BackendData data, long orgId) {
        List<Map<String, Object>> rows = new ArrayList<>(data.find(TALKS, "orgId", orgId));
        rows.sort((a, b) -> Long.compare(num(b.get("talkId")), num(a.get("talkId"))));
        return rows;
    }

    private static Map<String, Object> talk(BackendData data, long orgId, long talkId) {
        for (Map<String, Object> row : data.find(TALKS, "talkId", talkId)) {
            if (num(row.get("orgId")) == orgId && !Boolean.TRUE.equals(row.get("deleted"))) return row;
        }
        return null;
    }

    private static List<Map<String, Object>> comments(BackendData data, long talkId) {
        List<Map<String, Object>> live = new ArrayList<>();
        for (Map<String, Object> c : data.find(COMMENTS, "talkId", talkId)) {
            if (!Boolean.TRUE.equals(c.get("deleted"))) live.add(c);
        }
        live.sort((a, b) -> Long.compare(num(a.get("cid")), num(b.get("cid"))));
        return live;
    }

    /** A post as WorkCircleInfo: body, likes, whether the asking user liked it, comments. */
    private static Wire.Struct info(BackendData data, Call call, Map<String, Object> row) {
        @SuppressWarnings("unchecked")
        List<String[]> likers = (List<String[]>) row.get("likers");
        Wire.TypedList uids = list(Wire.STRING);
        Wire.TypedList names = list(Wire.STRING);
        boolean self = false;
        String me = user(call, null);
        for (String[] l : likers) {
            uids.add(l[0]);
            names.add(l[1]);
            self |= l[0].equals(me);
        }
        Wire.TypedList comments = list(Wire.STRUCT);
        for (Map<String, Object> c : comments(data, num(row.get("talkId")))) comments.add(comment(c));
        return new Wire.Struct(row.get("content"), (long) likers.size(), uids, names, self,
                (long) comments.size(), comments, !scan(row).isEmpty());
    }

    /** A comment as WorkCircleComment. */
    private static Wire.Struct comment(Map<String, Object> c) {
        return new Wire.Struct(num(c.get("cid")), num(c.get("talkId")), BackendData.text(c, "uid"),
                BackendData.text(c, "name"), BackendData.text(c, "ruid"), BackendData.text(c, "rname"),
                BackendData.text(c, "content"), num(c.get("createTime")));
    }
}
