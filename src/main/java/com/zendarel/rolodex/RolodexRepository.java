/*
 * Exposes the rolodex service: business-card and card-group operations against an HTTP backend,
 * each wrapped in an RxJava stream that calls the backend through OkHttp and then updates the
 * local store held by the app's rolodex manager. Most operations follow one path. A header builder
 * comes from buildAuthHeaders, the call runs through executeGet or executePost, and only a
 * successful reply updates local data, sometimes posts an EventRolodex on EventBus, and emits a
 * result. The two list loaders emit the local copy before the remote one. Image upload, manual
 * recognition and contact export build their own requests or batches.
 */
package com.zendarel.rolodex;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.utils.JsonUtils;
import com.zendarel.result.ApiResult;
import com.zendarel.rolodexapi.RolodexService;
import com.zendarel.task.Task2;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.db.entity.RolodexGroupEntity;
import com.belrebex.base.core.db.generator.BCradInfo;
import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.ByteUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.component.AppComponent;
import com.belrebex.core.eventbus.EventRolodex;
import com.belrebex.qoffice.biz.rolodex.bean.RolodexContent;
import com.belrebex.qoffice.biz.rolodex.bean.RolodexInfoConverter;
import com.belrebex.qoffice.biz.rolodex.bean.UploadState;
import com.belrebex.qoffice.biz.rolodex.model.RolodexInfoVo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;
import com.belrebex.uban.ApiConfig;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends NetworkChecker to get isThereInternetConnection, which gates most requests. The service
 * methods return raw Observable types, so the emitted value differs by method: Long or Integer
 * ids, ApiResult, raw response strings, RolodexInfo entities or card view objects.
 */
public class RolodexRepository extends NetworkChecker implements RolodexService {
    /**
     * Preference key for the whole card list. loadRemoteCards writes it only after it receives a
     * non-empty list, and loadLocalCards reads it back as a fallback.
     */
    private final String rolodexListKey = "key_rolodex_list";

    // 先返回本地缓存的分组，再返回服务器的分组
    @Override
    public Observable<List<RolodexGroupEntity>> loadGroups() {
        // concat subscribes to the remote source only after the local one completes, so the cached
        // list always arrives first. If the remote call fails, the subscriber has already received
        // the local list before onError. The transformer wraps the whole concatenation, so both
        // sources share one scheduler setup.
        return Observable.concat(loadLocalGroups(), loadRemoteGroups()).compose(RxSchedulers.ioToMainTransformer());
    }

    /**
     * A null query result becomes an empty list, so this source always emits exactly one list and
     * completes, and concat can move on to the remote source.
     */
    private Observable<List<RolodexGroupEntity>> loadLocalGroups() {
        return Observable.create(e -> {
            List<RolodexGroupEntity> rolodexGroupEntities = AppContext.getInstance().getRolodexManager().queryGroups();
            if (rolodexGroupEntities == null) {
                rolodexGroupEntities = new ArrayList<>();
            }
            e.onNext(rolodexGroupEntities);
            e.onComplete();
        });
    }


    private Observable<List<RolodexGroupEntity>> loadRemoteGroups() {
        // fetchRemoteGroups is declared to throw Exception, which the Observable.create callback
        // allows. Anything thrown outside its own try is routed to onError by RxJava.
        return Observable.create(e -> fetchRemoteGroups(e));
    }

    /**
     * Parses the reply as a JSON array of objects that each carry groupId and name, and maps each
     * one to a RolodexGroupEntity.
     */
    private void fetchRemoteGroups(ObservableEmitter<List<RolodexGroupEntity>> e) throws Exception {
        // The request runs only when the connectivity check returns true. This method emits
        // nothing itself when it returns false; the check receives the emitter.
        if (isThereInternetConnection(e)) {
            List<RolodexGroupEntity> rolodexGroupEntities = new ArrayList<>();
            try {
                Response response = executeGet(ApiConfig.BASE_URL + "group/list", buildAuthHeaders());
                if (response.isSuccessful()) {
                    String responseString = ByteUtils.toText(response.body().bytes());
                    // An empty body or an empty array still emits an empty list and completes, but
                    // saveGroups is skipped, so the cached groups stay as they were.
                    if (!TextUtils.isEmpty(responseString)) {
                        JSONArray ja = new JSONArray(responseString);
                        if (ja.length() > 0) {
                            for (int i = 0; i < ja.length(); i++) {
                                // Each element is turned back into text and parsed again as an
                                // object. getLong and getString throw on a missing key, and the
                                // catch below turns that into onError. Groups parsed before the
                                // failure are neither saved nor emitted.
                                JSONObject obj = new JSONObject(ja.get(i).toString());
                                long id = obj.getLong("groupId");
                                String name = obj.getString("name");
                                RolodexGroupEntity rolodexGroupEntity = new RolodexGroupEntity(null, id, name);
                                rolodexGroupEntities.add(rolodexGroupEntity);
                            }
                            // Saving happens only after every element has parsed, so a partly
                            // parsed reply never reaches the store.
                            AppContext.getInstance().getRolodexManager().saveGroups(rolodexGroupEntities);
                        }
                    }
                    e.onNext(rolodexGroupEntities);
                    e.onComplete();
                } else {
                    // The body is never read on failure, so it is closed here. The status code is
                    // still readable afterwards.
                    response.close();
                    // The HTTP status becomes the error code, e.g. a 401 reply yields
                    // AceException(401).
                    e.onError(new AceException(response.code()));
                }
            } catch (Throwable throwable) {
                e.onError(throwable);
            }
        }
    }

    @Override
    public Observable createGroup(long id, String name) {
        return Observable.create(e -> {
            pushCreateGroup(id, name, e);
        }).compose(RxSchedulers.ioToMainTransformer());
    }

    private void pushCreateGroup(long groupId, String groupName, ObservableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            Map<String, String> parameters = new HashMap<>();
            // A negative id is left out of the body. For -1 and "X" the body carries only name;
            // for 5 it carries groupId "5" and name "X". Both values are sent as strings.
            if (groupId >= 0) {
                parameters.put("groupId", String.valueOf(groupId));
            }
            parameters.put("name", groupName);
            String bodyJson = JsonUtils.toJson((Object) parameters);
            try {
                Response response = executePost(ApiConfig.BASE_URL + "group/create", buildAuthHeaders(), bodyJson);
                if (response.isSuccessful()) {
                    // The reply is expected to be the numeric group id, e.g. "42". Long.valueOf
                    // throws NumberFormatException on anything else, which the catch turns into
                    // onError before addGroup runs, so nothing is stored.
                    String responseString = new String(response.body().bytes(), "UTF-8");
                    if (!TextUtils.isEmpty(responseString)) {
                        AppContext.getInstance().getRolodexManager().addGroup(Long.valueOf(responseString), groupName);
                        e.onNext(Long.valueOf(responseString));
                    } else {
                        // An empty reply emits the boxed int 0 rather than a Long and adds no
                        // group locally. Subscribers that check the emitted type see Integer here.
                        e.onNext(0);
                    }
                    e.onComplete();
                } else {
                    response.close();
                    e.onError(new AceException(response.code()));
                }
            } catch (Throwable throwable) {
                e.onError(throwable);
            }
        }
    }

    @Override
    public Observable deleteGroup(long groupId) {
        return Observable.create(e -> {
            sendDeleteGroup(groupId, e);
        }).compose(RxSchedulers.ioToMainTransformer());
    }

    private void sendDeleteGroup(long groupId, ObservableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("groupId", String.valueOf(groupId));
            String bodyJson = JsonUtils.toJson((Object) parameters);
            try {
                Response response = executePost(ApiConfig.BASE_URL + "group/delete", buildAuthHeaders(), bodyJson);
                // The body is not needed, so the response is closed at once. isSuccessful only
                // reads the status code, which stays available after close.
                response.close();
                if (response.isSuccessful()) {
                    // The order is local delete, then broadcast, then emit, so screens listening
                    // for deleteGroupId find the store already updated.
                    AppContext.getInstance().getRolodexManager().deleteGroup(groupId);
                    EventRolodex eventRolodex = new EventRolodex();
                    eventRolodex.deleteGroupId = groupId;
                    EventBus.getDefault().post(eventRolodex);
                    e.onNext(ApiResult.success());
                    e.onComplete();
                } else {
                    e.onError(new AceException(response.code()));
                }
            } catch (Throwable throwable) {
                e.onError(throwable);
            }
        }
    }

    @Override
    public Observable moveCardsToGroup(long groupId, List<String> selectIds) {
        return Observable.create(e -> {
            sendMoveCards(groupId, selectIds, e);
        }).compose(RxSchedulers.ioToMainTransformer());
    }

    private void sendMoveCards(long groupId, final List<String> selectIds, ObservableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            Map<String, Object> parameters = new HashMap<>();
            // Same rule as group creation: a negative groupId is omitted from the body, while
            // cardIds is serialized as a JSON array of the ids.
            if (groupId >= 0) {
                parameters.put("groupId", String.valueOf(groupId));
            }
            parameters.put("cardIds", selectIds);
            String bodyJson = JsonUtils.toJson((Object) parameters);
            try {
                Response response = executePost(ApiConfig.BASE_URL + "card/updateGroup", buildAuthHeaders(), bodyJson);
                if (response.isSuccessful()) {
                    // Decoded with the platform default charset, since no charset is given here.
                    String responseString = new String(response.body().bytes());
                    // The local update and the event use groupId exactly as passed, including a
                    // negative value that was left out of the request body.
                    AppContext.getInstance().getRolodexManager().updateCardsGroup(selectIds, groupId);
                    EventRolodex eventRolodex = new EventRolodex();
                    eventRolodex.selectIds = selectIds;
                    eventRolodex.groupId = groupId;
                    EventBus.getDefault().post(eventRolodex);
                    e.onNext(responseString);
                    e.onComplete();
                } else {
                    response.close();
                    e.onError(new AceException(response.code()));
                }
            } catch (Throwable throwable) {
                e.onError(throwable);
            }
        }
    }

    // 先返回本地缓存的名片，再返回服务器的名片
    @Override
    public Observable<List<RolodexInfo>> loadCards() {
        // Same local-then-remote concat as loadGroups, applied to cards.
        return Observable.concat(loadLocalCards(), loadRemoteCards()).compose(RxSchedulers.ioToMainTransformer());
    }

    @Override
    public Observable<List<RolodexInfo>> loadLocalCards() {
        return Observable.create(e -> {
            // The anonymous TypeToken subclass captures the full generic type List<RolodexInfo>,
            // so the preference reader can rebuild the element type. The cast below is unchecked.
            Type type =  new TypeToken<List<RolodexInfo>>() {}.getType();
            // The database wins over the preference copy, since saves and deletes update the
            // database. Preferences are read only when the database returns nothing, and
            // loadRemoteCards writes both together.
            List<RolodexInfo> rolodexInfoList = AppContext.getInstance().getRolodexManager().queryCards();
            // Only a null result triggers the fallback. An empty list from the database is emitted
            // as it is.
            if (rolodexInfoList == null) {
                rolodexInfoList = (List<RolodexInfo>) PreferenceUtils.getInstance().getObject(rolodexListKey, type);
            }
            // Both sources may return null, so an empty list keeps the one-emission contract that
            // concat relies on.
            if (rolodexInfoList == null) {
                rolodexInfoList = new ArrayList<>();
            }
            e.onNext(rolodexInfoList);
            e.onComplete();
        });
    }

    private Observable<List<RolodexInfo>> loadRemoteCards() {
        return Observable.create(e -> {
            if (isThereInternetConnection(e)) {
                Request.Builder builder = buildAuthHeaders();
                // These two header values are added on top of the shared auth headers. They are
                // sent as the literal strings shown.
                builder.addHeader("type", "1");
                builder.addHeader("isArtificial", "1");
                try {
                    Response response = executeGet(ApiConfig.BASE_URL + "card/getCard", builder);
                    if (response.isSuccessful()) {
                        List<RolodexInfo> rolodexInfoList = null;
                        String responseString = ByteUtils.toText(response.body().bytes());
                        if (!TextUtils.isEmpty(responseString)) {
                            rolodexInfoList = RolodexInfoConverter.toRolodexInfoList(responseString);
                            // Only a non-empty converted list is written, first to preferences and
                            // then to the database. An empty reply, or one the converter returns
                            // as null or empty, leaves both caches untouched.
                            if (rolodexInfoList != null && rolodexInfoList.size() > 0) {
                                PreferenceUtils.getInstance().putObject(rolodexListKey, rolodexInfoList);
                                AppContext.getInstance().getRolodexManager().saveCards(rolodexInfoList);
                            }
                        }
                        // Emits an empty list when the body was empty or the converter returned
                        // null, so the subscriber still gets one list and a completion.
                        if (rolodexInfoList == null) {
                            rolodexInfoList = new ArrayList<>();
                        }
                        e.onNext(rolodexInfoList);
                        e.onComplete();
                    } else {
                        response.close();
                        e.onError(new AceException(response.code()));
                    }
                } catch (Throwable throwable) {
                    e.onError(throwable);
                }
            }
        });
    }

    @Override
    public Observable saveCard(String cardId, long orgId, long groupId, String imgUrl, RolodexContent c, int orgType) {
        return Observable.create(e -> {
            sendSaveCard(cardId, groupId, imgUrl, orgId, orgType, c, e);
        }).compose(RxSchedulers.ioToMainTransformer());
    }

    /**
     * Card metadata travels in headers and the card content is the request body. The addHeader
     * calls sit outside the try. OkHttp rejects a null header value, so a null cardId or imgUrl
     * fails there, and Observable.create reports it through onError rather than the catch below.
     */
    private void sendSaveCard(String cardId, long groupId, String imgUrl, long orgId, int orgType, RolodexContent c, ObservableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            Request.Builder builder = buildAuthHeaders();

            builder.addHeader("cardId", cardId);
            // Unlike the JSON bodies, the header always carries the group, e.g. 7 becomes "7" and
            // -1 becomes "-1".
            builder.addHeader("groupId", groupId + "");
            builder.addHeader("headAddress", imgUrl);
            builder.addHeader("orgId", orgId + "");
            builder.addHeader("isArtificial", "1");
            builder.addHeader("cardType", String.valueOf(orgType));
            try {
                // Encodes with the platform default charset and decodes as UTF-8. On Android,
                // where the default charset is UTF-8, this yields an equal string.
                final String contentString = new String(c.getContent().getBytes(), "utf-8");
                Response response = executePost(ApiConfig.BASE_URL + "card/saveCard", builder, contentString);
                if (response.isSuccessful()) {
                    String responseString = new String(response.body().bytes(), "UTF-8");
                    // The stored entity combines the server reply with values already known
                    // locally: image URL, content, group and card type.
                    RolodexInfo entity = RolodexParser.parseSavedCard(responseString, imgUrl, c.getContent(), groupId, orgType);
                    // The entity is saved, broadcast as newRolodex and then emitted, so listeners
                    // and the subscriber receive the same object.
                    AppContext.getInstance().getRolodexManager().saveCard(entity);
                    EventRolodex eventRolodex = new EventRolodex();
                    eventRolodex.newRolodex = entity;
                    EventBus.getDefault().post(eventRolodex);
                    e.onNext(entity);
                    e.onComplete();
                } else {
                    response.close();
                    e.onError(new AceException(response.code()));
                }
            } catch (Throwable throwable) {
                e.onError(throwable);
            }
        }
    }

    @Override
    public Observable updateCard(RolodexInfoVo rolodexInfoVo, RolodexContent c) {
        return Observable.create(e -> {
            sendUpdateCard(rolodexInfoVo, c, e);
        }).compose(RxSchedulers.ioToMainTransformer());
    }

    private void sendUpdateCard(RolodexInfoVo rolodexInfoVo, RolodexContent c, ObservableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            Request.Builder builder = buildAuthHeaders();
            // Posts to the same card/saveCard endpoint as saveCard but sends only cardId, groupId
            // and headAddress. orgId, isArtificial and cardType are not added.
            builder.addHeader("cardId", rolodexInfoVo.getCardId());
            builder.addHeader("groupId", String.valueOf(rolodexInfoVo.getGroupId()));
            builder.addHeader("headAddress", rolodexInfoVo.getHeadAddress());
            try {
                final String contentString = new String(c.getContent().getBytes(), "utf-8");
                Response response = executePost(ApiConfig.BASE_URL + "card/saveCard", builder, contentString);
                if (response.isSuccessful()) {
                    String responseString = new String(response.body().bytes(), "UTF-8");
                    // The new content is set on the view object before conversion, so
                    // toRolodexInfo builds from the edited content merged with the database-backed
                    // record.
                    rolodexInfoVo.setContent(c.getContent());
                    RolodexInfo rolodexInfo = RolodexInfoConverter.toRolodexInfo(rolodexInfoVo.getContent(), rolodexInfoVo.RolodexInfoFromDb());
                    AppContext.getInstance().getRolodexManager().saveCard(rolodexInfo);
                    EventRolodex eventRolodex = new EventRolodex();
                    // Broadcast as editRolodex, so listeners can tell an edit from the new card
                    // that saveCard announces.
                    eventRolodex.editRolodex = rolodexInfo;
                    EventBus.getDefault().post(eventRolodex);
                    e.onNext(responseString);
                    e.onComplete();
                } else {
                    response.close();
                    e.onError(new AceException(response.code()));
                }
            } catch (Throwable throwable) {
                e.onError(throwable);
            }
        }
    }

    @Override
    public Observable deleteCard(BCradInfo idCardInfo) {
        return Observable.create(e -> {
            sendDeleteCard(idCardInfo, e);
        }).compose(RxSchedulers.ioToMainTransformer());
    }

    private void sendDeleteCard(BCradInfo idCardInfo, ObservableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            Request.Builder builder = buildAuthHeaders();
            builder.addHeader("cardId", idCardInfo.getUuId());
            try {
                // An empty string is a valid zero-length body, and the card id travels only in the
                // header.
                Response response = executePost(ApiConfig.BASE_URL + "card/removeCard", builder, "");
                response.close();
                if (response.isSuccessful()) {
                    AppContext.getInstance().getRolodexManager().deleteCard(idCardInfo);
                    e.onNext(ApiResult.success());
                    e.onComplete();
                } else {
                    e.onError(new AceException(response.code()));
                }
            } catch (Throwable throwable) {
                e.onError(throwable);
            }
        }
    }

    @Override
    public Observable deleteCardById(String cardId) {
        return Observable.create(e -> {
            sendDeleteCardById(cardId, e);
        }).compose(RxSchedulers.ioToMainTransformer());
    }

    private void sendDeleteCardById(String cardId, ObservableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            Request.Builder builder = buildAuthHeaders();
            builder.addHeader("cardId", cardId);
            try {
                Response response = executePost(ApiConfig.BASE_URL + "card/removeCard", builder, "");
                response.close();
                if (response.isSuccessful()) {
                    AppContext.getInstance().getRolodexManager().deleteCardById(cardId);
                    e.onNext(ApiResult.success());
                    e.onComplete();
                } else {
                    e.onError(new AceException(response.code()));
                }
            } catch (Throwable throwable) {
                e.onError(throwable);
            }
        }
    }

    @Override
    public Observable batchDeleteCards(List<String> ceardsId) {
        return Observable.create(e -> {
            sendBatchDeleteCards(ceardsId, e);
        }).compose(RxSchedulers.ioToMainTransformer());
    }

    private void sendBatchDeleteCards(List<String> ceardsId, ObservableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            Map<String, Object> parameters = new HashMap<>();
            // Serialized as a JSON array under cardIds, e.g. ["a","b"].
            parameters.put("cardIds", ceardsId);
            String bodyJson = JsonUtils.toJson((Object) parameters);
            try {
                Response response = executePost(ApiConfig.BASE_URL + "card/batchRemoveCard", buildAuthHeaders(), bodyJson);
                response.close();
                if (response.isSuccessful()) {
                    AppContext.getInstance().getRolodexManager().deleteCards(ceardsId);
                    e.onNext(ApiResult.success());
                    e.onComplete();
                } else {
                    e.onError(new AceException(response.code()));
                }
            } catch (Throwable throwable) {
                e.onError(throwable);
            }
        }
    }

    @Override
    public Observable loadCard(String cardId) {
        return Observable.create(e -> {
            fetchCard(cardId, e);
        }).compose(RxSchedulers.ioToMainTransformer());
    }

    private void fetchCard(String cardId, ObservableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            try {
                // The id is appended to the path without encoding, e.g. "abc" requests
                // card/getCard/abc.
                Response response = executeGet(ApiConfig.BASE_URL + "card/getCard/" + cardId, buildAuthHeaders());
                if (response.isSuccessful()) {
                    String responseString = ByteUtils.toText(response.body().bytes());
                    RolodexInfo info = RolodexParser.parseCard(responseString);
                    // The parser may return null for an unusable body. That case and a non-success
                    // status both yield code -1 with a fixed message saying the card could not be
                    // fetched, rather than the HTTP status used elsewhere.
                    if (info != null) {
                        e.onNext(RolodexParser.toCardVo(info));
                        e.onComplete();
                    } else {
                        e.onError(new AceException(-1, "名片获取失败"));
                    }
                } else {
                    response.close();
                    e.onError(new AceException(-1, "名片获取失败"));
                }
            } catch (Throwable throwable) {
                e.onError(throwable);
            }
        }
    }

    @Override
    public Observable uploadCardImage(BCradInfo info, long orgId, int orgType, boolean isArtificial) {
        return Observable.create((e)->{
            info.setDate(TimeUtils.formatDate(new Date().getTime()));
            info.setStatus(UploadState.upload.toString());
            AppContext.getInstance().getRolodexManager().saveCardInfo(info);

            File file = new File(info.getPicPath());
            Request.Builder builder = new Request.Builder();
            builder.addHeader("Content-Type", "application/octet-stream");
            builder.addHeader("token", AccountManager2.getInstance().getCurrentOrgJson());
            builder.addHeader("userId", AccountManager2.getInstance().getUserId());
            // true is sent as "1" and false as "0".
            builder.addHeader("isArtificial", isArtificial?"1":"0");
            builder.addHeader("orgId", String.valueOf(orgId));
            builder.addHeader("cardId", info.getUuId());
            builder.addHeader("groupId", String.valueOf(info.getGroupId()));
            builder.addHeader("cardType", String.valueOf(orgType));
            // The file is read only while OkHttp writes the body during execute, so a missing or
            // unreadable file fails inside the try and marks the record upload_failed.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"),file);

            Request request = builder
                    .url(ApiConfig.BASE_URL + "card/resolve")
                    .post(requestBody)
                    .build();
            Response response = null;

            try {
                // This client has 30-second connect, read and write timeouts for the image upload.
                // The shared helpers create clients with OkHttp's default timeouts.
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30,TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();

                response = okHttpClient.newCall(request).execute();

                if (response.isSuccessful()) {
                    String responseString = ByteUtils.toText(response.body().bytes());
                    info.setStatus(UploadState.upload_succeed.toString());
                    AppContext.getInstance().getRolodexManager().saveCardInfo(info);
                    // Emits the server's raw reply text after the success status has been stored.
                    e.onNext(responseString);
                    e.onComplete();
                } else {
                    // Both failure paths store upload_failed before signalling the error, so the
                    // saved record never stays at upload once the call has finished.
                    info.setStatus(UploadState.upload_failed.toString());
                    AppContext.getInstance().getRolodexManager().saveCardInfo(info);
                    response.close();
                    e.onError(new AceException(response.code()));
                }
            } catch (Throwable t){
                info.setStatus(UploadState.upload_failed.toString());
                AppContext.getInstance().getRolodexManager().saveCardInfo(info);
                e.onError(t);
            }
        }).compose(RxSchedulers.ioToMainTransformer());
    }

    @Override
    public void exportToContacts(Context context, String name, ArrayList<RolodexItemVo> phoneList
            , ArrayList<RolodexItemVo> emailList, ArrayList<RolodexItemVo> organizationList,
                                 ArrayList<RolodexItemVo> addressList, ArrayList<RolodexItemVo> websiteList,
                                 ArrayList<RolodexItemVo> imList, String note, final ResultCallback<Boolean> callback) {

        Task2.runAsync(new Runnable() {
            @Override
            public void run() {
                // Keys and display labels are paired by index into oldItemsMap. The two arrays
                // must list entries in the same order, and the labels array must be at least as
                // long as the keys array. A key missing from the map yields a null label.
                String [] rolodexInfoKeysOld = context.getResources().getStringArray(R.array.rolodex_info_key);
                String [] labelNamesOld = context.getResources().getStringArray(R.array.rolodex_info_values);
                Map<String, String> oldItemsMap = new HashMap<>();
                for (int i = 0; i < rolodexInfoKeysOld.length; i++) {
                    oldItemsMap.put(rolodexInfoKeysOld[i], labelNamesOld[i]);
                }
                // Operation 0 must remain the raw-contact insert. Every later row uses
                // withValueBackReference(..., 0) to take its raw contact id from that insert's
                // result.
                final ArrayList<ContentProviderOperation> op_list = new ArrayList<ContentProviderOperation>();
                op_list.clear();

                //姓名
                op_list.add(ContentProviderOperation
                        .newInsert(ContactsContract.RawContacts.CONTENT_URI)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                        .build());
                // The raw contact is created even with no name. Only the name row is skipped.
                if (!TextUtils.isEmpty(name)) {
                    op_list.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                            .build());
                }

                //电话
                if (phoneList != null && phoneList.size() > 0) {
                    // Items that are null, or have an empty key or value, are skipped in this list
                    // and in each list below.
                    for (int i = 0; i < phoneList.size(); i++) {
                        RolodexItemVo rolodexItemVo = phoneList.get(i);
                        if (rolodexItemVo != null) {
                            if (!TextUtils.isEmpty(rolodexItemVo.getKey())
                                    && !TextUtils.isEmpty(rolodexItemVo.getValue())) {
                                // 0 equals Phone.TYPE_CUSTOM, so any key other than the three
                                // mapped ones is stored as a custom type with its label from
                                // oldItemsMap.
                                int phoneType = 0;
                                if ("personPhone".equals(rolodexItemVo.getKey()))
                                    phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
                                if ("workFax".equals(rolodexItemVo.getKey()))
                                    phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
                                if ("homeFax".equals(rolodexItemVo.getKey()))
                                    phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME;
                                op_list.add(ContentProviderOperation
                                        .newInsert(ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, phoneType)
                                        .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, oldItemsMap.get(rolodexItemVo.getKey()))
                                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, rolodexItemVo.getValue())
                                        .build());
                            }
                        }
                    }

                }

                //邮箱
                if (emailList != null && emailList.size() > 0) {
                    for (int i = 0; i < emailList.size(); i++) {
                        RolodexItemVo rolodexItemVo = emailList.get(i);
                        if (rolodexItemVo != null) {
                            if (!TextUtils.isEmpty(rolodexItemVo.getKey())
                                    && !TextUtils.isEmpty(rolodexItemVo.getValue())) {
                                // Defaults to TYPE_HOME, so only officeEmail and otherEmail change
                                // the type. No label is written for email rows.
                                int emailType = ContactsContract.CommonDataKinds.Email.TYPE_HOME;
                                if ("officeEmail".equals(rolodexItemVo.getKey()))
                                    emailType = ContactsContract.CommonDataKinds.Email.TYPE_WORK;
                                if ("personEmail".equals(rolodexItemVo.getKey()))
                                    emailType = ContactsContract.CommonDataKinds.Email.TYPE_HOME;
                                if ("otherEmail".equals(rolodexItemVo.getKey()))
                                    emailType = ContactsContract.CommonDataKinds.Email.TYPE_OTHER;
                                op_list.add(ContentProviderOperation
                                        .newInsert(ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, 0)
                                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                                        .withValue(ContactsContract.CommonDataKinds.Email.TYPE, emailType)
                                        .withValue(ContactsContract.CommonDataKinds.Email.DATA, rolodexItemVo.getValue())
                                        .build());
                            }
                        }
                    }
                }

                //职位相关
                if (organizationList != null && organizationList.size() > 0) {
                    // Only the first org value and the first title value are kept; later
                    // duplicates are ignored. One organization row is added whenever the list is
                    // non-empty, even if neither key occurs, e.g. a list holding only some other
                    // key adds a row with empty company and title.
                    String title = "";
                    String company = "";
                    for (int i = 0; i < organizationList.size(); i++) {
                        RolodexItemVo rolodexItemVo = organizationList.get(i);
                        if (rolodexItemVo != null) {
                            if (!TextUtils.isEmpty(rolodexItemVo.getKey())
                                    && !TextUtils.isEmpty(rolodexItemVo.getValue())) {
                                if (company.length() == 0
                                        && "org".equals(rolodexItemVo.getKey())) {
                                    company = rolodexItemVo.getValue();
                                } else if (title.length() == 0
                                        && "title".equals(rolodexItemVo.getKey())) {
                                    title = rolodexItemVo.getValue();
                                }
                            }
                        }
                    }
                    op_list.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, company)
                            .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, title)
                            .build());
                }

                //网址
                if (websiteList != null && websiteList.size() > 0) {
                    for (int i = 0; i < websiteList.size(); i++) {
                        RolodexItemVo rolodexItemVo = websiteList.get(i);
                        if (rolodexItemVo != null) {
                            if (!TextUtils.isEmpty(rolodexItemVo.getKey())
                                    && !TextUtils.isEmpty(rolodexItemVo.getValue())) {
                                // Defaults to TYPE_HOME. companyUrl maps to TYPE_WORK and otherUrl
                                // to TYPE_OTHER, and the label comes from oldItemsMap.
                                int webType = ContactsContract.CommonDataKinds.Website.TYPE_HOME;
                                if ("companyUrl".equals(rolodexItemVo.getKey()))
                                    webType = ContactsContract.CommonDataKinds.Website.TYPE_WORK;
                                if ("otherUrl".equals(rolodexItemVo.getKey()))
                                    webType = ContactsContract.CommonDataKinds.Website.TYPE_OTHER;
                                op_list.add(ContentProviderOperation
                                        .newInsert(ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(ContactsContract.CommonDataKinds.Website.RAW_CONTACT_ID, 0)
                                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                                        .withValue(ContactsContract.CommonDataKinds.Website.TYPE, webType)
                                        .withValue(ContactsContract.CommonDataKinds.Website.LABEL, oldItemsMap.get(rolodexItemVo.getKey()))
                                        .withValue(ContactsContract.CommonDataKinds.Website.URL, rolodexItemVo.getValue())
                                        .build());
                            }
                        }
                    }
                }

                //im
                if (imList != null && imList.size() > 0) {
                    for (int i = 0; i < imList.size(); i++) {
                        RolodexItemVo rolodexItemVo = imList.get(i);
                        if (rolodexItemVo != null) {
                            if (!TextUtils.isEmpty(rolodexItemVo.getKey())
                                    && !TextUtils.isEmpty(rolodexItemVo.getValue())) {
                                // The qq key selects the QQ protocol constant. Every other key
                                // stays custom, with its mapped label used as both label and
                                // custom protocol name.
                                int imType = ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM;
                                if ("qq".equals(rolodexItemVo.getKey()))
                                    imType = ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ;
                                op_list.add(ContentProviderOperation
                                        .newInsert(ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(ContactsContract.CommonDataKinds.Im.RAW_CONTACT_ID, 0)
                                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
                                        .withValue(ContactsContract.CommonDataKinds.Im.TYPE, imType)
                                        .withValue(ContactsContract.CommonDataKinds.Im.LABEL, oldItemsMap.get(rolodexItemVo.getKey()))
                                        .withValue(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, oldItemsMap.get(rolodexItemVo.getKey()))
                                        .withValue(ContactsContract.CommonDataKinds.Im.DATA, rolodexItemVo.getValue())
                                        .build());
                            }
                        }
                    }
                }

                //备注
                if (!TextUtils.isEmpty(note)) {
                    op_list.add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.CommonDataKinds.Note.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Note.NOTE, note)
                            .build());
                }

                // All operations go in one applyBatch call. Any exception, including a
                // SecurityException when the contacts write permission is missing, reports false
                // instead of propagating.
                ContentResolver resolver = context.getContentResolver();
                try {
                    resolver.applyBatch(ContactsContract.AUTHORITY, op_list);
                    if (callback != null) {
                        // Posting to the main handler runs the callback on the main thread,
                        // whichever thread ran the batch.
                        AppComponent.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(true);
                            }
                        });
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        AppComponent.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(false);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public Completable recognizeArtificial(List<String> cardIds) {
        return Completable.create(c -> {
            // Joins the ids with commas, e.g. ["a","b","c"] becomes "a,b,c". An empty list sends
            // an empty header.
            StringBuffer cardIdsBuffer = new StringBuffer();
            for (int i = 0;i < cardIds.size(); i++){
                if (i == 0){
                    cardIdsBuffer.append(cardIds.get(i));
                }else {
                    cardIdsBuffer.append(","+cardIds.get(i));
                }
            }
            Request.Builder builder = new Request.Builder();
            builder.addHeader("Content-Type", "application/octet-stream");

            builder.addHeader("token", AccountManager2.getInstance().getCurrentOrgJson());
            builder.addHeader("userId", AccountManager2.getInstance().getUserId());
            builder.addHeader("cardIds", cardIdsBuffer.toString());

            // No method is set on this builder, so OkHttp sends it as a GET.
            Request request = builder
                    .url(ApiConfig.BASE_URL + "card/artificial")
                    .build();
            Response response = null;
            try {
                response = new OkHttpClient().newCall(request).execute();
                // Only the status matters, so the response is closed before it is checked.
                response.close();
                if (response.isSuccessful()) {
                    c.onComplete();
                } else {
                    c.onError(new AceException(response.code()));
                }
            } catch (Throwable t){
                c.onError(t);
            }
        });
    }

    /**
     * Creates a client with default settings and blocks the calling thread until the reply
     * arrives. The caller owns the returned response and must read or close its body.
     */
    private Response executeGet(String url, Request.Builder builder) throws Exception {
        Request request = builder
                .url(url)
                .get()
                .build();
        return new OkHttpClient().newCall(request).execute();
    }

    /**
     * The body is typed application/json. OkHttp sets Content-Type from the body type, which
     * replaces the text/plain header that buildAuthHeaders adds.
     */
    private Response executePost(String url, Request.Builder builder, String bodyJson) throws Exception {
        RequestBody requestBody = RequestBody.create(jsonMediaType, bodyJson);
        Request request = builder
                .url(url)
                .post(requestBody)
                .build();
        return new OkHttpClient().newCall(request).execute();
    }

    /**
     * Media type for every body sent through executePost, including plain card content and empty
     * delete bodies.
     */
    public static final MediaType jsonMediaType = MediaType.parse("application/json");

    /**
     * Returns a fresh builder on each call, because callers add their own headers and a URL to it.
     * A shared builder would carry headers from one request into the next. The orgId comes from
     * the current account, e.g. 12 is sent as "12".
     */
    private Request.Builder buildAuthHeaders() {
        Request.Builder builder = new Request.Builder();
        builder.addHeader("Content-Type", "text/plain");
        builder.addHeader("token", AccountManager2.getInstance().getCurrentOrgJson());
        builder.addHeader("userId", AccountManager2.getInstance().getUserId());
        builder.addHeader("orgId", String.valueOf(AccountManager2.getInstance().getCurrentOrgId()));
        return builder;
    }
}
