/*
 * Stand-in for the app's backend (not the real server): the report forms' departments (interface "ChartReport",
 * method getReportDept(orgId, type)), over the table "report_depts": each row an organisation's department
 * (orgId, type) with its kinds of reports, "reportTypes", a map of the kind's id to its name. The answer lists the
 * organisation's departments of that type as ReportDept(reportTypes), with an empty ReportResult.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.Map;

import static stubs.backend.services.CloudDiskService.num;
import static stubs.backend.services.CloudDiskService.structs;

public class ReportFormService implements ServiceModule {
    public static final String DEPTS = "report_depts";

    @Override
    public void register(BackendServer server) {
        final BackendData data = server.data();
        server.register("ChartReport", "getReportDept", call -> {
            long type = num(call.arg(1));
            Wire.TypedList depts = structs();
            for (Map<String, Object> row : data.find(DEPTS, "orgId", num(call.arg(0)))) {
                if (num(row.get("type")) != type) continue;
                Wire.TypedMap types = new Wire.TypedMap(Wire.Type.of(Wire.INT), Wire.Type.of(Wire.STRING));
                Object kinds = row.get("reportTypes");
                if (kinds instanceof Map) {
                    for (Map.Entry<?, ?> kind : ((Map<?, ?>) kinds).entrySet()) {
                        types.put(num(kind.getKey()), String.valueOf(kind.getValue()));
                    }
                }
                depts.add(new Wire.Struct(types));
            }
            return Reply.ok(depts, new Wire.Struct(""));
        });
    }
}
