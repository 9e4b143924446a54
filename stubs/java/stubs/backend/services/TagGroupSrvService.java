/*
 * Stand-in for the app's backend (not the real server): the TagGroupSrv interface's tags, a user's own named
 * groups of colleagues, over the table "tag_groups" (id, owner, orgId, name, uids) and the members' rows of
 * "users". The app sends a tag as JSON {"id", "name", "uids"}; the list answers each tag with its members as the
 * contacts' User struct. The caller is the user that logged in on the connection. Code 1: no such tag of the
 * caller's.
 */
package stubs.backend.services;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TagGroupSrvService implements ServiceModule {
    public static final String TABLE = "tag_groups";

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        // addTagGroup(orgId, tag JSON): a new tag of the caller's; answers its id.
        server.register("TagGroupSrv", "addTagGroup", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long id = 1;
                for (Map<String, Object> row : data.table(TABLE)) {
                    id = Math.max(id, Long.parseLong(BackendData.text(row, "id")) + 1);
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", id);
                row.put("owner", call.session.uid);
                row.put("orgId", call.stringArg(0));
                fill(row, call.stringArg(1));
                data.table(TABLE).add(row);
                return Reply.ok(id);
            }
        });
        // modTagGroup(orgId, tag JSON): the tag of that id gets the name and members.
        server.register("TagGroupSrv", "modTagGroup", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                JsonObject tag = new JsonParser().parse(call.stringArg(1)).getAsJsonObject();
                Map<String, Object> row = own(data, call, tag.get("id").getAsString());
                if (row == null) return Reply.error(1);
                fill(row, call.stringArg(1));
                return Reply.ok();
            }
        });
        // delTagGroup(orgId, tagId)
        server.register("TagGroupSrv", "delTagGroup", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> row = own(data, call, call.stringArg(1));
                if (row == null) return Reply.error(1);
                data.table(TABLE).remove(row);
                return Reply.ok();
            }
        });
        // getTagGroupList(orgId): the caller's tags made in that organisation, with their members.
        server.register("TagGroupSrv", "getTagGroupList", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.TypedList tags = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                for (Map<String, Object> row : data.find(TABLE, "owner", call.session.uid)) {
                    if (!BackendData.text(row, "orgId").equals(call.stringArg(0))) continue;
                    Wire.TypedList users = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                    for (Object uid : (List<?>) row.get("uids")) {
                        Map<String, Object> user = data.first("users", "uid", uid.toString());
                        if (user == null) continue;
                        String dept = BackendData.text(user, "deptId");
                        users.add(ContactsService.user(user, dept.isEmpty() ? 0L : Long.parseLong(dept), users.size()));
                    }
                    tags.add(new Wire.Struct(Long.parseLong(BackendData.text(row, "id")), BackendData.text(row, "name"),
                            Long.parseLong(call.stringArg(0)), users));
                }
                return Reply.ok(tags);
            }
        });
    }

    private static Map<String, Object> own(BackendData data, Call call, String id) {
        for (Map<String, Object> row : data.find(TABLE, "id", id)) {
            if (BackendData.text(row, "owner").equals(call.session.uid)) return row;
        }
        return null;
    }

    private static void fill(Map<String, Object> row, String json) {
        JsonObject tag = new JsonParser().parse(json).getAsJsonObject();
        row.put("name", tag.has("name") ? tag.get("name").getAsString() : "");
        List<String> uids = new ArrayList<>();
        if (tag.has("uids")) {
            JsonArray array = tag.getAsJsonArray("uids");
            for (Iterator<JsonElement> it = array.iterator(); it.hasNext(); ) uids.add(it.next().getAsString());
        }
        row.put("uids", uids);
    }
}
