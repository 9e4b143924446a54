/*
 * Stand-in for the app's backend (not the real server): the ClientSms interface's messages. No SMS goes out:
 * - the activation messages, the SMS that invites an organisation's members who have not signed in yet to
 *   activate the app: each kept in the table "active_sms" (orgId, uid, mobile), which is what the phones would receive;
 * - the SMS that invites a colleague to install the app, sendInstallSmsNew(orgId, mobiles): each mobile kept as a
 *   row of the table "install_sms" (orgId, mobile, from: the uid logged in on the connection); a caller not logged
 *   in is refused with 301.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClientSmsService implements ServiceModule {
    public static final String TABLE = "active_sms";
    public static final String INSTALL_TABLE = "install_sms";

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        server.register("ClientSms", "sendInstallSmsNew", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                if (call.session == null || call.session.uid == null) {
                    return Reply.error(301);
                }
                List<?> mobiles = (List<?>) call.arg(1);
                for (Object mobile : mobiles == null ? Collections.emptyList() : mobiles) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("orgId", call.arg(0));
                    row.put("mobile", String.valueOf(mobile));
                    row.put("from", call.session.uid);
                    synchronized (data) {
                        data.table(INSTALL_TABLE).add(row);
                    }
                }
                return Reply.ok();
            }
        });
        // sendActiveSmsByOrgId(orgId, appType): to every member of the organisation who has not signed in.
        server.register("ClientSms", "sendActiveSmsByOrgId", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                for (Map<String, Object> user : data.find("users", "orgId", call.stringArg(0))) {
                    if (BackendData.text(user, "loginToken").isEmpty()) send(data, call.stringArg(0), user);
                }
                return Reply.ok();
            }
        });
        // sendActiveSmsByMobile(mobile, orgId, appType): to that member (1: no member of the organisation has it).
        server.register("ClientSms", "sendActiveSmsByMobile", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                for (Map<String, Object> user : data.find("users", "mobile", call.stringArg(0))) {
                    if (BackendData.text(user, "orgId").equals(call.stringArg(1))) {
                        send(data, call.stringArg(1), user);
                        return Reply.ok();
                    }
                }
                return Reply.error(1);
            }
        });
    }

    private static void send(BackendData data, String orgId, Map<String, Object> user) {
        Map<String, Object> sms = new LinkedHashMap<>();
        sms.put("orgId", orgId);
        sms.put("uid", BackendData.text(user, "uid"));
        sms.put("mobile", BackendData.text(user, "mobile"));
        data.table(TABLE).add(sms);
    }
}
