/*
 * Stand-in for the app's backend (not the real server): the PublicService interface, the directory of public
 * service numbers (police, banks, ...) from the table "public_services" (id, service: the group, subService: the
 * entry, phone). Its version is the number of entries, so it moves when entries are added.
 * getUidTypeBatch(uid to mobile, type, appId) answers the uids sent whose user, in the table "users", has that mobile
 * (the members a bonus can go to; the others are not valid users).
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.List;
import java.util.Map;

public class PublicServiceService implements ServiceModule {
    public static final String TABLE = "public_services";

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        // getPublicService(version): the directory's version and its entries, each with its group's size.
        server.register("PublicService", "getPublicService", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                List<Map<String, Object>> rows = data.table(TABLE);
                Wire.TypedList services = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                for (Map<String, Object> row : rows) {
                    String group = BackendData.text(row, "service");
                    services.add(new Wire.Struct(Long.parseLong(BackendData.text(row, "id")), group,
                            BackendData.text(row, "subService"), BackendData.text(row, "phone"),
                            data.find(TABLE, "service", group).size()));
                }
                return Reply.ok((long) rows.size(), services);
            }
        });
        server.register("PublicService", "getUidTypeBatch", call -> {
            Wire.TypedList uids = new Wire.TypedList(Wire.Type.of(Wire.STRING));
            for (Map.Entry<?, ?> sent : ((Map<?, ?>) call.arg(0)).entrySet()) {
                Map<String, Object> user = data.first("users", "uid", String.valueOf(sent.getKey()));
                if (user != null && BackendData.text(user, "mobile").equals(String.valueOf(sent.getValue()))) {
                    uids.add(String.valueOf(sent.getKey()));
                }
            }
            return Reply.ok(uids);
        });
    }
}
