/*
 * Stand-in for the app's backend (not the real server): the meeting invitations of the MeetingInvite interface,
 * over the table "meeting_invites" (meetingId, orgId, content, address, beginTime, endTime, createTime,
 * creatorUid, creatorName, status: 2 cancelled, members: a list of {uid, name, refuse, remind, reason}; creator: the
 * creator's own entry, {uid, remind, signTime}, apart from the invited).
 * getMeetingInviteDetail answers a meeting as the MeetingInviteInfo struct (fields in that struct's names()
 * order), with the asking user's state in it (personStatus 3: refused; personRemind; personDelete); refuseMeetingInvite
 * and acceptMeetingInvite, openRemind and closeRemind, delMeetingInvite ("deleted", and the meeting taken off his agenda:
 * WorkBenchListService's table) change the connection's user's entry (an invited member's or the creator's). An id not held answers RET_NO_MEETING (1003). openSignModel opens the
 * sign-in (signModel 1) the way asked (signType) under a new code (signCode) and answers the code; signMeetingInvite and
 * signMeetingInviteByCode (its code checked) give the user's member entry its "signTime"; the detail answers them
 * as signType, signModel, signs and the user's sign. The comments are kept in "meeting_comments" (meetingId, commentId, content,
 * createTime, fromUid, fromName, toUid, toName): addMeetingInviteComment keeps one under a new id (the connection's
 * user as its writer where the app sent none) and answers the id; getComments answers a meeting's comments newest
 * first, below lastCommentId when it is set, at most count, and whether that was the last. getSignedUsers answers
 * the members with a "signTime" and those without, as MeetingSignMember (uid, name, signTime); setMeetingMinutes
 * keeps the minutes on the meeting ("minutes": meetingId, content, creatorUid, creatorName, createTime).
 * modNewMeetingInviteDetail takes the edited meeting (MeetingInviteDetail: content, address, beginTime, endTime,
 * members; a member kept keeps its state, one added gets it on his agenda as createNewMeetingInvite puts it, one left
 * out has it taken off his; the agenda items kept take its new time) and answers no clash and the same id;
 * immediateWarn keeps the reminder sent again (its JSON remindType and uids) on the meeting as "warned", one entry a reminder.
 * The interface's other methods are answered generically.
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

public class MeetingInviteService implements ServiceModule {
    public static final String TABLE = "meeting_invites";
    public static final String COMMENTS = "meeting_comments";
    public static final int RET_NO_MEETING = 1003;
    /** The sign-in's refusals as the app's QrCodeHandler reads them: closed, not a member, a wrong code. */
    public static final int RET_SIGN_CLOSED = 1007, RET_SIGN_NOT_MEMBER = 1004, RET_SIGN_CODE_INVALID = 1011;

    private static String text(Map<String, ?> row, String field) {
        Object v = row.get(field);
        return v == null ? "" : v.toString();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> members(Map<String, Object> meeting) {
        Object m = meeting.get("members");
        return m instanceof List ? (List<Map<String, Object>>) m : new java.util.ArrayList<Map<String, Object>>();
    }

    /** The user's entry: an invited member's, or the creator's own (kept apart from the invited, made on first use). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> member(Map<String, Object> meeting, String uid) {
        for (Map<String, Object> m : members(meeting)) {
            if (text(m, "uid").equals(uid)) return m;
        }
        if (!text(meeting, "creatorUid").equals(uid)) return null;
        return (Map<String, Object>) meeting.computeIfAbsent("creator", k -> new LinkedHashMap<>(
                java.util.Collections.singletonMap("uid", uid)));
    }

    /** The members as MemberUser structs (uid, name, refuse, remind, bindingMail, refuseReason). */
    private static Wire.TypedList users(List<Map<String, Object>> members) {
        Wire.TypedList list = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
        for (Map<String, Object> m : members) {
            list.add(new Wire.Struct(text(m, "uid"), text(m, "name"), Boolean.TRUE.equals(m.get("refuse")),
                    Boolean.TRUE.equals(m.get("remind")), false, text(m, "reason")));
        }
        return list;
    }

    static Wire.Struct info(Map<String, Object> meeting, String uid) {
        Map<String, Object> me = member(meeting, uid);
        boolean refused = me != null && Boolean.TRUE.equals(me.get("refuse"));
        boolean remind = me != null && Boolean.TRUE.equals(me.get("remind"));
        boolean deleted = me != null && Boolean.TRUE.equals(me.get("deleted"));
        long signs = 0;
        for (Map<String, Object> m : members(meeting)) if (m.get("signTime") != null) signs++;
        return new Wire.Struct(num(meeting.get("meetingId")), num(meeting.get("orgId")), text(meeting, "content"),
                text(meeting, "address"), num(meeting.get("beginTime")), num(meeting.get("endTime")),
                num(meeting.get("createTime")), text(meeting, "creatorUid"), text(meeting, "creatorName"),
                num(meeting.get("status")), refused ? 3L : 0L, remind, deleted, users(members(meeting)),
                users(new java.util.ArrayList<Map<String, Object>>()), 0L, num(meeting.get("signType")),
                num(meeting.get("signModel")), signs, me != null && me.get("signTime") != null, "", 0L);
    }

    private interface Change {
        void apply(Map<String, Object> member, Call call);
    }

    private static MethodHandler memberChange(final BackendData data, final Change change) {
        return new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> meeting = data.first(TABLE, "meetingId", num(call.arg(0)));
                if (meeting == null) return Reply.error(RET_NO_MEETING);
                Map<String, Object> me = member(meeting, call.session.uid);
                if (me != null) change.apply(me, call);
                return Reply.ok();
            }
        };
    }

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        server.register("MeetingInvite", "getMeetingInviteDetail", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> meeting = data.first(TABLE, "meetingId", num(call.arg(0)));
                if (meeting == null) return Reply.error(RET_NO_MEETING);
                return Reply.ok(info(meeting, call.session.uid));
            }
        });
        server.register("MeetingInvite", "refuseMeetingInvite", memberChange(data, (me, call) -> {
            me.put("refuse", true);
            me.put("reason", call.stringArg(1));
        }));
        server.register("MeetingInvite", "acceptMeetingInvite", memberChange(data, (me, call) -> me.put("refuse", false)));
        server.register("MeetingInvite", "openRemind", memberChange(data, (me, call) -> me.put("remind", true)));
        server.register("MeetingInvite", "closeRemind", memberChange(data, (me, call) -> me.put("remind", false)));
        server.register("MeetingInvite", "openSignModel", call -> {
            Map<String, Object> meeting = data.first(TABLE, "meetingId", num(call.arg(0)));
            if (meeting == null) return Reply.error(RET_NO_MEETING);
            meeting.put("signType", num(call.arg(1)));
            meeting.put("signModel", 1L);
            meeting.put("signCode", String.valueOf(1000 + new java.util.Random().nextInt(9000)));
            return Reply.ok(meeting.get("signCode"));
        });
        MethodHandler sign = call -> {
            Map<String, Object> meeting = data.first(TABLE, "meetingId", num(call.arg(0)));
            if (meeting == null) return Reply.error(RET_NO_MEETING);
            Map<String, Object> me = member(meeting, call.session.uid);
            boolean byCode = "signMeetingInviteByCode".equals(call.method);
            if (num(meeting.get("signModel")) != 1) return Reply.error(RET_SIGN_CLOSED);
            if (me == null) return Reply.error(RET_SIGN_NOT_MEMBER);
            if (byCode && !text(meeting, "signCode").equals(call.stringArg(2))) return Reply.error(RET_SIGN_CODE_INVALID);
            if (me.get("signTime") == null) me.put("signTime", System.currentTimeMillis());
            return byCode ? Reply.ok(num(me.get("signTime"))) : Reply.ok();
        };
        server.register("MeetingInvite", "signMeetingInvite", sign);
        server.register("MeetingInvite", "signMeetingInviteByCode", sign);
        server.register("MeetingInvite", "delMeetingInvite", memberChange(data, (me, call) -> {
            me.put("deleted", true);
            WorkBenchListService.takeOffAgenda(data, 3, num(call.arg(0)), call.session.uid);
        }));
        server.register("MeetingInvite", "addMeetingInviteComment", call -> {
            Wire.Struct c = call.structArg(1);
            Wire.Struct from = (Wire.Struct) c.get(3);
            Wire.Struct to = (Wire.Struct) c.get(4);
            long id = 0;
            for (Map<String, Object> row : data.table(COMMENTS)) id = Math.max(id, num(row.get("commentId")));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("meetingId", num(call.arg(0)));
            row.put("commentId", ++id);
            row.put("content", c.get(1));
            row.put("createTime", System.currentTimeMillis());
            boolean sent = from != null && !"".equals(String.valueOf(from.get(0)));
            row.put("fromUid", sent ? from.get(0) : call.session.uid);
            row.put("fromName", sent ? from.get(1) : "");
            row.put("toUid", to == null ? "" : to.get(0));
            row.put("toName", to == null ? "" : to.get(1));
            data.table(COMMENTS).add(row);
            return Reply.ok(id);
        });
        server.register("MeetingInvite", "getComments", call -> {
            long last = num(call.arg(1));
            long count = num(call.arg(2));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : data.find(COMMENTS, "meetingId", num(call.arg(0)))) {
                if (last <= 0 || num(row.get("commentId")) < last) rows.add(row);
            }
            rows.sort((a, b) -> Long.compare(num(b.get("commentId")), num(a.get("commentId"))));
            Wire.TypedList out = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
            for (Map<String, Object> row : rows.subList(0, (int) Math.min(rows.size(), count))) {
                out.add(new Wire.Struct(num(row.get("commentId")), text(row, "content"), num(row.get("createTime")),
                        new Wire.Struct(text(row, "fromUid"), text(row, "fromName")),
                        new Wire.Struct(text(row, "toUid"), text(row, "toName"))));
            }
            return Reply.ok(out, rows.size() <= count);
        });
        server.register("MeetingInvite", "getSignedUsers", call -> {
            Map<String, Object> meeting = data.first(TABLE, "meetingId", num(call.arg(0)));
            if (meeting == null) return Reply.error(RET_NO_MEETING);
            Wire.TypedList signed = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
            Wire.TypedList unsigned = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
            for (Map<String, Object> m : members(meeting)) {
                (m.get("signTime") == null ? unsigned : signed).add(
                        new Wire.Struct(text(m, "uid"), text(m, "name"), num(m.get("signTime"))));
            }
            return Reply.ok(signed, unsigned);
        });
        server.register("MeetingInvite", "modNewMeetingInviteDetail", call -> {
            Map<String, Object> meeting = data.first(TABLE, "meetingId", num(call.arg(0)));
            if (meeting == null) return Reply.error(RET_NO_MEETING);
            Wire.Struct detail = call.structArg(1);
            String[] names = {"content", "address", "beginTime", "endTime"};
            for (int i = 0; i < names.length; i++) meeting.put(names[i], detail.get(i));
            synchronized (data) { // on the agenda of those who have it, at its new time
                List<Object> had = new ArrayList<>();
                for (Map<String, Object> item : data.find(WorkBenchListService.TABLE, "bid", num(call.arg(0))))
                    if (num(item.get("workBentchType")) == 3) had.add(item.get("uid"));
                WorkBenchListService.putOnAgenda(data, 3, num(call.arg(0)), had,
                        WorkBenchListService.spanFields(meeting.get("content"), meeting.get("beginTime"), meeting.get("endTime")));
            }
            List<Map<String, Object>> members = new ArrayList<>();
            List<Map<String, Object>> left = new ArrayList<>(members(meeting));
            for (Object o : (List<?>) detail.get(4)) {
                Wire.Struct user = (Wire.Struct) o;
                Map<String, Object> m = member(meeting, String.valueOf(user.get(0)));
                if (m == null) {
                    m = new LinkedHashMap<>();
                    m.put("uid", user.get(0));
                    m.put("name", user.get(1));
                    synchronized (data) {
                        MeetingRoomBookingService.addToAgenda(data, m.get("uid"), meeting);
                    }
                }
                left.remove(m);
                members.add(m);
            }
            for (Map<String, Object> m : left) WorkBenchListService.takeOffAgenda(data, 3, num(call.arg(0)), text(m, "uid"));
            meeting.put("members", members);
            return Reply.ok(false, meeting.get("meetingId"));
        });
        server.register("MeetingInvite", "immediateWarn", call -> {
            Map<String, Object> meeting = data.first(TABLE, "meetingId", num(call.arg(0)));
            if (meeting == null) return Reply.error(RET_NO_MEETING);
            Map<String, Object> warn = new com.google.gson.Gson().fromJson(call.stringArg(1),
                    new com.google.gson.reflect.TypeToken<Map<String, Object>>() { }.getType());
            @SuppressWarnings("unchecked")
            List<Object> warned = (List<Object>) meeting.computeIfAbsent("warned", k -> new ArrayList<Object>());
            warned.add(warn);
            return Reply.ok();
        });
        server.register("MeetingInvite", "setMeetingMinutes", call -> {
            Map<String, Object> meeting = data.first(TABLE, "meetingId", num(call.arg(0)));
            if (meeting == null) return Reply.error(RET_NO_MEETING);
            Wire.Struct m = call.structArg(1);
            Map<String, Object> minutes = new LinkedHashMap<>();
            String[] names = {"meetingId", "content", "creatorUid", "creatorName", "createTime"};
            for (int i = 0; i < names.length; i++) minutes.put(names[i], m.get(i));
            meeting.put("minutes", minutes);
            return Reply.ok();
        });
    }
}
