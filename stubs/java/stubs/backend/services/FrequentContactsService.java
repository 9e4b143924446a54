/*
 * Stand-in for the app's backend (not the real server): the FrequentContacts interface, a user's frequent
 * contacts over the table "frequent_contacts" (owner, uid, name) with a version per owner (table
 * "frequent_versions": owner, version) that moves with each change. The caller is the user that logged in on the
 * connection.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FrequentContactsService implements ServiceModule {
    public static final String TABLE = "frequent_contacts";
    public static final String VERSIONS = "frequent_versions";

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        // getFrequentContactsNew(localVersion): the current version and the whole list (uid, name).
        server.register("FrequentContacts", "getFrequentContactsNew", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.TypedList users = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                for (Map<String, Object> row : data.find(TABLE, "owner", call.session.uid)) {
                    users.add(new Wire.Struct(BackendData.text(row, "uid"), BackendData.text(row, "name")));
                }
                return Reply.ok(version(data, call.session.uid), users);
            }
        });
        // addFrequentContactsNew([uid, name]): adds those not yet kept, renames those kept.
        server.register("FrequentContacts", "addFrequentContactsNew", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                for (Object o : (List<?>) call.arg(0)) {
                    Wire.Struct info = (Wire.Struct) o;
                    String uid = String.valueOf(info.get(0));
                    Map<String, Object> row = find(data, call.session.uid, uid);
                    if (row == null) {
                        row = new LinkedHashMap<>();
                        row.put("owner", call.session.uid);
                        row.put("uid", uid);
                        data.table(TABLE).add(row);
                    }
                    row.put("name", String.valueOf(info.get(1)));
                }
                bump(data, call.session.uid);
                return Reply.ok();
            }
        });
        // delFrequentContacts(uid), delFrequentContactsBatch([uid]): take them off the caller's list.
        server.register("FrequentContacts", "delFrequentContacts", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                return delete(data, call.session.uid, Collections.singletonList(call.stringArg(0)));
            }
        });
        server.register("FrequentContacts", "delFrequentContactsBatch", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                return delete(data, call.session.uid, (List<?>) call.arg(0));
            }
        });
    }

    private static Reply delete(BackendData data, String owner, List<?> uids) {
        for (Object uid : uids) {
            Map<String, Object> row = find(data, owner, String.valueOf(uid));
            if (row != null) data.table(TABLE).remove(row);
        }
        bump(data, owner);
        return Reply.ok();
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

    private static void bump(BackendData data, String owner) {
        long version = version(data, owner) + 1;
        Map<String, Object> row = data.first(VERSIONS, "owner", owner);
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("owner", owner);
            data.table(VERSIONS).add(row);
        }
        row.put("version", version);
    }
}
