/*
 * Stand-in for the app's backend (not the real server): the organisation calls of the "OrgTeam"
 * interface. dissolveTeam(orgId, password MD5) dissolves an organisation for a member of it who is
 * logged in on the connection (Session.uid) and confirms with the MD5 of the password of the
 * "users" table: the org's row leaves "orgs". Codes as IMLoginService's: 301 no user logged in or
 * not a member, 308 a wrong password; 1 when the organisation is not there.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

public class OrgTeamService implements ServiceModule {
    public static final int RET_NO_ORG = 1;

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void register(BackendServer server) {
        final BackendData data = server.data();
        server.register("OrgTeam", "dissolveTeam", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                String orgId = String.valueOf(call.arg(0));
                String uid = call.session == null ? null : call.session.uid;
                Map<String, Object> user = uid == null ? null : data.first("users", "uid", uid);
                boolean member = false;
                // a member has a "users" row per organisation (the first one holds his password)
                for (Map<String, Object> row : data.find("users", "uid", uid)) member |= orgId.equals(BackendData.text(row, "orgId"));
                if (user == null || !member) {
                    return Reply.error(IMLoginService.RET_NO_USER);
                }
                if (!md5(BackendData.text(user, "password")).equalsIgnoreCase(call.stringArg(1))) {
                    return Reply.error(IMLoginService.RET_WRONG_PASSWORD);
                }
                Map<String, Object> org = data.first("orgs", "orgId", orgId);
                if (org == null) {
                    return Reply.error(RET_NO_ORG);
                }
                data.table("orgs").remove(org);
                return Reply.ok();
            }
        });
    }
}
