/*
 * Stand-in for the app's backend (not the real server): the work tracks of the WorkingTrackService interface,
 * over the table "work_tracks" (recordId, uid: whose track, info: the ContrailInfo struct as sent, its fields in
 * that struct's names() order). newTrackUpload keeps a track with record id 0 under a new id (one more than the
 * highest held, from 1) and replaces the one held under a given id, and answers the track with its id and the id;
 * trackDetails answers a held track (RET_NO_TRACK, 1003, for an id not held). The interface's other methods are
 * answered generically.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class WorkingTrackService implements ServiceModule {
    public static final String TABLE = "work_tracks";
    public static final int RET_NO_TRACK = 1003;
    /** The place of the record id among ContrailInfo's fields. */
    public static final int RECORD_ID = 0;

    private static long num(Object v) {
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v == null ? 0 : (long) Double.parseDouble(v.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        server.register("WorkingTrackService", "newTrackUpload", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.Struct info = call.structArg(0);
                if (info == null) return Reply.error(BackendServer.RET_NO_METHOD);
                long id = num(info.get(RECORD_ID));
                if (id == 0) {
                    for (Map<String, Object> row : data.table(TABLE)) {
                        id = Math.max(id, num(row.get("recordId")));
                    }
                    id++;
                }
                Wire.Struct kept = new Wire.Struct(new ArrayList<Object>(info.fields));
                kept.fields.set(RECORD_ID, id);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("recordId", id);
                row.put("uid", call.session.uid);
                row.put("info", kept);
                data.put(TABLE, "recordId", row);
                return Reply.ok(kept, id);
            }
        });
        server.register("WorkingTrackService", "trackDetails", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> row = data.first(TABLE, "recordId", num(call.arg(0)));
                if (row == null) return Reply.error(RET_NO_TRACK);
                return Reply.ok(row.get("info"));
            }
        });
    }
}
