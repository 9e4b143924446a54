/*
 * Sends analytics JSON records to the server and keeps the ones that fail on disk. sendData and
 * sendCusData register each record in AnalyticsCache under a unique timestamp and post it through
 * uploadData or uploadCusData. On an exception they append the record to a file of entries
 * separated by ###boarderline###. sendLocalDataToServer and sendLocalCusDataToServer later read
 * those files, delete them and resubmit each record to the shared executor. Posting proceeds only
 * while DeviceInfo.isForeground is set and TokenHelper holds a token; checkResponse decides
 * success.
 */
package com.valrerex.analitics.common;

import android.text.TextUtils;

import com.zendarel.analytics.AnalyticsCache;
import com.zendarel.analytics.LogUtil2;
import com.zendarel.analytics2.ContextHolder;
import com.zendarel.analytics2.ForkRecordStore;
import com.zendarel.analytics2.TokenHelper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile UploadManager instance = null;

    /**
     * Shared by every submit method: at most four tasks run at once, and the rest wait in the
     * queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(4);

    private UploadManager() {
    }


    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Maps a request type to a label for log and exception text; any other type falls back to the
     * class's simple name.
     */
    private static String taskName(int type) {
        //0 - 采集签名请求，1 - 数据上报请求
        String name = UploadManager.class.getSimpleName();
        switch (type) {
            case 0:
                name = "permissionCheck";
                break;
            case 1:
                name = "httpPost";
                break;
            case 2:
                name = "httpCusPost";
                break;
        }
        return name;
    }

    public void submitData(final JSONObject data) {
        executor.submit(new JsonReportTask(this, data));
    }

    public void submitCusData(final JSONObject data, final String forkKey) {
        executor.submit(new JsonTaggedReportTask(this,data,forkKey));
    }

    //token的有效验证并且应用处于可用状态
    public boolean isReady() {
        if (DeviceInfo.isForeground) {
            if (TokenHelper.getInstance().getToken() != null && TokenHelper.getInstance().getToken().length() > 0) {
                return true;
            } else {
                executor.submit(new TokenEmptyTask(this));
            }
        }
        return false;
    }

    public void requestToken() {
        executor.submit(new SdkConfigTask(this));
    }


    /**
     * Type 0 posts to tokenUrl, type 1 to dataCollectionUrl, and type 2 to crystalHost plus the
     * fork address for forkKey; any other type leaves the URL empty. The body is signed first, and
     * a null or empty signature throws before any connection is opened.
     */
    public static String postRequest(JSONObject jsonObject, final int requestType, final String forkKey) throws IOException {
        //0 - 采集签名请求，1 - 数据上报请求
        String url = "";
        switch (requestType) {
            case 0:
                url = ServerUrls.tokenUrl;
                break;
            case 1:
                url = ServerUrls.dataCollectionUrl;
                break;
            case 2:
                url = ServerUrls.crystalHost + ForkRecordStore.getInstance().getForkAddr(forkKey);
                break;
        }

        // 采集接口采用签名
        String signString = RequestSigner.signAndEncode(jsonObject.toString());
        if(signString!=null&&signString.length()>0){
            url = url+"?sign="+signString;
        }else {
            throw new RuntimeException(taskName(requestType) + " failed get sign from: " + jsonObject.toString());
        }

        LogUtil2.logChunks(taskName(requestType) + ".url: " + url);
        LogUtil2.logChunks(taskName(requestType) + ".dataLength: " + jsonObject.toString().length());
        // The body is written and its streams closed before getResponseCode; only HTTP 200 is
        // read, and any other code throws so that callers treat it as a failure.
        HttpURLConnection connectionPost = openPostConnection(new URL(url));//开启连接
        try {
            OutputStream outputStream = connectionPost.getOutputStream();
            DataOutputStream out = new DataOutputStream(outputStream);
            byte[] content = jsonObject.toString().getBytes();
            out.write(content);
            out.flush();
            out.close();
            outputStream.close();
            if (connectionPost.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return readResponse(connectionPost, taskName(requestType));
            } else {
                throw new RuntimeException(taskName(requestType) + " failed resp code=" + connectionPost.getResponseCode());
            }
        } finally {
            // Also runs on success, after readResponse has already disconnected the same
            // connection.
            connectionPost.disconnect();
        }
    }

    public static HttpURLConnection openPostConnection(URL url) throws IOException {
        HttpURLConnection temp;
        temp = (HttpURLConnection) url.openConnection();
        temp.setRequestMethod("POST");
        temp.setConnectTimeout(50000);
        // Redirects are not followed, so a 3xx reply reaches postRequest as a non-200 code and
        // throws.
        temp.setInstanceFollowRedirects(false);
        temp.setDoInput(true);
        temp.setDoOutput(true);
        temp.setRequestProperty("Content-type", "application/json;charset=UTF-8");
        temp.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
        // The token header is added only when TokenHelper holds a non-empty token; otherwise the
        // request goes out without it.
        String token = TokenHelper.getInstance().getToken();
        if (token != null && token.length() > 0) {
            temp.setRequestProperty("token", token);//向服务器添加token头部信息
        }
        return temp;
    }

    /**
     * Same setup as openPostConnection, but it sends a version header instead of the token and no
     * Keep-Alive header.
     */
    public static HttpURLConnection openJsonConnection(URL url) throws IOException {
        HttpURLConnection temp;
        temp = (HttpURLConnection) url.openConnection();
        temp.setRequestMethod("POST");
        temp.setConnectTimeout(50000);
        temp.setInstanceFollowRedirects(false);
        temp.setDoInput(true);
        temp.setDoOutput(true);
        temp.setRequestProperty("Content-type", "application/json;charset=UTF-8");
        temp.setRequestProperty("version", "1.0.*");//向服务器添加版本头部信息
        return temp;
    }

    public static HttpURLConnection openGetConnection(URL url) throws IOException {
        HttpURLConnection temp;
        temp = (HttpURLConnection) url.openConnection();
        temp.setRequestMethod("GET");
        temp.setConnectTimeout(50000);
        temp.setInstanceFollowRedirects(false);
        return temp;
    }

    /**
     * Joins the lines without separators, so line breaks in the body are dropped; the url argument
     * serves only as a log label. The connection is disconnected even if reading fails.
     */
    public static String readResponse(HttpURLConnection connection, String url) throws IOException {
        BufferedReader in = null;
        StringBuffer sb = new StringBuffer();
        try {
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String inputline;
            while ((inputline = in.readLine()) != null) {
                sb.append(inputline);
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        }
        String result = sb.toString();
        LogUtil2.logChunks(url + " result =" + result);
        return result;
    }

    /**
     * Appends one record to data.log in the app files directory. A file of 10485760 bytes (10 MB)
     * or more is deleted first, and every record in it is lost. The separator is put in front only
     * when the file already has content. readLogData is static synchronized on the same class, so
     * the nested call re-enters the lock already held.
     */
    public static synchronized void saveLog(final JSONObject jsonData) throws IOException {
        LogUtil2.logChunks("=============save log===============");
        String BOARDER_LINE = "###boarderline###";
        File mFile = new File(ContextHolder.getContext().getFilesDir(), "data.log");
        if (mFile.length() >= 1024 * 1024 * 10) {
            LogUtil2.logChunks("=============the saved file is over 10MB, delete file and resave the new one===============");
            mFile.delete();
        }
        StringBuffer stringBuffer = new StringBuffer(jsonData.toString());
        if (!mFile.exists()) {
            mFile.createNewFile();
        } else {
            String data = readLogData();
            if (data != null && !TextUtils.isEmpty(data) && data.length() > 0) {
                stringBuffer.insert(0, BOARDER_LINE);
            }
        }
        FileOutputStream out = new FileOutputStream(mFile, true);
        out.write(stringBuffer.toString().getBytes());
        out.flush();
        out.close();
    }



    /**
     * Same steps as saveLog, but for the per-fork file named by ForkRecordStore, and it catches
     * every exception so nothing reaches the caller.
     */
    public static synchronized void saveCustomEvent(final JSONObject jsonData, final String forkKey) {
        try {
            LogUtil2.logChunks("=============save customEvent log===============");
            String BOARDER_LINE = "###boarderline###";
            File mFile = new File(ContextHolder.getContext().getFilesDir(), ForkRecordStore.getInstance().getCustomInfoFileName(forkKey));
            if (mFile.length() >= 1024 * 1024 * 10) {
                LogUtil2.logChunks("=============the saved file is over 10MB, delete file and resave the new one===============");
                mFile.delete();
            }
            StringBuffer stringBuffer = new StringBuffer(jsonData.toString());
            if (!mFile.exists()) {
                mFile.createNewFile();
            } else {
                String data = readCustomData(forkKey);
                if (data != null && !TextUtils.isEmpty(data) && data.length() > 0) {
                    stringBuffer.insert(0, BOARDER_LINE);
                }
            }
            FileOutputStream out = new FileOutputStream(mFile, true);
            out.write(stringBuffer.toString().getBytes());
            out.flush();
            out.close();
            LogUtil2.logChunks("=============save customEvent log suc===============");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns an empty string when the file is absent. Lines are joined without newlines;
     * JSONObject.toString escapes newlines inside values, so saved records stay intact.
     */
    public static synchronized String readLogData() throws IOException {
        File mFile = new File(ContextHolder.getContext().getFilesDir(), "data.log");
        FileInputStream in = null;
        StringBuffer sb = new StringBuffer();
        if (mFile.exists()) {
            in = new FileInputStream(mFile);
            String inputline;

            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            while ((inputline = reader.readLine()) != null) {
                sb.append(inputline);
            }
            in.close();
        }
        return sb.toString();
    }

    /**
     * Same as readLogData, but for the file that belongs to the given fork key.
     */
    public static synchronized String readCustomData(final String forkKey) throws IOException {
        String customFileName = ForkRecordStore.getInstance().getCustomInfoFileName(forkKey);
        LogUtil2.logChunks("readCusInfoData start: " + customFileName);
        File mFile = new File(ContextHolder.getContext().getFilesDir(), customFileName);
        FileInputStream in = null;
        StringBuffer sb = new StringBuffer();
        if (mFile.exists()) {
            in = new FileInputStream(mFile);
            String inputline;

            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            while ((inputline = reader.readLine()) != null) {
                sb.append(inputline);
            }
            in.close();
        }
        return sb.toString();
    }

    public static synchronized void deleteCustomData(final String forkKey) {
        try {
            String customFileName = ForkRecordStore.getInstance().getCustomInfoFileName(forkKey);
            File mFile = new File(ContextHolder.getContext().getFilesDir(), customFileName);
            if (mFile.exists()) {
                mFile.delete();
                LogUtil2.logChunks("=============deleteCustomInfo===============" + mFile.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes data.log whether or not its records have been resent, so callers must read it first.
     */
    public static void deleteReportedFile() {
        File reportedFile = new File(ContextHolder.getContext().getFilesDir(), "data.log");
        if (reportedFile.exists()) {
            reportedFile.delete();
        }
        LogUtil2.logChunks("=============reportedFileDelete===============" + reportedFile.toString());
    }

    public void sendLocalDataAsync() {
        executor.submit(new SessionSyncTask(this));

    }

    public void sendLocalCusDataAsync() {
        executor.submit(new SessionHeartbeatTask(this));
    }
    /**
     * 发送数据，并缓存临时发送记录
     */
    public void sendData(final JSONObject jsonData) {
        AnalyticsCache analyticsCache = AnalyticsCache.getInstance(ContextHolder.getContext());
        Long currentTimestamp = new Date().getTime();
        try {
            // The limit counts chars, not bytes: a record of 1048576 chars or more is only logged,
            // and it is neither sent nor saved.
            long length = jsonData.toString().length();

            if (length >= 1024 * 1024) {
                LogUtil2.logChunks("upload data failure because length(" + length + ") > 1M");
                return;
            }

            synchronized (analyticsCache) {
                // Finds a free key: if a record already sits at this millisecond the key goes up
                // by one, so two records at 1000 get 1000 and 1001. The probe and the put share
                // the lock on the cache, so concurrent senders cannot take the same key.
                while (analyticsCache.getJson(currentTimestamp) != null) {
                    currentTimestamp++;
                }
                analyticsCache.putJson(currentTimestamp, jsonData);
            }
            LogUtil2.logChunks("add temp record json before send: " + analyticsCache.getJsonCacheMap().size() + "  " + currentTimestamp + " ==<>== " + jsonData.toString());
            LogUtil2.logChunks("sendDataByPost start: " + jsonData.toString());
            // Runs on the calling thread. On success uploadData removes the cache entry; on any
            // exception the catch below saves the record instead.
            uploadData(analyticsCache, currentTimestamp, jsonData);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.logChunks("sendDataByPost exception: " + e.getMessage());
            try {
                //异常上报,存储本地稍后上报
                if (e instanceof SocketException || e instanceof SocketTimeoutException) {
                    LogUtil2.logChunks("------------不能连接到服务器，进行保存数据-----------");
                }
                LogUtil2.logChunks("sendDataByPost save start: " + jsonData.toString());
                saveLog(jsonData);
                LogUtil2.logChunks("remove temp record json when catch exception: " + currentTimestamp);
                // Runs only after saveLog returns; if saveLog throws, the entry stays in the
                // cache.
                analyticsCache.removeJson(currentTimestamp);
            } catch (IOException e1) {
                e1.printStackTrace();
                LogUtil2.logChunks("sendDataByPost exception1: " + e1.getMessage());
            }
        }
    }

    public void sendCusData(final JSONObject jsonData, final String forkKey) {
        AnalyticsCache analyticsCache = AnalyticsCache.getInstance(ContextHolder.getContext());
        Long currentTimestamp = new Date().getTime();
        try {
            String resultString = jsonData.toString();
            long length = resultString.length();
            if (length >= 1024 * 1024) {
                LogUtil2.logChunks("upload cus data failure because length(" + length + ") > 1M: " + resultString);
                return;
            }
            synchronized (analyticsCache) {
                // Same key probing as sendData, but against the temp map, and the entry is stored
                // together with its fork key.
                while (analyticsCache.getTempJson(currentTimestamp) != null) {
                    currentTimestamp++;
                }
                analyticsCache.putJsonWithSource(currentTimestamp, jsonData, forkKey);
            }

            LogUtil2.logChunks("add temp cus record json before send: " + analyticsCache.getTempCacheMap().size() + "  " + currentTimestamp + " ==<>== " + jsonData.toString());
            LogUtil2.logChunks("sendCusDataByPost start: " + jsonData.toString());
            uploadCusData(analyticsCache, currentTimestamp, jsonData, forkKey);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.logChunks("sendCusDataByPost exception: " + e.getMessage());
            try {
                if (false) {
                    throw (IOException) null;
                }
                //异常上报,存储本地稍后上报
                if (e instanceof SocketException || e instanceof SocketTimeoutException) {
                    LogUtil2.logChunks("------------不能连接到服务器，进行保存数据-----------");
                }
                LogUtil2.logChunks("sendCusDataByPost save start: " + jsonData.toString());
                // saveCustomEvent catches its own exceptions, so removeTemp runs even when the
                // save fails.
                saveCustomEvent(jsonData, forkKey);
                LogUtil2.logChunks("remove temp cus record json when catch exception: " + currentTimestamp);
                analyticsCache.removeTemp(currentTimestamp);
            } catch (IOException e1) {
                e1.printStackTrace();
                LogUtil2.logChunks("sendCusDataByPost exception1: " + e1.getMessage());
            }
        }


    }

    /**
     * Works only in the foreground with a token; otherwise data.log stays on disk for a later
     * call.
     */
    public void sendLocalDataToServer() throws IOException, JSONException {
        //前台后台进行判断
        if (DeviceInfo.isForeground) {

            //token的有效验证并且应用处于可用状态
            if (!isReady()) {
                LogUtil2.logChunks("-----本地未初始化 || 获取token未成功----  sendLocalDataToServer");
                return;
            }
            //获取本地未上报的日志，并且上报
            String data = readLogData();
            //读取后删除文件，供新日志文件的创建
            if (!TextUtils.isEmpty(data)) {
                deleteReportedFile();
                // split drops trailing empty strings. A part that is not valid JSON is skipped and
                // the loop goes on.
                String[] split = data.split("###boarderline###");
                // For content A###boarderline###B, split yields [A, B], and each part becomes its
                // own submitData task on the executor.
                for (int i = 0; i < split.length; i++) {
                    LogUtil2.logChunks("---------------i-------------" + i);
                    try {
                        getInstance().submitData(new JSONObject(split[i]));
                    } catch (JSONException e) {
                        LogUtil2.logChunks("skip unreadable record " + i + ": " + e.getMessage());
                    }
                }
            } else {

                LogUtil2.logChunks("file is null");
            }
        }
    }

    /**
     * Walks every fork key from ForkRecordStore. Each key's file is read, deleted, and its records
     * are resubmitted with that same key, so each record goes back to the endpoint of the fork it
     * was saved under.
     */
    public void sendLocalCusDataToServer() throws IOException, JSONException {
        if (DeviceInfo.isForeground) {
            if (!isReady()) {
                LogUtil2.logChunks("-----本地未初始化 || 获取token未成功----  sendLocalCusDataToServer");
                return;
            }
            String[] forkKeys = ForkRecordStore.getInstance().getForkKeys();
            if(forkKeys!=null&&forkKeys.length>0){
                for(int i=0;i<forkKeys.length;i++){
                    String localForkKey = forkKeys[i];
                    String data = readCustomData(localForkKey);
                    if(!TextUtils.isEmpty(data)){
                        //读取后删除文件，供新日志文件的创建
                        deleteCustomData(localForkKey);
                        String[] split = data.split("###boarderline###");
                        for (int j = 0; j < split.length; j++) {
                            LogUtil2.logChunks("---------------local cus num-------------" + j);
                            try {
                                getInstance().submitCusData(new JSONObject(split[j]),localForkKey);
                            } catch (JSONException e) {
                                LogUtil2.logChunks("skip unreadable custom record " + j + ": " + e.getMessage());
                            }
                        }
                    }else{
                        LogUtil2.logChunks("custom file is null with forkKey: "+localForkKey);
                    }
                }
            }
        }
    }


    /**
     * 上报数据,失败会抛出异常
     */
    public void uploadData(AnalyticsCache cache, Long timestamp, JSONObject dataInfo) throws Exception {
        //本地是否初始化 || 获取token是否成功
        if (!isReady()) {
            throw new Exception("-----本地未初始化 || 获取token未成功----");
        }

        // The sent token is copied so that checkResponse can pass that exact token to
        // TokenExpiredTask if the server reports it expired.
        String token = TokenHelper.getInstance().getToken();
        String tokenTemp = null;
        if (token != null && token.length() > 0) {
            tokenTemp = new String(token);
        }
        // Type 1 does not use forkKey, so an empty string is passed.
        String resp = postRequest(dataInfo, 1, "");
        boolean reasonBoolean = checkResponse(resp, tokenTemp);
        if (reasonBoolean) {
            LogUtil2.logChunks("数据上报完成");
            //将发送成功的数据从缓存表中移除,并将修改后的内容输到列表中
            cache.removeJson(timestamp);
            LogUtil2.logChunks("remove temp record json when send finish: " + timestamp);
        } else {
            // sendData catches this, saves the record to data.log and removes it from the cache.
            throw new RuntimeException("Upload failed resp=" + resp);
        }
    }

    public void uploadCusData(AnalyticsCache cache, Long timestamp, JSONObject dataInfo, String forkKey) throws Exception {
        //本地是否初始化 || 获取token是否成功
        if (!isReady()) {
            throw new Exception("-----本地未初始化 || 获取token未成功----");
        }
        String token = TokenHelper.getInstance().getToken();
        String tokenTemp = null;
        if (token != null && token.length() > 0) {
            tokenTemp = new String(token);
        }
        // Type 2 builds the URL from crystalHost and the fork address for forkKey, so the record
        // reaches that fork's endpoint.
        String resp = postRequest(dataInfo, 2, forkKey);
        boolean reasonBoolean = checkResponse(resp, tokenTemp);
        if (reasonBoolean) {
            LogUtil2.logChunks("数据上报完成");
            //将发送成功的数据从缓存表中移除,并将修改后的内容输到列表中
            cache.removeTemp(timestamp);
            LogUtil2.logChunks("remove temp cus record json when send finish: " + timestamp);
        } else {
            // sendCusData catches this, and the record goes to the fork's own file.
            throw new RuntimeException("Upload failed resp=" + resp);
        }
    }

    /**
     * Succeeds only on a JSON object whose resultCode is SUCCESS. A null, empty or non-JSON reply
     * returns false without a log line. A missing resultCode or errorCode makes getString throw,
     * and the catch logs it and returns false. Only the errorCode TOKEN_EXPIRED queues a
     * TokenExpiredTask with the token that was sent.
     */
    private boolean checkResponse(String response, String tempToken) {
        try {
            if (response != null && response.length() > 0 && response.trim().startsWith("{")) {
                JSONObject jsonObject = new JSONObject(response);
                String resultCode = jsonObject.getString("resultCode");
                if (resultCode.equals("SUCCESS")) {
                    return true;
                }
                String errorCode = jsonObject.getString("errorCode");
                if (errorCode.equals("TOKEN_EXPIRED")) {
                    executor.submit(new TokenExpiredTask(this, tempToken));
                }
            }
        } catch (Exception e) {
            //获取返回转态失败
            e.printStackTrace();
            LogUtil2.logChunks("获取返回状态失败，错误原因e : " + e.getMessage());
        }
        return false;
    }

}
