/*
 * Stand-in for the app's backend (not the real server): the visitor settings' addresses and purposes of an
 * organisation (interface "VisitSrv"), over the tables "visit_addresses" (orgId, addressId, address) and
 * "visit_purposes" (orgId, purposeId, purpose). addVisitAddress/addVisitPurpose give the new row the next id and
 * answer it; editVisitAddress changes the address's text (RET_NONE when the organisation has no such address);
 * delVisitAddress/delVisitPurpose remove it; getVisitAddressList/getVisitPurposeList list the organisation's rows
 * in the order they were added. getVisitConf answers the organisation's visit configuration: its purposes and
 * addresses from those tables, and from its row of "visit_confs" (orgId, needApprove, visitVerifyMode,
 * needIdentifyCard, receptionists: a list of uid and name) the rest, no receptionist, approval or identity card and
 * mode 0 when it has no row; its devices are those of "visit_equs". Hardware access: getVisitEquTypeInfoList lists the
 * kinds of devices of "visit_equ_types" (equType, name); addVisitEquInfo(orgId, name, sn, equType) binds a device to
 * the organisation ("visit_equs": orgId, equId, name, sn, equType) under the next id and answers it;
 * editVisitEquInfo(orgId, equId, name, sn) renames it (RET_NONE when the organisation has no such device),
 * delVisitEquInfo(orgId, equId) unbinds it. setVisitNeedApprove, setVistitVerifyMode and setVisitReceptionist keep
 * the approval, the mode and the receptionists in the organisation's row of "visit_confs". A visitor's code:
 * checkInVisitVerificationCode(orgId, code) answers the visit of "visits" (orgId, visitId, code, status: 1 waiting for
 * its visitor, 4 visited, the codes of VisitStatusUtils) with that code, as its status, RET_NONE when the organisation
 * has none; checkInVisit(orgId, code, visitId) marks that visit (by its id when one is given, else by its code) visited
 * (status 4), RET_NONE when the organisation has none; getVisit(orgId, visitId) answers the visit of that id in the
 * organisation, else RET_NONE.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.backend.services.CloudDiskService.num;
import static stubs.backend.services.CloudDiskService.structs;

public class VisitSrvService implements ServiceModule {
    public static final String ADDRESSES = "visit_addresses";
    public static final String PURPOSES = "visit_purposes";
    public static final String CONFS = "visit_confs";
    public static final String EQUS = "visit_equs";
    public static final String EQU_TYPES = "visit_equ_types";
    public static final String VISITS = "visits";
    public static final int RET_NONE = 1404;

    @Override
    public void register(BackendServer server) {
        final BackendData data = server.data();
        register(server, data, ADDRESSES, "Address", "address", "addressId");
        register(server, data, PURPOSES, "Purpose", "purpose", "purposeId");
        server.register("VisitSrv", "editVisitAddress", call -> {
            Map<String, Object> row = find(data, ADDRESSES, "addressId", num(call.arg(0)), num(call.arg(1)));
            if (row == null) return Reply.error(RET_NONE);
            row.put("address", call.stringArg(2));
            return Reply.ok();
        });
        server.register("VisitSrv", "checkInVisitVerificationCode", call -> {
            for (Map<String, Object> row : data.find(VISITS, "code", call.stringArg(1))) {
                if (num(row.get("orgId")) == num(call.arg(0))) return Reply.ok(new Wire.Struct((int) num(row.get("status"))));
            }
            return Reply.error(RET_NONE);
        });
        server.register("VisitSrv", "checkInVisit", call -> {
            for (Map<String, Object> row : num(call.arg(2)) > 0 ? data.find(VISITS, "visitId", num(call.arg(2)))
                    : data.find(VISITS, "code", call.stringArg(1))) {
                if (num(row.get("orgId")) == num(call.arg(0))) {
                    row.put("status", 4);
                    return Reply.ok();
                }
            }
            return Reply.error(RET_NONE);
        });
        server.register("VisitSrv", "getVisit", call -> {
            Map<String, Object> row = find(data, VISITS, "visitId", num(call.arg(0)), num(call.arg(1)));
            return row == null ? Reply.error(RET_NONE) : Reply.ok(new Wire.Struct((int) num(row.get("status"))));
        });
        server.register("VisitSrv", "getVisitConf", call -> {
            long orgId = num(call.arg(0));
            Wire.TypedList purposes = structs();
            for (Map<String, Object> row : data.find(PURPOSES, "orgId", orgId)) {
                purposes.add(new Wire.Struct(BackendData.text(row, "purpose"), num(row.get("purposeId"))));
            }
            Wire.TypedList addresses = structs();
            for (Map<String, Object> row : data.find(ADDRESSES, "orgId", orgId)) {
                addresses.add(new Wire.Struct(BackendData.text(row, "address"), num(row.get("addressId"))));
            }
            Map<String, Object> conf = data.first(CONFS, "orgId", orgId);
            if (conf == null) conf = new LinkedHashMap<>();
            Wire.TypedList receptionists = structs();
            for (Object r : (List<?>) conf.getOrDefault("receptionists", new ArrayList<>())) {
                Map<?, ?> user = (Map<?, ?>) r;
                receptionists.add(new Wire.Struct(String.valueOf(user.get("uid")), String.valueOf(user.get("name"))));
            }
            Wire.TypedList equs = structs();
            for (Map<String, Object> row : data.find(EQUS, "orgId", orgId)) {
                equs.add(new Wire.Struct(BackendData.text(row, "name"), BackendData.text(row, "sn"), num(row.get("equId"))));
            }
            return Reply.ok(new Wire.Struct(purposes, addresses, receptionists, Boolean.TRUE.equals(conf.get("needApprove")),
                    (int) num(conf.get("visitVerifyMode")), equs, Boolean.TRUE.equals(conf.get("needIdentifyCard"))));
        });
        server.register("VisitSrv", "getVisitEquTypeInfoList", call -> {
            Wire.TypedList types = structs();
            for (Map<String, Object> row : data.table(EQU_TYPES)) {
                types.add(new Wire.Struct(BackendData.text(row, "name"), (int) num(row.get("equType"))));
            }
            return Reply.ok(types);
        });
        server.register("VisitSrv", "addVisitEquInfo", call -> {
            long id;
            synchronized (this) {
                id = 1;
                for (Map<String, Object> row : data.table(EQUS)) id = Math.max(id, num(row.get("equId")) + 1);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("orgId", num(call.arg(0)));
                row.put("equId", id);
                row.put("name", call.stringArg(1));
                row.put("sn", call.stringArg(2));
                row.put("equType", num(call.arg(3)));
                data.table(EQUS).add(row);
            }
            return Reply.ok(id);
        });
        server.register("VisitSrv", "editVisitEquInfo", call -> {
            Map<String, Object> row = find(data, EQUS, "equId", num(call.arg(0)), num(call.arg(1)));
            if (row == null) return Reply.error(RET_NONE);
            row.put("name", call.stringArg(2));
            row.put("sn", call.stringArg(3));
            return Reply.ok();
        });
        server.register("VisitSrv", "delVisitEquInfo", call -> {
            Map<String, Object> row = find(data, EQUS, "equId", num(call.arg(0)), num(call.arg(1)));
            if (row != null) data.table(EQUS).remove(row);
            return Reply.ok();
        });
        server.register("VisitSrv", "setVisitNeedApprove", call -> {
            conf(data, num(call.arg(0))).put("needApprove", Boolean.TRUE.equals(call.arg(1)));
            return Reply.ok();
        });
        server.register("VisitSrv", "setVistitVerifyMode", call -> {
            conf(data, num(call.arg(0))).put("visitVerifyMode", num(call.arg(1)));
            return Reply.ok();
        });
        server.register("VisitSrv", "setVisitReceptionist", call -> {
            List<Map<String, Object>> receptionists = new ArrayList<>();
            for (Object r : (List<?>) call.arg(1)) {
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("uid", ((Wire.Struct) r).get(0));
                user.put("name", ((Wire.Struct) r).get(1));
                receptionists.add(user);
            }
            conf(data, num(call.arg(0))).put("receptionists", receptionists);
            return Reply.ok();
        });
    }

    /** The organisation's row of "visit_confs", added when it has none. */
    private static synchronized Map<String, Object> conf(BackendData data, long orgId) {
        Map<String, Object> conf = data.first(CONFS, "orgId", orgId);
        if (conf == null) {
            conf = new LinkedHashMap<>();
            conf.put("orgId", orgId);
            data.table(CONFS).add(conf);
        }
        return conf;
    }

    private void register(BackendServer server, BackendData data, String table, String what, String text, String key) {
        server.register("VisitSrv", "addVisit" + what, call -> {
            long id;
            synchronized (this) {
                id = 1;
                for (Map<String, Object> row : data.table(table)) id = Math.max(id, num(row.get(key)) + 1);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("orgId", num(call.arg(0)));
                row.put(key, id);
                row.put(text, call.stringArg(1));
                data.table(table).add(row);
            }
            return Reply.ok(id);
        });
        server.register("VisitSrv", "delVisit" + what, call -> {
            Map<String, Object> row = find(data, table, key, num(call.arg(0)), num(call.arg(1)));
            if (row != null) data.table(table).remove(row);
            return Reply.ok();
        });
        server.register("VisitSrv", "getVisit" + what + "List", call -> {
            Wire.TypedList out = structs();
            for (Map<String, Object> row : data.find(table, "orgId", num(call.arg(0)))) {
                out.add(new Wire.Struct(BackendData.text(row, text), num(row.get(key))));
            }
            return Reply.ok(out);
        });
    }

    private static Map<String, Object> find(BackendData data, String table, String key, long orgId, long id) {
        for (Map<String, Object> row : data.find(table, key, id)) {
            if (num(row.get("orgId")) == orgId) return row;
        }
        return null;
    }
}
