/*
 * Stand-in for the app's backend (not the real server): the login calls of the IMLogin interface over
 * the "users" table (mobile, password, uid, name, orgId, areaCode) and "orgs" (orgId, enterpriseType).
 * A password login gives the user a new login token, kept in each of his mobile's rows (he has signed in, in each of
 * his organisations); a token login checks it. The
 * session that logged in knows its user (Session.uid); a password or check-code login tells the user's other
 * sessions they are signed out (the push SC.forceDisconnect). The SMS check code: getCheckCode makes a six-digit
 * code for the mobile, kept in table "sms" (mobile, code: what the phone would receive) and answers the
 * user's uid (empty for a mobile with no account); checkcodeLogin signs in with it, registUser makes the
 * account (uid from 9001 up, no org) and verifyCheckCode sets a new password with it; modifyPasswd (new and old
 * password, mobile) sets the new one when the old one matches (308 if not), modifyName (mobile, name) renames the
 * user in each of his rows and, as EntSrv's member edits do, moves the version of each of their organisations and tells
 * their members' phones, his own too (the app renames only its session); getUserName answers
 * the mobile's uid; userHasLogin answers whether each user has signed in (his row holds a login token). A user's orgs are its "orgIds" (comma-separated) or else its "orgId"; the orgs of users
 * (Contacts.getUserOrgNameInfo) and the login's come from all the mobile's rows. A user with a list
 * "guardDevices" (devices: model, imei) is guarded: a password login from another device is answered 325 (new
 * device) until verifyLoginCheckCode, with the SMS code, adds that device as the login sent it; getGuardDevice
 * answers the signed-in user's devices and delGuardDevice (IMEI) takes one off. A user with "loginDenied" true may not
 * sign in (328); getUidOrgInfo answers the organisations of a mobile's users (uid, orgId, orgName). Codes as the app's
 * error table reads them: 301 no such user, 303 wrong check code, 308 wrong password, 309 wrong token, 314 empty
 * password, 327 no password set yet (a member an administrator added), 328 no permission.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

public class IMLoginService implements ServiceModule {
    public static final int RET_NO_USER = 301;
    public static final int RET_WRONG_CODE = 303;
    public static final int RET_NEW_DEVICE = 325;
    public static final int RET_WRONG_PASSWORD = 308;
    public static final int RET_WRONG_TOKEN = 309;
    public static final int RET_EMPTY_PASSWORD = 314;
    public static final int RET_NO_PASSWORD_SET = 327;
    public static final int RET_NO_PERMISSION = 328;

    private static final SecureRandom random = new SecureRandom();

    @Override
    public void register(BackendServer server) {
        final BackendData data = server.data();
        server.register("IMLogin", "newPasswdLogin", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> user = data.first("users", "mobile", call.stringArg(0));
                if (user == null) return Reply.error(RET_NO_USER);
                String password = call.stringArg(1);
                if (password == null || password.isEmpty()) return Reply.error(RET_EMPTY_PASSWORD);
                String stored = BackendData.text(user, "password");
                if (stored.isEmpty()) return Reply.error(RET_NO_PASSWORD_SET);
                // the app's login screen sends the password's MD5 (lowercase hex); other callers send it as typed
                if (!sentAs(password, stored)) return Reply.error(RET_WRONG_PASSWORD);
                if (!knownDevice(user, call.structArg(3))) return Reply.error(RET_NEW_DEVICE);
                boolean first = newTokens(data, user);
                signOutElsewhere(server, call, BackendData.text(user, "uid"));
                return login(call, data, user, first);
            }
        });
        server.register("IMLogin", "newTokenLogin", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> user = data.first("users", "mobile", call.stringArg(0));
                if (user == null) return Reply.error(RET_NO_USER);
                String token = BackendData.text(user, "loginToken");
                if (token.isEmpty() || !token.equals(call.stringArg(1))) return Reply.error(RET_WRONG_TOKEN);
                return login(call, data, user, false);
            }
        });
        registerCheckCode(server);
        registerModifyPasswd(server);
        registerGuardDevices(server);
    }

    /** A new login token ends the user's logins on his other connections: each is told so (SC.forceDisconnect, 309). */
    private static void signOutElsewhere(BackendServer server, Call call, String uid) {
        call.session.uid = null;
        server.pushTo(uid, "SC", "forceDisconnect", RET_WRONG_TOKEN);
    }

    /** The user's org ids: its "orgIds" (comma-separated), else its "orgId". */
    static java.util.List<String> orgIdsOf(Map<String, Object> user) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        String list = BackendData.text(user, "orgIds");
        for (String id : (list.isEmpty() ? BackendData.text(user, "orgId") : list).split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        return ids;
    }

    /** The orgs of each of the user's mobile's rows (an org he joined later, a team he created, gives him one). */
    private static java.util.Set<String> orgIdsOfNumber(BackendData data, Map<String, Object> user) {
        java.util.Set<String> ids = new java.util.LinkedHashSet<>();
        for (Map<String, Object> row : data.find("users", "mobile", BackendData.text(user, "mobile"))) ids.addAll(orgIdsOf(row));
        return ids;
    }

    /** The device (GuardDevice: model, IMEI) may sign in: the user guards no devices, or this one is among them. */
    private static boolean knownDevice(Map<String, Object> user, Wire.Struct device) {
        java.util.List<?> guarded = guardedOf(user);
        if (guarded.isEmpty()) return true;
        for (Object kept : guarded) {
            if (imeiOf(device).equals(BackendData.text(asRow(kept), "imei"))) return true;
        }
        return false;
    }

    /** The user's guarded devices (each a row: model, imei); none when the user guards none. */
    private static java.util.List<?> guardedOf(Map<String, Object> user) {
        Object guarded = user == null ? null : user.get("guardDevices");
        return guarded instanceof java.util.List ? (java.util.List<?>) guarded : java.util.Collections.emptyList();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asRow(Object device) {
        return (Map<String, Object>) device;
    }

    private static String imeiOf(Wire.Struct device) {
        return device == null || device.fields.size() < 2 ? "" : String.valueOf(device.fields.get(1));
    }

    /** A new six-digit code for mobile, kept in table "sms" (what the phone would receive). */
    static void sendCode(BackendData data, String mobile) {
        Map<String, Object> row = new java.util.LinkedHashMap<>();
        row.put("mobile", mobile);
        row.put("code", String.format("%06d", random.nextInt(1000000)));
        data.put("sms", "mobile", row);
    }

    /** The code last sent to mobile matches code as typed or as its MD5 (the register screen sends that). */
    static boolean codeMatches(BackendData data, String mobile, String code) {
        Map<String, Object> sms = data.first("sms", "mobile", mobile);
        String sent = BackendData.text(sms, "code");
        return !sent.isEmpty() && sentAs(code, sent);
    }

    private void registerCheckCode(BackendServer server) {
        final BackendData data = server.data();
        server.register("IMLogin", "getCheckCode", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                String mobile = call.stringArg(0);
                sendCode(data, mobile);
                return Reply.ok(BackendData.text(data.first("users", "mobile", mobile), "uid"));
            }
        });
        server.register("IMLogin", "getUserName", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                return Reply.ok(new Wire.Struct(BackendData.text(data.first("users", "mobile", call.stringArg(0)), "uid")));
            }
        });
        // userHasLogin([uid]): for each user whether he has signed in (his row holds a login token), as
        // Contacts.getOrgActiveUser counts them; a colleague's detail asks it for one the contacts hold as not signed in.
        server.register("IMLogin", "userHasLogin", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.TypedList statuses = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                for (Object uid : (List<?>) call.arg(0)) {
                    statuses.add(new Wire.Struct(!BackendData.text(data.first("users", "uid", String.valueOf(uid)), "loginToken").isEmpty()));
                }
                return Reply.ok(statuses);
            }
        });
        server.register("IMLogin", "checkcodeLogin", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> user = data.first("users", "mobile", call.stringArg(0));
                if (user == null) return Reply.error(RET_NO_USER);
                if (!codeMatches(data, call.stringArg(0), call.stringArg(1))) return Reply.error(RET_WRONG_CODE);
                boolean first = newTokens(data, user);
                signOutElsewhere(server, call, BackendData.text(user, "uid"));
                return login(call, data, user, first);
            }
        });
        server.register("IMLogin", "registUser", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                String mobile = call.stringArg(0);
                if (!codeMatches(data, mobile, call.stringArg(2))) return Reply.error(RET_WRONG_CODE);
                synchronized (data) {
                    Map<String, Object> user = data.first("users", "mobile", mobile);
                    if (user == null) {
                        user = new java.util.LinkedHashMap<>();
                        user.put("uid", String.valueOf(9001 + data.table("users").size()));
                        user.put("mobile", mobile);
                        data.table("users").add(user);
                    }
                    user.put("name", call.stringArg(3));
                    user.put("password", call.stringArg(1));
                }
                return Reply.ok();
            }
        });
        server.register("IMLogin", "verifyLoginCheckCode", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> user = data.first("users", "mobile", call.stringArg(0));
                if (user == null) return Reply.error(RET_NO_USER);
                if (!codeMatches(data, call.stringArg(0), call.stringArg(1))) return Reply.error(RET_WRONG_CODE);
                synchronized (data) {
                    Object guarded = user.get("guardDevices");
                    if (guarded instanceof java.util.List) {
                        @SuppressWarnings("unchecked")
                        java.util.List<Object> list = (java.util.List<Object>) guarded;
                        Map<String, Object> device = new java.util.LinkedHashMap<>();
                        device.put("model", call.structArg(2) == null ? "" : String.valueOf(call.structArg(2).get(0)));
                        device.put("imei", imeiOf(call.structArg(2)));
                        list.add(device);
                    }
                }
                return Reply.ok();
            }
        });
        server.register("Contacts", "getUserOrgNameInfo", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.TypedList out = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                for (Object uid : (java.util.List<?>) call.arg(0)) {
                    Map<String, Object> user = data.first("users", "uid", uid);
                    if (user == null) continue;
                    for (String orgId : orgIdsOfNumber(data, user)) {
                        out.add(new Wire.Struct(String.valueOf(uid), Long.parseLong(orgId), BackendData.text(user, "name"),
                                BackendData.text(data.first("orgs", "orgId", orgId), "orgName")));
                    }
                }
                return Reply.ok(out);
            }
        });
        server.register("IMLogin", "getUidOrgInfo", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.TypedList out = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                for (Map<String, Object> user : data.find("users", "mobile", call.stringArg(0))) {
                    for (String orgId : orgIdsOf(user)) {
                        out.add(new Wire.Struct(BackendData.text(user, "uid"), Long.parseLong(orgId),
                                BackendData.text(data.first("orgs", "orgId", orgId), "orgName")));
                    }
                }
                return Reply.ok(out);
            }
        });
        server.register("IMLogin", "verifyCheckCode", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> user = data.first("users", "mobile", call.stringArg(0));
                if (user == null) return Reply.error(RET_NO_USER);
                if (!codeMatches(data, call.stringArg(0), call.stringArg(1))) return Reply.error(RET_WRONG_CODE);
                synchronized (data) {
                    user.put("password", call.stringArg(2));
                }
                return Reply.ok();
            }
        });
    }

    /** The signed-in user's guarded devices, as GuardDevice structs (model, imei); delGuardDevice (siteId, IMEI). */
    private static void registerGuardDevices(BackendServer server) {
        final BackendData data = server.data();
        server.register("IMLogin", "getGuardDevice", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.TypedList out = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                synchronized (data) {
                    for (Object kept : guardedOf(data.first("users", "uid", call.session.uid))) {
                        out.add(new Wire.Struct(BackendData.text(asRow(kept), "model"), BackendData.text(asRow(kept), "imei")));
                    }
                }
                return Reply.ok(out);
            }
        });
        server.register("IMLogin", "delGuardDevice", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                synchronized (data) {
                    guardedOf(data.first("users", "uid", call.session.uid))
                            .removeIf(kept -> call.stringArg(1).equals(BackendData.text(asRow(kept), "imei")));
                }
                return Reply.ok();
            }
        });
    }

    private static void registerModifyPasswd(BackendServer server) {
        final BackendData data = server.data();
        server.register("IMLogin", "modifyPasswd", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> user = data.first("users", "mobile", call.stringArg(2));
                if (user == null) return Reply.error(RET_NO_USER);
                String old = call.stringArg(1);
                String stored = BackendData.text(user, "password");
                if (!sentAs(old, stored)) return Reply.error(RET_WRONG_PASSWORD);
                synchronized (data) {
                    user.put("password", call.stringArg(0));
                }
                return Reply.ok();
            }
        });
        server.register("IMLogin", "modifyName", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                List<Map<String, Object>> rows = data.find("users", "mobile", call.stringArg(0));
                if (rows.isEmpty()) return Reply.error(RET_NO_USER);
                synchronized (data) {
                    for (Map<String, Object> user : rows) {
                        user.put("name", call.stringArg(1));
                        EntSrvService.changed(server, null, BackendData.num(user.get("orgId")));
                    }
                }
                return Reply.ok();
            }
        });
    }

    /** Whether the caller sent the stored text, as typed or as its MD5 (the app's screens send the MD5). */
    static boolean sentAs(String given, String stored) {
        return given != null && (given.equals(stored) || given.equals(md5(stored)));
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives the user new login and business tokens, the login token kept in each of his mobile's rows (he has signed
     * in, in each of his organisations); whether it is his first sign-in.
     */
    private boolean newTokens(BackendData data, Map<String, Object> user) {
        synchronized (data) {
            boolean first = BackendData.text(user, "loginToken").isEmpty();
            String token = newToken();
            user.put("businessToken", newToken());
            for (Map<String, Object> row : data.find("users", "mobile", BackendData.text(user, "mobile"))) row.put("loginToken", token);
            return first;
        }
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** The LoginStruct reply: token, user, server time, the user's orgs, his groups' newest version, tokens, area, first login. */
    private static Reply login(Call call, BackendData data, Map<String, Object> user, boolean first) {
        if (Boolean.TRUE.equals(user.get("loginDenied"))) return Reply.error(RET_NO_PERMISSION);
        String uid = BackendData.text(user, "uid");
        call.session.uid = uid;
        Wire.TypedList orgIds = new Wire.TypedList(Wire.Type.of(Wire.INT));
        Wire.TypedList orgStructs = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
        for (String orgId : orgIdsOfNumber(data, user)) {
            orgIds.add(Long.parseLong(orgId));
            Map<String, Object> org = data.first("orgs", "orgId", orgId);
            orgStructs.add(new Wire.Struct(Long.parseLong(orgId), BackendData.text(org, "enterpriseType")));
        }
        long groupVersion = 0;
        synchronized (data) {
            for (Map<String, Object> group : data.table(ChatService.GROUPS)) {
                if (((List<?>) group.get("members")).contains(uid)) groupVersion = Math.max(groupVersion, BackendData.num(group.get("version")));
            }
        }
        return Reply.ok(new Wire.Struct(
                BackendData.text(user, "loginToken"),
                uid,
                BackendData.text(user, "name"),
                System.currentTimeMillis(),
                orgIds,
                groupVersion,
                BackendData.text(user, "businessToken"),
                0L,
                BackendData.text(user, "areaCode"),
                orgStructs,
                first));
    }
}
