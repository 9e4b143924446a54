/*
 * Stand-in for the app's backend (not the real server): the ContactsMatching interface, which tells a user who of
 * the numbers in his phone's address book has an account. The app sends each number as the MD5 (lower-case hex) of
 * its digits; those a user uploads are kept in the table "matching_uploads" (owner, mobile: the MD5); the matches
 * are the users of the table "users" whose mobile has that MD5, answered under it, with their organisation and
 * whether they have signed in (activated). The version is the number of numbers kept.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactsMatchingService implements ServiceModule {
    public static final String TABLE = "matching_uploads";

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        // uploadContacts([mobile]): the numbers kept for the caller (each once).
        server.register("ContactsMatching", "uploadContacts", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                for (Object mobile : (List<?>) call.arg(0)) {
                    boolean kept = false;
                    for (Map<String, Object> row : data.find(TABLE, "owner", call.session.uid)) {
                        kept |= BackendData.text(row, "mobile").equals(String.valueOf(mobile));
                    }
                    if (kept) continue;
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("owner", call.session.uid);
                    row.put("mobile", String.valueOf(mobile));
                    data.table(TABLE).add(row);
                }
                return Reply.ok();
            }
        });
        // getMatchingPeople(version): the version, the matched users [uid, mobile, userName, orgId, orgName,
        // activated] (all of them: none is taken back, so the second list is empty).
        server.register("ContactsMatching", "getMatchingPeople", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                List<Map<String, Object>> uploads = data.find(TABLE, "owner", call.session.uid);
                Wire.TypedList matched = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                for (Map<String, Object> upload : uploads) {
                    Map<String, Object> user = null;
                    for (Map<String, Object> u : data.table("users")) {
                        if (md5(BackendData.text(u, "mobile")).equals(BackendData.text(upload, "mobile"))) user = u;
                    }
                    if (user == null || BackendData.text(user, "uid").equals(call.session.uid)) continue;
                    Map<String, Object> org = data.first("orgs", "orgId", BackendData.text(user, "orgId"));
                    String orgId = BackendData.text(user, "orgId");
                    matched.add(new Wire.Struct(BackendData.text(user, "uid"), BackendData.text(upload, "mobile"),
                            BackendData.text(user, "name"), orgId.isEmpty() ? 0L : Long.parseLong(orgId),
                            BackendData.text(org, "orgName"), !BackendData.text(user, "loginToken").isEmpty()));
                }
                return Reply.ok((long) uploads.size(), matched, new Wire.TypedList(Wire.Type.of(Wire.STRUCT)));
            }
        });
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
