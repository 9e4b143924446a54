/*
 * Turns blocking calls on the phone-contacts, public-service and user-storage clients into RxJava
 * Observables and keeps local DAOs and preferences in step with them. Most remote paths first
 * check connectivity, then treat a client return code of 0 as success (onNext then onComplete) and
 * wrap any other code in an AceException sent through onError. Read paths concat a local source
 * before a remote one, so a subscriber gets stored data first and then server data, which is
 * written back locally. Version numbers kept in preferences are sent with each service or
 * recent-contacts request and replaced by the value the server returns. Org encryption keys are
 * fetched over HTTP on a background task, applied on the main thread, and then used to re-decrypt
 * the last message of group conversations.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendarel.account.AccountManager2;
import com.zendarel.result.ApiResult;
import com.zendarel.cache2.ChatMessageView;
import com.zendarel.holder.LongHolder;
import com.zendarel.holder.LongHolder2;
import com.zendarel.contacts.CloudContactService;
import com.belrebex.component.AppContext;
import com.zendarel.indexmanager.IndexManager;
import com.zendarel.repo.RepoProvider;
import com.zendarel.task.Task2;
import com.zendarel.utils.JsonUtils;
import com.zendarel.utils.ThreadUtils;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.core.eventbus.EventReceiveMessage;
import com.belrebex.protocol.phonecontacts.PhoneContactsClient;
import com.belrebex.protocol.phonecontacts.UserPhoneInfo;
import com.belrebex.protocol.publicservice.AllServiceStruct;
import com.belrebex.protocol.publicservice.PublicServiceClient;
import com.belrebex.protocol.userstoragecenter.StorageUser;
import com.belrebex.protocol.userstoragecenter.UserStorageCenterClient;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.OrgKeyVo;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.im.data.impl.ConversationRepository;
import com.belrebex.qoffice.biz.im.model.EncMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * isThereInternetConnection comes from NetworkChecker and is handed the emitter; methods here
 * return at once when it is false and emit nothing themselves.
 */
public class ContactDataSource extends NetworkChecker implements CloudContactService {

    @Override
    public Observable uploadContacts(List<CloudContactVo> contacts) {
        // The lambda runs only when subscribed, so each subscription uploads again; compose
        // applies the shared io-to-main scheduler transformer.
        return Observable.create(e -> {
            doAddContacts(contacts, e);
        })
                .compose(RxSchedulers.ioToMainTransformer());
    }

    /**
     * Each contact becomes one UserPhoneInfo keyed by its username, whose data is the contact's
     * JSON as UTF-8 bytes. UTF-8 is always supported in Java, so the catch does not drop entries
     * in practice. An empty list still reaches addUserPhoneData as an empty batch.
     */
    private void doAddContacts(List<CloudContactVo> contacts, ObservableEmitter e)
            throws Exception {
        if (!isThereInternetConnection(e)) {
            return;
        }

        ArrayList<UserPhoneInfo> userPhoneInfos = new ArrayList<>();
        for (CloudContactVo contactVo : contacts) {
            UserPhoneInfo userPhone = new UserPhoneInfo();
            userPhone.setKey(contactVo.username);
            String json = JsonUtils.toJson(contactVo);
            try {
                userPhone.setData(json.getBytes("utf-8"));
                userPhoneInfos.add(userPhone);
            } catch (UnsupportedEncodingException e1) {
            }
        }

        // The whole batch succeeds or fails as one; on failure the code is kept in the
        // AceException so callers can inspect it.
        int addRet = PhoneContactsClient.get().addUserPhoneData(userPhoneInfos);
        if (addRet == 0) {
            e.onNext(ApiResult.success());
            e.onComplete();
        } else {
            e.onError(new AceException(addRet));
        }

    }

    /**
     * No scheduler is applied here; it runs on the thread chosen by the transformer composed in
     * getCloudContacts.
     */
    private Observable loadCachedContacts() {
        return Observable.create(e -> {
            readCachedContacts(e);
        });
    }

    /**
     * Always emits a list, empty rather than null when the DAO has nothing, and completes, so
     * concat goes on to the remote source.
     */
    private static void readCachedContacts(ObservableEmitter e)
            throws Exception {
        List<CloudContactVo> ret = new ArrayList<>();
        List<CloudContactVo> list = AppContext.getInstance().getCloudContactDao().loadContacts();
        if (list != null && list.size() > 0) {
            ret.addAll(list);
        }
        e.onNext(ret);
        e.onComplete();
    }

    private Observable loadRemoteContacts() {
        return Observable.create(e -> {
            fetchRemoteContacts(e);
        });
    }

    /**
     * Decodes each server record into a CloudContactVo and caches the list. contactId is taken
     * from the record's server index, not from its JSON.
     */
    private void fetchRemoteContacts(ObservableEmitter e) throws Exception {

        if (!isThereInternetConnection(e)) {
            return;
        }

        ArrayList<UserPhoneInfo> infos = new ArrayList<>();
        int ret = PhoneContactsClient.get().getUserPhoneData(infos);
        if (ret == 0) {
            Gson gson = new Gson();
            List<CloudContactVo> contactVos = new ArrayList<>();
            for (UserPhoneInfo info : infos) {
                try {
                    String js = new String(info.getData(), "UTF-8");
                    CloudContactVo contactVo = gson.fromJson(js, CloudContactVo.class);
                    // Set after Gson parsing so the server index replaces any contactId value that
                    // may be in the JSON.
                    contactVo.contactId = info.getIndex();
                    contactVos.add(contactVo);
                } catch (Exception e1) {
                    // Gson could not map the record, read the fields one by one
                    try {
                        CloudContactVo contactVo = new CloudContactVo();
                        JSONObject jsonObject = new JSONObject(new String(info.getData(), "UTF-8"));
                        contactVo.contactId = info.getIndex();
                        contactVo.username = jsonObject.optString("username");
                        contactVo.location = jsonObject.optString("location");
                        contactVo.companyname = jsonObject.optString("companyname");
                        contactVo.jobtitle = jsonObject.optString("jobtitle");
                        contactVo.sortkey = jsonObject.optString("sortkey");

                        // optString returns the JSON text of an array value, so the list fields
                        // are parsed a second time as List<String>.
                        String phonesary = jsonObject.optString("phonesary");
                        if (!TextUtils.isEmpty(phonesary)) {
                            contactVo.phonesary = JsonUtils.fromJson(phonesary, new TypeToken<List<String>>() {
                            }.getType());
                        }

                        String emailsaddressStr = jsonObject.optString("emailsaddress");
                        if (!TextUtils.isEmpty(emailsaddressStr)) {
                            contactVo.emailsaddress = JsonUtils.fromJson(emailsaddressStr, new TypeToken<List<String>>() {
                            }.getType());
                        }
                        contactVos.add(contactVo);
                    } catch (Exception e2) {
                    }
                }
            }
            // Cached before emitting, so a later loadCachedContacts already sees this server list.
            AppContext.getInstance().getCloudContactDao().cacheContacts(contactVos);

            e.onNext(contactVos);
            e.onComplete();

        } else {
            e.onError(new AceException(ret));
        }

    }

    @Override
    public Observable getCloudContacts() {

        // concat subscribes to the remote source only after the cached one completes. An online
        // subscriber therefore gets two onNext calls, cached then remote; if the remote call
        // fails, the cached list has already been delivered before onError.
        return Observable.concat(
                loadCachedContacts(),
                loadRemoteContacts()).compose(RxSchedulers.ioToMainTransformer());
    }

    @Override
    public Observable clearCloudContacts() {
        // No scheduler transformer is composed here, so the client call runs on whatever thread
        // subscribes.
        return Observable.create(e -> {
            deleteAllPhoneContacts(e);
        });
    }

    private void deleteAllPhoneContacts(ObservableEmitter e) throws Exception {

        if (!isThereInternetConnection(e)) {
            return;
        }
        int ret = PhoneContactsClient.get().delUserAllPhoneData();
        if (ret == 0) {
            // The local cache is cleared only after the server confirms, so a failed server call
            // leaves local data intact.
            AppContext.getInstance().getCloudContactDao().clearContacts();
            e.onNext(ApiResult.success());
            e.onComplete();
        } else {
            e.onError(new AceException(ret));
        }
    }

    @Override
    public Observable removeContacts(List<Long> contactIdList) {
        return Observable.create(e -> {
            doRemoveContacts(contactIdList, e);
        })
                .compose(RxSchedulers.ioToMainTransformer());
    }

    /**
     * The for loop unboxes each id, so a null element throws; Observable.create routes that
     * exception to onError.
     */
    private void doRemoveContacts(List<Long> contactIdList, ObservableEmitter e) throws Exception {

        if (!isThereInternetConnection(e)) {
            return;
        }

        ArrayList<Long> arrayList = new ArrayList<>();
        for (long id : contactIdList) {
            arrayList.add(id);
        }

        int delRet = PhoneContactsClient.get().delUserPhoneData(arrayList);
        if (delRet == 0) {

            // Local rows are removed only after the server delete returns 0.
            AppContext.getInstance().getCloudContactDao().deleteContacts(arrayList);

            e.onNext(ApiResult.success());
            e.onComplete();
        } else {
            e.onError(new AceException(delRet));
        }

    }

    @Override
    public Observable<List<ServiceVO>> getServices() {

        // Uses schedulerToMainTransformer rather than the io-to-main transformer used elsewhere in
        // this class.
        return Observable.<List<ServiceVO>>create(e -> {
            fetchPublicServices(e);
        })
                .compose(RxSchedulers.<List<ServiceVO>>schedulerToMainTransformer());
    }

    /**
     * Chooses between stored and downloaded services by version. Stored 5 and server 5 reads the
     * DAO; stored 5 and server 7 builds VOs from arrayList, saves them and rebuilds the index. A
     * server version of 0 always takes the download branch. If that branch gets an empty array it
     * emits an empty list and leaves the DAO untouched.
     */
    private void fetchPublicServices(ObservableEmitter e) throws Exception {
        if (!isThereInternetConnection(e)) {
            return;
        }

        int serviceVsn = PreferenceUtils.getInstance().getInt("serviceversion");
        LongHolder longHolder = new LongHolder();
        ArrayList<AllServiceStruct> arrayList = new ArrayList<>();
        int ret = PublicServiceClient.get().getPublicService(serviceVsn, longHolder, arrayList);
        if (ret == 0) {

            List<ServiceVO> serviceVOList = new ArrayList<>();
            // The new version is stored before the services are saved, so it is kept even if a
            // later step in this method throws.
            PreferenceUtils.getInstance().putLong2("serviceversion", longHolder.getValue());

            // unchanged version: the locally stored services are current
            if (serviceVsn == longHolder.getValue() && longHolder.getValue() != 0) {

                serviceVOList = AppContext.getInstance().getServiceDao().getAll();
            } else {
                if (arrayList.size() > 0) {
                    for (AllServiceStruct struct : arrayList) {
                        ServiceVO serviceVO = new ServiceVO();
                        serviceVO.setFromNet(struct);
                        serviceVOList.add(serviceVO);
                    }
                    AppContext.getInstance().getServiceDao().saveAll(serviceVOList);
                    // Rebuilt with the same list just saved, so service phone search matches the
                    // DAO contents.
                    IndexManager.getInstance().getServicePhoneEntry().rebuild(serviceVOList);
                }
            }

            e.onNext(serviceVOList);
            e.onComplete();
        } else {
            e.onError(new AceException(ret));
        }
    }

    /**
     * Answers synchronously on the caller's thread when the DAO has services; otherwise it falls
     * back to getServices. On that path an error or an empty completion never invokes the
     * callback.
     */
    @Override
    public void getPublicServices(ResultCallback<List<ServiceVO>> resultCallback) {

        List<ServiceVO> serviceVOList = AppContext.getInstance().getServiceDao().getAll();
        if (serviceVOList != null && serviceVOList.size() > 0) {
            resultCallback.onDataReceived(serviceVOList);
        } else {

            getServices().subscribe(new io.reactivex.observers.DisposableObserver<List<ServiceVO>>() {
                @Override
                public void onNext(List<ServiceVO> serviceVOs) {
                    resultCallback.onDataReceived(serviceVOs);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * With no encryption URL for the org nothing is requested; otherwise all of the org's keys are
     * fetched.
     */
    @Override
    public void enableMsgEncrypt(final long orgId) {

        String orgJson = AccountManager2.getInstance().getMsgEncryptContent(orgId);
        if (TextUtils.isEmpty(orgJson)) {
            return;
        }
        requestOrgKeys(orgJson, orgId);
    }

    /**
     * GETs orgJson as a URL with token, orgId, uid and timestamp headers, then reads the "data"
     * array of the JSON reply as OrgKeyVo items. Any failure, including a non-2xx reply, empty
     * body or parse error, is swallowed with no callback. The finally block closes the response on
     * every path.
     */
    private void requestOrgKeys(final String orgJson, final long orgId) {
        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                // The same ts signs the token and fills the timestamp header, so both describe one
                // instant.
                long ts = AccountManager2.getInstance().getServerTime();
                final Request.Builder builder = new Request.Builder();
                Response response = null;
                try {
                    String token = AccountManager2.getInstance().buildOrgJsonWithTime(orgId, ts);
                    builder.addHeader("token", token);
                    builder.addHeader("orgId", String.valueOf(orgId));
                    builder.addHeader("uid", AccountManager2.getInstance().getUserId());
                    builder.addHeader("timestamp", String.valueOf(ts));

                    OkHttpClient mClient = new OkHttpClient();
                    Call call = mClient.newCall(builder.url(orgJson).get().build());
                    response = call.execute();

                    if (response.isSuccessful()) {
                        // string() reads the whole body into memory; the response is still closed
                        // in finally.
                        String result = response.body().string();
                        if (!TextUtils.isEmpty(result)) {
                            JSONArray datas = new JSONObject(result).optJSONArray("data");
                            if (datas != null && datas.length() > 0) {
                                final List<OrgKeyVo> orgKeyVos = JsonUtils.fromJson(datas.toString(),
                                        new TypeToken<List<OrgKeyVo>>() {
                                        }.getType());
                                if (orgKeyVos != null && orgKeyVos.size() > 0) {
                                    // Keys are registered with AccountManager2 and persisted on
                                    // the main thread before decryptStoredMessages runs, so the
                                    // re-decryption runs with the new keys in place.
                                    ThreadUtils.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            AccountManager2.getInstance().addOrgKeys(orgId, orgKeyVos);
                                            AppContext.getInstance().getOrgKeyDao().saveOrgKeys(orgId, orgKeyVos);

                                            decryptStoredMessages();
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (Throwable t) {
                } finally {
                    if (response != null) {
                        response.close();
                    }
                }
            }
        });
    }

    /**
     * Requests only the keys whose ids are in roles, by adding a keyIds parameter to the org's
     * encryption URL.
     */
    @Override
    public void updateRoles(final long orgId, List<Integer> roles) {
        String url = AccountManager2.getInstance().getMsgEncryptContent(orgId);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String tempUrl = url.trim();
        StringBuilder sb = new StringBuilder();
        for (int id : roles) {
            sb.append(id);
            sb.append(",");
        }
        // Drops the trailing comma: roles [3, 7] builds "3,7," and becomes "3,7". With no roles
        // the length is 0 and Math.max keeps the end index at 0, giving "".
        sb = new StringBuilder(sb.subSequence(0, Math.max(0, sb.length() - 1)));
        tempUrl = DensityUtils.appendParam(tempUrl, "keyIds", sb.toString());

        requestOrgKeys(tempUrl, orgId);
    }

    /**
     * Posts a receive-message event to the currently open conversation, if any, so it refreshes.
     * Then, for each group whose last message is still an EncMessageVo, it decrypts it and sets
     * the result as the last message. Updated conversations go to the repository in one
     * addConversations call, made only if at least one changed.
     */
    private void decryptStoredMessages() {
        String groupId = RepoProvider.getInstance().getImRepo().getCurrentGroupId();
        if (!TextUtils.isEmpty(groupId)) {
            ChatConversation conversation = (ChatConversation) RepoProvider.getInstance().getImRepo().getConversation(groupId);
            if (conversation != null) {
                conversation.postMessageEvent(new EventReceiveMessage());
            }
        }

        List<ChatConversation> groups = RepoProvider.getInstance().getImRepo().getGroupDataList();
        if (groups != null && groups.size() > 0) {
            List<ChatConversation> updatedConversations = null;
            for (ChatMessageView view : groups) {
                MessageVo message = view.getLastMessage();
                // instanceof is already false for null, so the null test adds nothing.
                if (message != null && message instanceof EncMessageVo) {

                    MessageVo msgVo = ChatConversation.decryptMessage(message);
                    if (msgVo != null) {
                        if (updatedConversations == null) {
                            updatedConversations = new ArrayList<>();
                        }

                        // The view is cast back to ChatConversation, which assumes every group
                        // item is one.
                        ChatConversation conversation = (ChatConversation) view;
                        conversation.setLastMessage(msgVo);
                        updatedConversations.add(conversation);
                    }

                }
            }

            if (updatedConversations != null) {
                ConversationRepository repo = (ConversationRepository) RepoProvider.getInstance().getImRepo();
                repo.addConversations(updatedConversations);
            }
        }
    }

    /**
     * Emits the receivers saved in preferences first, then the server's recent contacts when they
     * are non-empty.
     */
    @Override
    public Observable getContactGroups() {

        return Observable.concat(loadCachedReceivers(), loadRecentContacts())
                .compose(RxSchedulers.ioToMainTransformer());
    }

    private Observable loadCachedReceivers() {
        return Observable.create(e -> {
            readCachedReceivers(e);
        });

    }

    /**
     * Emits an empty list when nothing is stored, so concat moves on to the remote source.
     */
    private void readCachedReceivers(ObservableEmitter e) throws Exception {
        String str = PreferenceUtils.getInstance().getString("schedule_latest_receiver");
        List<List<UserVo>> ret = null;
        if (!TextUtils.isEmpty(str)) {
            ret = JsonUtils.fromJson(str, new TypeToken<List<List<UserVo>>>() {
            }.getType());
        }
        e.onNext(ret == null ? new ArrayList<>() : ret);
        e.onComplete();
    }

    private Observable loadRecentContacts() {
        return Observable.create(e -> {
            fetchRecentContacts(e);
        });
    }

    /**
     * Fetches recent-contact groups, converts them to UserVo lists and stores them as JSON for
     * readCachedReceivers. The TreeMap iterates keys in ascending order and each group is inserted
     * at index 0, so keys 10, 20, 30 come out as groups 30, 20, 10.
     */
    private void fetchRecentContacts(ObservableEmitter e) throws Exception {

        if (!isThereInternetConnection(e)) {
            return;
        }

        TreeMap<Long, ArrayList<StorageUser>> arrayMap = new TreeMap<>();
        // The stored version defaults to 0 and is replaced by the value the server returns.
        long recver = PreferenceUtils.getInstance().getLongOrDefault("recent_contacts", 0L);
        LongHolder2 longHolder2 = new LongHolder2();

        int ret = UserStorageCenterClient.get().getRecentContacts(0L, 2, 0L, recver, arrayMap, longHolder2);

        if (ret == 0) {
            PreferenceUtils.getInstance().putLong2("recent_contacts", longHolder2.getValue());
            List<List<UserVo>> userVoLists = new ArrayList<>();
            if (arrayMap.size() > 0) {
                for (Map.Entry<Long, ArrayList<StorageUser>> entry : arrayMap.entrySet()) {
                    ArrayList<StorageUser> arrayList = entry.getValue();
                    if (arrayList != null && arrayList.size() > 0) {
                        List<UserVo> userVoList = new ArrayList<>();

                        for (StorageUser storageUser : arrayList) {

                            // Users without a name or uid are skipped. A uid that is not a number
                            // makes Long.valueOf throw, which ends the stream in onError.
                            if (!TextUtils.isEmpty(storageUser.getName()) &&
                                    !TextUtils.isEmpty(storageUser.getUid())) {
                                UserVo userVo = new UserVo(Long.valueOf(storageUser.getUid()), storageUser.getName());
                                userVo.isLogin = true;
                                userVoList.add(userVo);
                            }
                        }

                        // newest group first
                        if (userVoList.size() > 0) {
                            userVoLists.add(0, userVoList);
                        }
                    }
                }
            }

            // With no groups nothing is emitted and the saved receivers are not overwritten, so
            // the subscriber keeps the cached value.
            if (userVoLists.size() > 0) {
                PreferenceUtils.getInstance().putString2("schedule_latest_receiver", JsonUtils.toJson(userVoLists));
                e.onNext(userVoLists);
            }
            e.onComplete();
        } else {
            e.onError(new AceException(ret));
        }
    }

    @Override
    public Observable matchContacts(TreeMap<String, String> localPhoneMatch) {
        return Observable.create(e -> {
            queryUidTypes(localPhoneMatch, e);
        });
    }

    private static void queryUidTypes(TreeMap<String, String> localPhoneMatch
            , ObservableEmitter e)
            throws Exception {

        ArrayList<String> keyList = new ArrayList<>();
        int ret = PublicServiceClient.get().getUidTypeBatch(localPhoneMatch, 1, "101",
                keyList);

        if (ret == 0) {
            e.onNext(keyList);
        } else {
            e.onError(new AceException(ret));
        }
        // After onError this onComplete is ignored by the emitter, so a failing call ends with the
        // error alone.
        e.onComplete();
    }
}
