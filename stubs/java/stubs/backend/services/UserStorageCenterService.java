/*
 * Stand-in for the app's backend (not the real server): the signed-in user's personal settings on the
 * "UserStorageCenter" interface, over the table "personal_settings" (uid, ifDisplayOrgInfo, version).
 * setPersonalSetting(PersonalSetting) keeps the caller's setting (Session.uid) and answers its new version;
 * getPersonalSetting(kind) answers the caller's setting (nothing kept: the organisation info shown) and its
 * version; getPersonalSettingBatch(uids) answers each asked uid's setting by uid (shown when none is kept).
 * The caller's remarks on his contacts, table "org_contact_descs" (uid, orgId, contactId, desc, version; org 0: his
 * friends): setOrgContactDesc(orgId, contactId, desc) keeps one and answers the org's new version,
 * getOrgContactDesc(orgId, version) answers those of that org changed after the version (contactId to remark) and its
 * newest version, delOrgContactDesc(orgId) removes that org's.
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
    public static final String REMARKS = "org_contact_descs";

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
        server.register("UserStorageCenter", "setOrgContactDesc", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                String uid = call.session == null ? null : call.session.uid;
                if (uid == null) return Reply.error(IMLoginService.RET_NO_USER);
                long orgId = BackendData.num(call.arg(0));
                synchronized (data) {
                    long newest = newestRemark(data, uid, orgId);
                    data.table(REMARKS).removeIf(row -> isRemark(row, uid, orgId) && call.stringArg(1).equals(row.get("contactId")));
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("uid", uid);
                    row.put("orgId", orgId);
                    row.put("contactId", call.stringArg(1));
                    row.put("desc", call.stringArg(2));
                    row.put("version", newest + 1);
                    data.table(REMARKS).add(row);
                    return Reply.ok(newest + 1);
                }
            }
        });
        server.register("UserStorageCenter", "getOrgContactDesc", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                String uid = call.session == null ? null : call.session.uid;
                if (uid == null) return Reply.error(IMLoginService.RET_NO_USER);
                long orgId = BackendData.num(call.arg(0));
                Wire.TypedMap remarks = new Wire.TypedMap(Wire.Type.of(Wire.STRING), Wire.Type.of(Wire.STRING));
                synchronized (data) {
                    for (Map<String, Object> row : data.table(REMARKS)) {
                        if (isRemark(row, uid, orgId) && version(row) > BackendData.num(call.arg(1))) {
                            remarks.put(String.valueOf(row.get("contactId")), String.valueOf(row.get("desc")));
                        }
                    }
                    return Reply.ok(remarks, Math.max(newestRemark(data, uid, orgId), BackendData.num(call.arg(1))));
                }
            }
        });
        server.register("UserStorageCenter", "delOrgContactDesc", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                String uid = call.session == null ? null : call.session.uid;
                if (uid == null) return Reply.error(IMLoginService.RET_NO_USER);
                long orgId = BackendData.num(call.arg(0));
                synchronized (data) {
                    data.table(REMARKS).removeIf(row -> isRemark(row, uid, orgId));
                }
                return Reply.ok();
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

    private static boolean isRemark(Map<String, Object> row, String uid, long orgId) {
        return uid.equals(String.valueOf(row.get("uid"))) && BackendData.num(row.get("orgId")) == orgId;
    }

    private static long newestRemark(BackendData data, String uid, long orgId) {
        long newest = 0;
        for (Map<String, Object> row : data.table(REMARKS)) {
            if (isRemark(row, uid, orgId)) newest = Math.max(newest, version(row));
        }
        return newest;
    }
}
