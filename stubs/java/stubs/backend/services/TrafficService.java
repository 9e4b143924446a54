/*
 * Stand-in for the app's backend (not the real server): the bonus (data volume) of the Traffic interface,
 * over the table "traffic_gives" (trafficGiveDetailId, giveId, trafficId, mobile, orgId, title, trafficCount,
 * activationDate, isReceive, isExpired): giveTraffic(title, count, trafficId, mobiles) keeps one row per
 * mobile (each under a new detail id) and answers the new give id; getGiveDetail answers a row as the GiveDetail
 * struct, or RET_NOT_FOUND; receiveTraffic(id, activationType) claims it: RET_RECEIVED once claimed,
 * RET_EXPIRED for an expired one, else it becomes received with its activation date (1 now, 2 a month on,
 * 3 two months on) and the answer is true. Each receiver is told in the bonus box BOX by a single message sent as
 * ChatService sends one (pushed, or kept for him while signed out): of type 28 (the bonus, "流量红包"), whose extra
 * names his row's detail id as the box reads it.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.backend.BackendData.num;

public class TrafficService implements ServiceModule {
    public static final String TABLE = "traffic_gives";
    public static final int RET_NOT_FOUND = 404;
    /** The codes the bonus screen tells apart: already received, expired. */
    public static final int RET_RECEIVED = 701;
    public static final int RET_EXPIRED = 702;
    /** The box (a system account's id, 10000 to 20000) the bonus messages come from. */
    public static final String BOX = "10200";

    private static long maxOf(BackendData data, String field) {
        long max = 0;
        for (Map<String, Object> row : data.table(TABLE)) {
            max = Math.max(max, num(row.get(field)));
        }
        return max;
    }

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        server.register("Traffic", "giveTraffic", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long giveId = maxOf(data, "giveId") + 1;
                long detailId = maxOf(data, "trafficGiveDetailId");
                Object mobiles = call.arg(3);
                if (mobiles instanceof List) {
                    for (Object mobile : (List<?>) mobiles) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("trafficGiveDetailId", ++detailId);
                        row.put("giveId", giveId);
                        row.put("trafficId", num(call.arg(2)));
                        row.put("mobile", String.valueOf(mobile));
                        row.put("orgId", "");
                        row.put("title", call.stringArg(0));
                        row.put("trafficCount", String.valueOf(num(call.arg(1))));
                        row.put("activationDate", 0L);
                        row.put("isReceive", false);
                        row.put("isExpired", false);
                        data.put(TABLE, "trafficGiveDetailId", row);
                        Map<String, Object> user = data.first("users", "mobile", String.valueOf(mobile));
                        if (user == null) continue;
                        Wire.Struct message = new Wire.Struct(28L, call.stringArg(0).getBytes(StandardCharsets.UTF_8),
                                ("{\"packetId\":" + detailId + "}").getBytes(StandardCharsets.UTF_8), "Data bonus", detailId);
                        ChatService.sendSingle(server, BOX, BackendData.text(user, "uid"), Arrays.asList(BackendData.text(user, "uid"),
                                1L, new Wire.Writer().value(Wire.Type.of(Wire.STRUCT), message).toBytes(), false, false));
                    }
                }
                return Reply.ok(giveId);
            }
        });
        server.register("Traffic", "getGiveDetail", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> row = data.first(TABLE, "trafficGiveDetailId", num(call.arg(0)));
                if (row == null) return Reply.error(RET_NOT_FOUND);
                return Reply.ok(new Wire.Struct(Boolean.TRUE.equals(row.get("isReceive")), BackendData.text(row, "orgId"),
                        BackendData.text(row, "trafficCount"), BackendData.text(row, "title"), num(row.get("activationDate")),
                        Boolean.TRUE.equals(row.get("isExpired")), num(row.get("trafficGiveDetailId"))));
            }
        });
        server.register("Traffic", "receiveTraffic", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> row = data.first(TABLE, "trafficGiveDetailId", num(call.arg(0)));
                if (row == null) return Reply.error(RET_NOT_FOUND);
                if (Boolean.TRUE.equals(row.get("isReceive"))) return Reply.error(RET_RECEIVED);
                if (Boolean.TRUE.equals(row.get("isExpired"))) return Reply.error(RET_EXPIRED);
                Calendar activation = Calendar.getInstance();
                long type = num(call.arg(1));
                if (type == 2 || type == 3) {
                    activation.add(Calendar.MONTH, (int) type - 1);
                }
                row.put("activationDate", activation.getTimeInMillis());
                row.put("isReceive", true);
                return Reply.ok(true);
            }
        });
    }
}
