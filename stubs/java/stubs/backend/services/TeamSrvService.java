/*
 * Stand-in for the app's backend (not the real server): the new organisation's calls of the
 * "TeamSrv" interface. getIndustries lists the "industries" table (each row a name and its
 * "sub" industries, each a name and an id) as PIndustry(name, subIndustry[Industry(name, id)]).
 * createOrgTeam(OrgTeamInfo(city, enterprise, mobile, teamName, members)) adds the team to "orgs"
 * under the next free numeric id (its name the team name) and answers that id; a team without a
 * name gets RET_NO_NAME.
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
                data.table("orgs").add(org);
                return Reply.ok(id);
            }
        });
    }
}
