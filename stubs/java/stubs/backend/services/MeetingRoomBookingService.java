/*
 * Stand-in for the app's backend (not the real server): the booking rules of the MeetingRoom
 * interface, over the table "room_bookings" (orgId, roomId, bid, beginTime, endTime, canceled).
 * checkIsApplicationConflicting answers whether another live booking of the room overlaps the asked
 * span (half-open: one ending at 11:00 does not clash with one starting at 11:00); cancelBooking and
 * cancelBookingByAdmin mark the booking canceled. The interface's other methods are answered
 * generically.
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

public class MeetingRoomBookingService implements ServiceModule {
    public static final String TABLE = "room_bookings";

    private static long num(Object v) {
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v == null ? 0 : Long.parseLong(v.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long num(Map<String, Object> row, String field) {
        return num(row.get(field));
    }

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        server.register("MeetingRoom", "checkIsApplicationConflicting", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long orgId = num(call.arg(0));
                Wire.Struct param = call.structArg(1);
                if (param == null) return Reply.ok(false);
                long roomId = num(param.get(0));
                long bid = num(param.get(1));
                long begin = num(param.get(2));
                long end = num(param.get(3));
                boolean clash = false;
                for (Map<String, Object> row : data.find(TABLE, "roomId", roomId)) {
                    if (num(row, "orgId") != orgId || num(row, "bid") == bid
                            || Boolean.TRUE.equals(row.get("canceled"))) {
                        continue;
                    }
                    if (num(row, "beginTime") < end && num(row, "endTime") > begin) {
                        clash = true;
                        break;
                    }
                }
                return Reply.ok(clash);
            }
        });
        MethodHandler cancel = new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long orgId = num(call.arg(0));
                for (Map<String, Object> row : data.find(TABLE, "bid", num(call.arg(1)))) {
                    if (num(row, "orgId") == orgId) row.put("canceled", true);
                }
                return Reply.ok();
            }
        };
        server.register("MeetingRoom", "cancelBooking", cancel);
        server.register("MeetingRoom", "cancelBookingByAdmin", cancel);
    }
}
