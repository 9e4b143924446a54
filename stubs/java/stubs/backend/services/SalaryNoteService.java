/*
 * Stand-in for the app's backend (not the real server): the wage notes (interface "SalaryNote") and the wage
 * password (interface "VerificationCode"). The table "salary_notes" holds the notes (orgId, id, uid: whose note,
 * startMs, isRead, type, title, total, real, adminUid, createMs, endMs, reminder, main: its money sets, each a map of
 * type and items, others: money lines outside the sets; a money line is a map of type, money, remark): list(orgId)
 * gives the signed-in user's notes of the organisation as SalaryListCo(startMs, id, isRead, type, title), newest first;
 * getDetail(orgId, id, read) gives one as SalaryDetailCo with its money sets and lines and marks it read, RET_DELETED (-8) when
 * the user has no such note there; delSalaryRecord removes it. setUserPassword(kind, encoded) keeps the user's
 * password of that kind in "user_passwords" (uid, kind, password); verifyUserPassword tells whether the sent one
 * is it; checkUserFirstLogin whether none is kept yet.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.backend.services.CloudDiskService.num;
import static stubs.backend.services.CloudDiskService.structs;

public class SalaryNoteService implements ServiceModule {
    public static final String NOTES = "salary_notes";
    public static final String PASSWORDS = "user_passwords";
    public static final int RET_DELETED = -8;

    @Override
    public void register(BackendServer server) {
        final BackendData data = server.data();
        server.register("SalaryNote", "list", call -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> row : data.find(NOTES, "orgId", num(call.arg(0)))) {
                if (String.valueOf(call.session.uid).equals(BackendData.text(row, "uid"))) mine.add(row);
            }
            mine.sort((a, b) -> Long.compare(num(b.get("startMs")), num(a.get("startMs"))));
            Wire.TypedList out = structs();
            for (Map<String, Object> row : mine) {
                out.add(new Wire.Struct(num(row.get("startMs")), num(row.get("id")), Boolean.TRUE.equals(row.get("isRead")),
                        BackendData.text(row, "type"), BackendData.text(row, "title")));
            }
            return Reply.ok(out);
        });
        server.register("SalaryNote", "getDetail", call -> {
            Map<String, Object> row = note(data, call);
            if (row == null) return Reply.error(RET_DELETED);
            if (Boolean.TRUE.equals(call.arg(2))) row.put("isRead", true);
            return Reply.ok(new Wire.Struct(BackendData.text(row, "type"), BackendData.text(row, "title"),
                    BackendData.text(row, "adminUid"), BackendData.text(row, "total"), BackendData.text(row, "real"),
                    num(row.get("createMs")), num(row.get("startMs")), num(row.get("endMs")), moneySets(row.get("main")),
                    moneyLines(row.get("others")),
                    Boolean.TRUE.equals(row.get("ifHideReminder")), BackendData.text(row, "reminder")));
        });
        server.register("SalaryNote", "delSalaryRecord", call -> {
            Map<String, Object> row = note(data, call);
            if (row != null) data.table(NOTES).remove(row);
            return Reply.ok();
        });
        server.register("VerificationCode", "setUserPassword", call -> {
            synchronized (this) {
                Map<String, Object> row = password(data, call);
                if (row == null) {
                    row = new LinkedHashMap<>();
                    row.put("uid", String.valueOf(call.session.uid));
                    row.put("kind", num(call.arg(0)));
                    data.table(PASSWORDS).add(row);
                }
                row.put("password", call.stringArg(1));
            }
            return Reply.ok();
        });
        server.register("VerificationCode", "verifyUserPassword", call -> {
            Map<String, Object> row = password(data, call);
            return Reply.ok(row != null && call.stringArg(1).equals(row.get("password")));
        });
        server.register("VerificationCode", "checkUserFirstLogin", call -> Reply.ok(password(data, call) == null));
    }

    /** A note's money sets (each a map of its type and its "items") as MoneySet(items, type). */
    private static Wire.TypedList moneySets(Object sets) {
        Wire.TypedList out = structs();
        if (sets instanceof List) {
            for (Object set : (List<?>) sets) {
                Map<?, ?> row = (Map<?, ?>) set;
                out.add(new Wire.Struct(moneyLines(row.get("items")), String.valueOf(row.get("type"))));
            }
        }
        return out;
    }

    /** Money lines (each a map of type, money, remark) as MoneyCo(type, money, remark). */
    private static Wire.TypedList moneyLines(Object lines) {
        Wire.TypedList out = structs();
        if (lines instanceof List) {
            for (Object line : (List<?>) lines) {
                Map<?, ?> row = (Map<?, ?>) line;
                out.add(new Wire.Struct(String.valueOf(row.get("type")), String.valueOf(row.get("money")),
                        row.get("remark") == null ? "" : String.valueOf(row.get("remark"))));
            }
        }
        return out;
    }

    private static Map<String, Object> note(BackendData data, Call call) {
        for (Map<String, Object> row : data.find(NOTES, "id", num(call.arg(1)))) {
            if (num(row.get("orgId")) == num(call.arg(0))
                    && String.valueOf(call.session.uid).equals(BackendData.text(row, "uid"))) {
                return row;
            }
        }
        return null;
    }

    private static Map<String, Object> password(BackendData data, Call call) {
        for (Map<String, Object> row : data.find(PASSWORDS, "uid", String.valueOf(call.session.uid))) {
            if (num(row.get("kind")) == num(call.arg(0))) return row;
        }
        return null;
    }
}
