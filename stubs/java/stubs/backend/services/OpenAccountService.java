/*
 * Stand-in for the app's backend (not the real server): the open accounts (interface "IcOpenAccount", method
 * queryAccount) over the table "open_accounts" (the OpenAccount fields openId, name, logoUrl, owner, introduce,
 * address, serviceTelephone, type, function, updateTime), and following one (interface "SingleChat", method
 * subscribeAccount(ownerId, openId)), kept in the table "open_account_followers" (openId, uid: the signed-in
 * user), and unfollowing it (interface "IcOpenAccount", method delAccount(ownerId, openId): his row goes). An
 * account that is not in the table gets RET_NO_ACCOUNT.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.LinkedHashMap;
import java.util.Map;

import static stubs.backend.services.CloudDiskService.num;

public class OpenAccountService implements ServiceModule {
    public static final String ACCOUNTS = "open_accounts";
    public static final String FOLLOWERS = "open_account_followers";
    public static final int RET_NO_ACCOUNT = 1404;

    @Override
    public void register(BackendServer server) {
        final BackendData data = server.data();
        server.register("IcOpenAccount", "queryAccount", call -> {
            Map<String, Object> row = data.first(ACCOUNTS, "openId", call.stringArg(0));
            if (row == null) return Reply.error(RET_NO_ACCOUNT);
            return Reply.ok(new Wire.Struct(BackendData.text(row, "openId"), BackendData.text(row, "name"),
                    BackendData.text(row, "logoUrl"), BackendData.text(row, "owner"), BackendData.text(row, "introduce"),
                    BackendData.text(row, "address"), BackendData.text(row, "serviceTelephone"), num(row.get("type")),
                    num(row.get("function")), num(row.get("updateTime"))));
        });
        server.register("SingleChat", "subscribeAccount", call -> {
            String openId = call.stringArg(1);
            if (data.first(ACCOUNTS, "openId", openId) == null) return Reply.error(RET_NO_ACCOUNT);
            synchronized (this) {
                for (Map<String, Object> row : data.find(FOLLOWERS, "openId", openId)) {
                    if (String.valueOf(call.session.uid).equals(row.get("uid"))) return Reply.ok();
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("openId", openId);
                row.put("uid", String.valueOf(call.session.uid));
                data.table(FOLLOWERS).add(row);
            }
            return Reply.ok();
        });
        server.register("IcOpenAccount", "delAccount", call -> {
            String openId = call.stringArg(1);
            if (data.first(ACCOUNTS, "openId", openId) == null) return Reply.error(RET_NO_ACCOUNT);
            synchronized (this) {
                data.table(FOLLOWERS).removeIf(row -> openId.equals(row.get("openId"))
                        && String.valueOf(call.session.uid).equals(row.get("uid")));
            }
            return Reply.ok();
        });
    }
}
