/*
 * Stand-in for the app's backend (not the real server): the new organisation's calls of the
 * "TeamSrv" interface. getIndustries lists the "industries" table (each row a name and its
 * "sub" industries, each a name and an id) as PIndustry(name, subIndustry[Industry(name, id)]).
 * createOrgTeam(OrgTeamInfo(city, enterprise, mobile, teamName, members)) adds the team to "orgs"
 * under the next free numeric id (its name the team name, "industry" the enterprise, enterprise type 2) and answers that id; a team without a
 * name gets RET_NO_NAME. Its creator (its admin, "org_admins" role 0) and the members picked become its
 * members ("users" rows at its top, with the login token of a user who has signed in; a mobile with no account gets a
 * new user), each told (Contacts.notifyOrg).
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
import java.util.List;
import java.util.Map;

public class TeamSrvService implements ServiceModule {
    public static final String INDUSTRIES = "industries";
    public static final int RET_NO_NAME = 2;

    @Override
    public void register(BackendServer server) {
        final BackendData data = server.data();
        server.register("TeamSrv", "getIndustries", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.TypedList industries = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                for (Map<String, Object> row : data.table(INDUSTRIES)) {
                    Wire.TypedList subs = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                    Object sub = row.get("sub");
                    if (sub instanceof List) {
                        for (Object o : (List<?>) sub) {
                            @SuppressWarnings("unchecked")
                            Map<String, Object> s = (Map<String, Object>) o;
                            subs.add(new Wire.Struct(BackendData.text(s, "name"), BackendData.text(s, "id")));
                        }
                    }
                    industries.add(new Wire.Struct(BackendData.text(row, "name"), subs));
                }
                return Reply.ok(industries);
            }
        });
        server.register("TeamSrv", "createOrgTeam", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.Struct info = call.structArg(0);
                Object name = info == null ? null : info.get(3);
                if (name == null || String.valueOf(name).isEmpty()) {
                    return Reply.error(RET_NO_NAME);
                }
                long id = 0;
                for (Map<String, Object> org : data.table("orgs")) {
                    try {
                        id = Math.max(id, Long.parseLong(BackendData.text(org, "orgId")));
                    } catch (NumberFormatException ignored) {
                        // ids that are no numbers take no part in the numbering
                    }
                }
                id++;
                Map<String, Object> org = new LinkedHashMap<>();
                org.put("orgId", String.valueOf(id));
                org.put("orgName", String.valueOf(name));
                org.put("city", info.get(0) == null ? "" : String.valueOf(info.get(0)));
                org.put("mobile", info.get(2) == null ? "" : String.valueOf(info.get(2)));
                // its industry (a sub-industry's id), kept as EntSrv.saveOrgExtra keeps it
                org.put("industry", info.get(1) == null ? "" : String.valueOf(info.get(1)));
                // a team: enterprise type 2, which the sign-in reply gives (the app shows a team's dissolve entry)
                org.put("enterpriseType", "2");
                data.table("orgs").add(org);
                // its members: the creator (the caller), its admin, and the members picked (by mobile; a mobile
                // with no account gets a new user), each at the team's top, told that his organisations changed
                Map<String, Object> creator = data.first("users", "uid", call.session.uid);
                List<String> uids = new java.util.ArrayList<>();
                uids.add(join(data, org, BackendData.text(creator, "mobile"), BackendData.text(creator, "name")));
                Object members = info.get(4);
                if (members instanceof Map) {
                    for (Object m : ((Map<?, ?>) members).values()) {
                        Wire.Struct member = (Wire.Struct) m;
                        String uid = join(data, org, String.valueOf(member.get(0)), String.valueOf(member.get(1)));
                        if (!uids.contains(uid)) uids.add(uid);
                    }
                }
                Map<String, Object> admin = new LinkedHashMap<>();
                admin.put("orgId", String.valueOf(id));
                admin.put("uid", uids.get(0));
                admin.put("roles", java.util.Arrays.asList(0L));
                data.table(ClientOrgAdminService.TABLE).add(admin);
                for (String uid : uids) server.pushTo(uid, "Contacts", "notifyOrg", id, System.currentTimeMillis(), 0);
                return Reply.ok(id);
            }
        });
    }

    /** The user with the mobile (a new one when none has it) made a member of the org: his uid. */
    private static String join(BackendData data, Map<String, Object> org, String mobile, String name) {
        synchronized (data) {
            for (Map<String, Object> u : data.find("users", "mobile", mobile)) {
                if (org.get("orgId").equals(BackendData.text(u, "orgId"))) return BackendData.text(u, "uid");
            }
            Map<String, Object> user = data.first("users", "mobile", mobile);
            String uid = user != null ? BackendData.text(user, "uid") : String.valueOf(9001 + data.table("users").size());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", uid);
            row.put("mobile", mobile);
            row.put("name", user != null ? BackendData.text(user, "name") : name);
            row.put("loginToken", BackendData.text(user, "loginToken"));
            row.put("orgId", org.get("orgId"));
            row.put("orgName", org.get("orgName"));
            row.put("deptId", "0");
            data.table("users").add(row);
            return uid;
        }
    }
}
