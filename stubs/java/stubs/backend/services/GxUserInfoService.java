/*
 * Stand-in for the app's backend (not the real server): the GxUserInfo interface, over the tables
 * "users" (orgId, orgName, mobile, uid, name, village, address) and "orgs" (orgId, orgName, attrId).
 * getUserByMobile answers 101 for a user whose application to join (applyAddContact) was sent, kept as his
 * "applied", 100 for one whose village is not set yet (he may complete his information), else 0.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class GxUserInfoService implements ServiceModule {
    /** Return code for a user that is not there. */
    public static final int RET_NO_USER = 1;
    /** Return codes of getUserByMobile: the information may be completed; an application to join was sent. */
    public static final int RET_MAY_COMPLETE = 100;
    public static final int RET_APPLIED = 101;

    private static final String[] USER_FIELDS = {"orgId", "orgName", "mobile", "uid", "name", "village", "address"};

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        server.register("GxUserInfo", "getUserByMobile", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> user = data.first("users", "mobile", call.stringArg(0));
                if (user == null) return Reply.error(RET_NO_USER);
                Wire.Struct s = new Wire.Struct();
                for (String f : USER_FIELDS) s.fields.add(BackendData.text(user, f));
                int code = Boolean.TRUE.equals(user.get("applied")) ? RET_APPLIED
                        : BackendData.text(user, "village").isEmpty() ? RET_MAY_COMPLETE : 0;
                return Reply.of(code, Collections.<Object>singletonList(s));
            }
        });
        server.register("GxUserInfo", "getOrgByAttrId", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.TypedList orgs = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                for (Map<String, Object> org : data.find("orgs", "attrId", call.stringArg(0))) {
                    orgs.add(new Wire.Struct(BackendData.text(org, "orgId"), BackendData.text(org, "orgName")));
                }
                return Reply.ok(orgs);
            }
        });
        server.register("GxUserInfo", "applyAddContact", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.Struct s = call.structArg(0);
                if (s == null) return Reply.ok(new Wire.Struct(1L, "no user data"));
                Map<String, Object> user = new LinkedHashMap<>();
                for (int i = 0; i < USER_FIELDS.length; i++) user.put(USER_FIELDS[i], s.get(i));
                // a known user keeps the fields the call does not carry (password, department)
                Map<String, Object> known = data.first("users", "mobile", user.get("mobile"));
                if (known != null) {
                    known.putAll(user);
                    user = known;
                }
                user.put("applied", true);
                data.put("users", "mobile", user);
                return Reply.ok(new Wire.Struct(0L, ""));
            }
        });
    }
}
