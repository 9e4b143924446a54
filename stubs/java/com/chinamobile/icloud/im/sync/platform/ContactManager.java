/*
 * Stand-in for the outside contact-sync library (com.chinamobile.icloud.im.sync, no registry serves
 * it): the requests to the contact cloud. The library posts JSON ({"method", "session", "params"})
 * to <cloud address>/contacts, the cloud address being the mcs SDK's setting
 * McsConfig.KEY_SERVER_ADDRESS ("addr_mcs"); the cloud stand-in is
 * com.chinamobile.mcloud.stub.McloudServer. Answers are {"result": …} or {"error": {"code", "message"}}.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.content.ContentResolver;
import android.content.Context;

import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.huawei.mcs.base.config.McsConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ContactManager {
    private static final ContactManager INSTANCE = new ContactManager();

    public static ContactManager getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        ContactSyncManager.init(context);
    }

    public static String getSdkVersion() {
        return "3.0.5";
    }

    /** The library runs inside another app (not the contacts app). */
    public static boolean getisThirdParty() {
        return true;
    }

    /** Signs in with the account's cloud token; the answer's text ({"result": {"session", "user_id"}}). */
    public String loginByOtherToken(Auth auth, String token, String password, String type, String imsi,
                                    String extra1, String extra2) {
        try {
            JSONObject params = new JSONObject();
            params.put("token", token);
            params.put("device_id", auth.getDeviceId());
            params.put("imsi", imsi);
            String answer = call("auth/login", auth, params);
            return answer == null ? "network io exception" : answer;
        } catch (Exception e) {
            return "network io exception";
        }
    }

    /** The contact cloud's user id of the session's account; null when it can't be had. */
    public String getUserIdBySession(Auth auth) {
        try {
            JSONObject result = new JSONObject(call("auth/user", auth, null)).optJSONObject("result");
            return result == null ? null : result.optString("user_id");
        } catch (Exception e) {
            return null;
        }
    }

    /** Switches the account's automatic sync at the cloud; the answer's text. */
    public String setAutoSync(Auth auth, boolean enable) {
        try {
            return call("auth/autoSync", auth, new JSONObject().put("enable", enable));
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isRunning() {
        return ContactSyncManager.getInstance().isRunning();
    }

    /** How many of the device's contacts the cloud doesn't keep. */
    public int getContactChanged(Auth auth) {
        List<RawContact> changed = getChangedContactsListByMapping(null, auth);
        return changed == null ? -1 : changed.size();
    }

    /** The device's contacts the cloud doesn't keep; null when the cloud can't be read. */
    public List<RawContact> getChangedContactsListByMapping(ContentResolver resolver, Auth auth) {
        try {
            JSONObject result = new JSONObject(getContactList(auth, 0, 0)).optJSONObject("result");
            if (result == null) {
                return null;
            }
            JSONArray cloud = result.optJSONArray("contacts");
            List<RawContact> changed = new ArrayList<RawContact>();
            for (RawContact local : ContactAccessor.getInstance().readContacts(ContactSyncManager.context())) {
                boolean held = false;
                for (int i = 0; cloud != null && i < cloud.length(); i++) {
                    held |= local.sameAs(RawContact.fromJson(cloud.getJSONObject(i)));
                }
                if (!held) {
                    changed.add(local);
                }
            }
            return changed;
        } catch (Exception e) {
            return null;
        }
    }

    public int getContactListcount(Auth auth) {
        return ContactSyncManager.getInstance().getRemoteContactCounts(auth);
    }

    /** Forgets which device contact matched which cloud contact for the automatic sync of the account. */
    public static void clearAutoSyncRelationMap(Context context, String accountName) {
        ContactSyncManager.clearRelations(context, accountName);
    }

    /** Syncs both ways (CONTACT_SYNC2) with the session saved for the automatic sync. */
    public void syncContacts(ContactSyncManager.ContactSyncListener listener) {
        Auth auth = ContactSyncManager.savedAuth(ContactSyncManager.context());
        if (auth == null) {
            listener.onAuthSession(new Auth(), false);
            return;
        }
        ContactSyncManager.getInstance().setContactSyncListener(listener);
        ContactSyncManager.getInstance().startSyncTask(auth, ContactSyncManager.SyncAction.CONTACT_SYNC2);
    }

    /** The cloud's contacts as its answer text ({"result": {"contacts": [{"name", "phones"}]}}). */
    public String getContactList(Auth auth, int start, int count) {
        try {
            JSONObject params = new JSONObject();
            params.put("start", start);
            params.put("count", count);
            return call("contact/list", auth, params);
        } catch (Exception e) {
            return "";
        }
    }

    /** Posts one request; the answer's text, or null when the cloud can't be reached. */
    static String call(String method, Auth auth, JSONObject params) {
        HttpURLConnection conn = null;
        try {
            JSONObject body = new JSONObject();
            body.put("method", method);
            body.put("session", auth == null ? "" : auth.getSession());
            body.put("params", params == null ? new JSONObject() : params);
            conn = (HttpURLConnection) new URL(McsConfig.get(McsConfig.KEY_SERVER_ADDRESS) + "/contacts").openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while (in != null && (n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
