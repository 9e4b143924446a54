/*
 * Stand-in for the app's backend (not the real server): the agenda's items on the WorkBench interface, over the
 * table "workbench_items" (uid: whose agenda; the ContentDetail struct's fields by name: workBentchType, title,
 * remindTime, fromSource, bid, startTime, endTime, eventStartTime, eventEndTime, allDay, timeType, fromUser,
 * teamId; readStatus). getWorkBenchListByType(start, end, types) answers the connection's user's items of those
 * types whose day falls in the span (the days of start and end included), by the start of their day (the event's start where it has one, else the remind
 * time), as WorkBenchDetail structs; no recurring items. clearAllWorkBench (the agenda settings' clear) takes
 * all the connection's user's items off his agenda. putOnAgenda and takeOffAgenda are how the other stand-ins keep
 * what they make on the agenda of each person it concerns (by its type and id, bid).
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubs.backend.BackendData.num;

public class WorkBenchListService implements ServiceModule {
    public static final String TABLE = "workbench_items";

    private static String text(Map<String, Object> row, String field) {
        Object v = row.get(field);
        return v == null ? "" : v.toString();
    }

    private static long dayStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The item as a WorkBenchDetail: its ContentDetail, read, cancel and update state. */
    static Wire.Struct detail(Map<String, Object> row) {
        Wire.Struct content = new Wire.Struct(num(row.get("holidayWorkType")), String.valueOf(num(row.get("remindTime"))),
                text(row, "title"), num(row.get("workBentchType")), num(row.get("fromSource")), num(row.get("bid")),
                num(row.get("contentType")), num(row.get("startTime")), num(row.get("endTime")),
                num(row.get("eventStartTime")), num(row.get("eventEndTime")), Boolean.TRUE.equals(row.get("allDay")),
                num(row.get("timeType")), text(row, "fromUser"), num(row.get("teamId")));
        return new Wire.Struct(content, num(row.get("readStatus")), 0L, 0L);
    }

    /** An item's fields for a span: its title, remind and start at begin, its end at end. */
    public static Map<String, Object> spanFields(Object title, Object begin, Object end) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("title", title);
        fields.put("remindTime", begin);
        fields.put("startTime", begin);
        fields.put("endTime", end);
        fields.put("eventStartTime", begin);
        fields.put("eventEndTime", end);
        return fields;
    }

    /** The item of a type and id on the agenda of each of uids (once each), in place of where it was: fields as given. */
    public static void putOnAgenda(BackendData data, long type, long bid, Collection<?> uids, Map<String, Object> fields) {
        synchronized (data) {
            takeOffAgenda(data, type, bid, null);
            LinkedHashSet<String> once = new LinkedHashSet<>();
            for (Object uid : uids) once.add(String.valueOf(uid));
            for (String uid : once) {
                Map<String, Object> item = new LinkedHashMap<>(fields);
                item.put("uid", uid);
                item.put("workBentchType", type);
                item.put("bid", bid);
                data.table(TABLE).add(item);
            }
        }
    }

    /** Takes the item of a type and id off the agenda of uid (off everyone's where uid is null). */
    public static void takeOffAgenda(BackendData data, long type, long bid, Object uid) {
        synchronized (data) {
            data.table(TABLE).removeIf(item -> num(item.get("workBentchType")) == type && num(item.get("bid")) == bid
                    && (uid == null || text(item, "uid").equals(String.valueOf(uid))));
        }
    }

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        server.register("WorkBench", "getWorkBenchListByType", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long start = num(call.arg(0));
                long end = num(call.arg(1));
                List<?> types = call.arg(2) instanceof List ? (List<?>) call.arg(2) : null;
                Wire.Type details = Wire.Type.listOf(Wire.Type.of(Wire.STRUCT));
                TreeMap<Long, Wire.TypedList> days = new TreeMap<>();
                for (Map<String, Object> row : data.find(TABLE, "uid", call.session.uid)) {
                    boolean typeAsked = types == null || types.isEmpty();
                    for (Object t : types == null ? java.util.Collections.emptyList() : types) {
                        typeAsked |= num(t) == num(row.get("workBentchType"));
                    }
                    long time = num(row.get("eventStartTime")) != 0 ? num(row.get("eventStartTime")) : num(row.get("remindTime"));
                    if (!typeAsked || dayStart(time) < dayStart(start) || dayStart(time) > dayStart(end)) continue;
                    Wire.TypedList list = days.get(dayStart(time));
                    if (list == null) {
                        list = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                        days.put(dayStart(time), list);
                    }
                    list.add(detail(row));
                }
                Wire.TypedMap map = new Wire.TypedMap(Wire.Type.of(Wire.INT), details);
                map.putAll(days);
                return Reply.ok(map, new Wire.TypedList(Wire.Type.of(Wire.STRUCT)));
            }
        });
        server.register("WorkBench", "clearAllWorkBench", call -> {
            data.table(TABLE).removeAll(data.find(TABLE, "uid", call.session.uid));
            return Reply.ok();
        });
    }
}
