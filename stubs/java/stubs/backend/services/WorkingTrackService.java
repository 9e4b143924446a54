/*
 * Stand-in for the app's backend (not the real server): the work tracks of the WorkingTrackService interface,
 * over the table "work_tracks" (recordId, uid: whose track, info: the ContrailInfo struct as sent, its fields in
 * that struct's names() order). newTrackUpload keeps a track with record id 0 under a new id (one more than the
 * highest held, from 1) and replaces the one held under a given id, with the connection's user as its owner (uid,
 * and userName from "users"), and answers the track with its id and the id;
 * trackDetails answers a held track (RET_NO_TRACK, 1003, for an id not held). findMyTrackList answers the
 * connection's user's tracks, findShareTrackListV623 the tracks whose shareUids name that user and that start in
 * [startTime, endTime] when those are set: newest first, below the ContrailParam's lastTime when it is set (the app
 * passes the last record's id there), at most pageSize, as ContrailInfoList(contrails, end). The interface's other
 * methods are answered generically.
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
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import static stubs.backend.BackendData.num;

public class WorkingTrackService implements ServiceModule {
    public static final String TABLE = "work_tracks";
    public static final int RET_NO_TRACK = 1003;
    /** The place of the record id among ContrailInfo's fields. */
    public static final int RECORD_ID = 0;
    private static final int START_TIME = 2, SHARE_UIDS = 10, UID = 13, USER_NAME = 14;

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
                while (kept.fields.size() <= USER_NAME) kept.fields.add(null);
                kept.fields.set(UID, call.session.uid);
                kept.fields.set(USER_NAME, BackendData.text(data.first("users", "uid", call.session.uid), "name"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("recordId", id);
                row.put("uid", call.session.uid);
                row.put("info", kept);
                data.put(TABLE, "recordId", row);
                return Reply.ok(kept, id);
            }
        });
        server.register("WorkingTrackService", "findMyTrackList", call -> page(data, call, false));
        server.register("WorkingTrackService", "findShareTrackListV623", call -> page(data, call, true));
        server.register("WorkingTrackService", "trackDetails", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> row = data.first(TABLE, "recordId", num(call.arg(0)));
                if (row == null) return Reply.error(RET_NO_TRACK);
                return Reply.ok(row.get("info"));
            }
        });
    }

    /** A page of tracks as ContrailInfoList, from the ContrailParam (pageSize, orgId, lastTime, uid, startTime, endTime). */
    private static Reply page(BackendData data, Call call, boolean shared) {
        Wire.Struct param = call.structArg(0);
        long size = num(param.get(0));
        long last = num(param.get(2));
        long from = num(param.get(4));
        long to = num(param.get(5));
        List<Wire.Struct> found = new ArrayList<>();
        for (Map<String, Object> row : data.table(TABLE)) {
            Wire.Struct info = (Wire.Struct) row.get("info");
            if (last > 0 && num(row.get("recordId")) >= last) continue;
            if (shared) {
                if (!String.valueOf(info.get(SHARE_UIDS)).contains("\"" + call.session.uid + "\"")) continue;
                long start = num(info.get(START_TIME));
                if (from > 0 && start < from || to > 0 && start > to) continue;
            } else if (!String.valueOf(row.get("uid")).equals(call.session.uid)) {
                continue;
            }
            found.add(info);
        }
        found.sort((a, b) -> Long.compare(num(b.get(RECORD_ID)), num(a.get(RECORD_ID))));
        Wire.TypedList contrails = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
        contrails.addAll(found.subList(0, (int) Math.min(found.size(), size)));
        return Reply.ok(new Wire.Struct(contrails, found.size() <= size));
    }
}
