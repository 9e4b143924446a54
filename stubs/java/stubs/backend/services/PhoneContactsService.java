/*
 * Stand-in for the app's backend (not the real server): the PhoneContacts interface, the cloud address book, a
 * user's phone contacts backed up to the server, over the table "phone_contacts" (owner, index: the contact's id
 * on the server, key: its name, data: the contact as the app sends it). The caller is the user that logged in on
 * the connection.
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

public class PhoneContactsService implements ServiceModule {
    public static final String TABLE = "phone_contacts";

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        // addUserPhoneData([data, index, key]): each contact kept under a new index.
        server.register("PhoneContacts", "addUserPhoneData", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long index = 0;
                for (Map<String, Object> row : data.table(TABLE)) {
                    index = Math.max(index, Long.parseLong(BackendData.text(row, "index")));
                }
                for (Object o : (List<?>) call.arg(0)) {
                    Wire.Struct info = (Wire.Struct) o;
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("owner", call.session.uid);
                    row.put("index", ++index);
                    row.put("key", String.valueOf(info.get(2)));
                    row.put("data", info.get(0));
                    data.table(TABLE).add(row);
                }
                return Reply.ok();
            }
        });
        // getUserPhoneData(): the caller's contacts.
        server.register("PhoneContacts", "getUserPhoneData", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.TypedList contacts = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                for (Map<String, Object> row : data.find(TABLE, "owner", call.session.uid)) {
                    contacts.add(new Wire.Struct(row.get("data"), Long.parseLong(BackendData.text(row, "index")),
                            BackendData.text(row, "key")));
                }
                return Reply.ok(contacts);
            }
        });
        // delUserAllPhoneData(): all the caller's contacts removed; delUserPhoneData([index]): those.
        server.register("PhoneContacts", "delUserAllPhoneData", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                data.table(TABLE).removeAll(data.find(TABLE, "owner", call.session.uid));
                return Reply.ok();
            }
        });
        server.register("PhoneContacts", "delUserPhoneData", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                for (Object index : (List<?>) call.arg(0)) {
                    for (Map<String, Object> row : data.find(TABLE, "owner", call.session.uid)) {
                        if (BackendData.text(row, "index").equals(String.valueOf(index))) data.table(TABLE).remove(row);
                    }
                }
                return Reply.ok();
            }
        });
    }
}
