/*
 * Stand-in for the app's backend (not the real server): the ClientOrgAdmin interface, an organisation's admins
 * (the contact admins a member turns to), kept in the table "org_admins" (orgId, uid, roles: a list of role
 * numbers, deptIds, createUser: who made them admin); delOrgAdminRole takes a role from admins. The admin's name and mobile come from the "users" table.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClientOrgAdminService implements ServiceModule {
    public static final String TABLE = "org_admins";

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        // addOrgAdmin(orgId, [roles, createUser, uid, deptIds, mobile, username], sendSms): the member made admin
        // with those roles (his row's roles replaced when he is one already).
        server.register("ClientOrgAdmin", "addOrgAdmin", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.Struct admin = call.structArg(1);
                Map<String, Object> row = find(data, call.stringArg(0), String.valueOf(admin.get(2)));
                if (row == null) {
                    row = new LinkedHashMap<>();
                    row.put("orgId", call.stringArg(0));
                    row.put("uid", String.valueOf(admin.get(2)));
                    data.table(TABLE).add(row);
                }
                row.put("roles", new ArrayList<Object>((List<?>) admin.get(0)));
                row.put("deptIds", String.valueOf(admin.get(3)));
                row.put("createUser", call.session.uid);
                return Reply.ok();
            }
        });
        // delOrgAdminRole(orgId, uids, role): that role taken from each of those admins; one left with no role is no
        // longer an admin.
        server.register("ClientOrgAdmin", "delOrgAdminRole", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                synchronized (data) {
                    for (Object uid : (List<?>) call.arg(1)) {
                        Map<String, Object> row = find(data, call.stringArg(0), String.valueOf(uid));
                        if (row == null) continue;
                        List<?> roles = (List<?>) row.get("roles");
                        roles.removeIf(role -> BackendData.num(role) == BackendData.num(call.arg(2)));
                        if (roles.isEmpty()) data.table(TABLE).remove(row);
                    }
                }
                return Reply.ok();
            }
        });
        // getOrgAdminInfo(orgIds, flag): each organisation's admins.
        server.register("ClientOrgAdmin", "getOrgAdminInfo", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.TypedMap orgs = new Wire.TypedMap(Wire.Type.of(Wire.INT), Wire.Type.listOf(Wire.Type.of(Wire.STRUCT)));
                for (Object orgId : (List<?>) call.arg(0)) {
                    Wire.TypedList admins = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                    for (Map<String, Object> row : data.find(TABLE, "orgId", orgId)) {
                        Map<String, Object> user = data.first("users", "uid", BackendData.text(row, "uid"));
                        Wire.TypedList roles = new Wire.TypedList(Wire.Type.of(Wire.INT));
                        for (Object role : (List<?>) row.get("roles")) roles.add(((Number) role).longValue());
                        admins.add(new Wire.Struct(roles, BackendData.text(row, "createUser"), BackendData.text(row, "uid"),
                                BackendData.text(row, "deptIds"), BackendData.text(user, "mobile"), BackendData.text(user, "name")));
                    }
                    orgs.put(Long.parseLong(String.valueOf(orgId)), admins);
                }
                return Reply.ok(orgs);
            }
        });
    }

    private static Map<String, Object> find(BackendData data, String orgId, String uid) {
        for (Map<String, Object> row : data.find(TABLE, "orgId", orgId)) {
            if (BackendData.text(row, "uid").equals(uid)) return row;
        }
        return null;
    }
}
