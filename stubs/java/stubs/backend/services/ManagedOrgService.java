/*
 * Stand-in for the app's backend (not the real server): the organisations a user manages (interface "EntSrv",
 * method getAdminByUid, the service tab's review row), over the table "org_admins" (rows uid, orgId): the user's
 * organisations as a map of organisation id to its name (orgName of the table "orgs", the id when it has none).
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.Map;

public class ManagedOrgService implements ServiceModule {
    public static final String TABLE = "org_admins";

    @Override
    public void register(BackendServer server) {
        final BackendData data = server.data();
        server.register("EntSrv", "getAdminByUid", call -> {
            Wire.TypedMap orgs = new Wire.TypedMap(Wire.Type.of(Wire.STRING), Wire.Type.of(Wire.STRING));
            for (Map<String, Object> row : data.find(TABLE, "uid", call.stringArg(0))) {
                String orgId = BackendData.text(row, "orgId");
                Map<String, Object> org = data.first("orgs", "orgId", orgId);
                String name = org == null ? "" : BackendData.text(org, "orgName");
                orgs.put(orgId, name.isEmpty() ? orgId : name);
            }
            return Reply.ok(orgs);
        });
    }
}
