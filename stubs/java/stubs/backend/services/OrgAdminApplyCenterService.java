/*
 * Stand-in for the app's backend (not the real server): the OrgAdminApplyCenter interface's application to become
 * an organisation's admin, kept in the table "admin_applies" (orgId, uid: the applicant, the signed-in user,
 * reason, name, mobile, job) for the organisation to decide. An organisation takes one pending application: while
 * one is kept, another answers "exists" (true) and is not kept. A member recommended as the organisation's admin is
 * kept in "admin_recommends" (orgId, uid: the member, reason, name, mobile, job, by: the signed-in user); while the
 * member is recommended for the organisation, another recommendation answers "exists". An application to become a
 * department's admin is kept in "dept_admin_applies" (orgId, deptId and the rest as above); a department takes one
 * pending application as the organisation does; a member recommended as a department's admin is kept in
 * "dept_admin_recommends" (orgId, deptId and the rest as the organisation's); while he is recommended for the
 * department, another recommendation answers "exists".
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

public class OrgAdminApplyCenterService implements ServiceModule {
    public static final String TABLE = "admin_applies";
    public static final String RECOMMENDS = "admin_recommends";
    public static final String DEPT_APPLIES = "dept_admin_applies";
    public static final String DEPT_RECOMMENDS = "dept_admin_recommends";

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        // apply(orgId, reason, [name, mobile, job]): whether an application for the organisation exists already.
        server.register("OrgAdminApplyCenter", "apply", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                if (!data.find(TABLE, "orgId", call.stringArg(0)).isEmpty()) return Reply.ok(true);
                Map<String, Object> row = row(call.stringArg(0), call.session.uid, call.stringArg(1), call.structArg(2));
                data.table(TABLE).add(row);
                return Reply.ok(false);
            }
        });
        // applyDepartHead(orgId, reason, [name, mobile, job], deptId): whether an application for the department exists.
        server.register("OrgAdminApplyCenter", "applyDepartHead", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                for (Map<String, Object> kept : data.find(DEPT_APPLIES, "orgId", call.stringArg(0))) {
                    if (call.stringArg(3).equals(kept.get("deptId"))) return Reply.ok(true);
                }
                Map<String, Object> row = row(call.stringArg(0), call.session.uid, call.stringArg(1), call.structArg(2));
                row.put("deptId", call.stringArg(3));
                data.table(DEPT_APPLIES).add(row);
                return Reply.ok(false);
            }
        });
        // recommond(uid, [name, mobile, job], orgId, reason, recommender's [name, mobile, job]): whether it exists.
        server.register("OrgAdminApplyCenter", "recommond", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                for (Map<String, Object> kept : data.find(RECOMMENDS, "orgId", call.stringArg(2))) {
                    if (call.stringArg(0).equals(kept.get("uid"))) return Reply.ok(true);
                }
                Map<String, Object> row = row(call.stringArg(2), call.stringArg(0), call.stringArg(3), call.structArg(1));
                row.put("by", call.session.uid);
                data.table(RECOMMENDS).add(row);
                return Reply.ok(false);
            }
        });
        // recommondDepartHead(uid, [name, mobile, job], orgId, reason, recommender's [name, mobile, job], deptId).
        server.register("OrgAdminApplyCenter", "recommondDepartHead", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                for (Map<String, Object> kept : data.find(DEPT_RECOMMENDS, "orgId", call.stringArg(2))) {
                    if (call.stringArg(0).equals(kept.get("uid")) && call.stringArg(5).equals(kept.get("deptId"))) {
                        return Reply.ok(true);
                    }
                }
                Map<String, Object> row = row(call.stringArg(2), call.stringArg(0), call.stringArg(3), call.structArg(1));
                row.put("deptId", call.stringArg(5));
                row.put("by", call.session.uid);
                data.table(DEPT_RECOMMENDS).add(row);
                return Reply.ok(false);
            }
        });
    }

    /** An application's or a recommendation's row: the organisation, the member, the reason and his name, mobile, job. */
    private static Map<String, Object> row(String orgId, String uid, String reason, Wire.Struct info) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("orgId", orgId);
        row.put("uid", uid);
        row.put("reason", reason);
        row.put("name", String.valueOf(info.get(0)));
        row.put("mobile", String.valueOf(info.get(1)));
        row.put("job", String.valueOf(info.get(2)));
        return row;
    }
}
