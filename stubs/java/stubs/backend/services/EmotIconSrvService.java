/*
 * Stand-in for the app's backend (not the real server): the user's own smileys of the EmotIconSrv interface, over
 * the table "custom_icons" (uid: whose, iconId, url, width, high, isGif, sequence: its place in his list).
 * - addEmotIcon(detail) keeps the IconDetail (url, width, high, isGif) as the caller's last and answers its id: the one
 *   the detail carries (a smiley received in a chat, added from its detail), else a new one (the app sends -1).
 * - delEmotIcon(iconIds) drops those of the caller's; move2Front(iconIds) puts them first, in that order.
 * - getAllEmotIcon(version) answers the caller's, in their order, as IconDetail structs, with the version 1.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.backend.BackendData.num;

public class EmotIconSrvService implements ServiceModule {
    public static final String TABLE = "custom_icons";

    /** The caller's smileys in their order. */
    private static List<Map<String, Object>> own(BackendData data, Call call) {
        List<Map<String, Object>> own = new ArrayList<>();
        for (Map<String, Object> row : data.find(TABLE, "uid", call.session.uid)) own.add(row);
        own.sort(Comparator.comparingLong(row -> num(row.get("sequence"))));
        return own;
    }

    private static List<Long> ids(Call call) {
        List<Long> ids = new ArrayList<>();
        if (call.arg(0) instanceof List) for (Object id : (List<?>) call.arg(0)) ids.add(num(id));
        return ids;
    }

    @Override
    public void register(BackendServer server) {
        final BackendData data = server.data();
        server.register("EmotIconSrv", "addEmotIcon", call -> {
            Wire.Struct detail = call.structArg(0);
            synchronized (data) {
                long id = num(detail.get(1));
                if (id <= 0) {
                    id = 1;
                    for (Map<String, Object> row : data.table(TABLE)) id = Math.max(id, num(row.get("iconId")) + 1);
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("uid", call.session.uid);
                row.put("iconId", id);
                row.put("url", String.valueOf(detail.get(0)));
                row.put("width", num(detail.get(2)));
                row.put("high", num(detail.get(3)));
                row.put("isGif", Boolean.TRUE.equals(detail.get(4)));
                row.put("sequence", (long) own(data, call).size());
                data.table(TABLE).add(row);
                return Reply.ok(id);
            }
        });
        server.register("EmotIconSrv", "delEmotIcon", call -> {
            synchronized (data) {
                List<Long> ids = ids(call);
                for (Map<String, Object> row : own(data, call)) {
                    if (ids.contains(num(row.get("iconId")))) data.table(TABLE).remove(row);
                }
            }
            return Reply.ok();
        });
        server.register("EmotIconSrv", "move2Front", call -> {
            synchronized (data) {
                List<Long> ids = ids(call);
                long place = ids.size();
                for (Map<String, Object> row : own(data, call)) {
                    int front = ids.indexOf(num(row.get("iconId")));
                    row.put("sequence", front >= 0 ? front : place++);
                }
            }
            return Reply.ok();
        });
        server.register("EmotIconSrv", "getAllEmotIcon", call -> {
            Wire.TypedList icons = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
            synchronized (data) {
                for (Map<String, Object> row : own(data, call)) {
                    icons.add(new Wire.Struct(BackendData.text(row, "url"), num(row.get("iconId")), num(row.get("width")),
                            num(row.get("high")), Boolean.TRUE.equals(row.get("isGif"))));
                }
            }
            return Reply.ok(1L, icons);
        });
    }
}
