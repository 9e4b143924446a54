/*
 * Stand-in for the app's backend (not the real server): the personal reminders (memos) of the WorkBench
 * interface, over the table "personal_reminds" (remindId, uid, orgId, remind: the PersonalRemind struct as
 * sent, creator: the CreateUser struct). createPersonalRemind keeps the memo under a new id (one more than
 * the highest held, from 1) and answers the id; getPersonalRemind answers the memo and its creator, or
 * RET_NOT_FOUND for an id not held; editPersonalRemind replaces the memo and answers its id;
 * delPersonalRemind removes it. The interface's other methods are answered generically. A memo is on its creator's
 * agenda (WorkBenchListService, type 1, on its remind time), moves with an edit and leaves it when deleted.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import static stubs.backend.BackendData.num;

public class PersonalRemindService implements ServiceModule {
    public static final String TABLE = "personal_reminds";
    /** The answer for a reminder the server does not hold. */
    public static final int RET_NOT_FOUND = 404;

    /** The memo on its creator's agenda. */
    private static void putOnAgenda(BackendData data, Map<String, Object> row) {
        Wire.Struct remind = (Wire.Struct) row.get("remind");
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("title", remind.get(0));
        fields.put("remindTime", remind.get(1));
        WorkBenchListService.putOnAgenda(data, 1, num(row.get("remindId")), Collections.singletonList(row.get("uid")), fields);
    }

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        server.register("WorkBench", "createPersonalRemind", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long id = 0;
                for (Map<String, Object> row : data.table(TABLE)) {
                    id = Math.max(id, num(row.get("remindId")));
                }
                id++;
                Wire.Struct user = call.structArg(0);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("remindId", id);
                row.put("uid", user == null ? null : user.get(1));
                row.put("orgId", num(call.arg(2)));
                row.put("remind", call.structArg(1));
                row.put("creator", user);
                data.put(TABLE, "remindId", row);
                putOnAgenda(data, row);
                return Reply.ok(id);
            }
        });
        server.register("WorkBench", "getPersonalRemind", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> row = data.first(TABLE, "remindId", num(call.arg(0)));
                if (row == null) return Reply.error(RET_NOT_FOUND);
                return Reply.ok(row.get("remind"), row.get("creator"));
            }
        });
        server.register("WorkBench", "editPersonalRemind", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> row = data.first(TABLE, "remindId", num(call.arg(0)));
                if (row == null) return Reply.error(RET_NOT_FOUND);
                row.put("remind", call.structArg(1));
                putOnAgenda(data, row);
                return Reply.ok(num(row.get("remindId")));
            }
        });
        server.register("WorkBench", "delPersonalRemind", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> row = data.first(TABLE, "remindId", num(call.arg(0)));
                if (row != null) data.table(TABLE).remove(row);
                WorkBenchListService.takeOffAgenda(data, 1, num(call.arg(0)), null);
                return Reply.ok();
            }
        });
    }
}
