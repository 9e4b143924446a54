/*
 * Stand-in for the app's backend (not the real server): the team reminders of the TeamRemind interface, over the
 * table "team_reminds" (one row a reminder, its fields by the names of the TeamRemindInfo struct: remindId,
 * content, remindTime, remindType, sendTime, status (1 sent, 0 waiting for its send time, 2 cancelled, 4
 * recalled), fromSource, creatorUid, creatorName, members ({uid, name, remind, bindingMail}), voiceUrl, extra,
 * isTimingSend, eventRemind, teamRemind, pushMail; with orgId, and the uids that turned its remind off
 * ("remindOff") or deleted it ("deletedBy")). createTeamRemind keeps a reminder under a new id (its creator the
 * connection's user, named as sent) and answers the id; getTeamRemindDetail answers it as the TeamRemindInfo
 * struct with the asking user's own state (remind on, deleted), 1003 for one not held; modTeamRemindDetail
 * replaces what the app sends; openRemind/closeRemind turn the asking user's remind on/off; cancelTeamRemind and
 * recallRemind set its status; delTeamRemind deletes it for the asking user. The new reminders (type 5) are kept
 * alike: createNewRemind as createTeamRemind (marked "newRemind"); delNewRemindDetail(detailId: the reminder's id)
 * finishes it for the asking user ("finishedBy"). One waiting for its send time (0) is answered as sent (1) once
 * that time is past. A reminder is on the agenda (WorkBenchListService: type 5 a new reminder on its remind time, 2 a
 * team one on its send time) of its creator and members, moves with an edit, and leaves it when cancelled or
 * recalled, and the agenda of one who deleted or finished it.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.backend.BackendData.num;

public class TeamRemindService implements ServiceModule {
    public static final String TABLE = "team_reminds";
    public static final int RET_NO_REMIND = 1003;
    /** The TeamRemindDetail struct's fields, in its names() order. */
    static final String[] SENT = {"type", "content", "remindTime", "remindType", "sendTime", "fromSource", "members",
            "voiceUrl", "extra", "isTimingSend", "eventRemind", "teamRemind", "pushMail"};

    private static String text(Object v) {
        return v == null ? "" : v.toString();
    }

    /** The fields of a TeamRemindDetail struct, by name (members as {uid, name, remind, bindingMail}). */
    private static void apply(Map<String, Object> remind, Wire.Struct s) {
        for (int i = 1; i < SENT.length && i < s.fields.size(); i++) {
            Object v = s.get(i);
            if ("members".equals(SENT[i])) {
                List<Object> members = new ArrayList<>();
                if (v instanceof List) {
                    for (Object m : (List<?>) v) {
                        Wire.Struct u = (Wire.Struct) m;
                        Map<String, Object> member = new LinkedHashMap<>();
                        member.put("uid", text(u.get(0)));
                        member.put("name", text(u.get(1)));
                        member.put("remind", Boolean.TRUE.equals(u.get(3)));
                        member.put("bindingMail", Boolean.TRUE.equals(u.get(4)));
                        members.add(member);
                    }
                }
                v = members;
            }
            remind.put(SENT[i], v);
        }
    }

    private static boolean listed(Map<String, Object> remind, String field, String uid) {
        Object uids = remind.get(field);
        return uids instanceof List && ((List<?>) uids).contains(uid);
    }

    @SuppressWarnings("unchecked")
    private static void mark(Map<String, Object> remind, String field, String uid, boolean on) {
        List<Object> uids = remind.get(field) instanceof List ? (List<Object>) remind.get(field) : new ArrayList<>();
        uids.remove(uid);
        if (on) uids.add(uid);
        remind.put(field, uids);
    }

    /** Its status; one waiting for its send time (0) is sent (1) once that time is past. */
    private static int status(Map<String, Object> r) {
        int status = (int) num(r.get("status"));
        return status == 0 && num(r.get("sendTime")) <= System.currentTimeMillis() ? 1 : status;
    }

    /** The reminder on the agenda of its creator and members who did not delete or finish it. */
    private static void putOnAgenda(BackendData data, Map<String, Object> r) {
        List<Object> uids = new ArrayList<>();
        uids.add(r.get("creatorUid"));
        if (r.get("members") instanceof List) {
            for (Object m : (List<?>) r.get("members")) uids.add(((Map<?, ?>) m).get("uid"));
        }
        uids.removeIf(uid -> listed(r, "deletedBy", text(uid)) || listed(r, "finishedBy", text(uid)));
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("title", r.get("content"));
        fields.put("remindTime", r.get(type(r) == 5 ? "remindTime" : "sendTime"));
        WorkBenchListService.putOnAgenda(data, type(r), num(r.get("remindId")), uids, fields);
    }

    private static long type(Map<String, Object> r) {
        return Boolean.TRUE.equals(r.get("newRemind")) ? 5 : 2;
    }

    static Wire.Struct info(Map<String, Object> r, String uid) {
        Wire.TypedList members = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
        if (r.get("members") instanceof List) {
            for (Object m : (List<?>) r.get("members")) {
                Map<?, ?> member = (Map<?, ?>) m;
                members.add(new Wire.Struct(text(member.get("uid")), text(member.get("name")), false,
                        Boolean.TRUE.equals(member.get("remind")), Boolean.TRUE.equals(member.get("bindingMail"))));
            }
        }
        return new Wire.Struct(num(r.get("remindId")), text(r.get("content")), num(r.get("remindTime")),
                (int) num(r.get("remindType")), num(r.get("sendTime")), status(r),
                (int) num(r.get("fromSource")), text(r.get("creatorUid")), text(r.get("creatorName")), members,
                text(r.get("voiceUrl")), text(r.get("extra")), Boolean.TRUE.equals(r.get("isTimingSend")),
                Boolean.TRUE.equals(r.get("eventRemind")), Boolean.TRUE.equals(r.get("teamRemind")),
                Boolean.TRUE.equals(r.get("pushMail")), !listed(r, "remindOff", uid), listed(r, "deletedBy", uid));
    }

    private interface Change {
        void apply(Map<String, Object> remind, Call call);
    }

    private void registerChange(BackendServer server, String method, final Change change) {
        final BackendData data = server.data();
        server.register("TeamRemind", method, new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> remind = data.first(TABLE, "remindId", num(call.arg(0)));
                if (remind == null) return Reply.error(RET_NO_REMIND);
                change.apply(remind, call);
                return Reply.ok();
            }
        });
    }

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        MethodHandler create = new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long id = 0;
                for (Map<String, Object> row : data.table(TABLE)) id = Math.max(id, num(row.get("remindId")));
                id++;
                Map<String, Object> remind = new LinkedHashMap<>();
                remind.put("remindId", id);
                if (call.structArg(3) != null) apply(remind, call.structArg(3));
                remind.put("creatorUid", call.session.uid);
                remind.put("creatorName", call.stringArg(0));
                remind.put("orgId", num(call.arg(1)));
                remind.put("newRemind", "createNewRemind".equals(call.method));
                boolean timed = Boolean.TRUE.equals(remind.get("isTimingSend"));
                remind.put("status", timed ? 0 : 1);
                if (!timed) remind.put("sendTime", System.currentTimeMillis());
                data.put(TABLE, "remindId", remind);
                putOnAgenda(data, remind);
                return Reply.ok(id);
            }
        };
        server.register("TeamRemind", "createTeamRemind", create);
        server.register("TeamRemind", "createNewRemind", create);
        server.register("TeamRemind", "getTeamRemindDetail", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> remind = data.first(TABLE, "remindId", num(call.arg(0)));
                if (remind == null) return Reply.error(RET_NO_REMIND);
                return Reply.ok(info(remind, call.session.uid));
            }
        });
        registerChange(server, "modTeamRemindDetail", (r, call) -> {
            if (call.structArg(1) != null) apply(r, call.structArg(1));
            putOnAgenda(data, r);
        });
        registerChange(server, "openRemind", (r, call) -> mark(r, "remindOff", call.session.uid, false));
        registerChange(server, "closeRemind", (r, call) -> mark(r, "remindOff", call.session.uid, true));
        registerChange(server, "cancelTeamRemind", (r, call) -> {
            r.put("status", 2);
            WorkBenchListService.takeOffAgenda(data, type(r), num(r.get("remindId")), null);
        });
        registerChange(server, "recallRemind", (r, call) -> {
            r.put("status", 4);
            WorkBenchListService.takeOffAgenda(data, type(r), num(r.get("remindId")), null);
        });
        registerChange(server, "delTeamRemind", (r, call) -> {
            mark(r, "deletedBy", call.session.uid, true);
            WorkBenchListService.takeOffAgenda(data, type(r), num(r.get("remindId")), call.session.uid);
        });
        registerChange(server, "delNewRemindDetail", (r, call) -> {
            mark(r, "finishedBy", call.session.uid, true);
            WorkBenchListService.takeOffAgenda(data, type(r), num(r.get("remindId")), call.session.uid);
        });
    }
}
