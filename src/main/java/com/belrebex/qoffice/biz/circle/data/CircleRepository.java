/*
 * Wraps blocking WorkCircleClient calls in RxJava Observables and Completables, with one public
 * method per call and a private request method doing the work. Each request runs on subscription,
 * first asks NetworkChecker whether a connection exists and returns at once if not, then passes
 * holders or lists for the client to fill. A result code of 0 emits the filled values and
 * completes, and any other code becomes an AceException carrying that code. Most calls use the
 * current account's cached org id; checkNewMessages takes the org id from its caller and
 * getRelationUsers sends none.
 */
package com.belrebex.qoffice.biz.circle.data;

import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder;
import com.zendarel.holder.LongHolder2;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.core.eventbus.EventWorkCircleNewMsg;
import com.belrebex.protocol.workcircle.WorkCircleClient;
import com.belrebex.protocol.workcirclestruct.WorkCircleComment;
import com.belrebex.protocol.workcirclestruct.WorkCircleContent;
import com.belrebex.protocol.workcirclestruct.WorkCircleInfo;
import com.belrebex.protocol.workcirclestruct.WorkCircleNewMessage;
import com.belrebex.qoffice.biz.circle.model.NewMessageVO;
import com.belrebex.qoffice.biz.circle.model.RelationUserVo;
import com.belrebex.qoffice.biz.circle.model.SimpleUser;
import com.belrebex.qoffice.biz.circle.model.wrap.DynamicWrapVO;
import com.belrebex.qoffice.biz.circle.model.wrap.NewMsgWrapVO;
import com.belrebex.qoffice.biz.circle.model.wrap.UpdateWrapVO;
import com.belrebex.qoffice.biz.circle.model.wrap.UserStatusWrapVO;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.zendarel.account.AccountManager2;

public class CircleRepository extends NetworkChecker {
    /**
     * Created lazily on the first getInstance call and then shared; the class keeps no other
     * state, so all data travels in the emitted values.
     */
    private static CircleRepository instance;

    private CircleRepository() {}

    public static CircleRepository getInstance() {
        if (instance == null) {
            instance = new CircleRepository();
        }
        return instance;
    }

    public Observable<UserStatusWrapVO> getUserStatus() {
        // Observable.create is cold: nothing is sent until subscription, and every new subscriber
        // triggers another server call.
        return Observable.create(this::requestUserStatus);
    }

    private void requestUserStatus(ObservableEmitter<UserStatusWrapVO> emitter) throws Exception {
        // The check is handed the emitter; when it fails, this method emits nothing itself and
        // ends.
        if (!isThereInternetConnection(emitter)) return;
        BooleanHolder isOpen = new BooleanHolder();
        BooleanHolder canSpeak = new BooleanHolder();
        // The client writes both flags into the holders, which are read only after a 0 result.
        int result = WorkCircleClient.get().getOrgUserStatus(AccountManager2.getInstance().getCacheOrgId(), isOpen, canSpeak);
        if (result == 0) {
            emitter.onNext(new UserStatusWrapVO(isOpen.get(), canSpeak.get()));
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Observable<UpdateWrapVO> getUpdates(long time, int count) {
        return Observable.create(emitter -> requestUpdates(time, count, emitter));
    }

    /**
     * Asks for changes since time, limited by count; the holders and lists the client fills are
     * passed together into one UpdateWrapVO.
     */
    private void requestUpdates(long time, int count, ObservableEmitter<UpdateWrapVO> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) return;
        LongHolder2 updateTime = new LongHolder2();
        ArrayList<Long> delIds = new ArrayList<>();
        ArrayList<WorkCircleInfo> updateTalks = new ArrayList<>();
        LongHolder talkNum = new LongHolder();
        WorkCircleNewMessage otherMsg = new WorkCircleNewMessage();
        int result = WorkCircleClient.get().getOrgUpdate(AccountManager2.getInstance().getCacheOrgId(), time, count,
            updateTime, delIds, updateTalks, talkNum, otherMsg);
        if (result == 0) {
            // The lists are handed over as built, not copied, so the wrapper holds the same
            // instances the client filled.
            emitter.onNext(new UpdateWrapVO(updateTime.get(), delIds, updateTalks, talkNum.get(), otherMsg));
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Observable<NewMsgWrapVO> getNewMessages() {
        return Observable.create(this::requestNewMessages);
    }

    private void requestNewMessages(ObservableEmitter<NewMsgWrapVO> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) return;
        ArrayList<WorkCircleNewMessage> newMessages = new ArrayList<>();
        ArrayList<WorkCircleContent> conteners = new ArrayList<>();
        int result = WorkCircleClient.get().getOrgUserNewMsg(AccountManager2.getInstance().getCacheOrgId(), newMessages, conteners);
        if (result == 0) {
            // Both lists go out in one NewMsgWrapVO and may be empty if the client added nothing.
            emitter.onNext(new NewMsgWrapVO(newMessages, conteners));
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Observable<DynamicWrapVO> getDynamics(long bizId, int type, int count) {
        return Observable.create(emitter -> requestDynamics(bizId, type, count, emitter));
    }

    /**
     * Pages the org feed from bizId by count with type passed through; the client's over flag and
     * the info list are forwarded together in DynamicWrapVO.
     */
    private void requestDynamics(long bizId, int type, int count, ObservableEmitter<DynamicWrapVO> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) return;
        BooleanHolder over = new BooleanHolder();
        ArrayList<WorkCircleInfo> infos = new ArrayList<>();
        int result = WorkCircleClient.get().getOrg(AccountManager2.getInstance().getCacheOrgId(), bizId, type, count, over, infos);
        if (result == 0) {
            emitter.onNext(new DynamicWrapVO(over.get(), infos));
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Observable<DynamicWrapVO> getUserDynamics(String uid, long ts, int count) {
        return Observable.create(emitter -> requestUserDynamics(uid, ts, count, emitter));
    }

    /**
     * Same shape as requestDynamics, but scoped to one uid and paged by ts instead of bizId.
     */
    private void requestUserDynamics(String uid, long ts, int count, ObservableEmitter<DynamicWrapVO> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) return;
        BooleanHolder over = new BooleanHolder();
        ArrayList<WorkCircleInfo> infos = new ArrayList<>();
        int result =
            WorkCircleClient.get().getOrgUser(AccountManager2.getInstance().getCacheOrgId(), uid, ts, count, over, infos);
        if (result == 0) {
            emitter.onNext(new DynamicWrapVO(over.get(), infos));
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Observable<WorkCircleInfo> getTalkInfo(long talkId, int type, int now) {
        return Observable.create(emitter -> requestTalkInfo(talkId, type, now, emitter));
    }

    private void requestTalkInfo(long talkId, int type, int now, ObservableEmitter<WorkCircleInfo> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) return;
        // A fresh WorkCircleInfo is filled in place by the client and emitted as the single value.
        WorkCircleInfo info = new WorkCircleInfo();
        int result = WorkCircleClient.get().getOrgTalkData(AccountManager2.getInstance().getCacheOrgId(), talkId, type, now, info);
        if (result == 0) {
            emitter.onNext(info);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Observable<List<WorkCircleComment>> getTalkComments(long talkId, int ts, int count) {
        return Observable.create(emitter -> requestTalkComments(talkId, ts, count, emitter));
    }

    private void requestTalkComments(long talkId, int ts, int count, ObservableEmitter<List<WorkCircleComment>> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) return;
        ArrayList<WorkCircleComment> comments = new ArrayList<>();
        int result =
            WorkCircleClient.get().getOrgTalkComment(AccountManager2.getInstance().getCacheOrgId(), talkId, ts, count, comments);
        if (result == 0) {
            // The filled list is emitted even when empty; an empty list is still a success.
            emitter.onNext(comments);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Observable<Long> addTalk2(WorkCircleContent speak, ArrayList<String> images) {
        return Observable.create(emitter -> requestAddTalk(speak, images, emitter));
    }

    /**
     * images is a raw ArrayList passed straight to the client, and the value the client writes
     * into the LongHolder2 becomes the emitted result.
     */
    private void requestAddTalk(WorkCircleContent speak, ArrayList images, ObservableEmitter<Long> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) return;
        LongHolder2 holder = new LongHolder2();
        int result =
            WorkCircleClient.get().addTalk(AccountManager2.getInstance().getCacheOrgId(), speak, images, holder);
        if (result == 0) {
            emitter.onNext(holder.get());
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Completable deleteTalk(long talkId) {
        // Completable variants report only success or failure and carry no value.
        return Completable.create(emitter -> requestDeleteTalk(talkId, emitter));
    }

    private void requestDeleteTalk(long talkId, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) return;
        int result = WorkCircleClient.get().delTalk(AccountManager2.getInstance().getCacheOrgId(), talkId);
        if (result == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Completable setTalkThumbup2(long talkId, boolean isUp) {
        return Completable.create(emitter -> requestSetThumbup(talkId, isUp, emitter));
    }

    private void requestSetThumbup(long talkId, boolean isUp, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) return;
        // Sends the current account's user name along with the org id, talk id and the isUp flag.
        int result = WorkCircleClient.get()
            .setTalkThumbup(AccountManager2.getInstance().getCacheOrgId(), talkId, isUp, AccountManager2.getInstance().getUserName());
        if (result == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Observable<Integer> addTalkComment2(long talkId, String content, String ruid, String rname) {
        return Observable.create(emitter -> requestAddTalkComment(talkId, content, ruid, rname, emitter));
    }

    private void requestAddTalkComment(long talkId, String content, String ruid, String rname, ObservableEmitter<Integer> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) return;
        LongHolder count = new LongHolder();
        // Sends the reply target's uid and name together with the current user name.
        int result = WorkCircleClient.get()
            .addTalkComment(AccountManager2.getInstance().getCacheOrgId(), talkId, content, ruid, AccountManager2.getInstance().getUserName(), rname,
                count);
        if (result == 0) {
            // The long count is narrowed to int before emitting, so a value above
            // Integer.MAX_VALUE would wrap.
            emitter.onNext((int) count.get());
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Completable deleteTalkComment(long talkId, int cid) {
        return Completable.create(emitter -> requestDeleteTalkComment(talkId, cid, emitter));
    }

    private void requestDeleteTalkComment(long talkId, int cid, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) return;
        int result =
            WorkCircleClient.get().delTalkComment(AccountManager2.getInstance().getCacheOrgId(), talkId, cid);
        if (result == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Completable checkNewMessages(long orgId) {
        return Completable.create(emitter -> requestCheckNewMessages(orgId, emitter));
    }

    /**
     * Emits no value; new messages are reported by posting an EventBus event instead.
     */
    private void requestCheckNewMessages(long orgId, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) return;
        LongHolder newMsgCount = new LongHolder();
        WorkCircleNewMessage newMsg = new WorkCircleNewMessage();
        int result =
            WorkCircleClient.get().checkOrgUserNewMsg(orgId, newMsgCount, newMsg);
        if (result == 0) {
            int count = (int) newMsgCount.get();
            // Only a positive count posts an event: with count 3 the event carries 3 plus the name
            // and uid from newMsg, while with 0 the completable simply completes.
            if (count > 0) {
                NewMessageVO vo = new NewMessageVO();
                SimpleUser user = new SimpleUser();
                user.setName(newMsg.getName());
                user.setUserId(newMsg.getUid());
                vo.setNewMsgCount(count);
                vo.setLastUser(user);
                EventBus.getDefault().post(new EventWorkCircleNewMsg(vo));
            }
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

  public Observable<List<RelationUserVo>> getRelationUsers(long ts, long cid) {
    return Observable.create(emitter -> requestRelationUsers(ts, cid, emitter));
  }

  private void requestRelationUsers(long ts, long cid, ObservableEmitter<List<RelationUserVo>> emitter) throws Exception {
    if (!isThereInternetConnection(emitter)) return;
    // A TreeMap keeps keys sorted, so the list comes out in ascending key order, one
    // RelationUserVo per key and value pair.
    TreeMap<String, String> users = new TreeMap<>();
    int result = WorkCircleClient.get().getTalkRelationUsers(ts, cid, users);
    if (result == 0) {
        List<RelationUserVo> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : users.entrySet()) {
            list.add(new RelationUserVo(entry.getKey(), entry.getValue()));
        }
            emitter.onNext(list);
            emitter.onComplete();
    } else {
        emitter.onError(new AceException(result));
    }

  }
}
