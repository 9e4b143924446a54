/*
 * Stand-in for the app's backend (not the real server): the "NewEnterpriseServe" interface, an organisation's
 * service apps (the main screen stores them at its start, HomeRepository.sync, and opens an app by them).
 * newServerList(EntServerParam: uid, mobile, orgId ...) answers EntServerInfo (hotServerInfo, ctServerInfo,
 * notOpenHotServerInfo, hotServerUrl) from the table "service_apps": the requesting organisation's rows, each an
 * app with the ShortCutVo fields by name (appId, name, target, targetType, type ...) and its "group" ("hot", "ct"
 * or "notOpenHot"), in table order; no hotServerUrl.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.Map;

public class NewEnterpriseServeService implements ServiceModule {
    public static final String TABLE = "service_apps";

    @Override
    public void register(BackendServer server) {
        final BackendData data = server.data();
        server.register("NewEnterpriseServe", "newServerList", call -> {
            Wire.TypedList hot = CloudDiskService.structs(), ct = CloudDiskService.structs(), notOpenHot = CloudDiskService.structs();
            for (Map<String, Object> app : data.find(TABLE, "orgId", BackendData.num(call.structArg(0).get(2)))) {
                String group = BackendData.text(app, "group");
                ("hot".equals(group) ? hot : "ct".equals(group) ? ct : notOpenHot)
                        .add(CardCenterService.struct(CardCenterService.SHORTCUT, CardCenterService.SHORTCUT_NUMBERS, app));
            }
            return Reply.ok(new Wire.Struct(hot, ct, notOpenHot, ""));
        });
    }
}
