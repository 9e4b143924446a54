/*
 * Stand-in for the app's backend (not the real server): a computer's login by the QR code it shows. The codes
 * the computers show are the rows of the table "web_logins" (sceneId, status "waiting"). IMLogin.scanTwoDimensionCode
 * (sceneId, the scanning user's mobile) marks the code "scanned" by that user and answers the account that will
 * log in (his mobile); IMLogin.twoDimensionCodeConfirm(sceneId, mobile, siteId) marks a code the same user
 * scanned "confirmed". An unknown code, or one scanned by another, is refused with 322 (the QR code has expired).
 * A confirmed code is the user's live web session: WebStatus.getNotify answers whether his phone is still notified
 * while it lasts ("notify", kept by WebStatus.setNotify; off until set) and refuses with 1 when he has none;
 * WebStatus.kickOut ends it (status "out").
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;

import java.util.Map;

public class WebLoginService implements ServiceModule {
    public static final String TABLE = "web_logins";
    static final int EXPIRED = 322;
    static final int NO_SESSION = 1;

    @Override
    public void register(BackendServer server) {
        final BackendData data = server.data();
        server.register("IMLogin", "scanTwoDimensionCode", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> code = data.first(TABLE, "sceneId", call.stringArg(0));
                Map<String, Object> user = data.first("users", "mobile", call.stringArg(1));
                if (code == null || user == null || !"waiting".equals(BackendData.text(code, "status"))) {
                    return Reply.error(EXPIRED);
                }
                synchronized (data) {
                    code.put("status", "scanned");
                    code.put("mobile", call.stringArg(1));
                }
                return Reply.ok(call.stringArg(1));
            }
        });
        server.register("IMLogin", "twoDimensionCodeConfirm", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> code = data.first(TABLE, "sceneId", call.stringArg(0));
                if (code == null || !"scanned".equals(BackendData.text(code, "status"))
                        || !call.stringArg(1).equals(BackendData.text(code, "mobile"))) {
                    return Reply.error(EXPIRED);
                }
                synchronized (data) {
                    code.put("status", "confirmed");
                }
                return Reply.ok();
            }
        });
        server.register("WebStatus", "getNotify", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> session = session(data, call);
                return session == null ? Reply.error(NO_SESSION) : Reply.ok(Boolean.TRUE.equals(session.get("notify")));
            }
        });
        server.register("WebStatus", "setNotify", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> session = session(data, call);
                if (session == null) return Reply.error(NO_SESSION);
                synchronized (data) {
                    session.put("notify", call.arg(0));
                }
                return Reply.ok();
            }
        });
        server.register("WebStatus", "kickOut", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> session = session(data, call);
                if (session == null) return Reply.error(NO_SESSION);
                synchronized (data) {
                    session.put("status", "out");
                }
                return Reply.ok();
            }
        });
    }

    /** The confirmed code of the connection's user (his live web session), or null. */
    private static Map<String, Object> session(BackendData data, Call call) {
        Map<String, Object> user = data.first("users", "uid", call.session.uid);
        if (user == null) return null;
        for (Map<String, Object> code : data.find(TABLE, "mobile", BackendData.text(user, "mobile"))) {
            if ("confirmed".equals(BackendData.text(code, "status"))) return code;
        }
        return null;
    }
}
