/*
 * Declares cloud contact operations: fetching, matching, uploading, removing and clearing cloud
 * contacts, plus contact groups, services, roles and message encryption for an org. Most return
 * RxJava Observables; getPublicServices answers through a ResultCallback, and enableMsgEncrypt and
 * updateRoles return nothing.
 */
package com.zendarel.contacts;

import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.base.core.utils.ResultCallback;

import io.reactivex.Observable;

import java.util.List;
import java.util.TreeMap;

/**
 * 云端联系人服务。
 */
public interface CloudContactService {
    Observable<List<CloudContactVo>> getCloudContacts();
    Observable<List<String>> matchContacts(TreeMap<String, String> contacts);
    Observable<Object> uploadContacts(List<CloudContactVo> contacts);
    void enableMsgEncrypt(long orgId);
    Observable<Object> removeContacts(List<Long> ids);

    Observable<List<List<UserVo>>> getContactGroups();
    Observable<List<ServiceVO>> getServices();
    void getPublicServices(ResultCallback<List<ServiceVO>> resultCallback);
    void updateRoles(long orgId, List<Integer> roleIds);
    Observable<Object> clearCloudContacts();

}
