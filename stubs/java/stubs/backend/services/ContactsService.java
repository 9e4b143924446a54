/*
 * Stand-in for the app's backend (not the real server): the Contacts interface's members of a
 * department (getUsersSegment), over the table "users" (uid, name, mobile, orgId, deptId and the
 * optional title, email, workPhone, shortNum, virtualCellPhone).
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
import java.util.Map;

public class ContactsService implements ServiceModule {
    private static final String[] USER_TEXTS = {"uid", "name", "mobile", "title", "email", "workPhone", "shortNum", "virtualCellPhone"};

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        // getUsersSegment(phone, orgId, start, count, departmentId): the department's members from start, at most
        // count of them, and whether that was the last of them.
        server.register("Contacts", "getUsersSegment", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                String orgId = call.stringArg(1);
                int start = Integer.parseInt(call.stringArg(2));
                int count = Integer.parseInt(call.stringArg(3));
                String deptId = call.stringArg(4);
                List<Map<String, Object>> members = new ArrayList<>();
                for (Map<String, Object> user : data.find("users", "orgId", orgId)) {
                    if (deptId.equals(BackendData.text(user, "deptId"))) members.add(user);
                }
                Wire.TypedList users = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                int end = Math.min(members.size(), start + count);
                for (int i = start; i < end; i++) {
                    Wire.Struct s = new Wire.Struct();
                    for (String f : USER_TEXTS) s.fields.add(BackendData.text(members.get(i), f));
                    s.fields.add(Long.parseLong(deptId));
                    s.fields.add(i);
                    users.add(s);
                }
                return Reply.ok(users, end >= members.size());
            }
        });
    }
}
