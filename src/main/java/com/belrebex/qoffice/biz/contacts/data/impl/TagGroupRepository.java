/*
 * Manages tag groups on the tag-group server and keeps a copy as one JSON list in preferences
 * under a single key. Add, modify and delete each check connectivity, call the server, and on
 * return code 0 update the cached list before completing; any other code becomes an AceException.
 * getTagGroups emits the cached list first and then the server list, and a successful server load
 * replaces the whole cache. The cache is one list: orgId is passed to the server calls but not
 * used by the cache methods.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.google.gson.reflect.TypeToken;
import com.zendarel.holder.LongHolder2;
import com.zendarel.schedulers.AppSchedulers;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.protocol.taggroupsrv.TagGroupDetail;
import com.belrebex.protocol.taggroupsrv.TagGroupSrvClient;
import com.belrebex.qoffice.biz.contacts.model.TagGroupVO;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class TagGroupRepository extends NetworkChecker {

    private static TagGroupRepository instance;

    private TagGroupRepository() {

    }

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static TagGroupRepository getInstance() {
        if (instance == null) {
            instance = new TagGroupRepository();
        }

        return instance;
    }

    public Completable addTagGroupAsync(final long orgId, final TagGroupVO tag) {
        return Completable.create(emitter -> addTagGroup2(orgId, tag, emitter));
    }

    private void addTagGroup2(final long orgId, final TagGroupVO tag, CompletableEmitter emitter) throws Exception
    {
        // When the check fails, the method returns and does not call the server.
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        LongHolder2 outId = new LongHolder2();

        int returnCode = TagGroupSrvClient.get().addTagGroup(orgId, tag.toAce(), outId);

        if (returnCode == 0) {
            long tagId = outId.getValue();
            // The server-assigned id is set before caching, so the cached entry carries it.
            tag.setBId(tagId);
            saveTagGroup(tag);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(returnCode));
        }


    }

    public Completable modTagGroupAsync(final long orgId, final TagGroupVO tag) {
        return Completable.create(emitter -> modTagGroup2(orgId, tag, emitter));
    }

    private void modTagGroup2(long orgId, TagGroupVO tag, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        int returnCode = TagGroupSrvClient.get().modTagGroup(orgId, tag.toAce());

        if (returnCode == 0) {
            saveTagGroup(tag);
            emitter.onComplete();

        } else {
            emitter.onError(new AceException(returnCode));
        }
    }

    public Completable delTagGroupAsync(final long orgId, final long tagId) {
        return Completable.create(emitter -> delTagGroup2(orgId, tagId, emitter));
    }

    private void delTagGroup2(long orgId, final long tagId, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        int returnCode = TagGroupSrvClient.get().delTagGroup(orgId, tagId);

        if (returnCode == 0) {
            // list.remove uses TagGroupVO equality, so an object built from the id alone must
            // compare equal to the cached entry for it to be removed.
            removeTagGroup(new TagGroupVO(tagId));
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(returnCode));
        }
    }

    public Observable<List<TagGroupVO>> getTagGroups(long orgId) {
        // concat subscribes to the server source only after the cache source completes, so
        // subscribers always see the cached list first.
        return Observable.concat(loadCachedTagGroups(orgId), fetchTagGroupsFromNet(orgId));
    }

    private Observable<List<TagGroupVO>> fetchTagGroupsFromNet(long orgId) {
        return Observable.<List<TagGroupVO>>create(emitter -> loadTagGroupsFromNet(orgId, emitter)).subscribeOn(AppSchedulers.background());
    }

    private void loadTagGroupsFromNet(long orgId, ObservableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        ArrayList<TagGroupDetail> ds = new ArrayList<>();

        int returnCode = TagGroupSrvClient.get().getTagGroupList(orgId, ds);
        if (returnCode == 0) {
            List<TagGroupVO> tagGroupVOS = new ArrayList<>();
            for (TagGroupDetail detail : ds) {
                tagGroupVOS.add(new TagGroupVO(detail));
            }

            // The cache is written before emitting, so a later read sees this list.
            cacheTagGroups(tagGroupVOS);
            emitter.onNext(tagGroupVOS);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(returnCode));
        }

    }

    private Observable<List<TagGroupVO>> loadCachedTagGroups(long orgId) {
        return Observable.<List<TagGroupVO>>create(this::emitCachedTagGroups).subscribeOn(AppSchedulers.background());
    }

    private void emitCachedTagGroups(ObservableEmitter emitter) throws Exception {
        List<TagGroupVO> tagGroupVos = readCachedTagGroups();
        // Null comes back when parsing the stored string yields nothing; an empty list is emitted
        // instead so the concat still continues.
        if (tagGroupVos == null) {
            tagGroupVos = new ArrayList<>();
        }
        emitter.onNext(tagGroupVos);
        emitter.onComplete();
    }


    private void cacheTagGroups(List<TagGroupVO> tagGroupVOs) {

        PreferenceUtils.getInstance().putString("schedule_tag_receiver", DensityUtils.toJson(tagGroupVOs));
    }

    private List<TagGroupVO> readCachedTagGroups() {
        return DensityUtils.fromJson(PreferenceUtils.getInstance().getString("schedule_tag_receiver"), new TypeToken<List<TagGroupVO>>() {
        });
    }

    private void saveTagGroup(TagGroupVO tagGroupVO) {
        List<TagGroupVO> list = readCachedTagGroups();
        if (list == null) {
            list = new ArrayList<>();
        }

        // An existing entry is replaced at its position; a new one goes first, for example [A, B]
        // plus C gives [C, A, B].
        if (list.contains(tagGroupVO)) {
            int index = list.indexOf(tagGroupVO);
            list.remove(index);
            list.add(index, tagGroupVO);
        } else {
            list.add(0, tagGroupVO);
        }

        cacheTagGroups(list);
    }

    private void removeTagGroup(TagGroupVO tagGroupVO) {
        List<TagGroupVO> list = readCachedTagGroups();
        // With nothing cached there is nothing to remove and the stored value is left unchanged.
        if (list == null) {
            return;
        }

        list.remove(tagGroupVO);
        cacheTagGroups(list);
    }
}
