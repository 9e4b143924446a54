/*
 * Stand-in for the app's backend (not the real server): the login calls of the IMLogin interface over
 * the "users" table (mobile, password, uid, name, orgId, areaCode) and "orgs" (orgId, enterpriseType).
 * A password login gives the user a new login token, kept in the row; a token login checks it. The
 * session that logged in knows its user (Session.uid). Codes as the app's error table reads them:
 * 301 no such user, 308 wrong password, 309 wrong token, 314 empty password.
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
import java.util.Map;

public class IMLoginService implements ServiceModule {
    public static final int RET_NO_USER = 301;
    public static final int RET_WRONG_PASSWORD = 308;
    public static final int RET_WRONG_TOKEN = 309;
    public static final int RET_EMPTY_PASSWORD = 314;

    private final SecureRandom random = new SecureRandom();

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
                // the app's login screen sends the password's MD5 (lowercase hex); other callers send it as typed
                if (!password.equals(stored) && !password.equals(md5(stored))) return Reply.error(RET_WRONG_PASSWORD);
                boolean first;
                synchronized (data) {
                    first = BackendData.text(user, "loginToken").isEmpty();
                    user.put("loginToken", newToken());
                    user.put("businessToken", newToken());
                }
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

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** The LoginStruct reply: token, user, server time, the user's orgs, tokens, area, first login. */
    private static Reply login(Call call, BackendData data, Map<String, Object> user, boolean first) {
        String uid = BackendData.text(user, "uid");
        call.session.uid = uid;
        Wire.TypedList orgIds = new Wire.TypedList(Wire.Type.of(Wire.INT));
        Wire.TypedList orgStructs = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
        String orgId = BackendData.text(user, "orgId");
        if (!orgId.isEmpty()) {
            orgIds.add(Long.parseLong(orgId));
            Map<String, Object> org = data.first("orgs", "orgId", orgId);
            orgStructs.add(new Wire.Struct(Long.parseLong(orgId), BackendData.text(org, "enterpriseType")));
        }
        return Reply.ok(new Wire.Struct(
                BackendData.text(user, "loginToken"),
                uid,
                BackendData.text(user, "name"),
                System.currentTimeMillis(),
                orgIds,
                0L,
                BackendData.text(user, "businessToken"),
                0L,
                BackendData.text(user, "areaCode"),
                orgStructs,
                first));
    }
}
