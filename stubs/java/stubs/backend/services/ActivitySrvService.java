/*
 * Stand-in for the app's backend (not the real server): the organisation's activities (interface
 * "ActivitySrv"). Activities live in the table "activities" (activityId, orgId, info: the activity
 * as the app sent it, registered: the uids that registered, signed: the uids that signed in) and
 * their comments in "activity_comments" (commentId, activityId, comment: as sent). createActivity
 * stores an activity under a new id; getActivity pages the organisation's activities from the
 * newest down (sorted by deadline, searchforward 1: the soonest registration deadline first), from
 * the offset columnid (the list's 0, 30, 60 …), those with the statuses (states)
 * and the user's parts (types: 0 sponsor, 1 informed, 8 registered) asked for, -1 for all,
 * beginning within the days from beg to end (the days' midnights, -1 for open), and says whether
 * that page is the last; getActivityInfo answers one, with the numbers registered and signed in and
 * whether the asking user (the connection's logged-in user) is one of each; registerActivity
 * registers or withdraws that user; signInActivity signs in the user it names and answers the time;
 * getActivityInformedUsers answers its informed users and those registered (uid, name from "users", whether registered);
 * cancelActivity marks it cancelled (status 2; one not cancelled is answered closed, 1, after its registration deadline
 * and ended, 3, after its end); createActivityComment and getActivityComments
 * (after lastCommentId, a page at a time, saying whether it is the last) keep its comments. An activity that is not held (deleted) is answered 403,
 * the code on which the app's detail (ActivityDetailPresenter) closes. Other methods are answered
 * generically.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubs.backend.BackendData.num;

public class ActivitySrvService implements ServiceModule {
    public static final String ACTIVITIES = "activities";
    public static final String COMMENTS = "activity_comments";
    public static final String IFACE = "ActivitySrv";
    public static final int RET_NO_ACTIVITY = 403;

    /** Field positions of ActivityBriefInfo and ActivityComment. */
    private static final int ID = 0, SPONSOR = 4, BEGIN = 6, END = 7, DEADLINE = 8, REGISTER_COUNT = 11, STATUS = 12, REGISTER = 13, SIGN = 16, SIGN_COUNT = 17, INFORMED = 19, INFO_FIELDS = 21;
    private static final int COMMENT_ID = 0, COMMENT_ACTIVITY = 1, COMMENT_FIELDS = 9;

    private long nextId = 5000;

    private static String asker(Call call) {
        return call.session != null && call.session.uid != null ? call.session.uid : "";
    }

    private static List<Object> fields(Wire.Struct sent, int count) {
        List<Object> fields = new ArrayList<>(sent == null ? new ArrayList<>() : sent.fields);
        while (fields.size() < count) fields.add(null);
        return fields;
    }

    private static Map<String, Object> activity(BackendData data, long activityId) {
        return data.first(ACTIVITIES, "activityId", activityId);
    }

    /** Its status as time makes it: one kept other than registering (0, cancelled 2) stays; else ended (3) after its end, closed (1) after its deadline. */
    private static long status(List<?> info) {
        long now = System.currentTimeMillis(), status = num(info.get(STATUS));
        return status != 0 ? status : num(info.get(END)) > 0 && num(info.get(END)) < now ? 3
                : num(info.get(DEADLINE)) > 0 && num(info.get(DEADLINE)) < now ? 1 : 0;
    }

    /** The activity as the asking user sees it. */
    @SuppressWarnings("unchecked")
    private static Wire.Struct info(Call call, Map<String, Object> row) {
        List<Object> fields = new ArrayList<>((List<Object>) row.get("info"));
        List<String> registered = (List<String>) row.get("registered");
        fields.set(REGISTER_COUNT, (long) registered.size());
        fields.set(STATUS, status(fields));
        fields.set(REGISTER, registered.contains(asker(call)));
        List<String> signed = (List<String>) row.get("signed");
        fields.set(SIGN_COUNT, (long) signed.size());
        fields.set(SIGN, signed.contains(asker(call)));
        return new Wire.Struct(fields);
    }

    /** Whether the activity passes the list's filters (-1 or none: all): its status, the user's part in it, and the days it begins in. */
    @SuppressWarnings("unchecked")
    private static boolean passes(Call call, Map<String, Object> row) {
        List<Object> info = (List<Object>) row.get("info");
        String me = asker(call);
        return allows(call.arg(6), s -> s == status(info)) && allows(call.arg(3), part -> part == 0
                ? me.equals(info.get(SPONSOR)) : part == 1 ? informed(info.get(INFORMED), me)
                : part == 8 && ((List<String>) row.get("registered")).contains(me))
                && (num(call.arg(4)) == -1 || num(info.get(BEGIN)) >= num(call.arg(4)))
                && (num(call.arg(5)) == -1 || num(info.get(BEGIN)) < num(call.arg(5)) + 86_400_000L);
    }

    private static boolean informed(Object members, String uid) {
        if (members instanceof List) {
            for (Object m : (List<?>) members) if (m instanceof Wire.Struct && uid.equals(((Wire.Struct) m).get(0))) return true;
        }
        return false;
    }

    private static boolean allows(Object wanted, java.util.function.LongPredicate test) {
        List<?> values = wanted instanceof List ? (List<?>) wanted : new ArrayList<>();
        for (Object v : values) if (num(v) == -1 || test.test(num(v))) return true;
        return values.isEmpty();
    }

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        server.register(IFACE, "createActivity", call -> {
            synchronized (this) {
                long id = ++nextId;
                List<Object> fields = fields(call.structArg(2), INFO_FIELDS);
                fields.set(ID, id);
                fields.set(STATUS, 0L);
                Map<String, Object> row = new HashMap<>();
                row.put("activityId", id);
                row.put("orgId", num(call.arg(0)));
                row.put("info", fields);
                row.put("registered", new ArrayList<String>());
                row.put("signed", new ArrayList<String>());
                data.table(ACTIVITIES).add(row);
                return Reply.ok(id);
            }
        });
        server.register(IFACE, "getActivity", call -> {
            synchronized (this) {
                long skip = num(call.arg(1));
                int pageSize = (int) num(call.arg(2));
                List<Map<String, Object>> rows = new ArrayList<>(data.find(ACTIVITIES, "orgId", num(call.arg(0))));
                rows.sort((a, b) -> Long.compare(num(b.get("activityId")), num(a.get("activityId"))));
                if (num(call.arg(8)) == 1) rows.sort((a, b) -> Long.compare(num(((List<?>) a.get("info")).get(DEADLINE)),
                        num(((List<?>) b.get("info")).get(DEADLINE))));
                Wire.TypedList page = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                boolean more = false;
                for (Map<String, Object> row : rows) {
                    if (!passes(call, row) || skip-- > 0) continue;
                    if (page.size() == pageSize) {
                        more = true;
                        break;
                    }
                    page.add(info(call, row));
                }
                return Reply.ok(!more, page);
            }
        });
        server.register(IFACE, "getActivityInfo", call -> {
            synchronized (this) {
                Map<String, Object> row = activity(data, num(call.arg(0)));
                return row == null ? Reply.error(RET_NO_ACTIVITY) : Reply.ok(new Wire.Struct(info(call, row)));
            }
        });
        server.register(IFACE, "registerActivity", call -> {
            synchronized (this) {
                Map<String, Object> row = activity(data, num(call.arg(0)));
                if (row == null) return Reply.error(RET_NO_ACTIVITY);
                @SuppressWarnings("unchecked")
                List<String> registered = (List<String>) row.get("registered");
                registered.remove(asker(call));
                if (Boolean.TRUE.equals(call.arg(1))) registered.add(asker(call));
                return Reply.ok();
            }
        });
        server.register(IFACE, "signInActivity", call -> {
            synchronized (this) {
                Map<String, Object> row = activity(data, num(call.arg(0)));
                if (row == null) return Reply.error(RET_NO_ACTIVITY);
                @SuppressWarnings("unchecked")
                List<String> signed = (List<String>) row.get("signed");
                signed.remove((String) call.arg(1));
                signed.add((String) call.arg(1));
                return Reply.ok(System.currentTimeMillis());
            }
        });
        server.register(IFACE, "cancelActivity", call -> {
            synchronized (this) {
                Map<String, Object> row = activity(data, num(call.arg(0)));
                if (row == null) return Reply.error(RET_NO_ACTIVITY);
                @SuppressWarnings("unchecked")
                List<Object> fields = (List<Object>) row.get("info");
                fields.set(STATUS, 2L);
                return Reply.ok();
            }
        });
        server.register(IFACE, "getActivityInformedUsers", call -> {
            synchronized (this) {
                Map<String, Object> row = activity(data, num(call.arg(0)));
                if (row == null) return Reply.error(RET_NO_ACTIVITY);
                @SuppressWarnings("unchecked")
                List<String> registered = (List<String>) row.get("registered");
                List<String> uids = new ArrayList<>();
                Object informed = ((List<?>) row.get("info")).get(INFORMED);
                if (informed instanceof List) for (Object m : (List<?>) informed) if (m instanceof Wire.Struct) uids.add(String.valueOf(((Wire.Struct) m).get(0)));
                for (String uid : registered) if (!uids.contains(uid)) uids.add(uid);
                Wire.TypedList members = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                for (String uid : uids) {
                    Map<String, Object> user = data.first("users", "uid", uid);
                    members.add(new Wire.Struct(uid, user == null ? "" : BackendData.text(user, "name"), registered.contains(uid), 0L));
                }
                return Reply.ok(members);
            }
        });
        server.register(IFACE, "createActivityComment", call -> {
            synchronized (this) {
                long id = ++nextId;
                List<Object> fields = fields(call.structArg(1), COMMENT_FIELDS);
                fields.set(COMMENT_ID, id);
                fields.set(COMMENT_ACTIVITY, num(call.arg(0)));
                Map<String, Object> row = new HashMap<>();
                row.put("commentId", id);
                row.put("activityId", num(call.arg(0)));
                row.put("comment", new Wire.Struct(fields));
                data.table(COMMENTS).add(row);
                return Reply.ok(id);
            }
        });
        server.register(IFACE, "getActivityComments", call -> {
            synchronized (this) {
                long after = num(call.arg(1));
                int pageSize = (int) num(call.arg(2));
                Wire.TypedList page = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                boolean more = false;
                for (Map<String, Object> row : data.find(COMMENTS, "activityId", num(call.arg(0)))) {
                    if (num(row.get("commentId")) <= after) continue;
                    if (page.size() == pageSize) {
                        more = true;
                        break;
                    }
                    page.add(row.get("comment"));
                }
                return Reply.ok(page, !more);
            }
        });
    }
}
