/*
 * Stand-in for the app's backend (not the real server): the invoice titles of the organisations (interface
 * "InvoiceTitle", com.belrebex.protocol.invoicetitle.InvoiceTitleClient), over the table "invoice_titles" (the
 * InvoiceTitleInfo fields id, orgName, taxNumber, isPersonal, address, mobile, bankName, bankAccount, comment,
 * rqCode, and orgId). getInvoiceTitles lists an organisation's titles in the order they were added;
 * addInvoiceTitle gives a new title the next id; updateInvoiceTitle replaces the title of the same id in the
 * organisation (1404 when there is none); both make the title's QR code (rqCode) from its fields; delInvoiceTitle
 * removes it.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import static stubs.backend.services.CloudDiskService.num;
import static stubs.backend.services.CloudDiskService.structs;

public class InvoiceTitleService implements ServiceModule {
    public static final String TABLE = "invoice_titles";
    private static final String[] FIELDS = {"id", "orgName", "taxNumber", "isPersonal", "address", "mobile",
            "bankName", "bankAccount", "comment", "rqCode"};
    public static final int RET_NO_TITLE = 1404;

    @Override
    public void register(BackendServer server) {
        final BackendData data = server.data();
        server.register("InvoiceTitle", "getInvoiceTitles", call -> {
            Wire.TypedList out = structs();
            for (Map<String, Object> row : data.find(TABLE, "orgId", num(call.arg(0)))) {
                Object[] fields = new Object[FIELDS.length];
                for (int i = 0; i < FIELDS.length; i++) fields[i] = row.get(FIELDS[i]);
                fields[0] = num(fields[0]);
                fields[3] = Boolean.TRUE.equals(fields[3]);
                out.add(new Wire.Struct(fields));
            }
            return Reply.ok(out);
        });
        server.register("InvoiceTitle", "addInvoiceTitle", call -> {
            Wire.Struct title = call.structArg(1);
            if (title == null) return Reply.error(1502);
            long id;
            synchronized (this) {
                id = 1;
                for (Map<String, Object> row : data.table(TABLE)) id = Math.max(id, num(row.get("id")) + 1);
                Map<String, Object> row = toRow(num(call.arg(0)), title);
                row.put("id", id);
                data.table(TABLE).add(row);
            }
            return Reply.ok(id);
        });
        server.register("InvoiceTitle", "updateInvoiceTitle", call -> {
            Wire.Struct title = call.structArg(1);
            if (title == null) return Reply.error(1502);
            long orgId = num(call.arg(0));
            for (Map<String, Object> old : data.find(TABLE, "id", num(title.get(0)))) {
                if (num(old.get("orgId")) == orgId) {
                    data.table(TABLE).set(data.table(TABLE).indexOf(old), toRow(orgId, title));
                    return Reply.ok();
                }
            }
            return Reply.error(RET_NO_TITLE);
        });
        server.register("InvoiceTitle", "delInvoiceTitle", call -> {
            long orgId = num(call.arg(0));
            for (Map<String, Object> old : data.find(TABLE, "id", num(call.arg(1)))) {
                if (num(old.get("orgId")) == orgId) data.table(TABLE).remove(old);
            }
            return Reply.ok();
        });
    }

    private static Map<String, Object> toRow(long orgId, Wire.Struct title) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < FIELDS.length; i++) row.put(FIELDS[i], title.get(i));
        row.put("id", num(title.get(0)));
        row.put("orgId", orgId);
        // the server makes the title's QR code (the app sends none): its fields a line each, in GBK as the app reads it
        row.put("rqCode", String.join("\n", BackendData.text(row, "orgName"), BackendData.text(row, "taxNumber"),
                BackendData.text(row, "address") + " " + BackendData.text(row, "mobile"),
                BackendData.text(row, "bankName") + " " + BackendData.text(row, "bankAccount")).getBytes(Charset.forName("GBK")));
        return row;
    }
}
