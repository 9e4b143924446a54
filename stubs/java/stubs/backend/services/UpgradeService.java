/*
 * Stand-in for the app's backend (not the real server): the upgrade check, IMLogin.newUpdateCheck(app
 * version, type, channel) -> UpdateStruct (appUrl, status, descript, updateToVersion, appSize). The
 * releases are the rows of the table "app_versions" (version "x.y.z", url, description, appSize,
 * channel; a row without a channel serves every channel). The answer is the newest release of the
 * caller's channel, with status 1 when it is newer than the caller's version and 0 when not; with no
 * release, an empty struct (no address: nothing to upgrade to).
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.Map;

public class UpgradeService implements ServiceModule {
    public static final String TABLE = "app_versions";

    /** Negative, 0 or positive as version a is older than, the same as or newer than b ("1.0.10" > "1.0.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    @Override
    public void register(BackendServer server) {
        final BackendData data = server.data();
        server.register("IMLogin", "newUpdateCheck", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                String current = call.stringArg(0);
                String channel = String.valueOf(call.arg(2));
                Map<String, Object> newest = null;
                for (Map<String, Object> row : data.table(TABLE)) {
                    Object c = row.get("channel");
                    if (c != null && !BackendData.text(row, "channel").equals(channel)) continue;
                    if (newest == null || compare(BackendData.text(row, "version"), BackendData.text(newest, "version")) > 0) {
                        newest = row;
                    }
                }
                if (newest == null) {
                    return Reply.ok(new Wire.Struct("", 0, "", "", 0));
                }
                String version = BackendData.text(newest, "version");
                int status = compare(version, current) > 0 ? 1 : 0;
                Object size = newest.get("appSize");
                return Reply.ok(new Wire.Struct(BackendData.text(newest, "url"), status,
                        BackendData.text(newest, "description"), version,
                        size == null ? 0 : ((Number) size).intValue()));
            }
        });
    }
}
