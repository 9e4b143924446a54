/*
 * Stand-in for the app's backend (not the real server): the user's backlog on the WorkNum interface, over the table
 * "backlogs" (uid: whose item, and the BacklogInfo fields by name: iconUrl, name, title, firstTypes and secondTypes
 * (lists of text), buttons (a list of {name, extra, code, url}), orgId, openUrl, time, type, businessId,
 * businessStr). getBacklogList(orgId) answers the connection's user's items of the organisation (0: of all), newest
 * first; handleBacklog(type, businessId, businessStr, buttonCode) takes the user's item of that type and business
 * id off his backlog (RET_NO_ITEM, 1003, when he has none) and keeps the action in "backlog_actions" (uid, type,
 * businessId, businessStr, code); getNum(dataId, orgId) counts the user's items of the organisation for the
 * pending data id 41 (the work tab's count), the organisation's members who have not signed in yet for 44 (the admin
 * page's count, EntSrvService.notSignedIn), 0 for the other data ids.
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

import static stubs.backend.BackendData.num;
import static stubs.backend.BackendData.text;

public class WorkNumService implements ServiceModule {
    public static final String BACKLOGS = "backlogs";
    public static final String ACTIONS = "backlog_actions";
    public static final int RET_NO_ITEM = 1003;
    private static final int PENDING = 41;
    private static final int NOT_SIGNED_IN = 44;

    @Override
    public void register(BackendServer server) {
        final BackendData data = server.data();
        server.register("WorkNum", "getBacklogList", call -> {
            List<Map<String, Object>> mine = mine(data, call.session.uid, num(call.arg(0)));
            mine.sort((a, b) -> Long.compare(num(b.get("time")), num(a.get("time"))));
            Wire.TypedList out = CloudDiskService.structs();
            for (Map<String, Object> row : mine) {
                Wire.TypedList buttons = CloudDiskService.structs();
                for (Object b : CloudDiskService.list(row.get("buttons"))) {
                    Map<?, ?> button = (Map<?, ?>) b;
                    buttons.add(new Wire.Struct(str(button.get("name")), str(button.get("extra")),
                            str(button.get("code")), str(button.get("url"))));
                }
                out.add(new Wire.Struct(text(row, "iconUrl"), text(row, "name"), text(row, "title"),
                        texts(row.get("firstTypes")), texts(row.get("secondTypes")), buttons, num(row.get("orgId")),
                        text(row, "openUrl"), num(row.get("time")), (int) num(row.get("type")), text(row, "businessId"),
                        text(row, "businessStr")));
            }
            return Reply.ok(out);
        });
        server.register("WorkNum", "handleBacklog", call -> {
            for (Map<String, Object> row : mine(data, call.session.uid, 0)) {
                if (num(row.get("type")) == num(call.arg(0)) && text(row, "businessId").equals(call.stringArg(1))) {
                    data.table(BACKLOGS).remove(row);
                    Map<String, Object> action = new LinkedHashMap<>();
                    action.put("uid", call.session.uid);
                    action.put("type", num(call.arg(0)));
                    action.put("businessId", call.stringArg(1));
                    action.put("businessStr", call.stringArg(2));
                    action.put("code", call.stringArg(3));
                    data.table(ACTIONS).add(action);
                    return Reply.ok();
                }
            }
            return Reply.error(RET_NO_ITEM);
        });
        server.register("WorkNum", "getNum", call -> Reply.ok(num(call.arg(0)) == PENDING
                ? (long) mine(data, call.session.uid, num(call.arg(1))).size()
                : num(call.arg(0)) == NOT_SIGNED_IN ? (long) EntSrvService.notSignedIn(data, num(call.arg(1))).size() : 0L));
    }

    /** The user's items of the organisation (0: of all). */
    private static List<Map<String, Object>> mine(BackendData data, String uid, long orgId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : data.table(BACKLOGS)) {
            if (text(row, "uid").equals(uid) && (orgId == 0 || num(row.get("orgId")) == orgId)) found.add(row);
        }
        return found;
    }

    private static Wire.TypedList texts(Object v) {
        Wire.TypedList out = new Wire.TypedList(Wire.Type.of(Wire.STRING));
        for (Object e : CloudDiskService.list(v)) out.add(str(e));
        return out;
    }

    private static String str(Object v) {
        return v == null ? "" : v.toString();
    }
}
