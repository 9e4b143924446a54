/*
 * Stand-in for the app's backend (not the real server): the "Cmcc4GLogin" interface, what the carrier's one-key
 * sign-in (its token, from the stand-in AuthnHelper) says of the phone. getPhoneInfo(LoginRequestCmcc4G: token,
 * passId) answers PhoneInfoCmcc4G (mobile, errMsg): the signed-in user's (Session.uid) mobile when his row in
 * "users" has "cmccMobile" true (a mobile of the carrier, which its sign-in knows), else no mobile (the app then
 * refuses the cloud's services to the account).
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

public class Cmcc4GLoginService implements ServiceModule {
    @Override
    public void register(BackendServer server) {
        final BackendData data = server.data();
        server.register("Cmcc4GLogin", "getPhoneInfo", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> user = data.first("users", "uid", call.session.uid);
                boolean known = user != null && Boolean.TRUE.equals(user.get("cmccMobile"));
                return Reply.ok(new Wire.Struct(known ? BackendData.text(user, "mobile") : "", ""));
            }
        });
    }
}
