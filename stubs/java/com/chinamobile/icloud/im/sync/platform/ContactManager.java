/*
 * Stand-in for the outside contact-sync library (com.chinamobile.icloud.im.sync, no registry serves
 * it): the requests to the contact cloud. The library posts JSON ({"method", "session", "params"})
 * to <cloud address>/contacts, the cloud address being the mcs SDK's setting
 * McsConfig.KEY_SERVER_ADDRESS ("addr_mcs"); the cloud stand-in is
 * com.chinamobile.mcloud.stub.McloudServer. Answers are {"result": …} or {"error": {"code", "message"}}.
 */
package com.chinamobile.icloud.im.sync.platform;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.huawei.mcs.base.config.McsConfig;

import org.json.JSONObject;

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
