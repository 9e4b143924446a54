/*
 * Stand-in for the app's backend (not the real server): the holidays of the HolidayInfo interface, over the table
 * "holidays" (holidayId, name, beginTime, endTime). getHolidayDetail answers the holiday as the HolidayDetail
 * struct, 1003 for one not held.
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

public class HolidayInfoService implements ServiceModule {
    public static final String TABLE = "holidays";

    private static long num(Object v) {
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        server.register("HolidayInfo", "getHolidayDetail", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> h = data.first(TABLE, "holidayId", num(call.arg(0)));
                if (h == null) return Reply.error(1003);
                return Reply.ok(new Wire.Struct(num(h.get("holidayId")), BackendData.text(h, "name"),
                        num(h.get("beginTime")), num(h.get("endTime"))));
            }
        });
    }
}
