/*
 * Declares the login service's contract only, with no behaviour of its own. Most calls are
 * asynchronous and report through a ResultCallback whose type parameter is the value handed back,
 * Void where only success or failure is reported. The members whose names end in 2 return RxJava
 * Observable or Completable streams instead of taking a callback. Three members,
 * syncWebLoginStatus, isNotifyEnabled and isWebLoggedIn, take no callback at all.
 */
package com.zendarel.account;

import android.support.v4.util.Pair;

import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.protocol.cmcc4glogin.PhoneInfoCmcc4G;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.UidOrgInfo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * The login service of the app (RepoProvider.getLoginRepo()): password, SMS code and one-key logins,
 * registration, the new-device check, web login and the account's phone number changes.
 */
public interface LoginDataSource {
    /**
     * The boolean callback value and the always flag are passed through as declared; this
     * interface fixes no meaning for either.
     */
    void loginWithPassword(String account, String password, GuardDevice guardDevice, boolean always, ResultCallback<Boolean> callback);

    void loginWithCmccSign(String token, String passId, ResultCallback<Boolean> callback);

    void loginWithCmccNewUser(String token, String password, String loginName, ResultCallback<Boolean> callback);

    void loginWithCheckCode(String account, String checkCode, GuardDevice guardDevice, ResultCallback<Boolean> callback);

    void getCheckCode(String account, int smsModel, ResultCallback<String> callback);

    void getUid(String account, ResultCallback<String> callback);

    /**
     * Takes the check code together with a separate checkToken and the password; the Void callback
     * carries only success or failure.
     */
    void verifyCheckCode(String account, String checkCode, String checkToken, String password, GuardDevice guardDevice, ResultCallback<Void> callback);

    void modifyPasswd(String account, String password, String oldPassword, ResultCallback<Void> callback);

    void scanTwoDimensionCode(String sceneId, String ticket, ResultCallback<String> callback);

    void checkScanLogin(String ticket, ResultCallback<String> callback);

    void confirmScanLogin(String ticket, String confirmTicket, ResultCallback<Void> callback);

    void confirmTwoDimensionCode(String sceneId, String ticket, ResultCallback<Void> callback);

    /**
     * Returns a raw Observable, so the signature gives callers no element type and anything they
     * read from it must be cast.
     */
    Observable confirmWebLogin2(boolean allowLogin);

    void getGuardDevices(ResultCallback<ArrayList<GuardDevice>> callback);

    void deleteGuardDevice(String sid, ResultCallback<Void> callback);

    void verifyLoginCheckCode(String account, String checkCode, GuardDevice guardDevice, ResultCallback<Void> callback);

    void getUidOrgInfo(String key, ResultCallback<ArrayList<UidOrgInfo>> callback);

    void registUser(String account, String password, String token, String name, GuardDevice guardDevice, ResultCallback<Void> callback);

    /**
     * Takes no callback and returns nothing, so callers get no signal from this call itself about
     * when it finishes or whether it worked.
     */
    void syncWebLoginStatus();

    void kickOut(ResultCallback<Void> callback);

    /**
     * Answers synchronously, unlike the callback and stream members around it.
     */
    boolean isNotifyEnabled();

    boolean isWebLoggedIn();

    void setNotify(boolean enable, ResultCallback<Void> callback);

    Completable openApp2();

    /**
     * The callback receives two integers as a support-library Pair; this declaration does not say
     * what each one counts.
     */
    void getUserLeftCount(ResultCallback<Pair<Integer, Integer>> callback);

    Completable setUidOrg2(long uid);

    Observable<Object> sendAuthCode2(String mobile, int codeType, int event);

    Observable<Object> cancelUser2(String nickName, String authCode);

    Observable<Object> replaceMobile2(String mobile, String password, String authCode);

    Observable<Object> migrationMobile2(String mobile, String password, String authCode);

    Observable<Object> verifyPasswd2(String password);

    /**
     * The only Observable here with a typed element; it takes the same token and passId pair as
     * loginWithCmccSign.
     */
    Observable<PhoneInfoCmcc4G> getPhoneInfo2(String token, String passId);
}
