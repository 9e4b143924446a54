/*
 * Stand-in for the app's backend (not the real server): the users' statuses, UserStatus.checkOrgUserStatus(orgId,
 * since) -> the USInfo (uid, status, desc, beginTime, endTime) of the organisation's members whose status is in force
 * (its end not past), and the server time. The statuses are the rows of the table "user_status" (uid, orgId,
 * status: 1 on leave, 2 out, 3 on a business trip, 4 on holiday; desc, beginTime, endTime in ms), which the
 * backend's approvals set (no client call sets one).
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.Map;

public class UserStatusService implements ServiceModule {
    public static final String TABLE = "user_status";

    private static long num(Map<String, Object> row, String field) {
        Object v = row.get(field);
        return v instanceof Number ? ((Number) v).longValue() : v == null ? 0 : Long.parseLong(v.toString());
    }

    @Override
    public void register(BackendServer server) {
        final BackendData data = server.data();
        server.register("UserStatus", "checkOrgUserStatus", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long now = System.currentTimeMillis();
                Wire.TypedList infos = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                for (Map<String, Object> row : data.find(TABLE, "orgId", call.stringArg(0))) {
                    if (num(row, "endTime") < now) continue;
                    infos.add(new Wire.Struct(BackendData.text(row, "uid"), (int) num(row, "status"),
                            BackendData.text(row, "desc"), num(row, "beginTime"), num(row, "endTime")));
                }
                return Reply.ok(infos, now);
            }
        });
    }
}
