/*
 * Stand-in for the app's backend (not the real server): the votes of the VoteSrv interface, over the table
 * "votes" (voteId, orgId, subject, userId, userName, optType, minSelectCount, endTime, createdTime,
 * isCreatorIncluded, attenders: their uids, options: their names by place, selections: uid to the places picked).
 * - createNewVote(orgId, arg1, info) keeps a vote from its VoteBasicInfo (voteParam, attenders, options) with the caller
 *   as its creator and answers its id and creation time.
 * - getVoteInfo(id) answers the VoteDetail struct, or RET_NO_VOTE.
 * - getVoteListInProgress() answers the VoteOutline structs of the votes not yet ended that the caller made or
 *   is asked in, newest first; voteStatus is 1 for an ended vote (0 else), userStatus 2 for those the caller has voted in.
 * - getVoteListInHistory(page, size) answers the same of the votes that have ended, the page (from 0) of that size.
 * - makeASelection(id, places) keeps the caller's picks: RET_NO_VOTE for none, RET_ENDED after its end,
 *   RET_NOT_ASKED for a caller not asked (600, which the app reads as "not within the scope").
 * - getVoteInfo and getTheAttendersByAtt(id) answer the members asked (the attenders, and the creator where he
 *   asked himself), as VoteUser structs (their uid); getTheAttendersByCreator(id)
 *   answers them in two lists: those who have picked, those who have not.
 * - deleteVoteByCreator(id) drops the vote; deleteVoteByAtt(id) takes it off the caller's lists ("deletedBy": uids).
 * - exportVoteInfo(id) keeps a file of the options and how many picked each ("name,count" lines) on the file stand-in
 *   and answers its name (the subject, .csv), its size as text and its address.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.FileServer;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.backend.BackendData.num;

public class VoteService implements ServiceModule {
    public static final String TABLE = "votes";
    public static final int RET_NO_VOTE = 601;
    public static final int RET_ENDED = 602;
    public static final int RET_NOT_ASKED = 600;

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> vote, String field) {
        Object v = vote.get(field);
        return v instanceof List ? (List<Object>) v : new ArrayList<Object>();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> selections(Map<String, Object> vote) {
        Object v = vote.get("selections");
        if (!(v instanceof Map)) {
            v = new LinkedHashMap<String, Object>();
            vote.put("selections", v);
        }
        return (Map<String, Object>) v;
    }

    private static String name(BackendData data, String uid) {
        Map<String, Object> user = data.first("users", "uid", uid);
        return user == null ? "" : BackendData.text(user, "name");
    }

    private static Wire.TypedList users(BackendData data, List<Object> uids) {
        Wire.TypedList users = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
        for (Object uid : uids) users.add(new Wire.Struct(String.valueOf(uid)));
        return users;
    }

    /** The members a vote asks: its attenders, and its creator where he asked himself (isCreatorIncluded). */
    private static List<Object> members(Map<String, Object> vote) {
        List<Object> uids = new ArrayList<>(list(vote, "attenders"));
        if (Boolean.TRUE.equals(vote.get("isCreatorIncluded")) && !uids.contains(vote.get("userId"))) uids.add(0, vote.get("userId"));
        return uids;
    }

    private static boolean asked(Map<String, Object> vote, String uid) {
        return members(vote).contains(uid);
    }

    /** The VoteOutline structs of the votes, ended or not, that the user made or is asked in, newest first: one page. */
    private static Reply outlines(BackendData data, String uid, boolean ended, int page, int size) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> votes = new ArrayList<>(data.table(TABLE));
        votes.sort((a, b) -> Long.compare(num(b.get("createdTime")), num(a.get("createdTime"))));
        Wire.TypedList outlines = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
        long skip = (long) page * size;
        for (Map<String, Object> vote : votes) {
            if ((num(vote.get("endTime")) <= now) != ended) continue;
            if (!asked(vote, uid) && !String.valueOf(uid).equals(vote.get("userId"))) continue;
            if (list(vote, "deletedBy").contains(uid)) continue;
            if (skip-- > 0) continue;
            if (outlines.size() >= size) break;
            outlines.add(new Wire.Struct(num(vote.get("voteId")), BackendData.text(vote, "subject"),
                    BackendData.text(vote, "userId"), BackendData.text(vote, "userName"), num(vote.get("optType")),
                    num(vote.get("endTime")), num(vote.get("createdTime")), ended ? 1L : 0L,
                    selections(vote).containsKey(uid) ? 2L : 0L, Boolean.TRUE.equals(vote.get("isCreatorIncluded"))));
        }
        return Reply.ok(outlines);
    }

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        server.register("VoteSrv", "createNewVote", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.Struct info = call.structArg(2);
                Wire.Struct param = info == null ? null : (Wire.Struct) info.get(0);
                long id = 1;
                for (Map<String, Object> row : data.table(TABLE)) id = Math.max(id, num(row.get("voteId")) + 1);
                List<Object> attenders = new ArrayList<>();
                if (info != null && info.get(1) instanceof List) {
                    for (Object user : (List<?>) info.get(1)) attenders.add(String.valueOf(((Wire.Struct) user).get(0)));
                }
                List<Object> options = new ArrayList<>();
                if (info != null && info.get(2) instanceof List) {
                    for (Object option : (List<?>) info.get(2)) options.add(String.valueOf(option));
                }
                long now = System.currentTimeMillis();
                Map<String, Object> vote = new LinkedHashMap<>();
                vote.put("voteId", id);
                vote.put("orgId", num(call.arg(0)));
                vote.put("subject", param == null ? "" : String.valueOf(param.get(0)));
                vote.put("userId", call.session.uid);
                vote.put("userName", name(data, call.session.uid));
                vote.put("optType", param == null ? 1L : num(param.get(1)));
                vote.put("minSelectCount", param == null ? 1L : num(param.get(2)));
                vote.put("endTime", param == null ? 0L : num(param.get(3)));
                vote.put("createdTime", now);
                vote.put("isCreatorIncluded", param != null && Boolean.TRUE.equals(param.get(4)));
                vote.put("attenders", attenders);
                vote.put("options", options);
                data.put(TABLE, "voteId", vote);
                return Reply.ok(id, now);
            }
        });
        server.register("VoteSrv", "getVoteInfo", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> vote = data.first(TABLE, "voteId", num(call.arg(0)));
                if (vote == null) return Reply.error(RET_NO_VOTE);
                Wire.TypedList options = new Wire.TypedList(Wire.Type.of(Wire.STRING));
                for (Object option : list(vote, "options")) options.add(String.valueOf(option));
                return Reply.ok(new Wire.Struct(num(vote.get("voteId")), BackendData.text(vote, "subject"),
                        BackendData.text(vote, "userId"), BackendData.text(vote, "userName"), num(vote.get("optType")),
                        num(vote.get("minSelectCount")), num(vote.get("endTime")), num(vote.get("createdTime")),
                        users(data, members(vote)), options));
            }
        });
        server.register("VoteSrv", "getVoteListInProgress", call -> outlines(data, call.session.uid, false, 0, Integer.MAX_VALUE));
        server.register("VoteSrv", "getVoteListInHistory", call ->
                outlines(data, call.session.uid, true, (int) num(call.arg(0)), (int) num(call.arg(1))));
        server.register("VoteSrv", "makeASelection", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> vote = data.first(TABLE, "voteId", num(call.arg(0)));
                if (vote == null) return Reply.error(RET_NO_VOTE);
                if (num(vote.get("endTime")) <= System.currentTimeMillis()) return Reply.error(RET_ENDED);
                if (!asked(vote, call.session.uid)) return Reply.error(RET_NOT_ASKED);
                List<Object> places = new ArrayList<>();
                if (call.arg(1) instanceof List) places.addAll((List<?>) call.arg(1));
                selections(vote).put(call.session.uid, places);
                return Reply.ok();
            }
        });
        server.register("VoteSrv", "getTheAttendersByCreator", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> vote = data.first(TABLE, "voteId", num(call.arg(0)));
                if (vote == null) return Reply.error(RET_NO_VOTE);
                List<Object> voted = new ArrayList<>();
                List<Object> notVoted = new ArrayList<>();
                for (Object uid : members(vote)) {
                    (selections(vote).containsKey(String.valueOf(uid)) ? voted : notVoted).add(uid);
                }
                return Reply.ok(users(data, voted), users(data, notVoted));
            }
        });
        server.register("VoteSrv", "getTheAttendersByAtt", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> vote = data.first(TABLE, "voteId", num(call.arg(0)));
                if (vote == null) return Reply.error(RET_NO_VOTE);
                return Reply.ok(users(data, members(vote)));
            }
        });
        server.register("VoteSrv", "deleteVoteByCreator", call -> {
            Map<String, Object> vote = data.first(TABLE, "voteId", num(call.arg(0)));
            if (vote == null) return Reply.error(RET_NO_VOTE);
            data.table(TABLE).remove(vote);
            return Reply.ok();
        });
        server.register("VoteSrv", "exportVoteInfo", call -> {
            Map<String, Object> vote = data.first(TABLE, "voteId", num(call.arg(0)));
            if (vote == null) return Reply.error(RET_NO_VOTE);
            StringBuilder csv = new StringBuilder();
            List<Object> options = list(vote, "options");
            for (int i = 0; i < options.size(); i++) {
                int count = 0;
                for (Object places : selections(vote).values()) {
                    for (Object place : (List<?>) places) if (String.valueOf(i).equals(String.valueOf(place))) count++;
                }
                csv.append(options.get(i)).append(',').append(count).append('\n');
            }
            byte[] file = csv.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
            FileServer.STORE.put("vote" + num(call.arg(0)), file);
            return Reply.ok(BackendData.text(vote, "subject") + ".csv", String.valueOf(file.length),
                    FileServer.urlBase() + "disk/download/vote" + num(call.arg(0)));
        });
        server.register("VoteSrv", "deleteVoteByAtt", call -> {
            Map<String, Object> vote = data.first(TABLE, "voteId", num(call.arg(0)));
            if (vote == null) return Reply.error(RET_NO_VOTE);
            List<Object> deletedBy = new ArrayList<>(list(vote, "deletedBy"));
            deletedBy.add(call.session.uid);
            vote.put("deletedBy", deletedBy);
            return Reply.ok();
        });
    }
}
