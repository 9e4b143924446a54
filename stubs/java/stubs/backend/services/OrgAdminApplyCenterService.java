/*
 * Stand-in for the app's backend (not the real server): the OrgAdminApplyCenter interface's application to become
 * an organisation's admin, kept in the table "admin_applies" (orgId, uid: the applicant, the signed-in user,
 * reason, name, mobile, job) for the organisation to decide. An organisation takes one pending application: while
 * one is kept, another answers "exists" (true) and is not kept.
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

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        // apply(orgId, reason, [name, mobile, job]): whether an application for the organisation exists already.
        server.register("OrgAdminApplyCenter", "apply", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                if (!data.find(TABLE, "orgId", call.stringArg(0)).isEmpty()) return Reply.ok(true);
                Wire.Struct info = call.structArg(2);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("orgId", call.stringArg(0));
                row.put("uid", call.session.uid);
                row.put("reason", call.stringArg(1));
                row.put("name", String.valueOf(info.get(0)));
                row.put("mobile", String.valueOf(info.get(1)));
                row.put("job", String.valueOf(info.get(2)));
                data.table(TABLE).add(row);
                return Reply.ok(false);
            }
        });
    }
}
