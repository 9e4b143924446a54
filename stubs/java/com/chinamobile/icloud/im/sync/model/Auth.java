/*
 * Stand-in for the outside contact-sync library (com.chinamobile.icloud.im.sync, no registry serves
 * it): the sign-in state of one sync session, with the members the app calls.
 */
package com.chinamobile.icloud.im.sync.model;

public class Auth {
    private String deviceId;
    private String channelId;
    private String session;
    private String apkVersion;
    private String userId;
    private int result_code;
    private int error_code;
    private String error_message;
    private boolean autoSync;
    private String username;
    private int upgrade_status;
    private String session_key;
    private String upgrade_title;
    private String upgrade_content;
    private String upgrade_url;
    private String user_id_139;
    private String ccid;
    private String mContact_session;
    private int passwordState;
    private String contactUserId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** 1 once a sign-in answer accepted the session, else 0. */
    public int getResult_code() {
        return result_code;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    /** Whether the account's contacts sync automatically. */
    public boolean isAutoSync() {
        return autoSync;
    }

    public void setAutoSync(boolean autoSync) {
        this.autoSync = autoSync;
    }

    /** The account's phone number. */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    // the sign-in answer's other values (LoginResultTask): upgrade notice, session key, ids, password state

    public int getUpgrade_status() {
        return upgrade_status;
    }

    public void setUpgrade_status(int upgrade_status) {
        this.upgrade_status = upgrade_status;
    }

    public String getSession_key() {
        return session_key;
    }

    public void setSession_key(String session_key) {
        this.session_key = session_key;
    }

    public String getUpgrade_title() {
        return upgrade_title;
    }

    public void setUpgrade_title(String upgrade_title) {
        this.upgrade_title = upgrade_title;
    }

    public String getUpgrade_content() {
        return upgrade_content;
    }

    public void setUpgrade_content(String upgrade_content) {
        this.upgrade_content = upgrade_content;
    }

    public String getUpgrade_url() {
        return upgrade_url;
    }

    public void setUpgrade_url(String upgrade_url) {
        this.upgrade_url = upgrade_url;
    }

    public String getUser_id_139() {
        return user_id_139;
    }

    public void setUser_id_139(String user_id_139) {
        this.user_id_139 = user_id_139;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getmContact_session() {
        return mContact_session;
    }

    public void setmContact_session(String mContact_session) {
        this.mContact_session = mContact_session;
    }

    public int getPasswordState() {
        return passwordState;
    }

    public void setPasswordState(int passwordState) {
        this.passwordState = passwordState;
    }

    public String getContactUserId() {
        return contactUserId;
    }

    public void setContactUserId(String contactUserId) {
        this.contactUserId = contactUserId;
    }
}
