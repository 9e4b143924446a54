/*
 * Stand-in for the app's backend (not the real server): the team schedules of the TeamSchedule interface, over
 * the table "team_schedules" (scheduleId, orgId, schedule: the schedule as the app sends it, JSON text of its
 * TeamScheduleVo, parsed) and the teams in "schedule_teams" (teamId, orgId, team: its JSON text, parsed; createTeam
 * keeps one under a new id and answers the id). addTeamSchedule keeps a schedule under a new id (one more than the highest held, from
 * 1) and answers the id, its creator being the connection's user where the app sent none; modTeamSchedule
 * replaces the schedule under its id; a save not forced (the app's isPush false) whose time overlaps another of the
 * team's schedules is answered RET_CONFLICT (1009, the forms' "Save anyway?") and nothing is kept; getScheduleDetail answers it as the TeamScheduleInfo struct (fields in
 * that struct's names() order); delTeamSchedule removes it. An id not held answers RET_NO_SCHEDULE (1003, the
 * code the screens read as "the schedule no longer exists"). The remarks are kept in "team_remarks" (remarkId,
 * orgId, remark: its JSON text, parsed): addTeamRemark keeps one under a new id and answers the id,
 * modTeamRemark replaces it, delTeamRemark removes it (1003 for a remark not held); getSchedules answers the remarks
 * of the team (its first argument: the app passes the team's id) that show in [startTime, endTime] as
 * TeamRemarkDetail, beside an empty map of the days' schedules (WorkBenchDetail is not answered here). The
 * interface's other methods are answered generically. A schedule is on the agenda (WorkBenchListService, type 7, on
 * its day) of its creator, members and leaders, moves with an edit and leaves it when deleted.
 */
package stubs.backend.services;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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

public class TeamScheduleService implements ServiceModule {
    public static final String TABLE = "team_schedules";
    public static final String TEAMS = "schedule_teams";
    public static final String REMARKS = "team_remarks";
    public static final int RET_NO_SCHEDULE = 1003;
    public static final int RET_CONFLICT = 1009;

    private static Map<String, Object> parse(String json) {
        Map<String, Object> map = new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() {
        }.getType());
        return map == null ? new LinkedHashMap<String, Object>() : map;
    }

    private static String text(Map<String, Object> schedule, String field) {
        Object v = schedule.get(field);
        return v == null ? "" : v.toString();
    }

    /** A list of members ({uid, name}) as a list of TeamScheduleUser structs (name, uid). */
    private static Wire.TypedList users(Object members) {
        Wire.TypedList list = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
        if (members instanceof List) {
            for (Object m : (List<?>) members) {
                if (!(m instanceof Map)) continue;
                Map<?, ?> member = (Map<?, ?>) m;
                list.add(new Wire.Struct(member.get("name") == null ? "" : member.get("name").toString(),
                        member.get("uid") == null ? "" : member.get("uid").toString()));
            }
        }
        return list;
    }

    /** Whether another schedule of the schedule's team (not the schedule itself) overlaps its time. */
    @SuppressWarnings("unchecked")
    private static boolean conflicts(BackendData data, Map<String, Object> s) {
        for (Map<String, Object> row : data.table(TABLE)) {
            Map<String, Object> o = (Map<String, Object>) row.get("schedule");
            if (num(row.get("scheduleId")) != num(s.get("scheduleId")) && num(o.get("teamId")) == num(s.get("teamId"))
                    && num(o.get("startTime")) < num(s.get("endTime")) && num(s.get("startTime")) < num(o.get("endTime"))) {
                return true;
            }
        }
        return false;
    }

    /** The schedule on the agenda of its creator, members and leaders. */
    private static void putOnAgenda(BackendData data, long id, Map<String, Object> s) {
        List<Object> uids = new ArrayList<>();
        uids.add(text(s, "creatorUid"));
        for (String list : new String[] {"members", "leaders"}) {
            if (!(s.get(list) instanceof List)) continue;
            for (Object m : (List<?>) s.get(list)) if (m instanceof Map) uids.add(((Map<?, ?>) m).get("uid"));
        }
        Map<String, Object> fields = WorkBenchListService.spanFields(s.get("content"), num(s.get("startTime")), num(s.get("endTime")));
        fields.put("timeType", num(s.get("timeType")));
        fields.put("teamId", num(s.get("teamId")));
        fields.put("fromUser", new Gson().toJson(java.util.Collections.singletonMap("uid", text(s, "creatorUid"))));
        WorkBenchListService.putOnAgenda(data, 7, id, uids, fields);
    }

    /** The schedule as the TeamScheduleInfo struct. */
    static Wire.Struct info(long id, Map<String, Object> s) {
        return new Wire.Struct(id, num(s.get("teamId")), text(s, "content"), text(s, "remark"), text(s, "address"),
                text(s, "department"), text(s, "creatorUid"), users(s.get("forCreators")), users(s.get("members")),
                users(s.get("leaders")), Boolean.TRUE.equals(s.get("allLeader")), num(s.get("remindType")),
                num(s.get("remindMin")), num(s.get("startTime")), num(s.get("endTime")), num(s.get("timeType")));
    }

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        server.register("TeamSchedule", "createTeam", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long id = 0;
                for (Map<String, Object> row : data.table(TEAMS)) {
                    id = Math.max(id, num(row.get("teamId")));
                }
                id++;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("teamId", id);
                row.put("orgId", num(call.arg(1)));
                row.put("team", parse(call.stringArg(0)));
                data.put(TEAMS, "teamId", row);
                return Reply.ok(id);
            }
        });
        server.register("TeamSchedule", "addTeamSchedule", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> schedule = parse(call.stringArg(0));
                if (!Boolean.TRUE.equals(call.arg(1)) && conflicts(data, schedule)) return Reply.error(RET_CONFLICT);
                long id = 0;
                for (Map<String, Object> row : data.table(TABLE)) {
                    id = Math.max(id, num(row.get("scheduleId")));
                }
                id++;
                schedule.put("scheduleId", id);
                if (text(schedule, "creatorUid").isEmpty() && call.session.uid != null) {
                    schedule.put("creatorUid", call.session.uid);
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("scheduleId", id);
                row.put("orgId", num(call.arg(2)));
                row.put("schedule", schedule);
                data.put(TABLE, "scheduleId", row);
                putOnAgenda(data, id, schedule);
                return Reply.ok(id);
            }
        });
        server.register("TeamSchedule", "modTeamSchedule", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> schedule = parse(call.stringArg(1));
                Map<String, Object> row = data.first(TABLE, "scheduleId", num(schedule.get("scheduleId")));
                if (row == null) return Reply.error(RET_NO_SCHEDULE);
                if (!Boolean.TRUE.equals(call.arg(2)) && conflicts(data, schedule)) return Reply.error(RET_CONFLICT);
                row.put("schedule", schedule);
                putOnAgenda(data, num(row.get("scheduleId")), schedule);
                return Reply.ok();
            }
        });
        server.register("TeamSchedule", "getScheduleDetail", new MethodHandler() {
            @SuppressWarnings("unchecked")
            @Override
            public Reply handle(Call call) {
                long id = num(call.arg(0));
                Map<String, Object> row = data.first(TABLE, "scheduleId", id);
                if (row == null) return Reply.error(RET_NO_SCHEDULE);
                return Reply.ok(info(id, (Map<String, Object>) row.get("schedule")));
            }
        });
        server.register("TeamSchedule", "addTeamRemark", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long id = 0;
                for (Map<String, Object> row : data.table(REMARKS)) {
                    id = Math.max(id, num(row.get("remarkId")));
                }
                id++;
                Map<String, Object> remark = parse(call.stringArg(0));
                remark.put("remarkId", id);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("remarkId", id);
                row.put("orgId", num(call.arg(1)));
                row.put("remark", remark);
                data.put(REMARKS, "remarkId", row);
                return Reply.ok(id);
            }
        });
        server.register("TeamSchedule", "getSchedules", call -> {
            Wire.TypedList remarks = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
            for (Map<String, Object> row : data.table(REMARKS)) {
                @SuppressWarnings("unchecked")
                Map<String, Object> r = (Map<String, Object>) row.get("remark");
                long show = num(r.get("showTime"));
                if (num(r.get("teamId")) != num(call.arg(0)) || show < num(call.arg(1)) || show > num(call.arg(2))) continue;
                Wire.TypedList creator = users(java.util.Collections.singletonList(r.get("creator")));
                remarks.add(new Wire.Struct(num(row.get("remarkId")), num(r.get("teamId")), text(r, "content"),
                        creator.isEmpty() ? new Wire.Struct("", "") : creator.get(0), users(r.get("leaders")),
                        Boolean.TRUE.equals(r.get("allIn")), show));
            }
            Wire.Type days = Wire.Type.listOf(Wire.Type.of(Wire.STRUCT));
            return Reply.ok(new Wire.TypedMap(Wire.Type.of(Wire.INT), days), remarks);
        });
        server.register("TeamSchedule", "modTeamRemark", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> remark = parse(call.stringArg(0));
                Map<String, Object> row = data.first(REMARKS, "remarkId", num(remark.get("remarkId")));
                if (row == null) return Reply.error(RET_NO_SCHEDULE);
                row.put("remark", remark);
                return Reply.ok();
            }
        });
        server.register("TeamSchedule", "delTeamRemark", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> row = data.first(REMARKS, "remarkId", num(call.arg(0)));
                if (row == null) return Reply.error(RET_NO_SCHEDULE);
                data.table(REMARKS).remove(row);
                return Reply.ok();
            }
        });
        server.register("TeamSchedule", "delTeamSchedule", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> row = data.first(TABLE, "scheduleId", num(call.arg(0)));
                if (row == null) return Reply.error(RET_NO_SCHEDULE);
                data.table(TABLE).remove(row);
                WorkBenchListService.takeOffAgenda(data, 7, num(row.get("scheduleId")), null);
                return Reply.ok();
            }
        });
    }
}
