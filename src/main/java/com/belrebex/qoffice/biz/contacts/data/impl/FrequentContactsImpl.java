/*
 * Holds the user's frequent contacts in memory and keeps them in step with the server and a local
 * store. frequentMap, keyed by uid, is the working set; postSortedList rebuilds the sorted
 * frequentList from it on the main handler and posts EventFrequentRefresh. Add and remove calls
 * first reach FrequentContactsClient, where 0 means success and anything else becomes an
 * AceException, and only then change the map. clearFrequent loads from the local store once,
 * setFrequentEnabled replaces the set from the server by version, and resolveContacts fills
 * entries in from the user database and friend repository.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.belrebex.component.AppContext;
import com.zendarel.holder.LongHolder;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.component.AppComponent;
import com.belrebex.core.eventbus.EventFrequentRefresh;
import com.belrebex.protocol.frequentcontacts.ContactsInfo;
import com.belrebex.protocol.frequentcontacts.FrequentContactsClient;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.router.model.IUserVo;

import de.greenrobot.event.EventBus;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 常用联系人接口实现
 * 
 */
public class FrequentContactsImpl extends NetworkChecker implements com.zendarel.contacts.FrequentUserService {

    /**
     * Sorted snapshot handed out by getFrequentUsers; it is rewritten only inside postSortedList
     * and emptied by syncFrequent. Being copy-on-write, an iteration already under way keeps its
     * own snapshot while the list is rebuilt.
     */
    private List<FrequentUserVo> frequentList     = new CopyOnWriteArrayList<>();
    /**
     * Working set keyed by uid string; it is written inside Completable bodies and read on the
     * main handler, so it is a concurrent map.
     */
    private ConcurrentHashMap<String, FrequentUserVo>  frequentMap = new ConcurrentHashMap<>();
    /**
     * Set before the load runs, so a load that finds nothing still counts; syncFrequent leaves it
     * set.
     */
    private boolean loaded = false;//是否有从缓存中拉取过常用联系人
    /**
     * Offset from 0 to 999 that nextModifyTime adds to the clock.
     */
    private int timeSequence;

    //只在第一次调用时从本地数据库加载常用联系人
    @Override
    public void clearFrequent() {
        // The local records pass through resolveContacts before entering the map, and the sorted
        // list is only reposted when there was at least one record.
        if (!loaded) {
            loaded = true;
            frequentMap.clear();
            List<FrequentUserVo> frequentUserVos = AppContext.getInstance().getFrequentUserManager().getFrequents();
            if (frequentUserVos != null && frequentUserVos.size() > 0) {
                List<FrequentUserVo> frequentUserVoList = resolveContacts(frequentUserVos);
                for (FrequentUserVo item : frequentUserVoList) {
                    frequentMap.put(item.uid, item);
                }
                postSortedList();
            }
        }
    }

    @Override
    public Completable addFrequentUsers(final List<UserVo> newContactsList) {
        // Nothing runs until subscription; each subscription repeats the network check, server
        // call and map update.
        return Completable.create(new CompletableOnSubscribe() {

            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                if (isThereInternetConnection(emitter)) {
                    //同步到服务器
                    ArrayList<ContactsInfo> list = new ArrayList<>();
                    // A null or empty list still reaches the server, as an empty batch.
                    if (CollectionUtils.isNotEmpty(newContactsList)) {
                        for (IUserVo item : newContactsList) {
                            ContactsInfo contactsInfo = new ContactsInfo();
                            contactsInfo.setName(item.getName());
                            contactsInfo.setUid(item.getUid());
                            list.add(contactsInfo);
                        }
                    }
                    int ret = FrequentContactsClient.get().addFrequentContactsNew(list);
                    if (ret == 0) {
                        // Only the in-memory map changes here. Entries start with the default
                        // clickSize, and nextModifyTime gives each one in the batch a distinct,
                        // rising time, so with equal clicks the later items sort ahead.
                        if (newContactsList != null && newContactsList.size() > 0) {
                            for (IUserVo item : newContactsList) {
                                FrequentUserVo frequentUserVo = new FrequentUserVo();
                                frequentUserVo.name = item.getName();
                                frequentUserVo.uid = item.getUid();
                                frequentUserVo.modifyTime = nextModifyTime();
                                frequentMap.put(frequentUserVo.uid, frequentUserVo);
                            }
                        }

                        postSortedList();
                        emitter.onComplete();
                    } else {
                        emitter.onError(new AceException(ret));
                    }
                }
            }
        });
    }

    @Override
    public Completable addFrequentWithName(String uid, String name) {
        // Long.valueOf runs at call time, so a non-numeric uid throws NumberFormatException here,
        // before any Completable exists.
        List<UserVo> list = new ArrayList<>();
        UserVo vo = new UserVo();
        vo.uid = Long.valueOf(uid);
        vo.name = name;
        list.add(vo);
        return addFrequentUsers(list);
    }

    @Override
    public void updateFrequent(final String uid,final  String name) {
        // Subscribes itself and ignores errors. A known uid only gets its clickSize raised and its
        // time refreshed, locally and without a server call; an unknown uid is first added on the
        // server and then stored with clickSize 1.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // This check takes no emitter: when it fails, neither onComplete nor onError is
                // signalled, so postSortedList below does not run.
                if (isThereInternetConnection()) {
                    FrequentUserVo frequentUserVo = frequentMap.get(uid);
                    if (frequentUserVo != null) {
                        frequentUserVo.clickSize++;
                        frequentUserVo.modifyTime = System.currentTimeMillis();
                        //local
                        AppContext.getInstance().getFrequentUserManager().addFrequent(frequentUserVo);
                        frequentMap.put(frequentUserVo.uid, frequentUserVo);
                        emitter.onComplete();
                    } else {
                        ArrayList<ContactsInfo> list = new ArrayList<ContactsInfo>();
                        ContactsInfo info = new ContactsInfo();
                        info.setUid(uid);
                        info.setName(name);
                        list.add(info);
                        int ret = FrequentContactsClient.get().addFrequentContactsNew(list);
                        if (ret == 0) {
                            FrequentUserVo frequentUserVo2 = new FrequentUserVo();
                            frequentUserVo2.uid = uid;
                            frequentUserVo2.name = name;
                            frequentUserVo2.modifyTime = nextModifyTime();
                            frequentUserVo2.clickSize=1;
                            AppContext.getInstance().getFrequentUserManager().addFrequent(frequentUserVo2);
                            frequentMap.put(frequentUserVo2.uid, frequentUserVo2);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new AceException(ret));
                        }
                    }
                }
            }
        }).compose(RxSchedulers.completableIoToMain())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        // The list is only resorted after a successful update.
                        postSortedList();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public boolean isFrequent(String uid) {
        boolean isFre=false;
        try {
            isFre=frequentMap.get(uid)!=null;
        }catch (Exception e){
            isFre=false;
        }
        return  isFre;
    }

    //删除常用联系人
    @Override
    public Completable removeFrequentUser(final String uid) {

        return Completable.create(new CompletableOnSubscribe() {

            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                if (isThereInternetConnection(emitter)) {

                    // The map, the sorted list and the local store are only touched once the
                    // server reports 0.
                    int ret = FrequentContactsClient.get().delFrequentContacts(uid);

                    if (ret == 0) {

                        frequentMap.remove(uid);
                        postSortedList();
                        //local
                        AppContext.getInstance().getFrequentUserManager().removeFrequent(uid);

                        emitter.onComplete();
                    } else {
                        emitter.onError(new AceException(ret));
                    }
                }
            }
        });
    }

    @Override
    public Completable addFrequentList(final ArrayList<String> list) {

        // Removes every uid in list: one batch delete on the server, then each uid from the map,
        // then the local store. list must not be null.
        return Completable.create(new CompletableOnSubscribe() {

            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                if (isThereInternetConnection(emitter)) {

                    int ret = FrequentContactsClient.get().delFrequentContactsBatch(list);

                    if (ret == 0) {

                        for (String uid : list) {
                            frequentMap.remove(uid);
                        }
                        postSortedList();
                        //local
                        AppContext.getInstance().getFrequentUserManager().removeFrequents(list);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new AceException(ret));
                    }
                }
            }
        });
    }

    //同步本地缓存
    @Override
    public void setFrequentEnabled(boolean force) {

        Observable.create(new ObservableOnSubscribe<ArrayList<ContactsInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ArrayList<ContactsInfo>> e) throws Exception {
                        if (isThereInternetConnection()) {
                            // force starts from version 0, asking the server for the full set.
                            int localVersion = PreferenceUtils.getInstance().getInt("frequentversion_new_6.15");
                            if (force) {
                                localVersion = 0;
                            }
                            LongHolder versionHolder = new LongHolder();
                            ArrayList<ContactsInfo> contactsInfos = new ArrayList<ContactsInfo>();
                            int ret = FrequentContactsClient.get().getFrequentContactsNew(localVersion, versionHolder, contactsInfos);
                            if (ret == 0) {
                                PreferenceUtils.getInstance().putInt2("frequentversion_new_6.15", (int) versionHolder.get());
                                // The new version is saved either way, but the list is emitted
                                // only when the version moved or the server reports 0. Example:
                                // local 5 and server 5 emit nothing; local 5 and server 7 emit;
                                // with force, local is 0, so any nonzero server version emits.
                                if (localVersion != versionHolder.get() || versionHolder.get() == 0) {
                                    e.onNext(contactsInfos);
                                }
                            }
                        }
                        // Reached offline and on failure too, so in those cases the stream ends
                        // without an error.
                        e.onComplete();
                    }
                }).map(new Function<ArrayList<ContactsInfo>, List<FrequentUserVo>>() {
                    @Override
                    public List<FrequentUserVo> apply(ArrayList<ContactsInfo> list) throws Exception {
                        // resolveContacts runs here, before onNext clears the map, so users found
                        // in the database that are already in the map keep their existing map
                        // objects.
                        return fromContactsInfo(list);
                    }
                })
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new DisposableObserver<List<FrequentUserVo>>() {

                    @Override
                    public void onNext(List<FrequentUserVo> frequentUserVos) {

                        // An empty result leaves the current set untouched.
                        if (frequentUserVos != null && frequentUserVos.size() > 0) {
                            frequentMap.clear();
                            long currentTime = System.currentTimeMillis();
                            for (int index = 0; index < frequentUserVos.size(); index ++) {
                                FrequentUserVo frequentUserVo = frequentUserVos.get(index);
                                // Server order becomes recency: with clock T, items get T, T-1,
                                // T-2, so among equal click counts the first item sorts first.
                                frequentUserVo.modifyTime = currentTime - index;
                                frequentMap.put(frequentUserVo.uid, frequentUserVo);
                            }

                            postSortedList();
                            //local
                            AppContext.getInstance().getFrequentUserManager().replaceFrequents(frequentUserVos);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Copies uid and name only, and resolveContacts then fills in the rest. A null list throws.
     */
    private List fromContactsInfo(ArrayList<ContactsInfo> list) throws Exception {
        List<FrequentUserVo> lists = new ArrayList<>();
        if (list.size() > 0) {
            for (ContactsInfo info : list) {
                FrequentUserVo frequentUserVo = new FrequentUserVo();
                frequentUserVo.uid = info.getUid();
                frequentUserVo.name = info.getName();
                lists.add(frequentUserVo);
            }
        }
        return resolveContacts(lists);
    }

    /**
     * 用本地用户和好友信息补全常用联系人
     */
    private List<FrequentUserVo> resolveContacts(List<FrequentUserVo> lists) {

        // Every uid must parse as a long. All uids go to the user database in one query. Each user
        // found reuses the map's entry for that uid when there is one, or else a new entry, and
        // setFromUserVo fills it.
        List<Long> uids = new ArrayList<>();
        List<FrequentUserVo> frequentUserVos = new ArrayList<>();
        if (CollectionUtils.isEmpty(lists)) {
            return new ArrayList<>();
        }

        for (FrequentUserVo contactsVo : lists) {
            uids.add(Long.valueOf(contactsVo.uid));
        }
        List<UserVo> userVos = AppContext.getInstance().getContactsDbManager().getUserVosByUids(uids);

        List<FrequentUserVo> noUidLists = new ArrayList<>();//用户表没查到的多余uid
        if (userVos != null && userVos.size() > 0) {
            for (UserVo userVo : userVos) {

                FrequentUserVo newFrequentUserVo = frequentMap.get(String.valueOf(userVo.uid));
                if (newFrequentUserVo == null) {
                    newFrequentUserVo = new FrequentUserVo();
                }
                newFrequentUserVo.setFromUserVo(userVo);
                frequentUserVos.add(newFrequentUserVo);
            }

            // Input entries whose uid the query did not return are collected for the fallbacks
            // below.
            for (FrequentUserVo userVo : lists) {

                boolean exist = false;

                for (UserVo userVo2 : userVos) {
                    if (Long.valueOf(userVo.uid) == userVo2.uid) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    noUidLists.add(userVo);
                }
            }
        } else {
            noUidLists.addAll(lists);
        }

        if (noUidLists.size() > 0) {
            // Each leftover tries the friend repository, then a single user lookup, and keeps its
            // original uid-and-name entry when both miss. Entries built here are new objects, not
            // the map's. Database hits come first in the result, then these fallbacks.
            for (FrequentUserVo userVO : noUidLists) {
                FriendVo vo = RepoProvider.getInstance().getFriendDataRepo().findFriendVo(userVO.uid);
                UserVo img = AppContext.getInstance().getContactsDbManager().getUserVo(Long.valueOf(userVO.uid));

                FrequentUserVo frequentUserVo = new FrequentUserVo();
                if (vo != null) {
                    frequentUserVo.setFromFriend(vo);
                    frequentUserVos.add(frequentUserVo);
                } else if (img != null) {
                    frequentUserVo.setFromUserVo(img);
                    frequentUserVos.add(frequentUserVo);
                } else {
                    frequentUserVos.add(userVO);
                }
            }
        }

        return frequentUserVos;
    }

    @Override
    public List<FrequentUserVo> getFrequentUsers() {
        // Returns the live list, whose contents change whenever postSortedList runs.
        return frequentList;
    }

    @Override
    public void syncFrequent() {

        // Leaves loaded set, so a later clearFrequent does not reload from the local store.
        frequentMap.clear();
        frequentList.clear();
    }

    /**
     * Adds a counter that wraps after 999 to the clock, so calls in the same millisecond still
     * differ: three calls at time T, starting from 0, return T, T+1 and T+2.
     */
    private long nextModifyTime() {

        if (timeSequence == 1000) {
            timeSequence = 0;
        }
        long currentTime = System.currentTimeMillis();
        long now = currentTime + timeSequence;
        timeSequence ++;
        return now;
    }

    public void postSortedList() {

        // Runs later on the main handler, so callers see the new order only after that. The map
        // values are copied and sorted, the list is refilled, and then EventFrequentRefresh is
        // posted.
        AppComponent.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {

                frequentList.clear();
                List<FrequentUserVo> sortedList = new ArrayList<>();
                Iterator<FrequentUserVo> iterator = frequentMap.values().iterator();
                while (iterator.hasNext()) {
                    FrequentUserVo frequentUserVo = iterator.next();
                    sortedList.add(frequentUserVo);
                }

                Collections.sort(sortedList, new Comparator<FrequentUserVo>() {
                    @Override
                    public int compare(FrequentUserVo lhs, FrequentUserVo rhs) {

                        // Both branches sort in descending order: higher clickSize first, then
                        // newer modifyTime. Example: clicks 3 and 1 put the 3 first; equal clicks
                        // with times 100 and 200 put 200 first.
                        int ret = Long.compare(lhs.clickSize, rhs.clickSize);
                        if (ret == 0) {
                            ret = Long.compare(rhs.modifyTime, lhs.modifyTime);
                        } else {
                            ret = Long.compare(rhs.clickSize, lhs.clickSize);
                        }
                        return  ret;
                    }

                });
                frequentList.addAll(sortedList);

                EventBus.getDefault().post(new EventFrequentRefresh());
            }
        });
    }

    @Override
    public int getFrequentCount() {
        // Counts the map, which can run ahead of frequentList until the posted sort has run.
        return frequentMap.size();
    }
}
