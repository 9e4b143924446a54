/*
 * Stand-in for the app's backend (not the real server): the organisations' announcements (interface "orgAnnou",
 * com.belrebex.protocol.organnou.orgAnnouClient) over the table "announcements" (orgId, title, content, uids,
 * notify, watermark, cover, annexIds, annexNames: the SendAnnouData fields by name, and time). saveAnnou keeps the
 * announcement sent (a reason "" answered); getAnnouNewest answers an organisation's announcements that the caller
 * receives (his uid among uids; none: all members), newest first, as AnnouNewest (title). The interface's other
 * methods are answered generically. The announcements' page that the app opens (ApiConfig.BASE_URL +
 * "announcement?orgId=<org>", AnnouncementActivity) is served by the file stand-in (FileServer.PAGES): the
 * organisation's announcements, newest first, each its title and content (the address names no user).
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.FileServer;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrgAnnouService implements ServiceModule {
    public static final String TABLE = "announcements";
    private static final String[] FIELDS = {"orgId", "title", "content", "uids", "notify", "watermark", "cover",
            "annexIds", "annexNames"};

    @Override
    public void register(BackendServer server) {
        final BackendData data = server.data();
        server.register("orgAnnou", "saveAnnou", call -> {
            Wire.Struct sent = call.structArg(0);
            Map<String, Object> row = new LinkedHashMap<>();
            for (int i = 0; i < FIELDS.length; i++) row.put(FIELDS[i], sent.get(i));
            row.put("time", System.currentTimeMillis());
            data.table(TABLE).add(row);
            return Reply.ok("");
        });
        server.register("orgAnnou", "getAnnouNewest", call -> {
            Wire.TypedList newest = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
            List<Map<String, Object>> rows = data.find(TABLE, "orgId", call.arg(0));
            String me = call.session != null && call.session.uid != null ? call.session.uid : "";
            for (int i = rows.size() - 1; i >= 0; i--) {
                List<?> uids = rows.get(i).get("uids") instanceof List ? (List<?>) rows.get(i).get("uids") : new ArrayList<>();
                boolean receives = uids.isEmpty();
                for (Object uid : uids) receives |= me.equals(String.valueOf(BackendData.num(uid)));
                if (receives) newest.add(new Wire.Struct(BackendData.text(rows.get(i), "title")));
            }
            return Reply.ok(newest, "");
        });
        FileServer.PAGES.put("/announcement", query -> {
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
            List<Map<String, Object>> rows = data.find(TABLE, "orgId", FileServer.param(query, "orgId"));
            for (int i = rows.size() - 1; i >= 0; i--) {
                page.append("<h2>").append(html(BackendData.text(rows.get(i), "title"))).append("</h2><p>")
                        .append(html(BackendData.text(rows.get(i), "content"))).append("</p>");
            }
            return page.append("</body></html>").toString();
        });
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
