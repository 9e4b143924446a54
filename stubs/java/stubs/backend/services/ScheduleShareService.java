/*
 * Stand-in for the app's backend (not the real server): the shared calendar events of the ScheduleShareSrv
 * interface, over the table "schedule_shares" (one row an event, its fields by the names of the ScheduleShareInfo
 * struct: calendarId, beginTime, endTime, isWholeDay, content, desc, status (1 cancelled), creatorUid,
 * creatorName, members ({uid, name, remind, bindingMail}); with orgId, the uids that turned its remind off
 * ("remindOff") and each user's remark ("remarks": uid to text)). createScheduleShare keeps an event under a new
 * id (creator: the connection's user, named as sent) and answers the id; getScheduleSharedetail answers it as the
 * ScheduleShareInfo struct with the asking user's remind and remark (1003 for one not held);
 * modScheduleSharedetail replaces what the app sends; cancelScheduleShare cancels it; delScheduleShare removes it;
 * openScheduleShareWarn/closeScheduleShareWarn turn the user's remind on/off; writeRemark keeps his remark. An event
 * is on the agenda (WorkBenchListService, type 10, on its day) of its creator and members, moves with an edit, and
 * leaves it when cancelled or deleted.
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

public class ScheduleShareService implements ServiceModule {
    public static final String TABLE = "schedule_shares";
    public static final int RET_NO_EVENT = 1003;
    /** The ScheduleShareDetail struct's fields, in its names() order. */
    static final String[] SENT = {"beginTime", "endTime", "isWholeDay", "content", "desc", "members"};

    private static String text(Object v) {
        return v == null ? "" : v.toString();
    }

    private static void apply(Map<String, Object> event, Wire.Struct s) {
        for (int i = 0; i < SENT.length && i < s.fields.size(); i++) {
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
            event.put(SENT[i], v);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> remarks(Map<String, Object> event) {
        if (!(event.get("remarks") instanceof Map)) event.put("remarks", new LinkedHashMap<String, Object>());
        return (Map<String, Object>) event.get("remarks");
    }

    @SuppressWarnings("unchecked")
    private static void remindOff(Map<String, Object> event, String uid, boolean off) {
        List<Object> uids = event.get("remindOff") instanceof List ? (List<Object>) event.get("remindOff") : new ArrayList<>();
        uids.remove(uid);
        if (off) uids.add(uid);
        event.put("remindOff", uids);
    }

    /** The event on the agenda of its creator and members. */
    private static void putOnAgenda(BackendData data, Map<String, Object> e) {
        List<Object> uids = new ArrayList<>();
        uids.add(e.get("creatorUid"));
        if (e.get("members") instanceof List) {
            for (Object m : (List<?>) e.get("members")) uids.add(((Map<?, ?>) m).get("uid"));
        }
        Map<String, Object> fields = WorkBenchListService.spanFields(e.get("content"), e.get("beginTime"), e.get("endTime"));
        fields.put("allDay", e.get("isWholeDay"));
        WorkBenchListService.putOnAgenda(data, 10, num(e.get("calendarId")), uids, fields);
    }

    static Wire.Struct info(Map<String, Object> e, String uid) {
        Wire.TypedList members = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
        if (e.get("members") instanceof List) {
            for (Object m : (List<?>) e.get("members")) {
                Map<?, ?> member = (Map<?, ?>) m;
                members.add(new Wire.Struct(text(member.get("uid")), text(member.get("name")), false,
                        Boolean.TRUE.equals(member.get("remind")), Boolean.TRUE.equals(member.get("bindingMail"))));
            }
        }
        boolean off = e.get("remindOff") instanceof List && ((List<?>) e.get("remindOff")).contains(uid);
        return new Wire.Struct(num(e.get("calendarId")), num(e.get("beginTime")), num(e.get("endTime")),
                Boolean.TRUE.equals(e.get("isWholeDay")), text(e.get("content")), text(e.get("desc")),
                (int) num(e.get("status")), text(e.get("creatorUid")), text(e.get("creatorName")), !off,
                text(remarks(e).get(uid)), members);
    }

    private interface Change {
        void apply(Map<String, Object> event, Call call);
    }

    private void registerChange(BackendServer server, String method, final Change change) {
        final BackendData data = server.data();
        server.register("ScheduleShareSrv", method, new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> event = data.first(TABLE, "calendarId", num(call.arg(0)));
                if (event == null) return Reply.error(RET_NO_EVENT);
                change.apply(event, call);
                return Reply.ok();
            }
        });
    }

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        server.register("ScheduleShareSrv", "createScheduleShare", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long id = 0;
                for (Map<String, Object> row : data.table(TABLE)) id = Math.max(id, num(row.get("calendarId")));
                id++;
                Map<String, Object> event = new LinkedHashMap<>();
                event.put("calendarId", id);
                if (call.structArg(3) != null) apply(event, call.structArg(3));
                event.put("status", 0);
                event.put("creatorUid", call.session.uid);
                event.put("creatorName", call.stringArg(0));
                event.put("orgId", num(call.arg(1)));
                data.put(TABLE, "calendarId", event);
                putOnAgenda(data, event);
                return Reply.ok(id);
            }
        });
        server.register("ScheduleShareSrv", "getScheduleSharedetail", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> event = data.first(TABLE, "calendarId", num(call.arg(0)));
                if (event == null) return Reply.error(RET_NO_EVENT);
                return Reply.ok(info(event, call.session.uid));
            }
        });
        server.register("ScheduleShareSrv", "delScheduleShare", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> event = data.first(TABLE, "calendarId", num(call.arg(0)));
                if (event == null) return Reply.error(RET_NO_EVENT);
                data.table(TABLE).remove(event);
                WorkBenchListService.takeOffAgenda(data, 10, num(event.get("calendarId")), null);
                return Reply.ok();
            }
        });
        registerChange(server, "modScheduleSharedetail", (e, call) -> {
            if (call.structArg(1) != null) apply(e, call.structArg(1));
            putOnAgenda(data, e);
        });
        registerChange(server, "cancelScheduleShare", (e, call) -> {
            e.put("status", 1);
            WorkBenchListService.takeOffAgenda(data, 10, num(e.get("calendarId")), null);
        });
        registerChange(server, "openScheduleShareWarn", (e, call) -> remindOff(e, call.session.uid, false));
        registerChange(server, "closeScheduleShareWarn", (e, call) -> remindOff(e, call.session.uid, true));
        registerChange(server, "writeRemark", (e, call) -> remarks(e).put(call.session.uid, call.stringArg(1)));
    }
}
