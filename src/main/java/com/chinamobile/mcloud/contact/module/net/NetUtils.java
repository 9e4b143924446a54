/*
 * Static network helpers: a blocking JSON POST that returns either the response body or an error
 * marker string, a connectivity check across all networks, a login flag kept in IntervalSP
 * preferences, and a lookup of the MOBILE_CHANNEL application meta-data. Callers of
 * connServerForResult tell failure from success by comparing the result with the two constants.
 */
package com.chinamobile.mcloud.contact.module.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.chinamobile.icloud.im.sync.interval.util.IntervalSP;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class NetUtils {

    /**
     * Returned when no network is connected and when the request fails with an I/O error or any
     * exception other than a protocol error.
     */
    public final static String NETWORK_IO_ERROR = "network io exception";
    /**
     * Returned when the HTTP client throws ClientProtocolException.
     */
    public final static String CLIENT_PROTOCOL_ERROR = "client procotol exception";

    /**
     * Blocks the caller for up to 15 s to connect and up to 15 s between reads. Only status 200
     * returns the body; any other status returns the empty string. A null jsonObj throws inside
     * the try and comes back as NETWORK_IO_ERROR. A new client is made for each call and its
     * connection manager is shut down in finally.
     */
    public static String connServerForResult(Context context, String strUrl, JSONObject jsonObj) {
        String strResult = "";

        if (!isNetworkConnected(context)) {
            return NETWORK_IO_ERROR;
        }

        log("connServerForResult start");
        HttpPost httpRequest = new HttpPost(strUrl);
        HttpClient httpclient = new DefaultHttpClient();

        try {
            httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
            httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);
            StringEntity entity = new StringEntity(jsonObj.toString());
            httpRequest.setEntity(entity);
            log("URL==" + strUrl + ", jsonObj==" + jsonObj.toString());
            //取得HTTPResponse
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            log("http execute status==" + httpResponse.getStatusLine().getStatusCode());
            //若狀態碼為200 ok
            if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {
                //取出回應字串
                strResult = EntityUtils.toString(httpResponse.getEntity());
                log(strResult);
            }
        } catch (ClientProtocolException e) {
            log("protocol error");
            e.printStackTrace();
            strResult = CLIENT_PROTOCOL_ERROR;
        } catch (IOException e) {
            log("IO error");
            e.printStackTrace();
            strResult = NETWORK_IO_ERROR;
        } catch (Exception e) {
            e.printStackTrace();
            strResult = NETWORK_IO_ERROR;
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return strResult;
    }

    public static void log(String s) {
        Log.i("plog", s);
    }

    /**
     * Returns true as soon as any network reports CONNECTED; returns false when the
     * ConnectivityManager or its network list is missing.
     */
    public static boolean isNetworkConnected(Context von) {
        ConnectivityManager cm = (ConnectivityManager) von.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo[] info = cm.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * commit writes at once, so isLoggedIn sees the new value on its next read; until the flag is
     * first set, it reads as false.
     */
    public static void setLoggedIn(Context von, boolean login) {
        IntervalSP.getSP(von).edit()
                .putBoolean("isLogin", login)
                .commit();
    }

    public static boolean isLoggedIn(Context von) {
        return IntervalSP.getSP(von).getBoolean("isLogin", false);
    }

    /**
     * If the package has no meta-data, bundle is null and the exception is caught, so the empty
     * string is returned. A bundle without the key returns null.
     */
    public static String getChannel(Context context) {
        String channel = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            channel = bundle.getString("MOBILE_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

}
