/*
 * Stand-in for the app's backend (not the real server): the signed-in user's personal settings on the
 * "UserStorageCenter" interface, over the table "personal_settings" (uid, ifDisplayOrgInfo, version).
 * setPersonalSetting(PersonalSetting) keeps the caller's setting (Session.uid) and answers its new version;
 * getPersonalSetting(kind) answers the caller's setting (nothing kept: the organisation info shown) and its
 * version; getPersonalSettingBatch(uids) answers each asked uid's setting by uid (shown when none is kept).
 * 301 when no user is logged in on the connection (save for the batch, which asks about others).
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserStorageCenterService implements ServiceModule {
    public static final String TABLE = "personal_settings";

    private static long version(Map<String, Object> row) {
        Object v = row.get("version");
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    @Override
    public void register(BackendServer server) {
        final BackendData data = server.data();
        server.register("UserStorageCenter", "setPersonalSetting", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                String uid = call.session == null ? null : call.session.uid;
                if (uid == null) return Reply.error(IMLoginService.RET_NO_USER);
                Wire.Struct setting = call.structArg(0);
                synchronized (data) {
                    Map<String, Object> row = data.first(TABLE, "uid", uid);
                    if (row == null) {
                        row = new LinkedHashMap<>();
                        row.put("uid", uid);
                        data.table(TABLE).add(row);
                    }
                    row.put("ifDisplayOrgInfo", Boolean.TRUE.equals(setting.get(0)));
                    row.put("version", version(row) + 1);
                    return Reply.ok(version(row));
                }
            }
        });
        server.register("UserStorageCenter", "getPersonalSetting", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                String uid = call.session == null ? null : call.session.uid;
                if (uid == null) return Reply.error(IMLoginService.RET_NO_USER);
                Map<String, Object> row = data.first(TABLE, "uid", uid);
                if (row == null) return Reply.ok(new Wire.Struct(true), 0L);
                return Reply.ok(new Wire.Struct(Boolean.TRUE.equals(row.get("ifDisplayOrgInfo"))), version(row));
            }
        });
        server.register("UserStorageCenter", "getPersonalSettingBatch", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.TypedMap settings = new Wire.TypedMap(Wire.Type.of(Wire.STRING), Wire.Type.of(Wire.STRUCT));
                for (Object uid : (List<?>) call.arg(0)) {
                    Map<String, Object> row = data.first(TABLE, "uid", uid);
                    settings.put(uid, new Wire.Struct(row == null || Boolean.TRUE.equals(row.get("ifDisplayOrgInfo"))));
                }
                return Reply.ok(settings);
            }
        });
    }
}
