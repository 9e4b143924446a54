/*
 * Declares the enterprise-contact operations as RxJava sources: syncing and setting organisation
 * contact remarks, reading and saving the user signature, fetching the admin map and updating a
 * contract custom field, with results and failures delivered through the returned Observable or
 * Completable.
 */
package com.zendarel.entcontact;

import android.content.Context;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.TreeMap;

public interface EnterpriseContactRepository {

    /**
     * 同步所有机构备注信息
     */
    Completable syncOrgContactDescs();

    /**
     * 设置单个备注
     */
    Observable<Object> setOrgContactDesc2(long orgId, String contactId,
                                 String desc);

    /**
     * 获取用户签名
     */
    Observable<String> getUserSignature2(final String uid);

    /**
     * 保存用户签名
     */
    Completable saveUserSignature2(final String signature);

    /**
     * 获取管理员列表
     */
    Observable<TreeMap<String, String>> getAdminList();

    /**
     * 更新合同自定制字段
     */
    Completable updateContractCustom2(Context context, long oid, long uid, int fieldId, String fieldName,
                            String fieldValue);

}
