/*
 * Stand-in for the app's backend (not the real server): the impressions colleagues give each other
 * (interface "UserLabel"), over the table "user_labels" (orgId, uid: who carries it, label, fromUid:
 * who gave it, time). getUserLabels answers a user's labels with how many gave each, and the ones
 * the asking user (the connection's logged-in user) gave; addUserLabel / delUserLabel give or take
 * back the asking user's label; getLabelUsers answers who in the organisation carries a label
 * (name from the "users" table), with when they last got it.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.backend.BackendData.num;

public class UserLabelService implements ServiceModule {
    public static final String TABLE = "user_labels";
    public static final String IFACE = "UserLabel";

    private static String asker(Call call) {
        return call.session != null && call.session.uid != null ? call.session.uid : "";
    }

    private static String labelName(Call call) {
        Wire.Struct label = call.structArg(2);
        Object name = label == null ? null : label.get(0);
        return name == null ? "" : name.toString();
    }

    private static List<Map<String, Object>> rows(BackendData data, long orgId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : data.table(TABLE)) {
            if (num(row.get("orgId")) == orgId) found.add(row);
        }
        return found;
    }

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        server.register(IFACE, "getUserLabels", call -> {
            synchronized (data) {
                String uid = call.stringArg(1);
                Map<String, Integer> counts = new LinkedHashMap<>();
                Wire.TypedList mine = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                for (Map<String, Object> row : rows(data, num(call.arg(0)))) {
                    if (!uid.equals(BackendData.text(row, "uid"))) continue;
                    String label = BackendData.text(row, "label");
                    Integer n = counts.get(label);
                    counts.put(label, n == null ? 1 : n + 1);
                    if (asker(call).equals(BackendData.text(row, "fromUid"))) mine.add(new Wire.Struct(label));
                }
                Wire.TypedList labels = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                for (Map.Entry<String, Integer> e : counts.entrySet()) {
                    labels.add(new Wire.Struct(new Wire.Struct(e.getKey()), (long) e.getValue()));
                }
                return Reply.ok(labels, mine);
            }
        });
        server.register(IFACE, "addUserLabel", call -> {
            synchronized (data) {
                Map<String, Object> row = new HashMap<>();
                row.put("orgId", num(call.arg(0)));
                row.put("uid", call.stringArg(1));
                row.put("label", labelName(call));
                row.put("fromUid", asker(call));
                row.put("time", System.currentTimeMillis());
                data.table(TABLE).add(row);
                return Reply.ok();
            }
        });
        server.register(IFACE, "delUserLabel", call -> {
            synchronized (data) {
                long orgId = num(call.arg(0));
                String uid = call.stringArg(1);
                String label = labelName(call);
                for (Iterator<Map<String, Object>> it = data.table(TABLE).iterator(); it.hasNext(); ) {
                    Map<String, Object> row = it.next();
                    if (num(row.get("orgId")) == orgId && uid.equals(BackendData.text(row, "uid"))
                            && label.equals(BackendData.text(row, "label"))
                            && asker(call).equals(BackendData.text(row, "fromUid"))) {
                        it.remove();
                    }
                }
                return Reply.ok();
            }
        });
        server.register(IFACE, "getLabelUsers", call -> {
            synchronized (data) {
                String label = call.stringArg(1);
                Map<String, Long> latest = new LinkedHashMap<>();
                for (Map<String, Object> row : rows(data, num(call.arg(0)))) {
                    if (!label.equals(BackendData.text(row, "label"))) continue;
                    String uid = BackendData.text(row, "uid");
                    Long t = latest.get(uid);
                    latest.put(uid, Math.max(t == null ? 0 : t, num(row.get("time"))));
                }
                Wire.TypedList users = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                for (Map.Entry<String, Long> e : latest.entrySet()) {
                    Map<String, Object> user = data.first("users", "uid", e.getKey());
                    String name = user == null ? e.getKey() : BackendData.text(user, "name");
                    users.add(new Wire.Struct(e.getKey(), name, e.getValue()));
                }
                return Reply.ok(users);
            }
        });
    }
}
