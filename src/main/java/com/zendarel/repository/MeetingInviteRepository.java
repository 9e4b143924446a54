/*
 * Pairs each remote meeting-invite call on MeetingInviteManager with an update of the local
 * meeting store, so the cache follows what the server accepted. The write methods call the server
 * first, then in a map, doOnNext or doOnComplete step change fields on the caller's MeetInviteVo,
 * convert it with vo2Db and write it through the meeting store. Because those steps run only after
 * the server emits or completes, a failed call leaves the cache untouched. The read methods
 * concatenate a local load with a remote load, so a subscriber gets the cached value first and the
 * server value second, and the remote load writes its result back into the store. The MeetInviteVo
 * passed in is changed in place, so callers holding it see the new state.
 */
package com.zendarel.repository;

import android.text.TextUtils;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.datasource.MeetingRepository;
import com.zendarel.remote2.MeetingInviteManager;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.db.entity.MeetingEntity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.qoffice.biz.orderroom.model.SignMemberVo;
import com.belrebex.protocol.meetinginvite.MeetingComment;
import com.belrebex.protocol.meetinginvite.MeetingMinutes;
import com.belrebex.protocol.meetinginvite.MeetingSignMember;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.ForceRemindVO;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentsVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVoAndCommentsVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetingMinutesVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.mapper.MeetInviteMapper;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class MeetingInviteRepository implements MeetingRepository {

    @Override
    public Observable<Boolean> uploadComments(MeetInviteVo vo, ArrayList<MeetingComment> list) {
        // createMeetingInvite answers with a pair: the first value is cast to the new meeting id
        // and the second to the Boolean this Observable emits. A value of another type fails the
        // cast and errors the stream.
        return MeetingInviteManager.getInstance().createMeetingInvite(MeetInviteMapper.INSTANCE.vo2Ace(vo), list).map(voIdResultAddon->{
            Long meetingId = (Long) voIdResultAddon.getFirst();
            vo.setMeetingId(meetingId);
            // The creator fields and create time come from the signed-in account and the server
            // clock rather than from the response, so the cached row has them before any remote
            // reload.
            vo.setCreatorName(AccountManager2.getInstance().getUserName());
            vo.setCreatorUid(AccountManager2.getInstance().getUserId());
            vo.setCreateTime(AccountManager2.getInstance().getServerTime());
            MeetingEntity meetingEntity = MeetInviteMapper.INSTANCE.vo2Db(vo);
            // The meeting is new, so the row is inserted rather than merged into an existing one.
            AppContext.getInstance().getMeetingStore().insertMeetingEntity(meetingEntity);
            Boolean isShown=  (Boolean) voIdResultAddon.getSecond();
            return isShown;
        });
    }

    @Override
    public Observable<Boolean> checkSignUp(MeetInviteVo vo) {
        // The id sent to modifyMeetingInvite is the vo's current id, and the id in the response
        // replaces it before the row is merged.
        return MeetingInviteManager.getInstance().modifyMeetingInvite(vo.getMeetingId(), MeetInviteMapper.INSTANCE.vo2Ace(vo)).map(voIdResultAddon->{
            Long meetingId = (Long) voIdResultAddon.getFirst();
            vo.setMeetingId(meetingId);
            MeetingEntity meetingEntity = MeetInviteMapper.INSTANCE.vo2Db(vo);
            AppContext.getInstance().getMeetingStore().mergeMeetingMembers(meetingEntity);
            Boolean isShown=  (Boolean) voIdResultAddon.getSecond();
            return isShown;
        });
    }

    @Override
    public Completable sendInviteNotice(MeetInviteVo vo, String text) {
        // Only after cancelMeetingInvite2 completes is status 2 stored on the vo and merged into
        // the cache.
        return MeetingInviteManager.getInstance().cancelMeetingInvite2(vo.getMeetingId(), text).doOnComplete(()->{
            vo.setStatus(2);
            MeetingEntity entity = MeetInviteMapper.INSTANCE.vo2Db(vo);
            AppContext.getInstance().getMeetingStore().mergeMeetingMembers(entity);
        });
    }

    @Override
    public Completable createMeeting(MeetInviteVo vo) {
        // Only after acceptMeetingInvite2 completes is personStatus 2 stored and merged.
        return MeetingInviteManager.getInstance().acceptMeetingInvite2(vo.getMeetingId()).doOnComplete(() -> {
            vo.setPersonStatus(2);
            MeetingEntity entity = MeetInviteMapper.INSTANCE.vo2Db(vo);
            AppContext.getInstance().getMeetingStore().mergeMeetingMembers(entity);
        });
    }

    @Override
    public Completable updateMeetingNote(MeetInviteVo vo, String note) {
        // On completion the same note sent to refuseMeetingInvite2 is kept locally with the server
        // time, next to personStatus 3.
        return MeetingInviteManager.getInstance().refuseMeetingInvite2(vo.getMeetingId(), note).doOnComplete(() -> {
            vo.setPersonStatus(3);
            vo.setRefuseReason(note, AccountManager2.getInstance().getServerTime());
            MeetingEntity entity = MeetInviteMapper.INSTANCE.vo2Db(vo);
            AppContext.getInstance().getMeetingStore().mergeMeetingMembers(entity);
        });
    }

    @Override
    public Completable cancelMeeting(long meetingId) {
        // The cached row is deleted only when the server delete completes. On error it stays.
        return MeetingInviteManager.getInstance().deleteMeetingInvite(meetingId).doOnComplete(() -> AppContext.getInstance().getMeetingStore().deleteMeetingEntity(meetingId));
    }

    // Emits the cached copy first, then the server copy.
    @Override
    public Observable<MeetInviteVo> getMeeting(long meetingId) {
        // concat subscribes to loadRemote only after loadLocal completes. With no cached row
        // loadLocal emits nothing, and the subscriber sees only the server copy.
        return Observable.concat(loadLocal(meetingId), loadRemote(meetingId));
    }

    @Override
    public Observable<MeetCommentsVo> getMeetingComments(long targetId, long bizId, int bizType) {
        // Cached comments are read with a fixed last argument of 1, while the remote call passes
        // bizType. Both legs go through ioToMainTransformer, and the remote leg starts only after
        // the cached one completes.
        return Observable.concat(AppContext.getInstance().getCommentDataStore().observeComments(targetId, bizId, 1).compose(RxSchedulers.ioToMainTransformer()),
                MeetingInviteManager.getInstance().getComments2(targetId, bizId, bizType).compose(RxSchedulers.ioToMainTransformer()));

    }

    @Override
    public Observable<MeetInviteVoAndCommentsVo> getInviteWithComments(long bizId, int bizType) {
        return Observable.concat(loadLocalWithComments(bizId, bizType),
                loadWithComments(bizId, bizType));
    }

    /**
     * zip subscribes to both sources on io and pairs their first emissions, so one combined value
     * appears only when both the invite and its comments have arrived. If either source ends
     * empty, nothing is emitted.
     */
    private Observable<MeetInviteVoAndCommentsVo> loadWithComments(long bizId, int bizType) {
        return Observable.zip(loadRemote(bizId).compose(RxSchedulers.subscribeOnIo()),
                MeetingInviteManager.getInstance().getComments2(bizId, 0, bizType).compose(RxSchedulers.subscribeOnIo()),
                (MeetInviteVo meetInviteVo, MeetCommentsVo meetCommentsVo) -> new MeetInviteVoAndCommentsVo(meetInviteVo, meetCommentsVo))
                .compose(RxSchedulers.ioToMainTransformer());
    }

    private Observable<MeetInviteVoAndCommentsVo> loadLocalWithComments(long bizId, int bizType) {
        // If loadLocal drops a missing row, zip ends without a pair even when comments are cached.
        // The caller then waits for the remote pair from loadWithComments.
        return Observable.zip(loadLocal(bizId).compose(RxSchedulers.subscribeOnIo()),
                AppContext.getInstance().getCommentDataStore().observeComments(bizId, 0, 1).compose(RxSchedulers.subscribeOnIo()),
                (MeetInviteVo meetInviteVo, MeetCommentsVo meetCommentsVo) -> new MeetInviteVoAndCommentsVo(meetInviteVo, meetCommentsVo))
                .compose(RxSchedulers.ioToMainTransformer());
    }

    private Observable<MeetInviteVo> loadRemote(long meetingId) {
        // Each server reply is mapped to a vo and given the requested id, so the merged row is
        // keyed by the id the caller asked for.
        return MeetingInviteManager.getInstance().getMeetingInviteInfo(meetingId).map((inviteInfo) -> {
            MeetInviteVo meetingInviteVo = MeetInviteMapper.INSTANCE.ace2Vo(inviteInfo);
            meetingInviteVo.setMeetingId(meetingId);
            // The sign-up flag only lives in the local cache
            MeetingEntity meegingByMeetingId = AppContext.getInstance().getMeetingStore().findMeetingEntity(meetingId);
            // Example: with no cached row the flag becomes false. With a cached row whose flag is
            // true it stays true, so a server refresh never clears it.
            meetingInviteVo.setBigSignUped(meegingByMeetingId != null && meegingByMeetingId.getBigSignUped());
            MeetingEntity meetingEntity = MeetInviteMapper.INSTANCE.vo2Db(meetingInviteVo);
            // The server result is merged back, so the next loadLocal returns it.
            AppContext.getInstance().getMeetingStore().mergeMeetingMembers(meetingEntity);
            return meetingInviteVo;
        }).compose(RxSchedulers.ioToMainTransformer());
    }

    private Observable<MeetInviteVo> loadLocal(long meetingId) {
        // Missing rows are filtered out before mapping, so db2Vo never receives null.
        return AppContext.getInstance().getMeetingStore()
                .loadMeetingEntity(meetingId)
                .filter((meetingEntity) -> meetingEntity != null)
                .map((meetingEntity) -> MeetInviteMapper.INSTANCE.db2Vo(meetingEntity))
                .compose(RxSchedulers.ioToMainTransformer());
    }

    @Override
    public Completable updateMeeting(MeetInviteVo vo) {
        // On completion of openRemind2, personRemind is set to true and merged.
        return MeetingInviteManager.getInstance().openRemind2(vo.getMeetingId()).doOnComplete(() -> {
            vo.setPersonRemind(true);
            MeetingEntity entity = MeetInviteMapper.INSTANCE.vo2Db(vo);
            AppContext.getInstance().getMeetingStore().mergeMeetingMembers(entity);
        });
    }

    @Override
    public Completable deleteMeeting(MeetInviteVo vo) {
        // On completion of closeRemind2, personRemind is set to false and merged.
        return MeetingInviteManager.getInstance().closeRemind2(vo.getMeetingId()).doOnComplete(() -> {
            vo.setPersonRemind(false);
            MeetingEntity entity = MeetInviteMapper.INSTANCE.vo2Db(vo);
            AppContext.getInstance().getMeetingStore().mergeMeetingMembers(entity);
        });
    }

    @Override
    public Completable signMeeting(MeetInviteVo vo) {
        // Each sign code emitted by openSignModel2 sets signModel and signs to 1, stores the code,
        // and replaces the sign member list with a single entry for the current user stamped with
        // the server time. The returned Completable drops the codes and completes when the source
        // completes.
        return Completable.fromObservable(MeetingInviteManager.getInstance().openSignModel2(vo.getMeetingId(), vo.getSignType()).doOnNext((s) -> {
            vo.setSignModel(1);
            vo.setSigns(1);
            vo.setSignCode(s);
            List<SignMemberVo> members = new ArrayList();
            SignMemberVo me = new SignMemberVo();
            me.setUid(AccountManager2.getInstance().getUserId());
            me.setName(AccountManager2.getInstance().getUserName());
            me.setSignTime(AccountManager2.getInstance().getServerTime());
            members.add(me);
            vo.setSignMemberList(members);
            MeetingEntity entity = MeetInviteMapper.INSTANCE.vo2Db(vo);
            AppContext.getInstance().getMeetingStore().mergeMeetingMembers(entity);
        }));
    }

    @Override
    public Completable unsignMeeting(MeetInviteVo vo) {
        // Only signModel changes, to 2. The sign member lists cached by signMeeting or
        // loadSignStatus are left as they are.
        return MeetingInviteManager.getInstance().closeSignModel2(vo.getMeetingId()).doOnComplete(() -> {
            vo.setSignModel(2);
            MeetingEntity entity = MeetInviteMapper.INSTANCE.vo2Db(vo);
            AppContext.getInstance().getMeetingStore().mergeMeetingMembers(entity);
        });
    }

    @Override
    public Completable remindMeeting(MeetInviteVo vo) {
        // The whole vo is sent to signMeetingInvite2, and on completion the local sign flag is set
        // to true.
        return MeetingInviteManager.getInstance().signMeetingInvite2(vo).doOnComplete(() -> {
            vo.setSign(true);
            MeetingEntity entity = MeetInviteMapper.INSTANCE.vo2Db(vo);
            AppContext.getInstance().getMeetingStore().mergeMeetingMembers(entity);
        });
    }

    @Override
    public Observable<MeetInviteVo> refreshMeeting(MeetInviteVo vo) {
        // The cached meeting is emitted first, then the same vo refreshed with the server's sign
        // status.
        return Observable.concat(loadLocal(vo.getMeetingId()), loadSignStatus(vo));
    }

    private Observable<MeetInviteVo> loadSignStatus(MeetInviteVo vo) {
        return MeetingInviteManager.getInstance().getSignStatus(vo.getMeetingId())
                .map((aceVo) -> {
                    List<SignMemberVo> signMemberList = null;
                    // An empty or null server list leaves the vo's list null rather than empty.
                    // Example: 3 signMembers and no unsignMembers give a list of 3 and null.
                    if (!CollectionUtils.isEmpty(aceVo.signMembers)) {
                        signMemberList = new ArrayList(aceVo.signMembers.size());
                        for (MeetingSignMember aceMember : aceVo.signMembers) {
                            signMemberList.add(MeetInviteMapper.INSTANCE.aceToVo(aceMember));
                        }
                    }
                    List<SignMemberVo> unsignMemberList = null;
                    if (!CollectionUtils.isEmpty(aceVo.unsignMembers)) {
                        unsignMemberList = new ArrayList(aceVo.unsignMembers.size());
                        for (MeetingSignMember aceMember : aceVo.unsignMembers) {
                            unsignMemberList.add(MeetInviteMapper.INSTANCE.aceToVo(aceMember));
                        }
                    }
                    // Both lists overwrite the vo's, so a member absent from the response is
                    // dropped. The row is then written with syncMeetingMembers instead of
                    // mergeMeetingMembers.
                    vo.setSignMemberList(signMemberList);
                    vo.setUnsignMemberList(unsignMemberList);
                    MeetingEntity db = MeetInviteMapper.INSTANCE.vo2Db(vo);
                    AppContext.getInstance().getMeetingStore().syncMeetingMembers(db);
                    return vo;
                })
                .compose(RxSchedulers.ioToMainTransformer());
    }

    @Override
    public Observable<Long> addComment(CommentVO vo) {
        // The CommentVO's task id serves as the comment's bizId. The server Observable is returned
        // as is, and no cache write happens here.
        long bizId = vo.getTaskId();
        MeetingComment comment = MeetInviteMapper.INSTANCE.commentVoToAce(vo);
        return MeetingInviteManager.getInstance().addComment(bizId, comment);
    }

    @Override
    public Observable<Integer> getCommentCount(long bizId, long bizType) {
        // This calls the server's deleteComment. Only when it emits 0 is the cached comment
        // removed, with arguments (bizType, bizId, 1), and the Integer still passes downstream.
        return MeetingInviteManager.getInstance().deleteComment(bizId, bizType).doOnNext((isShow) -> {
            if (isShow == 0) {
                AppContext.getInstance().getCommentDataStore().deleteComment(bizType, bizId, 1);
            }

        });
    }

    @Override
    public Observable<String> exportMeetingText(MeetInviteVo vo) {
        // doAfterNext hands the string to the subscriber before the cache changes. Only a null or
        // empty reply stamps remindAgainTime with the server time and merges the row.
        return MeetingInviteManager.getInstance().sendPrompt2(vo.getMeetingId()).doAfterNext((s) -> {
            if (TextUtils.isEmpty(s)) {
                vo.setRemindAgainTime(AccountManager2.getInstance().getServerTime());
                MeetingEntity entity = MeetInviteMapper.INSTANCE.vo2Db(vo);
                AppContext.getInstance().getMeetingStore().mergeMeetingMembers(entity);
            }
        });
    }

    @Override
    public Completable sendMeetingNotice(MeetInviteVo vo) {
        // An empty MeetingMinutes is sent, and after completion the local minutes are set to null.
        return MeetingInviteManager.getInstance().setMeetingMinutes2(vo.getMeetingId(), new MeetingMinutes()).doOnComplete(() -> {
            vo.setMinutes(null);
            MeetingEntity entity = MeetInviteMapper.INSTANCE.vo2Db(vo);
            AppContext.getInstance().getMeetingStore().mergeMeetingMembers(entity);
        });
    }

    @Override
    public Completable saveMeetingMinutes(long bizTimeId, MeetingMinutesVo vo) {
        // The minutes are converted before the call, and on completion the store saves the
        // original vo under bizTimeId.
        MeetingMinutes meetingMinutes = MeetInviteMapper.INSTANCE.minutesVo2Ace(vo);
        return MeetingInviteManager.getInstance().setMeetingMinutes2(bizTimeId, meetingMinutes).doOnComplete(() -> {
            AppContext.getInstance().getMeetingStore().saveMeetingMinutes(bizTimeId, vo);
        });
    }

    @Override
    public Completable cancelSignUp(MeetInviteVo vo) {
        // Each code emitted by refreshQRCode2 becomes the vo's sign code and is merged. The inner
        // Completable finishes at once, so the result completes when the source does.
        return MeetingInviteManager.getInstance().refreshQRCode2(vo.getMeetingId()).flatMapCompletable((String s) -> {
            vo.setSignCode(s);
            MeetingEntity entity = MeetInviteMapper.INSTANCE.vo2Db(vo);
            AppContext.getInstance().getMeetingStore().mergeMeetingMembers(entity);
            return Completable.complete();
        });
    }

    @Override
    public Completable archiveMeeting(MeetInviteVo vo) {
        // This works like cancelSignUp, but takes its code from refreshNumberCode2.
        return MeetingInviteManager.getInstance().refreshNumberCode2(vo.getMeetingId()).flatMapCompletable((code) -> {
            vo.setSignCode(code);
            MeetingEntity entity = MeetInviteMapper.INSTANCE.vo2Db(vo);
            AppContext.getInstance().getMeetingStore().mergeMeetingMembers(entity);
            return Completable.complete();
        });
    }

    @Override
    public Completable forceRemindMeeting(long meetingInviteId, ForceRemindVO vo) {
        // This passes straight through to the server, and the cache is not touched.
        return MeetingInviteManager.getInstance().immediateWarn2(meetingInviteId, vo);
    }
}
