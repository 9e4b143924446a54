/*
 * Declares frequent-contact operations: reading, checking and counting frequent users, adding them
 * by UserVo list, mobile list or mobile with name, removing by uid, and syncing or clearing. Adds
 * and removes return RxJava Completables; the other methods return plain values or nothing.
 */
package com.zendarel.contacts;

import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用联系人服务。
 */
public interface FrequentUserService {
    io.reactivex.Completable removeFrequentUser(String uid);

    List<FrequentUserVo> getFrequentUsers();

    boolean isFrequent(String mobile);

    void updateFrequent(String from, String newMobile);

    void clearFrequent();

    void syncFrequent();

    io.reactivex.Completable addFrequentUsers(List<UserVo> users);
    io.reactivex.Completable addFrequentList(ArrayList<String> mobilelList);
    io.reactivex.Completable addFrequentWithName(String mobile, String name);
    void setFrequentEnabled(boolean enabled);
    int getFrequentCount();
}
