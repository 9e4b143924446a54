/*
 * Wraps each meeting-invite operation of the shared MeetingInviteClient as a deferred RxJava
 * Observable or Completable, so nothing reaches the network until something subscribes, and each
 * subscription repeats the call. Each public method only builds the stream, and its private
 * partner does the work when a subscriber arrives. That partner first asks the inherited
 * isThereInternetConnection check, then makes one blocking client call that fills holder objects
 * or lists. Code 0 becomes an emission and completion, and any other code becomes an AceException
 * error, except in the sign-in methods, which also accept 1013. The only state kept is the lazily
 * created single instance.
 */
package com.zendarel.remote2;

import android.text.TextUtils;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;
import com.zendarel.holder.StringHolder;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.db.generator.CommentEntity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.ValuePair;
import com.belrebex.base.qoffice.biz.orderroom.model.MeetInviteMemberVo;
import com.belrebex.core.eventbus.EventWorkbenchRead;
import com.belrebex.protocol.meetinginvite.MeetNeedSelectInfo;
import com.belrebex.protocol.meetinginvite.MeetingComment;
import com.belrebex.protocol.meetinginvite.MeetingInviteClient;
import com.belrebex.protocol.meetinginvite.MeetingInviteDetail;
import com.belrebex.protocol.meetinginvite.MeetingInviteInfo;
import com.belrebex.protocol.meetinginvite.MeetingMinutes;
import com.belrebex.protocol.meetinginvite.MeetingNeedPersion;
import com.belrebex.protocol.meetinginvite.MeetingSignMember;
import com.belrebex.protocol.remindstruct.MemberUser;
import com.belrebex.qoffice.biz.meetingroom.model.Device;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.ForceRemindVO;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentsVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetSignStatusVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.mapper.MeetInviteMapper;
import com.belrebex.uban.ApiConfig;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class MeetingInviteManager extends NetworkChecker {
    /**
     * Single shared instance, created on the first getInstance call and reused afterwards; the
     * class keeps no other fields.
     */
    private static MeetingInviteManager instance;

    /**
     * Private, so getInstance is the only way to obtain an object of this class.
     */
    private MeetingInviteManager() {
    }

    public static MeetingInviteManager getInstance() {
        if (instance == null) {
            instance = new MeetingInviteManager();
        }
        return instance;
    }

    /**
     * 创建会议邀请
     */
    public Observable<ValuePair<Long, Boolean>> createMeetingInvite(MeetingInviteDetail meetingInvite, ArrayList<MeetingComment> extIds) {
        // Observable.create defers the work: doCreateMeetingInvite runs once per subscription, on
        // the subscribing thread, and an exception it throws is routed by RxJava to the
        // subscriber's onError rather than to the caller of this method.
        return Observable.create(e -> doCreateMeetingInvite(meetingInvite, extIds, e));
    }


    private void doCreateMeetingInvite(MeetingInviteDetail meetingInvite, ArrayList extIds, ObservableEmitter<ValuePair<Long, Boolean>> e) throws Exception {
        // The client is called only when the inherited connectivity check returns true; otherwise
        // this method itself emits nothing.
        if (isThereInternetConnection(e)) {
            LongHolder2 recordId = new LongHolder2();
            ArrayList<MeetingComment> invitationUid = new ArrayList<>();
            BooleanHolder hasConflict = new BooleanHolder();
            // Blocking call that fills recordId, invitationUid and hasConflict as out-parameters;
            // the user name and organisation id are read from AccountManager2 when the
            // subscription runs, not when the Observable was built.
            int result = MeetingInviteClient.get().createNewMeetingInvite(
                    AccountManager2.getInstance().getUserName(),
                    AccountManager2.getInstance().getOrgId(),
                    ApiConfig.CLIENT_TYPE,
                    meetingInvite, extIds, recordId, invitationUid, hasConflict);
            if (result == 0) {
                // Emits the new record id paired with the conflict flag, for example id 42 with a
                // clash gives (42, true), then completes.
                e.onNext(ValuePair.create(recordId.getValue(), hasConflict.getValue()));
                e.onComplete();
            } else {
                // A non-zero code is wrapped unchanged in AceException so the subscriber can
                // inspect it.
                e.onError(new AceException(result));
            }
        }
    }



    public Observable<ValuePair<Long, Boolean>> modifyMeetingInvite(long meetingId, MeetingInviteDetail meetingInvite) {
        return Observable.create(e -> doModifyMeetingInvite(meetingId, meetingInvite, e));
    }

    private void doModifyMeetingInvite(long meetingId, MeetingInviteDetail meetingInvite, ObservableEmitter<ValuePair<Long, Boolean>> e) throws Exception {
        if (isThereInternetConnection(e)) {
            BooleanHolder hasConflict = new BooleanHolder();
            LongHolder2 newMeetingId = new LongHolder2();
            int result = MeetingInviteClient.get().modNewMeetingInviteDetail(meetingId, meetingInvite, hasConflict, newMeetingId);
            if (result == 0) {
                // The emitted id is the one the client wrote into newMeetingId, not the meetingId
                // passed in, so callers should continue with the emitted value.
                e.onNext(ValuePair.create(newMeetingId.getValue(), hasConflict.getValue()));
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }


    public Completable cancelMeetingInvite2(long meetingId, String extIds) {
        return Completable.create(e -> doCancelMeetingInvite(meetingId, extIds, e));
    }

    private void doCancelMeetingInvite(long meetingId, String extIds, CompletableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            // extIds is handed to the client as one string; this class neither parses nor splits
            // it.
            int result = MeetingInviteClient.get().cancelMeetingInvite(meetingId, extIds);
            if (result == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }


    public Completable acceptMeetingInvite2(long meetingId) {
        return Completable.create(e -> doAcceptMeetingInvite(meetingId, e));
    }

    private void doAcceptMeetingInvite(long meetingId, CompletableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            // Completes with no value on code 0; the meeting id is the only input.
            int result = MeetingInviteClient.get().acceptMeetingInvite(meetingId);
            if (result == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }


    public Completable refuseMeetingInvite2(long meetingId, String reason) {
        return Completable.create(e -> refuseMeetingInvite(meetingId, reason, e));
    }

    private void refuseMeetingInvite(long meetingId, String reason, CompletableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            // reason is forwarded as given, with no empty or null check here.
            int result = MeetingInviteClient.get().refuseMeetingInvite(meetingId, reason);
            if (result == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }


    public Completable deleteMeetingInvite(long meetingId) {
        return Completable.create(e -> doDeleteMeetingInvite(meetingId, e));
    }

    private void doDeleteMeetingInvite(long meetingId, CompletableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            // Uses delMeetingInvite, a different client call from cancelMeetingInvite above, while
            // the stream shape stays the same.
            int result = MeetingInviteClient.get().delMeetingInvite(meetingId);
            if (result == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }

    public Observable<MeetingInviteInfo> getMeetingInviteInfo(long extInfo) {
        return Observable.create(e -> doGetMeetingInviteInfo(extInfo, e));
    }

    private void doGetMeetingInviteInfo(long extInfo, ObservableEmitter<MeetingInviteInfo> e) throws Exception {
        if (isThereInternetConnection(e)) {
            MeetingInviteInfo meetingInviteInfo = new MeetingInviteInfo();
            // The client fills the freshly created MeetingInviteInfo in place; on a failure code
            // that object is discarded.
            int result = MeetingInviteClient.get().getMeetingInviteDetail(extInfo, meetingInviteInfo);
            if (result == 0) {
                e.onNext(meetingInviteInfo);
                e.onComplete();
                // The read event is posted to the default EventBus only after a successful fetch
                // and only after onComplete, so stream subscribers see completion first; a failed
                // fetch posts nothing.
                EventBus.getDefault().post(new EventWorkbenchRead(extInfo));
            } else {
                e.onError(new AceException(result));
            }
        }
    }


    public Completable openRemind2(long meetingId) {
        return Completable.create(e -> doOpenRemind(meetingId, e));
    }

    private void doOpenRemind(long meetingId, CompletableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            int result = MeetingInviteClient.get().openRemind(meetingId);
            if (result == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }


    /**
     * Mirror of openRemind2 using closeRemind, with the same success and error handling.
     */
    public Completable closeRemind2(long meetingId) {
        return Completable.create(e -> doCloseRemind(meetingId, e));
    }

    private void doCloseRemind(long meetingId, CompletableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            int result = MeetingInviteClient.get().closeRemind(meetingId);
            if (result == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }

    /**
     * 启用签到
     *
     * @param meetingId  会议id
     * @return 签到码
     */
    public Observable<String> openSignModel2(long meetingId, int signWay) {
        // signWay is forwarded unchanged; the emitted string is whatever code the client writes
        // into the StringHolder for that way.
        return Observable.create(e -> doOpenSignModel(meetingId, signWay, e));
    }

    private void doOpenSignModel(long meetingId, int signWay, ObservableEmitter<String> e) throws Exception {
        if (isThereInternetConnection(e)) {
            StringHolder signCode = new StringHolder();
            int result = MeetingInviteClient.get().openSignModel(meetingId, signWay, signCode);
            if (result == 0) {
                e.onNext(signCode.getValue());
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }


    /**
     * Takes only the meeting id and completes on code 0.
     */
    public Completable closeSignModel2(long meetingId) {
        return Completable.create(e -> doCloseSignModel(meetingId, e));
    }

    private void doCloseSignModel(long meetingId, CompletableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            int result = MeetingInviteClient.get().closeSignModel(meetingId);
            if (result == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }

    /**
     * Emits a pair whose first value shows which success code came back, 0 for result 0 and 1 for
     * result 1013, with the holder's long as the second value.
     */
    public Observable<ValuePair<Integer, Long>> signMeetingByCode(long meetingId, String signCode) {
        return Observable.create(e -> doSignMeetingByCode(meetingId, signCode, e));
    }

    private void doSignMeetingByCode(long meetingId, String signCode, ObservableEmitter<ValuePair<Integer, Long>> e) throws Exception {
        if (isThereInternetConnection(e)) {
            LongHolder2 longHolder = new LongHolder2();
            // The fourth argument is passed as null, and longHolder receives a long from the
            // client that is emitted in both success cases.
            int result = MeetingInviteClient.get().signMeetingInviteByCode(meetingId, AccountManager2.getInstance().getUserName(), signCode,
                    null
                    , longHolder);
            if (result == 0) {
                e.onNext(ValuePair.create(0, longHolder.getValue()));
                e.onComplete();
            } else if (result == 1013) {
                e.onNext(ValuePair.create(1, longHolder.getValue()));
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }


    public Completable signMeetingInvite2(MeetInviteVo vo) {
        return Completable.create(e -> doSignMeetingInvite(vo, e));
    }

    private void doSignMeetingInvite(MeetInviteVo vo, CompletableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            int result;
            // TextUtils.isEmpty is true for null or zero length, so only a sign code with at least
            // one character selects signing by code; otherwise plain signing with just the user
            // name is used.
            if (!TextUtils.isEmpty(vo.getSignCode())) {
                LongHolder2 longHolder = new LongHolder2();
                result = MeetingInviteClient.get().signMeetingInviteByCode(vo.getMeetingId(), AccountManager2.getInstance().getUserName(), vo.getSignCode(), null, longHolder);
            } else {
                result = MeetingInviteClient.get().signMeetingInvite(vo.getMeetingId(), AccountManager2.getInstance().getUserName());
            }

            // Both 0 and 1013 complete the Completable, so unlike signMeetingByCode the caller
            // cannot tell which of the two came back.
            if (result == 0 || result == 1013) {
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }


    public Observable<String> refreshQRCode2(long meetingId) {
        return Observable.create(e -> doRefreshQRCode(meetingId, e));
    }

    private void doRefreshQRCode(long meetingId, ObservableEmitter<String> e) throws Exception {
        if (isThereInternetConnection(e)) {
            StringHolder qrCode = new StringHolder();
            // Emits the code string the client wrote into qrCode after the refresh.
            int result = MeetingInviteClient.get().refreshQRCode(meetingId, qrCode);
            if (result == 0) {
                e.onNext(qrCode.getValue());
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }


    /**
     * Same flow as refreshQRCode2, but for the number code via refreshNumberCode.
     */
    public Observable<String> refreshNumberCode2(long meetingId) {
        return Observable.create(e -> doRefreshNumberCode(meetingId, e));
    }

    private void doRefreshNumberCode(long meetingId, ObservableEmitter<String> e) throws Exception {
        if (isThereInternetConnection(e)) {
            StringHolder numberCode = new StringHolder();
            int result = MeetingInviteClient.get().refreshNumberCode(meetingId, numberCode);
            if (result == 0) {
                e.onNext(numberCode.getValue());
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }

    public Observable<MeetSignStatusVo> getSignStatus(long meetingId) {
        return Observable.create(e -> doGetSignStatus(meetingId, e));
    }

    private void doGetSignStatus(long meetingId, ObservableEmitter<MeetSignStatusVo> e) throws Exception {
        if (isThereInternetConnection(e)) {
            ArrayList<MeetingSignMember> signList = new ArrayList<>();
            ArrayList<MeetingSignMember> attendList = new ArrayList<>();
            // The client fills two separate lists, signed members and attendees, which are emitted
            // together in one MeetSignStatusVo in that order.
            int result = MeetingInviteClient.get().getSignedUsers(meetingId, signList, attendList);
            if (result == 0) {
                e.onNext(new MeetSignStatusVo(signList, attendList));
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }

    /**
     * 添加评论
     *
     * @param extInfo 会议记录ID
     * @param comment 评论内容
     * @return 评论ID
     */
    public Observable<Long> addComment(long extInfo, MeetingComment comment) {
        return Observable.create(e -> doAddComment(extInfo, comment, e));
    }

    private void doAddComment(long extInfo, MeetingComment comment, ObservableEmitter<Long> e) throws Exception {
        if (isThereInternetConnection(e)) {
            LongHolder2 commentId = new LongHolder2();
            // Emits the id the client assigned to the new comment; the comment object is sent as
            // passed.
            int result = MeetingInviteClient.get().addMeetingInviteComment(extInfo, comment, commentId);
            if (result == 0) {
                e.onNext(commentId.getValue());
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }


    /**
     * lastCommentId of 0 is handled as the first page below; count is passed to the client
     * unchanged.
     */
    public Observable<MeetCommentsVo> getComments2(long meetId, long lastCommentId, int count) {
        return Observable.create(e -> doGetComments(meetId, lastCommentId, count, e));
    }

    private void doGetComments(long meetId, long lastCommentId, int count, ObservableEmitter<MeetCommentsVo> e) throws Exception {
        if (isThereInternetConnection(e)) {
            ArrayList<MeetingComment> comments = new ArrayList<>();
            BooleanHolder end = new BooleanHolder();
            // The fourth argument is fixed to true; end receives the flag that is stored in
            // MeetCommentsVo.
            int result = MeetingInviteClient.get().getComments(meetId, lastCommentId, count, true, comments, end);
            if (result == 0) {
                MeetCommentsVo commentsVo=null;
                // For the first page (lastCommentId 0) the result gets false as its third argument
                // and is also written to the local comment store; later pages get true and leave
                // the store untouched.
                if (0 == lastCommentId) {
                    commentsVo = new MeetCommentsVo(comments, end.getValue(),false);
                    //缓存本地
                    List<CommentEntity> commentEntities = MeetInviteMapper.INSTANCE.commentAcesToDBs(comments, meetId, 1);
                    // Replaces the stored comments for this meeting under type 1; this runs before
                    // onNext, so an exception thrown here reaches the subscriber as an error even
                    // though the server call succeeded.
                    AppContext.getInstance().getCommentDataStore().replaceComments(commentEntities, meetId, 1);
                }else{
                    commentsVo = new MeetCommentsVo(comments, end.getValue(),true);
                }
                e.onNext(commentsVo);
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }

    public Observable<Integer> deleteComment(long meetId, long commentId) {
        return Observable.create(e -> doDeleteComment(meetId, commentId, e));
    }

    private void doDeleteComment(long meetId, long commentId, ObservableEmitter<Integer> e) throws Exception {
        if (isThereInternetConnection(e)) {
            int result = MeetingInviteClient.get().delComment(meetId, commentId);
            if (result == 0) {
                // Emits the result code, which on this branch is always 0, then completes.
                e.onNext(result);
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }


    public Observable<String> sendPrompt2(long meetId) {
        return Observable.create(e -> doSendPrompt(meetId, e));
    }

    private void doSendPrompt(long meetId, ObservableEmitter<String> e) throws Exception {
        if (isThereInternetConnection(e)) {
            StringHolder promptText = new StringHolder();
            // The fixed value 3 is passed as the second argument to sendPrompt; promptText
            // receives the text to emit.
            int result = MeetingInviteClient.get().sendPrompt(meetId, 3, promptText);
            if (result == 0) {
                // A null text is replaced by an empty string because RxJava 2 does not allow null
                // to be emitted through onNext.
                e.onNext(promptText.getValue() != null ? promptText.getValue() : "");
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }


    public Completable setMeetingMinutes2(long meetingId, MeetingMinutes minutes) {
        return Completable.create(e -> doSetMeetingMinutes(meetingId, minutes, e));
    }

    private void doSetMeetingMinutes(long meetingId, MeetingMinutes minutes, CompletableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            // The minutes object is sent as given for this meeting; completes with no value on
            // code 0.
            int result = MeetingInviteClient.get().setMeetingMinutes(meetingId, minutes);
            if (result == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }

    /**
     * 获取添加会议设备列表
     *
     * @param meetingId 会议记录ID
     */
    public Observable<List<Device>> getNeedSelectDevices(long meetingId) {
        return Observable.create(e -> doGetNeedSelectDevices(meetingId, e));
    }

    private void doGetNeedSelectDevices(long meetingId, ObservableEmitter<List<Device>> e) throws Exception {
        if (isThereInternetConnection(e)) {
            ArrayList<MeetNeedSelectInfo> needSelectInfos = new ArrayList<>();
            int result = MeetingInviteClient.get().getMeetNeedSelectList(meetingId, needSelectInfos);
            if (result == 0) {
                // The raw MeetNeedSelectInfo list is mapped to Device objects by MeetInviteMapper
                // before emission.
                e.onNext(MeetInviteMapper.INSTANCE.needAce2Vo(needSelectInfos));
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }


    public Observable<List<MeetInviteMemberVo>> getNeedPersons(long meetingId) {
        return Observable.create(e -> doGetNeedPersons(meetingId, e));
    }

    private void doGetNeedPersons(long meetingId, ObservableEmitter<List<MeetInviteMemberVo>> e) throws Exception {
        if (isThereInternetConnection(e)) {
            MeetingNeedPersion meetingNeedPersion = new MeetingNeedPersion();
            int result = MeetingInviteClient.get().getMeetingNeedPersions(meetingId, meetingNeedPersion);
            if (result == 0) {
                // Only the persons list inside the filled MeetingNeedPersion is mapped and
                // emitted.
                e.onNext(MeetInviteMapper.INSTANCE.memberListAce2Vo(meetingNeedPersion.getMeetpersions()));
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }


    /**
     * type chooses the action: 1 adds a device by name, 2 deletes by device id, 3 renames by
     * device id; the private method takes the same arguments in a different order.
     */
    public Completable updateNeedSelect(int type, long meetingId, Device device) {
        return Completable.create(e -> doUpdateNeedSelect(device, type, meetingId, e));
    }

    private void doUpdateNeedSelect(Device device, int type, long meetingId, CompletableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            // Starting at -1 means a type other than 1, 2 or 3 makes no client call and fails with
            // AceException(-1).
            int result = -1;
            // The holder starts with the device's current id so that delete and modify can read
            // it; for an add the client writes the new id into it.
            LongHolder2 idHolder = new LongHolder2(device.getId());
            if (type == 1) {
                result = MeetingInviteClient.get().addMeetingNeedSelect(meetingId, device.getName(), idHolder);
                // The holder value is copied into the caller's Device right after the add call and
                // before result is checked, so anyone holding that Device sees whatever id the
                // client wrote.
                device.setId(idHolder.getValue());
            } else if (type == 2) {
                result = MeetingInviteClient.get().delMeetingNeedSelect(meetingId, idHolder.getValue());
            } else if (type == 3) {
                result = MeetingInviteClient.get().modMeetingNeedSelect(meetingId, idHolder.getValue(), device.getName());
            }
            if (result == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }

    public Completable setNeedPersons(long meetingId, List<MeetInviteMemberVo> list) {
        return Completable.create(e -> doSetNeedPersons(list, meetingId, e));
    }

    private void doSetNeedPersons(List<MeetInviteMemberVo> list, long meetingId, CompletableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            ArrayList<MemberUser> persons = new ArrayList<>();
            // Each view object is mapped to a MemberUser; when isNotEmpty is false, persons stays
            // empty and an empty list is sent.
            if (com.zendarel.util.CollectionUtils.isNotEmpty(list)) {
                for (MeetInviteMemberVo vo : list) {
                    persons.add(MeetInviteMapper.INSTANCE.memberVo2Ace(vo));
                }
            }
            int result = MeetingInviteClient.get().setMeetingNeedPerson(meetingId, persons);
            if (result == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }


    public Completable immediateWarn2(long meetId, ForceRemindVO vo) {
        return Completable.create(e -> doImmediateWarn(meetId, vo, e));
    }

    private void doImmediateWarn(long meetId, ForceRemindVO vo, CompletableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            // vo.toAce converts the remind settings to the protocol form, so vo must not be null;
            // a NullPointerException here reaches the subscriber through onError.
            int result = MeetingInviteClient.get().immediateWarn(meetId, vo.toAce());
            if (result == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }

}
