/*
 * Stand-in for the app's backend (not the real server): the FriendCenter interface's friend requests, over the
 * tables "users" (uid, mobile: a user found by his mobile, isMobileRegister whether one has it; a uid's name, getUserName), "friend_requests" (fromUid, toUid, mobile, name, time, source, content, orgName,
 * state "pending" or "accepted") and "friends" (uid, friendUid, one row each way). The caller is the user that
 * logged in on the connection. Codes as the app's error table reads them: 500 the other is not registered, 501
 * there is no such request. A request's receiver is told of it (notifyFriendRequest, with its time) at once on the
 * connections he is logged in on, and of those still pending at each sign-in, when the app syncs his friends
 * (getFriendData): a new phone fetches them too. A friend removed (removeFriend) leaves the caller's friends; a pending request
 * deleted by its receiver (delRequestData) is gone.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.LinkedHashMap;
import java.util.Map;

public class FriendCenterService implements ServiceModule {
    public static final String REQUESTS = "friend_requests";
    public static final String FRIENDS = "friends";
    public static final int RET_NOT_REGISTERED = 500;
    public static final int RET_NO_REQUEST = 501;

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        // addFriend(uid, mobile, myPhone, myName, source, content, orgName): a request to the user with that uid,
        // or else with that mobile.
        server.register("FriendCenter", "addFriend", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> to = call.stringArg(0) == null || call.stringArg(0).isEmpty()
                        ? data.first("users", "mobile", call.stringArg(1)) : data.first("users", "uid", call.stringArg(0));
                if (to == null) return Reply.error(RET_NOT_REGISTERED);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("fromUid", call.session.uid);
                row.put("toUid", BackendData.text(to, "uid"));
                row.put("mobile", call.stringArg(2));
                row.put("name", call.stringArg(3));
                row.put("time", System.currentTimeMillis());
                row.put("source", call.stringArg(4));
                row.put("content", call.stringArg(5));
                row.put("orgName", call.stringArg(6));
                row.put("state", "pending");
                data.table(REQUESTS).add(row);
                server.pushTo(BackendData.text(to, "uid"), "FriendCenter", "notifyFriendRequest", row.get("time"));
                return Reply.ok();
            }
        });
        // searchMobile(mobile): the uid and name of the user with that mobile (500: not registered).
        server.register("FriendCenter", "searchMobile", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> user = data.first("users", "mobile", call.stringArg(0));
                if (user == null) return Reply.error(RET_NOT_REGISTERED);
                return Reply.ok(BackendData.text(user, "uid"), BackendData.text(user, "name"));
            }
        });
        // isMobileRegister(mobile): whether a user has that mobile (a person's detail offers adding him then).
        server.register("FriendCenter", "isMobileRegister", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                return Reply.ok(data.first("users", "mobile", call.stringArg(0)) != null);
            }
        });
        // getUserName(uid): the name of the user with that uid (500: not registered).
        server.register("FriendCenter", "getUserName", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> user = data.first("users", "uid", call.stringArg(0));
                if (user == null) return Reply.error(RET_NOT_REGISTERED);
                return Reply.ok(BackendData.text(user, "name"));
            }
        });
        // getRequestData(version): the pending requests to the caller made after that version (their time), the
        // uids whose requests are gone (none are kept), the new version, whether that was all.
        server.register("FriendCenter", "getRequestData", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long since = Long.parseLong(call.stringArg(0));
                long version = since;
                Wire.TypedList requests = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                for (Map<String, Object> r : data.find(REQUESTS, "toUid", call.session.uid)) {
                    long time = Long.parseLong(BackendData.text(r, "time"));
                    if (!"pending".equals(r.get("state")) || time <= since) continue;
                    requests.add(new Wire.Struct(BackendData.text(r, "fromUid"), BackendData.text(r, "mobile"),
                            BackendData.text(r, "name"), time, BackendData.text(r, "source"),
                            BackendData.text(r, "content"), BackendData.text(r, "orgName")));
                    version = Math.max(version, time);
                }
                return Reply.ok(requests, new Wire.TypedList(Wire.Type.of(Wire.STRING)), version, true);
            }
        });
        // acceptFriend(uid, myPhone, myName): the pending request from uid to the caller is accepted and both
        // become friends (the requester is told: notifyFriendChange, with his version); the answer is the caller's
        // friend list version (its count of friends).
        server.register("FriendCenter", "acceptFriend", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                String from = call.stringArg(0);
                String me = call.session.uid;
                Map<String, Object> request = null;
                for (Map<String, Object> r : data.find(REQUESTS, "fromUid", from)) {
                    if (me != null && me.equals(BackendData.text(r, "toUid")) && "pending".equals(r.get("state"))) request = r;
                }
                if (request == null) return Reply.error(RET_NO_REQUEST);
                request.put("state", "accepted");
                data.table(FRIENDS).add(friend(me, from));
                data.table(FRIENDS).add(friend(from, me));
                server.pushTo(from, "FriendCenter", "notifyFriendChange", (long) data.find(FRIENDS, "uid", from).size());
                return Reply.ok((long) data.find(FRIENDS, "uid", me).size());
            }
        });
        // removeFriend(uid): the caller no longer has uid among his friends; the answer is his friend list version.
        server.register("FriendCenter", "removeFriend", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                for (Map<String, Object> f : data.find(FRIENDS, "uid", call.session.uid)) {
                    if (call.stringArg(0).equals(BackendData.text(f, "friendUid"))) data.table(FRIENDS).remove(f);
                }
                return Reply.ok((long) data.find(FRIENDS, "uid", call.session.uid).size());
            }
        });
        // delRequestData(uid): the pending request from uid to the caller is withdrawn (deleted on the new friends page).
        server.register("FriendCenter", "delRequestData", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                for (Map<String, Object> r : data.find(REQUESTS, "fromUid", call.stringArg(0))) {
                    if (BackendData.text(r, "toUid").equals(call.session.uid) && "pending".equals(r.get("state"))) data.table(REQUESTS).remove(r);
                }
                return Reply.ok();
            }
        });
        // getFriendData(version): the caller's friends, all of them (uid, name, mobile), none removed, the version (his
        // count of friends, as acceptFriend answers it), and that the list is whole. The app asks at each sign-in: the
        // caller is told of the requests to him still pending.
        server.register("FriendCenter", "getFriendData", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Object newest = null;
                for (Map<String, Object> r : data.find(REQUESTS, "toUid", call.session.uid)) {
                    if ("pending".equals(r.get("state"))) newest = r.get("time");
                }
                if (newest != null) server.pushTo(call.session.uid, "FriendCenter", "notifyFriendRequest", newest);
                Wire.TypedList friends = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                for (Map<String, Object> f : data.find(FRIENDS, "uid", call.session.uid)) {
                    Map<String, Object> user = data.first("users", "uid", BackendData.text(f, "friendUid"));
                    friends.add(new Wire.Struct(BackendData.text(f, "friendUid"), BackendData.text(user, "name"),
                            BackendData.text(user, "mobile")));
                }
                return Reply.ok(friends, new Wire.TypedList(Wire.Type.of(Wire.STRUCT)), (long) friends.size(), true);
            }
        });
    }

    private static Map<String, Object> friend(String uid, String friendUid) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", uid);
        row.put("friendUid", friendUid);
        return row;
    }
}
