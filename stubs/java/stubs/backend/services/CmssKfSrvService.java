/*
 * Stand-in for the app's backend (not the real server): the online customer service's page (interface "CmssKfSrv",
 * method getKfUrl, which CommonHelper.contactOnlineService opens in the web view, e.g. from the wage list), over the
 * table "kf_urls" (rows url, and fromType where a page is for that caller only; the app sends the user's mobile):
 * the page of the caller's fromType, else the one for all (no fromType); none held: an empty address.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;

import java.util.Map;

public class CmssKfSrvService implements ServiceModule {
    public static final String TABLE = "kf_urls";

    @Override
    public void register(BackendServer server) {
        final BackendData data = server.data();
        server.register("CmssKfSrv", "getKfUrl", call -> {
            String url = "";
            for (Map<String, Object> row : data.table(TABLE)) {
                String fromType = BackendData.text(row, "fromType");
                if (fromType.equals(call.stringArg(0))) return Reply.ok(BackendData.text(row, "url"));
                if (fromType.isEmpty()) url = BackendData.text(row, "url");
            }
            return Reply.ok(url);
        });
    }
}
