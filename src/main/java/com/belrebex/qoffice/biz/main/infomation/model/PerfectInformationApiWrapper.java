/*
 * Wraps the blocking GxUserInfoClient calls for looking up a user by mobile, submitting a contact
 * application and listing organisations as RxJava sources. Each source makes its call only when
 * subscribed and after the inherited connectivity check passes. It maps the protocol result
 * through InformationWrapper.INSTANCE and turns a non-success code into an AceException carrying
 * that code. One shared instance is created lazily.
 */
package com.belrebex.qoffice.biz.main.infomation.model;

import android.text.TextUtils;

import com.zendarel.holder.StringHolder;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.gxuserinfo.ErrorMsg;
import com.belrebex.protocol.gxuserinfo.GxUserInfoClient;
import com.belrebex.protocol.gxuserinfo.OrgData;
import com.belrebex.protocol.gxuserinfo.UserData;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;

public class PerfectInformationApiWrapper extends NetworkChecker {
    private static PerfectInformationApiWrapper instance;

    private PerfectInformationApiWrapper() {
    }

    /**
     * Double-checked lazy creation: the unlocked null test skips the lock once the instance
     * exists, and the second test inside the lock keeps two racing threads from each building one.
     */
    public static PerfectInformationApiWrapper getInstance() {
        if (null == instance) {
            synchronized (PerfectInformationApiWrapper.class) {
                if (null == instance) {
                    instance = new PerfectInformationApiWrapper();
                }
            }
        }
        return instance;
    }

    public Observable<UserDataInfo> getUserByMobile(String uid) {
        return Observable.create(
                e -> {
                    // The emitter is handed to the connectivity check; when it returns false this
                    // lambda emits nothing itself.
                    if (isThereInternetConnection(e)) {
                        UserData userData = new UserData();
                        StringHolder errorResult = new StringHolder();
                        int errorCode = GxUserInfoClient.get().getUserByMobile(uid, userData);
                        // Codes 0, 100 and 101 all count as success. For example, code 100 yields
                        // a UserDataInfo with retCode 100 and canEdit true, while code 101 sets
                        // retCode 101 and leaves canEdit unset.
                        if ((errorCode == 0 || errorCode == 100 || errorCode == 101) && TextUtils.isEmpty(errorResult.getValue())) {
                            UserDataInfo userDataInfo = InformationWrapper.INSTANCE.getDetailList(userData);
                            userDataInfo.setRetCode(errorCode);
                            if (errorCode == 100) {
                                userDataInfo.setCanEdit(true);
                            }
                            e.onNext(userDataInfo);
                            e.onComplete();
                        } else {
                            e.onError(new AceException(errorCode, errorResult.getValue()));
                        }
                    }
                }
        );
    }

    public Completable applyAddContact(UserDataInfo userDataInfo) {
        return Completable.create(e -> {
            if (isThereInternetConnection(e)) {
                ErrorMsg ret = new ErrorMsg();
                int code = GxUserInfoClient.get().applyAddContact(
                        InformationWrapper.INSTANCE.getUserInfoToUserData(userDataInfo), ret);
                if (code == 0) {
                    e.onComplete();
                } else {
                    // The message from ErrorMsg becomes the exception text, next to the numeric
                    // code.
                    e.onError(new AceException(code, ret.getMsg()));
                }
            }
        });
    }

    public Observable<ArrayList<OrgInfo>> getOrgByAttrId(String attrId) {
        return Observable.create(e -> {
            if (isThereInternetConnection(e)) {
                ErrorMsg ret = new ErrorMsg();
                ArrayList<OrgData> orgDataList = new ArrayList<OrgData>();
                int code = GxUserInfoClient.get().getOrgByAttrId(attrId, orgDataList);
                if (code == 0) {
                    e.onNext(InformationWrapper.INSTANCE.getOrgDataToOrgInfo(orgDataList));
                    e.onComplete();
                } else {
                    e.onError(new AceException(code, ret.getMsg()));
                }
            }
        });
    }

}
