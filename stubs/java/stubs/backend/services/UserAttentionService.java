/*
 * Stand-in for the app's backend (not the real server): the UserStorageCenter interface's special-attention list,
 * the colleagues a user keeps an eye on, over the table "attentions" (owner, uid, name) and a version per owner
 * (table "attention_versions": owner, version) that moves with each change. At most 50 a user: an addition beyond
 * that answers "exist" false and changes nothing. The caller is the user that logged in on the connection.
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

public class UserAttentionService implements ServiceModule {
    public static final String TABLE = "attentions";
    public static final String VERSIONS = "attention_versions";
    public static final int MAX = 50;

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        // getUserAttention(lastVersion): the current version and the whole list.
        server.register("UserStorageCenter", "getUserAttention", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.TypedList users = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                for (Map<String, Object> row : data.find(TABLE, "owner", call.session.uid)) {
                    users.add(new Wire.Struct(BackendData.text(row, "uid"), BackendData.text(row, "name")));
                }
                return Reply.ok(version(data, call.session.uid), users);
            }
        });
        // addUserAttention(uid, name): whether it was taken, and the new version.
        server.register("UserStorageCenter", "addUserAttention", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, String> one = new LinkedHashMap<>();
                one.put(call.stringArg(0), call.stringArg(1));
                return add(data, call.session.uid, one);
            }
        });
        // addUserAttentionBatch({uid: name}): whether they were taken, and the new version.
        server.register("UserStorageCenter", "addUserAttentionBatch", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, String> users = new LinkedHashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) call.arg(0)).entrySet()) {
                    users.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
                return add(data, call.session.uid, users);
            }
        });
        // delUserAttention(uid): the new version.
        server.register("UserStorageCenter", "delUserAttention", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> row = find(data, call.session.uid, call.stringArg(0));
                if (row != null) data.table(TABLE).remove(row);
                return Reply.ok(bump(data, call.session.uid));
            }
        });
    }

    private static Reply add(BackendData data, String owner, Map<String, String> users) {
        List<Map<String, Object>> mine = data.find(TABLE, "owner", owner);
        int added = 0;
        for (String uid : users.keySet()) {
            if (find(data, owner, uid) == null) added++;
        }
        if (mine.size() + added > MAX) return Reply.ok(false, version(data, owner));
        for (Map.Entry<String, String> e : users.entrySet()) {
            Map<String, Object> row = find(data, owner, e.getKey());
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("owner", owner);
                row.put("uid", e.getKey());
                data.table(TABLE).add(row);
            }
            row.put("name", e.getValue());
        }
        return Reply.ok(true, bump(data, owner));
    }

    private static Map<String, Object> find(BackendData data, String owner, String uid) {
        for (Map<String, Object> row : data.find(TABLE, "owner", owner)) {
            if (BackendData.text(row, "uid").equals(uid)) return row;
        }
        return null;
    }

    private static long version(BackendData data, String owner) {
        Map<String, Object> row = data.first(VERSIONS, "owner", owner);
        return row == null ? 0L : Long.parseLong(BackendData.text(row, "version"));
    }

    private static long bump(BackendData data, String owner) {
        long version = version(data, owner) + 1;
        Map<String, Object> row = data.first(VERSIONS, "owner", owner);
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("owner", owner);
            data.table(VERSIONS).add(row);
        }
        row.put("version", version);
        return version;
    }
}
