/*
 * Stand-in for the app's backend (not the real server): the SMS that invites a colleague to install the app,
 * ClientSms.sendInstallSmsNew(orgId, mobiles). Each mobile is kept as a row of the table "install_sms" (orgId,
 * mobile, from: the uid logged in on the connection); a caller not logged in is refused with 301.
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
    public static final String TABLE = "install_sms";

    @Override
    public void register(BackendServer server) {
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
                        data.table(TABLE).add(row);
                    }
                }
                return Reply.ok();
            }
        });
    }
}
