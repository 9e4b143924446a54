package cn.talbefen.sdk.core.model.bean.login;

import java.io.Serializable;
import java.util.HashMap;

public class UserLoginInfo implements Serializable {
    private String authType;
    private String loginId;
    private Integer wechatUserAssetRecoverSetting;
    private Integer wechatUserAssetRecovered;
    private UserInfo userInfo = new UserInfo();
    private int implicit = 0;
    private String token = "";
    private String loginAccount = "";
    private int loginAccountType = -1;

    private String passId = "";

    private HashMap<String, String> remarkMap = new HashMap<>();

    public UserInfo createUserInfo() {
        return new UserInfo();
    }

    public void updateRemark(String key, String value) {
        remarkMap.put(key, value);
    }

    public void deleteRemark(String key) {
        remarkMap.remove(key);
    }

    public String getAuthType() {
        return authType;
    }

    public int getImplicit() {
        return implicit;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public int getLoginAccountType() {
        return loginAccountType;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getPassId() {
        return passId;
    }

    public String getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean hasFindUserAsset() {
        return wechatUserAssetRecovered != null && wechatUserAssetRecovered == 1;
    }

    public boolean hasSetNotFindUserAsset() {
        return wechatUserAssetRecoverSetting != null && wechatUserAssetRecoverSetting == 1;
    }

    public boolean isEmailLogin() {
        return loginAccountType == 1;
    }

    public boolean isImplicitAcount() {
        return implicit == 1;
    }

    public boolean isQQLogin() {
        return loginAccountType == 11;
    }

    public boolean isSinaWeiboLogin() {
        return loginAccountType == 12;
    }

    public boolean isThirdPartyLogin() {
        return isQQLogin() || isWeChatLogin() || isSinaWeiboLogin();
    }

    public boolean isUserLogin() {
        return loginAccountType != -1;
    }

    public boolean isWeChatLogin() {
        return loginAccountType == 13;
    }

    public boolean needShowUserAssetDialog() {
        return wechatUserAssetRecoverSetting != null && wechatUserAssetRecoverSetting == 0 && wechatUserAssetRecovered != null && wechatUserAssetRecovered == 0;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setImplicit(int implicit) {
        this.implicit = implicit;
    }

    public void setIsImplicitAcount(boolean isImplicitAccount) {
        this.implicit = isImplicitAccount ? 1 : 0;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public void setLoginAccountType(int loginAccountType) {
        this.loginAccountType = loginAccountType;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setWechatUserAssetRecoverSetting(Integer wechatUserAssetRecoverSetting) {
        this.wechatUserAssetRecoverSetting = wechatUserAssetRecoverSetting;
    }

    public void setWechatUserAssetRecovered(Integer wechatUserAssetRecovered) {
        this.wechatUserAssetRecovered = wechatUserAssetRecovered;
    }

}
