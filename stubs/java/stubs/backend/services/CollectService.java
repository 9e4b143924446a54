/*
 * Stand-in for the app's backend (not the real server): the collections (favourites) of the signed-in
 * user (interface "Collect"), over the table "collections" (the CollectInfo fields uid, name, uniqueId,
 * collectTime, contentType, content, uidType, textVo, and owner, the user who collected it). getData
 * pages them newest first: a page holds those collected before pageStamp (0: from the newest), at most
 * pageSize, and says whether older ones remain.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.backend.services.CloudDiskService.num;
import static stubs.backend.services.CloudDiskService.structs;
import static stubs.backend.services.CloudDiskService.text;

public class CollectService implements ServiceModule {
    public static final String TABLE = "collections";
    private static final String[] FIELDS = {"uid", "name", "uniqueId", "collectTime", "contentType", "content", "uidType", "textVo"};

    @Override
    public void register(BackendServer server) {
        final BackendData data = server.data();
        server.register("Collect", "getData", call -> {
            long stamp = num(call.arg(0));
            int size = (int) num(call.arg(1));
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> row : data.find(TABLE, "owner", call.session.uid)) {
                if (stamp == 0 || num(row.get("collectTime")) < stamp) mine.add(row);
            }
            mine.sort((a, b) -> Long.compare(num(b.get("collectTime")), num(a.get("collectTime"))));
            Wire.TypedList out = structs();
            for (Map<String, Object> row : mine.subList(0, Math.min(size, mine.size()))) {
                out.add(new Wire.Struct(text(row.get("uid")), text(row.get("name")), text(row.get("uniqueId")),
                        num(row.get("collectTime")), num(row.get("contentType")), text(row.get("content")),
                        num(row.get("uidType")), text(row.get("textVo"))));
            }
            return Reply.ok(out, mine.size() > size);
        });
        server.register("Collect", "addInfo", call -> {
            Wire.Struct info = call.structArg(0);
            if (info == null) return Reply.error(1502);
            Map<String, Object> row = new LinkedHashMap<>();
            for (int i = 0; i < FIELDS.length; i++) row.put(FIELDS[i], info.get(i));
            if (num(row.get("collectTime")) == 0) row.put("collectTime", System.currentTimeMillis());
            row.put("owner", call.session.uid);
            for (Map<String, Object> old : data.find(TABLE, "uniqueId", row.get("uniqueId"))) {
                if (text(old.get("owner")).equals(call.session.uid)) data.table(TABLE).remove(old);
            }
            data.table(TABLE).add(row);
            return Reply.ok();
        });
        server.register("Collect", "delInfo", call -> {
            for (Map<String, Object> old : data.find(TABLE, "uniqueId", call.stringArg(0))) {
                if (text(old.get("owner")).equals(call.session.uid)) data.table(TABLE).remove(old);
            }
            return Reply.ok();
        });
    }
}
