/*
 * Stand-in for the app's backend (not the real server): chat messages and groups.
 * - SingleChat.sendMsg(openId, contentType, data, isNeedBack, isBida, arg5) keeps the message in the table
 *   "chat_messages" (msgId, chatType 1, from = the caller's uid, to, contentType, data, text, sendTime, isBida,
 *   recalled), answers its new id, its time and the receipt flag, and pushes it (SingleChat.notifyMsg) to the
 *   connections the receiver is logged in on. A revoke (contentType 6, a RevokeMessage) marks the message it
 *   names as recalled.
 * - GroupChat.createGroup(name, members, groupType, uids, orgId) keeps the group in "chat_groups" (cid, name,
 *   groupType, orgId, creator, members: the member uids, the caller among them, version) and answers its new cid,
 *   a token and no failed users; the other members are told by a group message kept as sendMsg keeps one (an
 *   ImMessage of type 61 holding a CreateGroupMsg: name, members, creator, type, token).
 * - GroupChat.getJoinedGroups(version, arg1, avatars) answers whether a group of the caller's changed after the
 *   version given, all the groups he is a member of (GroupInfo: cid, up to "avatars" members as GroupUser, name,
 *   creator, type, orgId, member count, token) and the newest version among them.
 * - GroupChat.getGroupInfo(cid, version) answers the group's name and type (GroupRenewInfo), that its members
 *   changed, and its members as GroupUser: the caller's friends ("friends" rows) first, then the others.
 * - GroupChat.getGroupBaseInfo(cid, consortId, groupName, arg3) answers the group as GroupInfo (as getJoinedGroups,
 *   with all its members), for the join page a group's code opens; joinGroup(cid, userName, words, token) makes the
 *   caller a member of the group whose token the code carries.
 * - GroupChat.addMembers(gid, members, uids) adds the uids not yet members to the group (a caller who is a
 *   member), answers no failed users, and tells the others: the added get the whole group (type 64, an
 *   AddGroupMemberMsg with isNew and all members), the earlier members who was added. Each of the two notices is
 *   kept and pushed as sendMsg keeps and pushes a message, for the members it tells alone ("for": no other member reads
 *   it in the group's history).
 * - GroupChat.sendMsg(gid, contentType, data, isNeedBack, isBida) keeps the message (chatType 2, to = the group),
 *   answers id, time and how many members have to read it (0 without receipts), and pushes it
 *   (GroupChat.notifyMsg) to the other members' connections; those it reached no connection of are kept as
 *   "missed" on the message, and all of them as "unread". A revoke marks its message as above.
 * - GroupChat.getMsgByDesc(cid, startDate, count, groupType, token) answers the group's last "count" messages up to
 *   the id startDate (all when 0), oldest first, as GroupMsgInfo (message, type, sender, id, time), and whether
 *   older ones are left; the caller has them then (off their "missed"), and has read them (off their "unread") when
 *   startDate is 0, the page a group's chat opens on (the login's sync asks up to its record's last message).
 *   GroupChat.clearGroupUnreadMsgCount(gid, lastMid), the group marked read on the messages tab, reads those up to lastMid so.
 * - OfflineMsg.clearGroupMsg(cid, token, lastMid) clears the group's history for the caller (table "cleared_histories")
 *   up to the newest message then kept that is not after lastMid; getMsgByDesc and getMsgByType answer him none of it.
 *   OfflineMsg.clearSingleMsg(uid, name, lastMid) clears so his single chat with uid for getSingleMsg and getSingleMsgByType.
 *   Each clear is kept and told as a deletion below (isClear true, the ids cleared).
 * - OfflineMsg.delSingleMsg(uid, name, msgIds) and delGroupMsg(cid, name, msgIds) keep the caller's deletion (table
 *   "deleted_messages": uid, chatUid or groupId, msgIds, version); the chats' pages, getChatList and getSingleUnreadMsg answer
 *   him none of those messages, and checkDelData(lastTime) answers his deletions kept after the version given (the app
 *   keeps it as its last time) as DelMessage (chatUid, groupId, isClear, msgIds), with the newest version, so his other
 *   phones drop them too; those signed in are pushed the DelMessage at once (SingleChat.notifyMsg, type 27).
 * - GroupChat.getMsgByType(cid, epoch, 1, type, count, token) and OfflineMsg.getSingleMsgByType(uid, epoch, 1, type,
 *   count), a chat's earlier messages (its pull down): its last "count" messages before the id epoch (all when 0), of
 *   the ImMessage type given (any when 0; the files page's 5 takes the file types 37 and 43 too), oldest first, as
 *   GroupMsgInfo or OfflineMsgRecord (a single chat's both ways), and whether older ones are left.
 * - OfflineMsg.getSingleMsg(uid, epoch, count, arg3), the page a single chat opens on: its last "count" messages
 *   both ways before the id epoch (all when 0), acks and revokes among them, newest first (ChatConversation takes the
 *   first as the newest), and whether older ones are left; the caller has read those to him then ("read").
 *   SingleChat.clearUnreadMsgCount(uid, lastMid), the chat marked read on the messages tab, reads those up to lastMid so.
 * - GroupChat.gagGroupMember(groupId, uids, isGag) adds the uids to the group's "gagged" list or takes them off;
 *   only the group's creator may (RET_NOT_CREATOR). sendMsg refuses a gagged member (RET_NO_AUTHORITY).
 * - GroupChat.modifyGroupJoinOnlyAdmin(groupId, flag) keeps on the group (the creator's alone) whether only its creator
 *   may add members: addMembers then refuses the others (RET_NO_AUTHORITY).
 * - GroupChat.modifyGroupCreator(groupId, uid) makes the member uid the group's creator (the creator's alone) and
 *   tells the other members by a group message kept as sendMsg keeps one (type 74 holding an OptGroupMsg: uid).
 * - GroupChat.destroyGroup(groupId) drops the group (the creator's alone) and tells the other members by a group
 *   message kept as sendMsg keeps one (type 69 holding a DestroyGroupMsg: the creator's uid).
 * - GroupChat.checkJoinApply(version) answers the requests to join the caller's groups (table "group_join_applies":
 *   groupId, groupName, uid, name, srcUid, srcName, createTime, optTime, status, type, version) changed after
 *   the version given, with the newest version; passJoinApply(groupId, uid) marks the request passed (status 1)
 *   and makes the user a member, delJoinApply(gid, uid) drops it; both answer the new version and are the
 *   group creator's alone.
 * - A single message that reached no phone of the receiver is kept undelivered ("delivered" false): OfflineMsg.getChatList
 *   answers a ChatRecord a sender (his newest such message as a packed OfflineMsgRecord, their count unread) and
 *   a group whose messages the caller missed (chat type 2, the group's id and name, its newest such message, their
 *   count unread and that message's id); acks (contentType 2) are no messages to read and count in neither, and
 *   are pushed with no message id (a phone acks each push that has one, so two phones would ack acks for ever).
 *   A revoke (contentType 6) counts no unread either (as when pushed; the record's shown count), though it may be the
 *   record's newest message; a group's revoke is among the messages its record has the app fetch (its unread count).
 *   getSingleUnreadMsg answers the single ones as OfflineMsgRecords, which are then delivered. A getChatList of
 *   version 0 comes from a phone holding none of his chats (a new phone): his single and group messages not read reached none.
 * - IosToken.changeUserMuteByMe(uid, mute, notReceive) keeps the caller's choice for his chat with uid (table
 *   "muted_users"); getMuteUsersByMe answers the uids he muted and those he takes no messages from.
 * - OfflineMsg.setSingleTop(uid, name, top) and setGroupTop(cid, name, top) keep whether the caller put his chat on top
 *   (table "chat_tops"); getChatList's records answer it as the app reads their top (2 on top, 1 not, 0 never set).
 * "text" is the message body of a packed ImMessage (type, message, extdata, userName, seqId) where it decodes.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import static stubs.backend.BackendData.num;

public class ChatService implements ServiceModule {
    public static final String MESSAGES = "chat_messages";
    public static final String GROUPS = "chat_groups";
    /** As the app's group table reads them (ErrorCodeResolver.checkGroupResult). */
    public static final int RET_NO_GROUP = 601;
    public static final int RET_NOT_MEMBER = 602;
    public static final int RET_NOT_CREATOR = 603;
    public static final int RET_NO_AUTHORITY = 612;
    public static final int RET_NO_APPLY = 406;
    public static final String JOIN_APPLIES = "group_join_applies";
    public static final String MUTED = "muted_users";
    public static final String CLEARED = "cleared_histories";
    public static final String DELETED = "deleted_messages";
    public static final String TOPS = "chat_tops";

    private static final AtomicLong ids = new AtomicLong(100000);

    private static byte[] bytes(Object v) {
        if (v instanceof byte[]) return (byte[]) v;
        return v == null ? new byte[0] : v.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The fields of a packed struct (its field count, then each field with its type), or null. */
    private static List<Object> fields(Object packed) {
        try {
            Wire.Reader r = new Wire.Reader(bytes(packed), 0);
            int n = r.raw();
            List<Object> fields = new ArrayList<>();
            for (int i = 0; i < n; i++) fields.add(r.tagged());
            return fields;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A struct packed as the app's PackerUtils packs it (its field count, then each field with its type). */
    private static byte[] pack(Wire.Struct struct) {
        return new Wire.Writer().value(Wire.Type.of(Wire.STRUCT), struct).toBytes();
    }

    /**
     * Keeps a group's notice from "from" (a tip of the type given holding payload) as sendMsg keeps a message; each
     * notice has a seqId of its own (an open chat drops a message whose seqId one of its messages has).
     */
    private static Map<String, Object> keepNotice(BackendData data, String from, Object cid, long type, Wire.Struct payload) {
        Wire.Struct notice = new Wire.Struct(type, pack(payload), new byte[0],
                BackendData.text(data.first("users", "uid", from), "name"), ids.incrementAndGet());
        return keep(data, 2, from, String.valueOf(cid), Arrays.asList(cid, 1L, pack(notice), false, false));
    }

    /** Keeps a message; args as sendMsg takes them (receiver or group, contentType, data, isNeedBack, isBida). */
    private static Map<String, Object> keep(BackendData data, int chatType, String from, String to, List<?> args) {
        long type = num(args.get(1));
        Object body = args.get(2);
        if (type == 6) {
            List<Object> revoke = fields(body);
            if (revoke != null && !revoke.isEmpty()) {
                Map<String, Object> recalled = data.first(MESSAGES, "msgId", num(revoke.get(0)));
                if (recalled != null) recalled.put("recalled", true);
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("msgId", ids.incrementAndGet());
        row.put("chatType", (long) chatType);
        row.put("from", from);
        row.put("to", to);
        row.put("contentType", type);
        row.put("data", body);
        List<Object> message = type == 1 ? fields(body) : null;
        row.put("text", message != null && message.size() > 1 ? String.valueOf(message.get(1)) : null);
        row.put("sendTime", System.currentTimeMillis());
        row.put("isNeedBack", Boolean.TRUE.equals(args.get(3)));
        row.put("isBida", Boolean.TRUE.equals(args.get(4)));
        row.put("recalled", false);
        data.table(MESSAGES).add(row);
        return row;
    }

    /** Keeps a single message and pushes it to the receiver's connections; one it reached none of is kept undelivered. */
    static Map<String, Object> sendSingle(BackendServer server, String from, String to, List<?> args) {
        Map<String, Object> row = keep(server.data(), 1, from, to, args);
        row.put("delivered", server.pushTo(to, "SingleChat", "notifyMsg", from, num(row.get("contentType")), row.get("data"),
                row.get("isNeedBack"), pushedId(row), row.get("sendTime"), row.get("isBida")));
        return row;
    }

    /** The single messages to uid that reached no phone of his, oldest first. */
    private static List<Map<String, Object>> undelivered(BackendData data, String uid) {
        List<Map<String, Object>> rows = new ArrayList<>();
        Set<Object> deleted = deletedBy(data, uid);
        for (Map<String, Object> row : data.find(MESSAGES, "to", uid)) {
            if (num(row.get("chatType")) == 1 && Boolean.FALSE.equals(row.get("delivered")) && !deleted.contains(row.get("msgId"))) rows.add(row);
        }
        return rows;
    }

    /**
     * The messages uid has not got, oldest first: single ones that reached no phone of his and his groups' that
     * reached none while he was signed out; acks (contentType 2, a receiver's phone telling that a message came)
     * are no messages to read.
     */
    private static List<Map<String, Object>> missed(BackendData data, String uid) {
        List<Map<String, Object>> rows = new ArrayList<>();
        Set<Object> deleted = deletedBy(data, uid);
        synchronized (data) {
            for (Map<String, Object> row : data.table(MESSAGES)) {
                if (num(row.get("contentType")) == 2 || deleted.contains(row.get("msgId"))) continue;
                boolean single = num(row.get("chatType")) == 1 && uid.equals(row.get("to"));
                if (single ? Boolean.FALSE.equals(row.get("delivered")) : missedBy(row).contains(uid)) rows.add(row);
            }
        }
        return rows;
    }

    private static List<Object> missedBy(Map<String, Object> row) {
        return listed(row, "missed");
    }

    /** The uids a kept group message's list of the key ("missed", "unread") names. */
    @SuppressWarnings("unchecked")
    private static List<Object> listed(Map<String, Object> row, String key) {
        return row.get(key) instanceof List ? (List<Object>) row.get(key) : new ArrayList<>();
    }

    /** Whether uid reads a kept message: one kept for some members only ("for", a notice) only they do. */
    private static boolean readBy(Map<String, Object> row, String uid) {
        return !(row.get("for") instanceof List) || ((List<?>) row.get("for")).contains(uid);
    }

    /** The id a push carries: none for an ack (contentType 2), as a phone acks each push that has one. */
    private static long pushedId(Map<String, Object> row) {
        return num(row.get("contentType")) == 2 ? 0L : num(row.get("msgId"));
    }

    /**
     * Pushes a kept group message to the group's other members, who have not read it ("unread"); those no phone of whom
     * it reached missed it.
     */
    private static void pushToGroup(BackendServer server, Map<String, Object> row, List<Object> members) {
        List<Object> missed = new ArrayList<>();
        List<Object> unread = new ArrayList<>();
        for (Object member : members) {
            if (member.equals(row.get("from"))) continue;
            unread.add(member);
            if (!pushTo(server, member, row)) missed.add(member);
        }
        row.put("missed", missed);
        row.put("unread", unread);
    }

    /** Pushes a kept group message to one member's phones; whether one of them took it. */
    private static boolean pushTo(BackendServer server, Object member, Map<String, Object> row) {
        return server.pushTo(String.valueOf(member), "GroupChat", "notifyMsg", num(row.get("to")), row.get("from"),
                num(row.get("contentType")), row.get("data"), row.get("isNeedBack"), pushedId(row),
                row.get("sendTime"), row.get("isBida"));
    }

    /**
     * Of a chat's messages (oldest first), those getMsgByType and getSingleMsgByType(chat, epoch, 1, type, count) page
     * back to: before the id epoch (all when 0), of the ImMessage type given (any when 0; the file type 5, which the
     * chat's files page asks, takes the file messages of types 37 and 43 too); acks are none.
     */
    private static List<Map<String, Object>> earlier(List<Map<String, Object>> rows, int chatType, Call call) {
        long before = num(call.arg(1));
        long type = num(call.arg(3));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            List<Object> message = type == 0 ? null : fields(row.get("data"));
            if (num(row.get("chatType")) == chatType && num(row.get("contentType")) != 2 && readBy(row, call.session.uid)
                    && (before == 0 || num(row.get("msgId")) < before)
                    && (type == 0 || message != null && !message.isEmpty() && (num(message.get(0)) == type
                            || type == 5 && (num(message.get(0)) == 37 || num(message.get(0)) == 43)))) page.add(row);
        }
        return page;
    }

    /** The single messages between uid and other, both ways, oldest first. */
    private static List<Map<String, Object>> singleChat(BackendData data, String uid, String other) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : data.find(MESSAGES, "to", other)) {
            if (uid.equals(row.get("from"))) rows.add(row);
        }
        for (Map<String, Object> row : data.find(MESSAGES, "to", uid)) {
            if (other.equals(row.get("from"))) rows.add(row);
        }
        rows.sort((a, b) -> Long.compare(num(a.get("msgId")), num(b.get("msgId"))));
        return rows;
    }

    /** A group's kept messages after the id up to which uid cleared its history (OfflineMsg.clearGroupMsg). */
    private static List<Map<String, Object>> afterClear(BackendData data, String uid, long gid) {
        return afterClear(data, uid, uid + ">" + gid, data.find(MESSAGES, "to", String.valueOf(gid)));
    }

    /** The single messages between uid and other after the id up to which uid cleared them (OfflineMsg.clearSingleMsg). */
    private static List<Map<String, Object>> singleAfterClear(BackendData data, String uid, String other) {
        return afterClear(data, uid, uid + ">single " + other, singleChat(data, uid, other));
    }

    /** The kept messages after the id up to which the history under key was cleared, less those uid deleted. */
    private static List<Map<String, Object>> afterClear(BackendData data, String uid, String key, List<Map<String, Object>> kept) {
        Map<String, Object> cleared = data.first(CLEARED, "key", key);
        Set<Object> deleted = deletedBy(data, uid);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : kept) {
            if ((cleared == null || num(row.get("msgId")) > num(cleared.get("upTo"))) && !deleted.contains(row.get("msgId"))) rows.add(row);
        }
        return rows;
    }

    /** The ids of the messages uid deleted (OfflineMsg.delSingleMsg, delGroupMsg). */
    private static Set<Object> deletedBy(BackendData data, String uid) {
        Set<Object> deleted = new HashSet<>();
        for (Map<String, Object> row : data.find(DELETED, "uid", uid)) deleted.addAll((List<?>) row.get("msgIds"));
        return deleted;
    }

    /** Keeps the caller's deletion of msgIds, or his clear (isClear), in a single chat or a group; his other phones are told. */
    private static Reply keepDeleted(BackendServer server, Call call, String chatUid, long groupId, boolean isClear, Object msgIds) {
        BackendData data = server.data();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", call.session.uid);
        row.put("chatUid", chatUid);
        row.put("groupId", groupId);
        row.put("isClear", isClear);
        row.put("msgIds", msgIds);
        row.put("version", ids.incrementAndGet());
        synchronized (data) {
            data.table(DELETED).add(row);
        }
        // his other connections are told at once, as the app takes it (SingleChat.notifyMsg type 27, a DelMessage)
        server.pushToOthers(call.session, call.session.uid, "SingleChat", "notifyMsg", call.session.uid, 27L,
                pack(new Wire.Struct(chatUid, groupId, isClear, msgIds)), false, 0L, System.currentTimeMillis(), false);
        return Reply.ok();
    }

    /**
     * Clears the history under key up to the newest kept message that is not after lastMid (a phone's own local id
     * may exceed all); answers the ids cleared.
     */
    private static Wire.TypedList clear(BackendData data, String key, List<Map<String, Object>> kept, long lastMid) {
        long upTo = 0;
        Wire.TypedList cleared = new Wire.TypedList(Wire.Type.of(Wire.INT));
        for (Map<String, Object> row : kept) {
            if (num(row.get("msgId")) > lastMid) continue;
            upTo = Math.max(upTo, num(row.get("msgId")));
            cleared.add(num(row.get("msgId")));
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("key", key);
        row.put("upTo", upTo);
        data.put(CLEARED, "key", row);
        return cleared;
    }

    /** A kept message as the OfflineMsgRecord struct (fromUserId, message, msgType, sendTime, msgId). */
    private static Wire.Struct offlineRecord(Map<String, Object> row) {
        return new Wire.Struct(String.valueOf(row.get("from")), bytes(row.get("data")), num(row.get("contentType")),
                num(row.get("sendTime")), num(row.get("msgId")));
    }

    /** A kept group message as the GroupMsgInfo struct (message, msgType, fromUserId, msgId, sendTime). */
    private static Wire.Struct groupRecord(Map<String, Object> row) {
        return new Wire.Struct(bytes(row.get("data")), num(row.get("contentType")), String.valueOf(row.get("from")),
                num(row.get("msgId")), num(row.get("sendTime")));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> members(Map<String, Object> group) {
        return (List<Object>) group.get("members");
    }

    /** The group as the GroupInfo struct (cid, up to max members as GroupUser, name, creator, type, orgId, member count, token). */
    private static Wire.Struct groupInfo(BackendData data, Map<String, Object> group, int max) {
        return new Wire.Struct(num(group.get("cid")), groupUsers(data, members(group), max), BackendData.text(group, "name"),
                BackendData.text(group, "creator"), num(group.get("groupType")), num(group.get("orgId")),
                (long) members(group).size(), BackendData.text(group, "token"));
    }

    /** A member as the GroupUser struct (userId, userName, nickName, isActivate), named from "users". */
    private static Wire.Struct groupUser(BackendData data, Object uid) {
        return new Wire.Struct(String.valueOf(uid), BackendData.text(data.first("users", "uid", uid), "name"), "", true);
    }

    private static Wire.TypedList groupUsers(BackendData data, List<Object> uids, int max) {
        Wire.TypedList users = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
        for (Object uid : uids) {
            if (users.size() < max) users.add(groupUser(data, uid));
        }
        return users;
    }

    /** A join request passed (the user becomes a member, the members told) or dropped by the group's creator. */
    private Reply answerJoinApply(BackendServer server, BackendData data, Call call, boolean pass) {
        long gid = num(call.arg(0));
        String uid = call.stringArg(1);
        synchronized (data) {
            Map<String, Object> group = data.first(GROUPS, "cid", gid);
            if (group == null) return Reply.error(RET_NO_GROUP);
            if (!call.session.uid.equals(group.get("creator"))) return Reply.error(RET_NOT_CREATOR);
            for (Map<String, Object> row : data.table(JOIN_APPLIES)) {
                if (num(row.get("groupId")) != gid || !uid.equals(BackendData.text(row, "uid"))) continue;
                long version = ids.incrementAndGet();
                if (pass) {
                    row.put("status", 1L);
                    row.put("version", version);
                    if (!members(group).contains(uid)) members(group).add(uid);
                    // the members are told who joined, as joinGroup tells them, and so is he (pushToGroup skips the
                    // notice's sender): his phone then loads the group, or his sign-in does if it reached none
                    Map<String, Object> joined = keepNotice(data, uid, gid, 76L, new Wire.Struct(uid, BackendData.text(row, "name")));
                    pushToGroup(server, joined, members(group));
                    if (!pushTo(server, uid, joined)) missedBy(joined).add(uid);
                } else {
                    data.table(JOIN_APPLIES).remove(row);
                }
                return Reply.ok(version);
            }
        }
        return Reply.error(RET_NO_APPLY);
    }

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        server.register("SingleChat", "sendMsg", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> row = sendSingle(server, call.session.uid, call.stringArg(0), call.args);
                return Reply.ok(row.get("msgId"), row.get("sendTime"), row.get("isNeedBack"));
            }
        });
        server.register("GroupChat", "createGroup", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                List<Object> members = new ArrayList<>();
                members.add(call.session.uid);
                Object users = call.arg(1);
                if (users instanceof List) {
                    for (Object user : (List<?>) users) {
                        if (user instanceof Wire.Struct) {
                            String uid = String.valueOf(((Wire.Struct) user).get(0));
                            if (!members.contains(uid)) members.add(uid);
                        }
                    }
                }
                long cid = ids.incrementAndGet();
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("cid", cid);
                group.put("name", call.stringArg(0));
                group.put("groupType", num(call.arg(2)));
                group.put("orgId", num(call.arg(4)));
                group.put("creator", call.session.uid);
                group.put("members", members);
                group.put("version", ids.incrementAndGet());
                String token = "token-" + cid;
                group.put("token", token);
                data.put(GROUPS, "cid", group);
                Wire.Struct created = new Wire.Struct(call.stringArg(0), groupUsers(data, members, members.size()),
                        call.session.uid, num(call.arg(2)), token);
                pushToGroup(server, keepNotice(data, call.session.uid, cid, 61L, created), members);
                return Reply.ok(cid, token, new Wire.TypedList(Wire.Type.of(Wire.STRING)));
            }
        });
        server.register("GroupChat", "getJoinedGroups", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long since = num(call.arg(0));
                long version = since;
                Wire.TypedList groups = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                synchronized (data) {
                    for (Map<String, Object> group : data.table(GROUPS)) {
                        if (!members(group).contains(call.session.uid)) continue;
                        version = Math.max(version, num(group.get("version")));
                        groups.add(groupInfo(data, group, (int) num(call.arg(2))));
                    }
                }
                return Reply.ok(version > since, groups, version);
            }
        });
        server.register("GroupChat", "getGroupInfo", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> group = data.first(GROUPS, "cid", call.arg(0));
                if (group == null) return Reply.error(RET_NO_GROUP);
                Wire.TypedList friends = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                Wire.TypedList others = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                synchronized (data) {
                    Set<String> friendUids = new HashSet<>();
                    for (Map<String, Object> row : data.find(FriendCenterService.FRIENDS, "uid", call.session.uid)) {
                        friendUids.add(BackendData.text(row, "friendUid"));
                    }
                    for (Object uid : members(group)) {
                        (friendUids.contains(String.valueOf(uid)) ? friends : others).add(groupUser(data, uid));
                    }
                }
                return Reply.ok(new Wire.Struct(BackendData.text(group, "name"), num(group.get("groupType"))), true,
                        friends, others);
            }
        });
        server.register("GroupChat", "getGroupBaseInfo", call -> {
            Map<String, Object> group = data.first(GROUPS, "cid", num(call.arg(0)));
            if (group == null) return Reply.error(RET_NO_GROUP);
            return Reply.ok(groupInfo(data, group, members(group).size()));
        });
        server.register("GroupChat", "joinGroup", call -> {
            Map<String, Object> group = data.first(GROUPS, "cid", num(call.arg(0)));
            if (group == null || !BackendData.text(group, "token").equals(call.stringArg(3))) return Reply.error(RET_NO_GROUP);
            synchronized (data) {
                if (members(group).contains(call.session.uid)) return Reply.ok();
                members(group).add(call.session.uid);
                group.put("version", ids.incrementAndGet());
            }
            // the members are told who joined (a type-76 JoinGroupMsg), as addMembers tells them of the added
            pushToGroup(server, keepNotice(data, call.session.uid, group.get("cid"), 76L,
                    new Wire.Struct(call.session.uid, call.stringArg(1))), members(group));
            return Reply.ok();
        });
        server.register("GroupChat", "addMembers", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> group = data.first(GROUPS, "cid", num(call.arg(0)));
                if (group == null) return Reply.error(RET_NO_GROUP);
                if (!members(group).contains(call.session.uid)) return Reply.error(RET_NOT_MEMBER);
                if (Boolean.TRUE.equals(group.get("joinOnlyAdmin")) && !call.session.uid.equals(group.get("creator"))) {
                    return Reply.error(RET_NO_AUTHORITY);
                }
                List<Object> added = new ArrayList<>();
                synchronized (data) {
                    for (Object uid : (List<?>) call.arg(2)) {
                        if (!members(group).contains(uid) && !added.contains(uid)) added.add(uid);
                    }
                    members(group).addAll(added);
                    group.put("version", ids.incrementAndGet());
                }
                for (boolean isNew : new boolean[]{true, false}) {
                    // the added get the whole group (isNew), the others who was added: each notice is kept as a group
                    // message for its readers alone
                    List<Object> readers = new ArrayList<>();
                    for (Object member : members(group)) {
                        if (!member.equals(call.session.uid) && added.contains(member) == isNew) readers.add(member);
                    }
                    if (readers.isEmpty()) continue;
                    List<Object> listed = isNew ? members(group) : added;
                    Wire.Struct msg = new Wire.Struct(groupUsers(data, listed, listed.size()),
                            new Wire.TypedList(Wire.Type.of(Wire.STRUCT)), isNew, BackendData.text(group, "name"),
                            BackendData.text(group, "creator"), num(group.get("groupType")), "", num(group.get("orgId")),
                            0L, BackendData.text(group, "token"), false);
                    Map<String, Object> row = keepNotice(data, call.session.uid, group.get("cid"), 64L, msg);
                    row.put("for", readers);
                    pushToGroup(server, row, readers);
                }
                return Reply.ok(new Wire.TypedList(Wire.Type.of(Wire.STRING)));
            }
        });
        server.register("GroupChat", "sendMsg", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long gid = num(call.arg(0));
                Map<String, Object> group = data.first(GROUPS, "cid", gid);
                if (group == null) return Reply.error(RET_NO_GROUP);
                String from = call.session.uid;
                if (!members(group).contains(from)) return Reply.error(RET_NOT_MEMBER);
                if (((List<?>) group.getOrDefault("gagged", new ArrayList<>())).contains(from)) return Reply.error(RET_NO_AUTHORITY);
                Map<String, Object> row = keep(data, 2, from, String.valueOf(gid), call.args);
                boolean needBack = (Boolean) row.get("isNeedBack");
                pushToGroup(server, row, members(group));
                return Reply.ok(row.get("msgId"), row.get("sendTime"), needBack ? members(group).size() - 1L : 0L);
            }
        });
        server.register("GroupChat", "gagGroupMember", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> group = data.first(GROUPS, "cid", num(call.arg(0)));
                if (group == null) return Reply.error(RET_NO_GROUP);
                if (!call.session.uid.equals(group.get("creator"))) return Reply.error(RET_NOT_CREATOR);
                synchronized (data) {
                    @SuppressWarnings("unchecked")
                    List<Object> gagged = (List<Object>) group.computeIfAbsent("gagged", k -> new ArrayList<Object>());
                    for (Object uid : (List<?>) call.arg(1)) {
                        gagged.remove(uid);
                        if (Boolean.TRUE.equals(call.arg(2))) gagged.add(uid);
                    }
                }
                return Reply.ok();
            }
        });
        server.register("GroupChat", "modifyGroupJoinOnlyAdmin", call -> {
            Map<String, Object> group = data.first(GROUPS, "cid", num(call.arg(0)));
            if (group == null) return Reply.error(RET_NO_GROUP);
            if (!call.session.uid.equals(group.get("creator"))) return Reply.error(RET_NOT_CREATOR);
            group.put("joinOnlyAdmin", call.arg(1));
            return Reply.ok();
        });
        server.register("GroupChat", "modifyGroupCreator", call -> {
            Map<String, Object> group = data.first(GROUPS, "cid", num(call.arg(0)));
            if (group == null) return Reply.error(RET_NO_GROUP);
            if (!call.session.uid.equals(group.get("creator"))) return Reply.error(RET_NOT_CREATOR);
            if (!members(group).contains(call.stringArg(1))) return Reply.error(RET_NOT_MEMBER);
            synchronized (data) {
                group.put("creator", call.stringArg(1));
                group.put("version", ids.incrementAndGet());
            }
            pushToGroup(server, keepNotice(data, call.session.uid, group.get("cid"), 74L,
                    new Wire.Struct(call.stringArg(1))), members(group));
            return Reply.ok();
        });
        server.register("GroupChat", "destroyGroup", call -> {
            Map<String, Object> group = data.first(GROUPS, "cid", num(call.arg(0)));
            if (group == null) return Reply.error(RET_NO_GROUP);
            if (!call.session.uid.equals(group.get("creator"))) return Reply.error(RET_NOT_CREATOR);
            synchronized (data) {
                data.table(GROUPS).remove(group);
            }
            pushToGroup(server, keepNotice(data, call.session.uid, group.get("cid"), 69L,
                    new Wire.Struct(call.session.uid)), members(group));
            return Reply.ok();
        });
        server.register("GroupChat", "checkJoinApply", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long since = num(call.arg(0));
                long version = since;
                Wire.TypedList applies = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                synchronized (data) {
                    for (Map<String, Object> row : data.table(JOIN_APPLIES)) {
                        Map<String, Object> group = data.first(GROUPS, "cid", num(row.get("groupId")));
                        if (group == null || !call.session.uid.equals(group.get("creator"))) continue;
                        if (num(row.get("version")) <= since) continue;
                        version = Math.max(version, num(row.get("version")));
                        applies.add(new Wire.Struct(num(row.get("createTime")), num(row.get("groupId")),
                                BackendData.text(row, "groupName"), BackendData.text(row, "name"),
                                BackendData.text(row, "optTime"), BackendData.text(row, "srcName"),
                                BackendData.text(row, "srcUid"), num(row.get("status")), num(row.get("type")),
                                BackendData.text(row, "uid")));
                    }
                }
                return Reply.ok(version, applies);
            }
        });
        server.register("OfflineMsg", "getChatList", call -> {
            if (num(call.arg(0)) == 0) {
                // a phone holding none of his chats: the single messages to him and his groups' that he has not read reached none of it
                for (Map<String, Object> row : data.find(MESSAGES, "to", call.session.uid)) {
                    if (num(row.get("chatType")) == 1 && !Boolean.TRUE.equals(row.get("read"))) row.put("delivered", false);
                }
                synchronized (data) {
                    for (Map<String, Object> row : data.table(MESSAGES)) {
                        if (listed(row, "unread").contains(call.session.uid) && !missedBy(row).contains(call.session.uid)) missedBy(row).add(call.session.uid);
                    }
                }
            }
            Map<String, Wire.Struct> records = new LinkedHashMap<>();
            for (Map<String, Object> row : missed(data, call.session.uid)) {
                boolean group = num(row.get("chatType")) == 2;
                String from = String.valueOf(row.get("from"));
                String chat = group ? "group " + row.get("to") : from;
                // a revoke (contentType 6) is no message to read: it turns one counted into its notice, so the shown count
                // (the row's unread) leaves it out; a group's unread count is also how many of its messages the app fetches: there it counts
                boolean revoke = num(row.get("contentType")) == 6;
                Wire.Struct before = records.get(chat);
                int unread = (before == null ? 0 : ((Number) before.get(4)).intValue()) + (!group && revoke ? 0 : 1);
                int shown = (before == null ? 0 : ((Number) before.get(5)).intValue()) + (revoke ? 0 : 1);
                String name = group ? BackendData.text(data.first(GROUPS, "cid", num(row.get("to"))), "name")
                        : BackendData.text(data.first("users", "uid", from), "name");
                Map<String, Object> top = data.first(TOPS, "key", call.session.uid + ">" + (group ? "group " + row.get("to") : "single " + from));
                records.put(chat, new Wire.Struct(0, pack(offlineRecord(row)), group ? 2 : 1, group ? num(row.get("to")) : 0L,
                        unread, shown, group ? "" : from, 0, name, top == null ? 0 : Boolean.TRUE.equals(top.get("top")) ? 2 : 1,
                        num(row.get("msgId"))));
            }
            Wire.TypedList list = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
            list.addAll(records.values());
            return Reply.ok(list, ids.get());
        });
        server.register("OfflineMsg", "getSingleUnreadMsg", call -> {
            Wire.TypedList list = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
            for (Map<String, Object> row : undelivered(data, call.session.uid)) {
                list.add(offlineRecord(row));
                row.put("delivered", true);
            }
            return Reply.ok(list);
        });
        server.register("OfflineMsg", "clearGroupMsg", call -> keepDeleted(server, call, "", num(call.arg(0)), true,
                clear(data, call.session.uid + ">" + num(call.arg(0)),
                data.find(MESSAGES, "to", String.valueOf(num(call.arg(0)))), num(call.arg(2)))));
        server.register("OfflineMsg", "clearSingleMsg", call -> keepDeleted(server, call, call.stringArg(0), 0L, true,
                clear(data, call.session.uid + ">single " + call.stringArg(0),
                singleChat(data, call.session.uid, call.stringArg(0)), num(call.arg(2)))));
        server.register("OfflineMsg", "delSingleMsg", call -> keepDeleted(server, call, call.stringArg(0), 0L, false, call.arg(2)));
        server.register("OfflineMsg", "delGroupMsg", call -> keepDeleted(server, call, "", num(call.arg(0)), false, call.arg(2)));
        server.register("OfflineMsg", "checkDelData", call -> {
            long version = num(call.arg(0));
            Wire.TypedList deletions = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
            for (Map<String, Object> row : data.find(DELETED, "uid", call.session.uid)) {
                if (num(row.get("version")) <= num(call.arg(0))) continue;
                version = Math.max(version, num(row.get("version")));
                deletions.add(new Wire.Struct(row.get("chatUid"), num(row.get("groupId")), Boolean.TRUE.equals(row.get("isClear")), row.get("msgIds")));
            }
            return Reply.ok(version, deletions);
        });
        server.register("GroupChat", "getMsgByDesc", call -> {
            long gid = num(call.arg(0));
            long start = num(call.arg(1));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : afterClear(data, call.session.uid, gid)) {
                if (num(row.get("chatType")) == 2 && num(row.get("contentType")) != 2 && readBy(row, call.session.uid)
                        && (start == 0 || num(row.get("msgId")) <= start)) rows.add(row);
            }
            int from = Math.max(0, rows.size() - (int) num(call.arg(2)));
            Wire.TypedList list = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
            for (Map<String, Object> row : rows.subList(from, rows.size())) {
                list.add(groupRecord(row));
                missedBy(row).remove(call.session.uid);
                if (start == 0) listed(row, "unread").remove(call.session.uid);
            }
            return Reply.ok(list, from > 0);
        });
        server.register("GroupChat", "clearGroupUnreadMsgCount", call -> {
            for (Map<String, Object> row : data.find(MESSAGES, "to", String.valueOf(num(call.arg(0))))) {
                if (num(row.get("msgId")) <= num(call.arg(1))) listed(row, "unread").remove(call.session.uid);
            }
            return Reply.ok();
        });
        server.register("GroupChat", "getMsgByType", call -> {
            List<Map<String, Object>> rows = earlier(afterClear(data, call.session.uid, num(call.arg(0))), 2, call);
            int from = Math.max(0, rows.size() - (int) num(call.arg(4)));
            Wire.TypedList list = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
            for (Map<String, Object> row : rows.subList(from, rows.size())) list.add(groupRecord(row));
            return Reply.ok(list, from > 0);
        });
        server.register("OfflineMsg", "getSingleMsg", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : singleAfterClear(data, call.session.uid, call.stringArg(0))) {
                if (num(call.arg(1)) == 0 || num(row.get("msgId")) < num(call.arg(1))) rows.add(row);
            }
            int from = Math.max(0, rows.size() - (int) num(call.arg(2)));
            Wire.TypedList list = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
            for (int i = rows.size() - 1; i >= from; i--) list.add(offlineRecord(rows.get(i)));
            for (Map<String, Object> row : rows.subList(from, rows.size())) {
                if (call.session.uid.equals(row.get("to"))) row.put("read", true);
            }
            return Reply.ok(list, from > 0);
        });
        server.register("SingleChat", "clearUnreadMsgCount", call -> {
            for (Map<String, Object> row : singleChat(data, call.session.uid, call.stringArg(0))) {
                if (call.session.uid.equals(row.get("to")) && num(row.get("msgId")) <= num(call.arg(1))) row.put("read", true);
            }
            return Reply.ok();
        });
        server.register("OfflineMsg", "getSingleMsgByType", call -> {
            List<Map<String, Object>> rows = earlier(singleAfterClear(data, call.session.uid, call.stringArg(0)), 1, call);
            int from = Math.max(0, rows.size() - (int) num(call.arg(4)));
            Wire.TypedList list = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
            for (Map<String, Object> row : rows.subList(from, rows.size())) list.add(offlineRecord(row));
            return Reply.ok(list, from > 0);
        });
        server.register("OfflineMsg", "setSingleTop", call -> keepTop(data, call, "single " + call.stringArg(0)));
        server.register("OfflineMsg", "setGroupTop", call -> keepTop(data, call, "group " + num(call.arg(0))));
        server.register("IosToken", "changeUserMuteByMe", call -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("key", call.session.uid + ">" + call.stringArg(0));
            row.put("uid", call.session.uid);
            row.put("target", call.stringArg(0));
            row.put("mute", Boolean.TRUE.equals(call.arg(1)));
            row.put("notReceive", Boolean.TRUE.equals(call.arg(2)));
            data.put(MUTED, "key", row);
            return Reply.ok();
        });
        server.register("IosToken", "getMuteUsersByMe", call -> {
            Wire.TypedList muted = new Wire.TypedList(Wire.Type.of(Wire.STRING));
            Wire.TypedList notReceived = new Wire.TypedList(Wire.Type.of(Wire.STRING));
            for (Map<String, Object> row : data.find(MUTED, "uid", call.session.uid)) {
                if (Boolean.TRUE.equals(row.get("mute"))) muted.add(row.get("target"));
                if (Boolean.TRUE.equals(row.get("notReceive"))) notReceived.add(row.get("target"));
            }
            return Reply.ok(muted, notReceived);
        });
        server.register("GroupChat", "passJoinApply", call -> answerJoinApply(server, data, call, true));
        server.register("GroupChat", "delJoinApply", call -> answerJoinApply(server, data, call, false));
    }

    /** Keeps whether the caller put the chat ("single uid" or "group cid") on top. */
    private static Reply keepTop(BackendData data, Call call, String chat) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("key", call.session.uid + ">" + chat);
        row.put("top", Boolean.TRUE.equals(call.arg(2)));
        data.put(TOPS, "key", row);
        return Reply.ok();
    }
}
