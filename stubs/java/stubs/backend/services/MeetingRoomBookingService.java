/*
 * Stand-in for the app's backend (not the real server): the meeting rooms of the MeetingRoom interface
 * and the devices of the MeetingInvite interface, over the tables of the data file:
 * - "meeting_rooms" (orgId, roomId, name, holdCounts, equipments, location, remark, ifNeedApprove,
 *   isDisabled, disableReason, disableName): addMeetingRoom (the room as the JSON the app sends; a new roomId),
 *   ModifyMeetingRoom, deleteMeetingRoom, enableMeetingRoom, disableMeetingRoom (the reason, and the name of the
 *   user who suspends it); getRoomListNew gives the org's rooms, newest first (below lastId when it is set, at
 *   most count), each with the live bookings of the day that contains the time the app passes (its second
 *   argument) and who suspended it and why; getRoomListAfterFiltration the same with only the rooms that meet the
 *   FilterCondition the app sends (free and enabled in its span, people, equipment named in "equipments", approval);
 * - "room_bookings" (orgId, roomId, bid, uid, userName, beginTime, endTime, purpose, approveStatus
 *   -1 (or none) no approval / 0 waiting / 1 approved / 2 refused / 3 withdrawn, approveId, meetingInviteId,
 *   canceled; a live booking is neither canceled, refused nor withdrawn): checkIsApplicationConflicting answers
 *   whether another live booking of the room overlaps the asked span (half-open: one ending at 11:00
 *   does not clash with one starting at 11:00); getRoomDetail the live bookings of a room overlapping a
 *   span; getBookingListInProgress the uncancelled bookings not yet ended (a refused one too) of the user logged in on the
 *   connection (Session.uid; all users' when none logged in); getBookingListInHistory (orgId, lastId, count) that
 *   user's ended or cancelled bookings, newest (highest bid) first, below lastId when set, at most count;
 *   getApproveListInProgress, per room that needs approval, its bookings waiting and not yet ended;
 *   getApproveListInHistory (orgId, lastId, count) the bookings that went to approval and wait no longer
 *   (approved, refused, withdrawn, cancelled) or have ended, newest first, paged as above (ApproveElem, with the
 *   room's name); getBookingDetail a booking with its room; cancelBooking and
 *   cancelBookingByAdmin mark a booking canceled; selectMeetingRoom(orgId, begin, end, as the room choice passes
 *   them) answers the connection's user's live bookings overlapping the span with their rooms (MyBookedRoom), the
 *   org's enabled rooms free in it and those with a live booking in it;
 * - "room_devices" (taskId, id, name): getMeetNeedSelectList, addMeetingNeedSelect (a new id),
 *   delMeetingNeedSelect, modMeetingNeedSelect;
 * - "room_staff" (meetingId, uid, name): setMeetingNeedPerson replaces the staff of an id (the org's, as the room
 *   setting passes it), getMeetingNeedPersions answers them (MeetingNeedPersion, the members as JSON);
 * - "room_exempt" (orgId, uid): modifyUsersExemptedFromApprove replaces the org's users who book without
 *   approval, getUsersExemptedFromApprove answers their uids.
 * MeetingInvite.createNewMeetingInvite keeps the meeting in MeetingInviteService's table (a new meetingId, the
 * sender as its creator, its members), puts it on the agenda of its creator and of each member (an item of type 3
 * in WorkBenchListService's table) and books the room it names (roomOrgId, roomAddrId: a booking with the
 * subject as its purpose, waiting for approval when the room needs it and the sender is not one of the org's
 * "room_exempt" users (its approval's id "ap-" and the booking's id as approveId), the meeting's id as meetingInviteId)
 * unless a live booking clashes, which the answer's flag says; MeetingInvite.cancelMeetingInvite (meetingId, reason)
 * marks the meeting cancelled (status 2), takes it off everyone's agenda and cancels the room booking made with it.
 * The interfaces' other methods are answered generically.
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MeetingRoomBookingService implements ServiceModule {
    public static final String TABLE = "room_bookings";
    public static final String ROOMS = "meeting_rooms";
    public static final String DEVICES = "room_devices";
    public static final String STAFF = "room_staff";
    public static final String EXEMPT = "room_exempt";

    private static long num(Object v) {
        return BackendData.num(v);
    }

    private static long num(Map<String, Object> row, String field) {
        return num(row.get(field));
    }

    private static boolean bool(Map<String, Object> row, String field) {
        Object v = row.get(field);
        return Boolean.TRUE.equals(v) || "true".equals(String.valueOf(v));
    }

    private static long nextId(List<Map<String, Object>> rows, String field, long first) {
        long max = first - 1;
        for (Map<String, Object> row : rows) max = Math.max(max, num(row, field));
        return max + 1;
    }

    private static long status(Map<String, Object> row) {
        return row.get("approveStatus") == null ? -1 : num(row, "approveStatus");
    }

    private static boolean live(Map<String, Object> row) {
        return !bool(row, "canceled") && status(row) != 2 && status(row) != 3;
    }

    /** A room row's fields as MeetingRoom carries them. */
    private static List<Object> roomFields(Map<String, Object> room) {
        List<Object> f = new ArrayList<>();
        f.add(num(room, "roomId"));
        f.add(BackendData.text(room, "name"));
        f.add(num(room, "holdCounts"));
        f.add(BackendData.text(room, "equipments"));
        f.add(BackendData.text(room, "location"));
        f.add(BackendData.text(room, "remark"));
        f.add(bool(room, "ifNeedApprove"));
        f.add(bool(room, "isDisabled"));
        return f;
    }

    /** A booking row as BookingElem carries it. */
    private static Wire.Struct elem(Map<String, Object> b) {
        return new Wire.Struct(num(b, "beginTime"), num(b, "endTime"), BackendData.text(b, "purpose"),
                BackendData.text(b, "userName"), BackendData.text(b, "approveId"));
    }

    /** A booking row as BookingInfo carries it. */
    private static Wire.Struct booking(Map<String, Object> b, Map<String, Object> room) {
        return new Wire.Struct(num(b, "bid"), num(b, "roomId"), room == null ? "" : BackendData.text(room, "name"),
                BackendData.text(b, "uid"), BackendData.text(b, "userName"), num(b, "beginTime"), num(b, "endTime"),
                BackendData.text(b, "purpose"), status(b), BackendData.text(b, "approveId"),
                bool(b, "canceled"), false, num(b, "meetingInviteId"));
    }

    private static Wire.TypedList list(byte tag) {
        return new Wire.TypedList(Wire.Type.of(tag));
    }

    private static final byte STRUCT = Wire.typeOf(new Wire.Struct()).tag;

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        server.register("MeetingInvite", "createNewMeetingInvite", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                // (userName, orgId, client type, MeetingInviteDetail, extIds): the meeting, and the room booked with it
                Wire.Struct detail = call.structArg(3);
                long begin = num(detail.get(2));
                long end = num(detail.get(3));
                long roomOrgId = num(detail.get(10));
                long roomId = num(detail.get(11));
                Map<String, Object> meeting = new LinkedHashMap<>();
                synchronized (data) {
                    List<Map<String, Object>> meetings = data.table(MeetingInviteService.TABLE);
                    meeting.put("meetingId", nextId(meetings, "meetingId", 1));
                    meeting.put("orgId", num(call.arg(1)));
                    meeting.put("content", detail.get(0));
                    meeting.put("address", detail.get(1));
                    meeting.put("beginTime", begin);
                    meeting.put("endTime", end);
                    meeting.put("createTime", System.currentTimeMillis());
                    meeting.put("creatorUid", call.session.uid);
                    meeting.put("creatorName", call.stringArg(0));
                    meeting.put("status", 1L);
                    addToAgenda(data, call.session.uid, meeting);
                    List<Map<String, Object>> members = new ArrayList<>();
                    for (Object m : (List<?>) detail.get(4)) {
                        Map<String, Object> member = new LinkedHashMap<>();
                        member.put("uid", ((Wire.Struct) m).get(0));
                        member.put("name", ((Wire.Struct) m).get(1));
                        members.add(member);
                        addToAgenda(data, member.get("uid"), meeting);
                    }
                    meeting.put("members", members);
                    meetings.add(meeting);
                    Map<String, Object> room = room(data, roomOrgId, roomId);
                    boolean clash = room != null && !bookings(data, roomOrgId, roomId, begin, end).isEmpty();
                    if (room != null && !clash) {
                        List<Map<String, Object>> all = data.table(TABLE);
                        Map<String, Object> booking = new LinkedHashMap<>();
                        booking.put("orgId", roomOrgId);
                        booking.put("roomId", roomId);
                        booking.put("bid", nextId(all, "bid", 1));
                        booking.put("uid", call.session.uid);
                        booking.put("userName", call.stringArg(0));
                        booking.put("beginTime", begin);
                        booking.put("endTime", end);
                        booking.put("purpose", detail.get(0));
                        boolean approve = bool(room, "ifNeedApprove") && !exempt(data, roomOrgId).contains(call.session.uid);
                        booking.put("approveStatus", approve ? 0L : -1L);
                        booking.put("approveId", approve ? "ap-" + booking.get("bid") : "");
                        booking.put("meetingInviteId", meeting.get("meetingId"));
                        all.add(booking);
                    }
                    return Reply.ok(meeting.get("meetingId"), list(STRUCT), clash);
                }
            }
        });
        server.register("MeetingInvite", "cancelMeetingInvite", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long meetingId = num(call.arg(0));
                Map<String, Object> meeting = data.first(MeetingInviteService.TABLE, "meetingId", meetingId);
                if (meeting == null) return Reply.error(MeetingInviteService.RET_NO_MEETING);
                meeting.put("status", 2L);
                WorkBenchListService.takeOffAgenda(data, 3, meetingId, null);
                for (Map<String, Object> row : data.find(TABLE, "meetingInviteId", meetingId)) {
                    row.put("canceled", true);
                }
                return Reply.ok();
            }
        });
        server.register("MeetingRoom", "checkIsApplicationConflicting", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long orgId = num(call.arg(0));
                Wire.Struct param = call.structArg(1);
                if (param == null) return Reply.ok(false);
                long roomId = num(param.get(0));
                long bid = num(param.get(1));
                long begin = num(param.get(2));
                long end = num(param.get(3));
                boolean clash = false;
                for (Map<String, Object> row : data.find(TABLE, "roomId", roomId)) {
                    if (num(row, "orgId") != orgId || num(row, "bid") == bid || !live(row)) {
                        continue;
                    }
                    if (num(row, "beginTime") < end && num(row, "endTime") > begin) {
                        clash = true;
                        break;
                    }
                }
                return Reply.ok(clash);
            }
        });
        MethodHandler cancel = new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long orgId = num(call.arg(0));
                for (Map<String, Object> row : data.find(TABLE, "bid", num(call.arg(1)))) {
                    if (num(row, "orgId") == orgId) row.put("canceled", true);
                }
                return Reply.ok();
            }
        };
        server.register("MeetingRoom", "cancelBooking", cancel);
        server.register("MeetingRoom", "cancelBookingByAdmin", cancel);

        server.register("MeetingRoom", "addMeetingRoom", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> room = parse(call.stringArg(2));
                synchronized (data) {
                    room.put("orgId", num(call.arg(0)));
                    room.put("roomId", nextId(data.table(ROOMS), "roomId", 1001));
                    data.table(ROOMS).add(room);
                }
                return Reply.ok(num(room, "roomId"));
            }
        });
        server.register("MeetingRoom", "ModifyMeetingRoom", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> room = room(data, num(call.arg(0)), num(call.arg(1)));
                if (room == null) return Reply.error(1);
                Map<String, Object> sent = parse(call.stringArg(3));
                sent.remove("orgId");
                sent.remove("roomId");
                room.putAll(sent);
                return Reply.ok();
            }
        });
        server.register("MeetingRoom", "deleteMeetingRoom", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> room = room(data, num(call.arg(0)), num(call.arg(1)));
                if (room == null) return Reply.error(1);
                data.table(ROOMS).remove(room);
                return Reply.ok();
            }
        });
        server.register("MeetingRoom", "enableMeetingRoom", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> room = room(data, num(call.arg(0)), num(call.arg(1)));
                if (room == null) return Reply.error(1);
                room.put("isDisabled", false);
                room.put("disableReason", "");
                return Reply.ok();
            }
        });
        server.register("MeetingRoom", "disableMeetingRoom", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> room = room(data, num(call.arg(0)), num(call.arg(1)));
                if (room == null) return Reply.error(1);
                room.put("isDisabled", true);
                room.put("disableReason", call.stringArg(2));
                room.put("disableName", BackendData.text(data.first("users", "uid", call.session.uid), "name"));
                return Reply.ok();
            }
        });
        server.register("MeetingRoom", "getRoomListNew", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                return Reply.ok(roomList(data, call, null));
            }
        });
        server.register("MeetingRoom", "getRoomListAfterFiltration", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                return Reply.ok(roomList(data, call, call.structArg(4)));
            }
        });
        server.register("MeetingRoom", "getRoomDetail", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long orgId = num(call.arg(0));
                Map<String, Object> room = room(data, orgId, num(call.arg(1)));
                Wire.TypedList out = list(STRUCT);
                for (Map<String, Object> b : bookings(data, orgId, num(call.arg(1)), num(call.arg(2)), num(call.arg(3)))) {
                    out.add(booking(b, room));
                }
                return Reply.ok(out);
            }
        });
        server.register("MeetingRoom", "getBookingListInProgress", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long orgId = num(call.arg(0));
                String uid = call.session == null ? null : call.session.uid;
                long now = System.currentTimeMillis();
                Wire.TypedList out = list(STRUCT);
                for (Map<String, Object> b : data.find(TABLE, "orgId", orgId)) {
                    if (bool(b, "canceled") || num(b, "endTime") <= now) continue;
                    if (uid != null && !uid.equals(BackendData.text(b, "uid"))) continue;
                    out.add(booking(b, room(data, orgId, num(b, "roomId"))));
                }
                return Reply.ok(out);
            }
        });
        server.register("MeetingRoom", "getBookingListInHistory", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long orgId = num(call.arg(0));
                String uid = call.session == null ? null : call.session.uid;
                List<Map<String, Object>> past = new ArrayList<>();
                for (Map<String, Object> b : data.find(TABLE, "orgId", orgId)) {
                    if (!bool(b, "canceled") && num(b, "endTime") > System.currentTimeMillis()) continue;
                    if (uid != null && !uid.equals(BackendData.text(b, "uid"))) continue;
                    past.add(b);
                }
                Wire.TypedList out = list(STRUCT);
                for (Map<String, Object> b : page(past, num(call.arg(1)), num(call.arg(2)))) {
                    out.add(booking(b, room(data, orgId, num(b, "roomId"))));
                }
                return Reply.ok(out);
            }
        });
        server.register("MeetingRoom", "getApproveListInHistory", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long orgId = num(call.arg(0));
                List<Map<String, Object>> past = new ArrayList<>();
                for (Map<String, Object> b : data.find(TABLE, "orgId", orgId)) {
                    if (status(b) < 0) continue;
                    if (status(b) == 0 && !bool(b, "canceled") && num(b, "endTime") > System.currentTimeMillis()) continue;
                    past.add(b);
                }
                Wire.TypedList out = list(STRUCT);
                for (Map<String, Object> b : page(past, num(call.arg(1)), num(call.arg(2)))) {
                    Map<String, Object> room = room(data, orgId, num(b, "roomId"));
                    out.add(new Wire.Struct(num(b, "bid"), num(b, "beginTime"), num(b, "endTime"),
                            BackendData.text(b, "approveId"), status(b), BackendData.text(b, "purpose"),
                            room == null ? "" : BackendData.text(room, "name")));
                }
                return Reply.ok(out);
            }
        });
        server.register("MeetingRoom", "getApproveListInProgress", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long orgId = num(call.arg(0));
                Wire.TypedList out = list(STRUCT);
                for (Map<String, Object> room : data.find(ROOMS, "orgId", orgId)) {
                    if (!bool(room, "ifNeedApprove")) continue;
                    Wire.TypedList elems = list(STRUCT);
                    for (Map<String, Object> b : data.find(TABLE, "roomId", num(room, "roomId"))) {
                        if (num(b, "orgId") == orgId && !bool(b, "canceled") && status(b) == 0
                                && num(b, "endTime") > System.currentTimeMillis()) {
                            elems.add(elem(b));
                        }
                    }
                    if (elems.isEmpty()) continue;
                    out.add(new Wire.Struct(BackendData.text(room, "name"), num(room, "holdCounts"),
                            BackendData.text(room, "equipments"), elems));
                }
                return Reply.ok(out);
            }
        });
        server.register("MeetingRoom", "selectMeetingRoom", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long orgId = num(call.arg(0));
                long begin = num(call.arg(1));
                long end = num(call.arg(2));
                String uid = call.session == null ? null : call.session.uid;
                Wire.TypedList mine = list(STRUCT);
                Wire.TypedList free = list(STRUCT);
                Wire.TypedList clash = list(STRUCT);
                for (Map<String, Object> room : data.find(ROOMS, "orgId", orgId)) {
                    List<Map<String, Object>> taken = bookings(data, orgId, num(room, "roomId"), begin, end);
                    for (Map<String, Object> b : taken) {
                        if (BackendData.text(b, "uid").equals(uid)) {
                            mine.add(new Wire.Struct(booking(b, room), new Wire.Struct(roomFields(room))));
                        }
                    }
                    if (!bool(room, "isDisabled")) {
                        (taken.isEmpty() ? free : clash).add(new Wire.Struct(roomFields(room)));
                    }
                }
                return Reply.ok(mine, free, clash);
            }
        });
        server.register("MeetingRoom", "getBookingDetail", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long orgId = num(call.arg(0));
                for (Map<String, Object> b : data.find(TABLE, "bid", num(call.arg(1)))) {
                    if (num(b, "orgId") != orgId) continue;
                    Map<String, Object> room = room(data, orgId, num(b, "roomId"));
                    if (room == null) break;
                    return Reply.ok(new Wire.Struct(roomFields(room)), booking(b, room));
                }
                return Reply.error(1);
            }
        });

        server.register("MeetingInvite", "getMeetNeedSelectList", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.TypedList out = list(STRUCT);
                for (Map<String, Object> d : data.find(DEVICES, "taskId", num(call.arg(0)))) {
                    out.add(new Wire.Struct(num(d, "id"), BackendData.text(d, "name")));
                }
                return Reply.ok(out);
            }
        });
        server.register("MeetingInvite", "addMeetingNeedSelect", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> d = new LinkedHashMap<>();
                synchronized (data) {
                    d.put("taskId", num(call.arg(0)));
                    d.put("id", nextId(data.table(DEVICES), "id", 1));
                    d.put("name", call.stringArg(1));
                    data.table(DEVICES).add(0, d);
                }
                return Reply.ok(num(d, "id"));
            }
        });
        server.register("MeetingInvite", "delMeetingNeedSelect", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> d = device(data, num(call.arg(0)), num(call.arg(1)));
                if (d == null) return Reply.error(1);
                data.table(DEVICES).remove(d);
                return Reply.ok();
            }
        });
        server.register("MeetingInvite", "setMeetingNeedPerson", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long id = num(call.arg(0));
                synchronized (data) {
                    data.table(STAFF).removeAll(data.find(STAFF, "meetingId", id));
                    for (Object m : (List<?>) call.arg(1)) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("meetingId", id);
                        row.put("uid", ((Wire.Struct) m).get(0));
                        row.put("name", ((Wire.Struct) m).get(1));
                        data.table(STAFF).add(row);
                    }
                }
                return Reply.ok();
            }
        });
        server.register("MeetingRoom", "modifyUsersExemptedFromApprove", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long orgId = num(call.arg(0));
                synchronized (data) {
                    data.table(EXEMPT).removeAll(data.find(EXEMPT, "orgId", orgId));
                    for (Object uid : (List<?>) call.arg(1)) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("orgId", orgId);
                        row.put("uid", uid);
                        data.table(EXEMPT).add(row);
                    }
                }
                return Reply.ok();
            }
        });
        server.register("MeetingRoom", "getUsersExemptedFromApprove", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.TypedList out = list(Wire.STRING);
                out.addAll(exempt(data, num(call.arg(0))));
                return Reply.ok(out);
            }
        });
        server.register("MeetingInvite", "getMeetingNeedPersions", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                List<Map<String, Object>> people = new ArrayList<>();
                for (Map<String, Object> row : data.find(STAFF, "meetingId", num(call.arg(0)))) {
                    Map<String, Object> person = new LinkedHashMap<>();
                    person.put("uid", BackendData.text(row, "uid"));
                    person.put("name", BackendData.text(row, "name"));
                    people.add(person);
                }
                return Reply.ok(new Wire.Struct(new Gson().toJson(people)));
            }
        });
        server.register("MeetingInvite", "modMeetingNeedSelect", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> d = device(data, num(call.arg(0)), num(call.arg(1)));
                if (d == null) return Reply.error(1);
                d.put("name", call.stringArg(2));
                return Reply.ok();
            }
        });
    }

    /** The meeting as an item (type 3, its id as bid) on the user's agenda (WorkBenchListService's table). */
    static void addToAgenda(BackendData data, Object uid, Map<String, Object> meeting) {
        Map<String, Object> item = WorkBenchListService.spanFields(meeting.get("content"), meeting.get("beginTime"), meeting.get("endTime"));
        item.put("uid", uid);
        item.put("workBentchType", 3L);
        item.put("bid", meeting.get("meetingId"));
        data.table(WorkBenchListService.TABLE).add(item);
    }

    /**
     * getRoomListNew and getRoomListAfterFiltration (orgId, time, count, lastId[, FilterCondition]): the org's rooms,
     * newest first, each with its live bookings of the day of time; with a filter, only the rooms that meet it.
     */
    private static Wire.TypedList roomList(BackendData data, Call call, Wire.Struct filter) {
        long orgId = num(call.arg(0));
        long time = num(call.arg(1));
        long count = num(call.arg(2));
        long lastId = num(call.arg(3));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long dayStart = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_MONTH, 1);
        long dayEnd = c.getTimeInMillis();
        List<Map<String, Object>> rooms = data.find(ROOMS, "orgId", orgId);
        Collections.sort(rooms, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(num(b, "roomId"), num(a, "roomId"));
            }
        });
        Wire.TypedList out = list(STRUCT);
        for (Map<String, Object> room : rooms) {
            if (lastId > 0 && num(room, "roomId") >= lastId) continue;
            if (filter != null && !meets(data, room, filter)) continue;
            if (count > 0 && out.size() >= count) break;
            Wire.TypedList times = list(STRUCT);
            for (Map<String, Object> b : bookings(data, orgId, num(room, "roomId"), dayStart, dayEnd)) {
                times.add(elem(b));
            }
            List<Object> f = roomFields(room);
            f.add(times);
            f.add(BackendData.text(room, "disableName"));
            f.add(BackendData.text(room, "disableReason"));
            out.add(new Wire.Struct(f));
        }
        return out;
    }

    /** The equipment ids of the app's filter panel (MeetingRoomUtils.buildFilterData), by the names rooms list. */
    private static final String[] EQUIPMENTS = {"", "投影仪", "话筒", "白板", "激光笔", "转接头"};

    /**
     * Whether a room meets a FilterCondition (beginTime, endTime, personRegions {minNum, maxNum: -1 none},
     * equipmentIds, approvalRequirements 1 needs / 0 needs no approval): enabled and free in the span when one is
     * given, holding a number of people within one of the regions, with each equipment, of an approval asked for.
     */
    private static boolean meets(BackendData data, Map<String, Object> room, Wire.Struct filter) {
        long begin = num(filter.get(0));
        long end = num(filter.get(1));
        if (begin > 0 && end > 0 && (bool(room, "isDisabled")
                || !bookings(data, num(room, "orgId"), num(room, "roomId"), begin, end).isEmpty())) {
            return false;
        }
        List<?> regions = filter.get(2) == null ? Collections.emptyList() : (List<?>) filter.get(2);
        boolean fits = regions.isEmpty();
        for (int i = 0; !fits && i < regions.size(); i++) {
            Wire.Struct region = (Wire.Struct) regions.get(i);
            long max = num(region.get(1));
            fits = num(room, "holdCounts") >= num(region.get(0)) && (max < 0 || num(room, "holdCounts") <= max);
        }
        List<String> has = Arrays.asList(BackendData.text(room, "equipments").split(","));
        List<?> equipments = filter.get(3) == null ? Collections.emptyList() : (List<?>) filter.get(3);
        for (Object id : equipments) {
            int i = (int) num(id);
            if (i <= 0 || i >= EQUIPMENTS.length || !has.contains(EQUIPMENTS[i])) return false;
        }
        List<?> approvals = filter.get(4) == null ? Collections.emptyList() : (List<?>) filter.get(4);
        boolean asked = approvals.isEmpty();
        for (Object a : approvals) asked |= num(a) == (bool(room, "ifNeedApprove") ? 1 : 0);
        return fits && asked;
    }

    /** The rows below lastId when it is set, newest (highest bid) first, at most count when it is set. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, long lastId, long count) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : rows) {
            if (lastId <= 0 || num(b, "bid") < lastId) out.add(b);
        }
        Collections.sort(out, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(num(b, "bid"), num(a, "bid"));
            }
        });
        return count > 0 && out.size() > count ? out.subList(0, (int) count) : out;
    }

    private static Map<String, Object> parse(String json) {
        Map<String, Object> m = json == null ? null : new Gson().<Map<String, Object>>fromJson(json,
                new TypeToken<LinkedHashMap<String, Object>>() {
                }.getType());
        return m == null ? new LinkedHashMap<String, Object>() : m;
    }

    private static Map<String, Object> room(BackendData data, long orgId, long roomId) {
        for (Map<String, Object> room : data.find(ROOMS, "roomId", roomId)) {
            if (num(room, "orgId") == orgId) return room;
        }
        return null;
    }

    /** The uids of the org's users who book without approval. */
    private static List<String> exempt(BackendData data, long orgId) {
        List<String> uids = new ArrayList<>();
        for (Map<String, Object> row : data.find(EXEMPT, "orgId", orgId)) uids.add(BackendData.text(row, "uid"));
        return uids;
    }

    private static Map<String, Object> device(BackendData data, long taskId, long id) {
        for (Map<String, Object> d : data.find(DEVICES, "id", id)) {
            if (num(d, "taskId") == taskId) return d;
        }
        return null;
    }

    /** The live bookings of a room overlapping [begin, end), by their begin time. */
    private static List<Map<String, Object>> bookings(BackendData data, long orgId, long roomId, long begin, long end) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : data.find(TABLE, "roomId", roomId)) {
            if (num(b, "orgId") == orgId && live(b) && num(b, "beginTime") < end && num(b, "endTime") > begin) {
                out.add(b);
            }
        }
        Collections.sort(out, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(num(a, "beginTime"), num(b, "beginTime"));
            }
        });
        return out;
    }
}
