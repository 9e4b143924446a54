/*
 * Wraps blocking calls on the activity service client and the activity type client in RxJava
 * Observable and Completable sources. Each public method returns a lazy source, and its body runs
 * on the subscribing thread, once per subscription. Each body first runs the inherited
 * isThereInternetConnection check, then calls the client with list or holder out-parameters, maps
 * results to view objects through ActivityMapper, and on return code 0 emits the value and
 * completes; any other code becomes an AceException carrying that code. Several write operations
 * also change the passed ActivityVO in place once the server accepts (id, status, registration,
 * sign-in state), so callers see the result on the same object.
 */
package com.belrebex.qoffice.biz.activity.data;

import com.zendarel.account.AccountManager2;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.DoubleHolder;
import com.zendarel.holder.LongHolder2;
import com.zendarel.holder.StringHolder;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.Pair;
import com.belrebex.base.core.utils.ThreeContainer;
import com.belrebex.base.qoffice.biz.orderroom.model.ActivityMemberVo;
import com.belrebex.protocol.activitysrv.ActivityBriefInfo;
import com.belrebex.protocol.activitysrv.ActivityComment;
import com.belrebex.protocol.activitysrv.ActivityDetail;
import com.belrebex.protocol.activitysrv.ActivityMember;
import com.belrebex.protocol.activitysrv.ActivitySrvClient;
import com.belrebex.protocol.activitytype.ActivityQueryClient;
import com.belrebex.protocol.activitytype.BriefActivityType;
import com.belrebex.qoffice.biz.activity.model.ActivityCommentsVO;
import com.belrebex.qoffice.biz.activity.model.ActivityMapper;
import com.belrebex.qoffice.biz.activity.model.ActivityTypeVO;
import com.belrebex.qoffice.biz.activity.model.ActivityVO;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.uban.ApiConfig;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class ActivityRemoteSource extends NetworkChecker {
    
    private static ActivityRemoteSource instance;
    
    private ActivityRemoteSource() {
    }
    
    /**
     * Creates the single instance on the first call and returns it after that.
     */
    public static ActivityRemoteSource getInstance() {
        if (instance == null) {
            instance = new ActivityRemoteSource();
        }
        return instance;
    }
    
    /**
     * Observable.create defers the request until subscription, so each new subscriber triggers a
     * new server call.
     */
    public Observable<List<ActivityTypeVO>> getSponsorActivityTypes() {
        return Observable.create(this::loadSponsorActivityTypes);
    }
    
    private void loadSponsorActivityTypes(ObservableEmitter<List<ActivityTypeVO>> emitter) throws Exception {
        // When this check returns false, the method emits nothing itself, so any signal the
        // subscriber gets comes from that check.
        if (isThereInternetConnection(emitter)) {
            ArrayList<BriefActivityType> activityTypeList = new ArrayList<>();
            // Both the current user id and the current organization id are sent. The client fills
            // activityTypeList and returns a status code, where 0 means success.
            int ret = ActivityQueryClient.get()
                    .getSponsorActivityType(AccountManager2.getInstance().getUserId(), AccountManager2.getInstance().getCurrentOrgId(), activityTypeList);
            if (ret == 0) {
                List<ActivityTypeVO> typeVOList = new ArrayList<>();
                // A null or empty server list still produces an emitted empty list and completion,
                // not an error.
                if (!CollectionUtils.isEmpty(activityTypeList)) {
                    for (BriefActivityType briefActivityType : activityTypeList) {
                        typeVOList.add(ActivityMapper.INSTANCE.typeAceToVo(briefActivityType));
                    }
                }
                emitter.onNext(typeVOList);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(ret));
            }
        }
    }
    
    public Observable<List<ActivityTypeVO>> getOrgActivityTypes() {
        return Observable.create(this::loadOrgActivityTypes);
    }
    
    private void loadOrgActivityTypes(ObservableEmitter<List<ActivityTypeVO>> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            ArrayList<BriefActivityType> activityTypeList = new ArrayList<>();
            // Only the current organization id is sent here, not the user id.
            int ret = ActivityQueryClient.get().getOrgActivityType(AccountManager2.getInstance().getCurrentOrgId(), activityTypeList);
            if (ret == 0) {
                List<ActivityTypeVO> typeVOList = new ArrayList<>();
                if (!CollectionUtils.isEmpty(activityTypeList)) {
                    for (BriefActivityType briefActivityType : activityTypeList) {
                        typeVOList.add(ActivityMapper.INSTANCE.typeAceToVo(briefActivityType));
                    }
                }
                emitter.onNext(typeVOList);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(ret));
            }
        }
    }
        
    public Completable createActivity2(ActivityVO activityVO) {
        return Completable.create(completableEmitter -> doCreateActivity(activityVO, completableEmitter));
    }
    
    private void doCreateActivity(ActivityVO activityVO, CompletableEmitter completableEmitter) throws Exception {
        if (isThereInternetConnection(completableEmitter)) {
            // The client writes the new activity's id into this holder.
            LongHolder2 sCreateActivityId = new LongHolder2();
            int ret = ActivitySrvClient.get().createActivity(AccountManager2.getInstance().getCurrentOrgId(),
                    ApiConfig.CLIENT_TYPE, ActivityMapper.INSTANCE.vo2Ace(activityVO), sCreateActivityId);
            if (ret == 0) {
                // The id is written back into the caller's VO before completion, so code chained
                // after this Completable can read activityVO.getActivityId().
                activityVO.setActivityId(sCreateActivityId.get());
                completableEmitter.onComplete();
            } else {
                completableEmitter.onError(new AceException(ret));
            }
        }
    }
    
    public Completable updateActivity(ActivityVO activityVO, boolean moveMember) {
        return Completable.create(completableEmitter -> doUpdateActivity(activityVO, moveMember, completableEmitter));
    }
    
    private void doUpdateActivity(ActivityVO activityVO, boolean moveMember, CompletableEmitter completableEmitter) throws Exception {
        if (isThereInternetConnection(completableEmitter)) {
            // The activity id comes from the VO, so it must already be set, for example by a
            // successful create. moveMember is passed through unchanged.
            int ret = ActivitySrvClient.get().modifyActivity(activityVO.getActivityId(), ActivityMapper.INSTANCE.vo2Ace(activityVO), moveMember);
            if (ret == 0) {
                completableEmitter.onComplete();
            } else {
                completableEmitter.onError(new AceException(ret));
            }
        }
    }
    
    public Observable<List<ActivityMemberVo>> getActivityMembers(ActivityVO activityVO) {
        return Observable.create(emitter -> loadActivityMembers(activityVO, emitter));
    }
    
    private void loadActivityMembers(ActivityVO activityVO, ObservableEmitter<List<ActivityMemberVo>> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            ArrayList<ActivityMember> activityMembers = new ArrayList<>();
            // The VO's informed departments and users are converted to protocol form and sent with
            // the activity id. The client fills activityMembers, which is mapped back and emitted.
            int ret = ActivitySrvClient.get().checkModifyMembers(activityVO.getActivityId()
                    , ActivityMapper.INSTANCE.depVo2Ace(activityVO.getInformedDepartments())
                    , ActivityMapper.INSTANCE.memberVo2Ace(activityVO.getInformedUsers())
                    , activityMembers);
            if (ret == 0) {
                emitter.onNext(ActivityMapper.INSTANCE.memberAce2Vo(activityMembers));
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(ret));
            }
        }
    }

    public Observable<ActivityVO> getActivity2(long activityId) {
        return Observable.create(emitter -> loadActivity(activityId, emitter));
    }
    
    private void loadActivity(long activityId, ObservableEmitter<ActivityVO> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            ActivityDetail activityDetail = new ActivityDetail();
            int ret = ActivitySrvClient.get().getActivityInfo(activityId, activityDetail);
            if (ret == 0) {
                // The mapper takes both the whole detail and its nested activity info to build one
                // ActivityVO.
                emitter.onNext(ActivityMapper.INSTANCE.ace2Vo(activityDetail, activityDetail.getActivityInfo()));
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(ret));
            }
        }
    }
    
    public Completable deleteActivity2(long activityId) {
        return Completable.create(completableEmitter -> doDeleteActivity(activityId, completableEmitter));
    }
    
    private void doDeleteActivity(long activityId, CompletableEmitter completableEmitter) throws Exception {
        if (isThereInternetConnection(completableEmitter)) {
            int ret = ActivitySrvClient.get().deleteActivity(activityId);
            if (ret == 0) {
                completableEmitter.onComplete();
            } else {
                completableEmitter.onError(new AceException(ret));
            }
        }
    }
    
    public Completable cancelActivity2(ActivityVO activityVO) {
        return Completable.create(completableEmitter -> doCancelActivity(activityVO, completableEmitter));
    }
    
    private void doCancelActivity(ActivityVO activityVO, CompletableEmitter completableEmitter) throws Exception {
        if (isThereInternetConnection(completableEmitter)) {
            int ret = ActivitySrvClient.get().cancelActivity(activityVO.getActivityId());
            if (ret == 0) {
                // The local status is set to 2 only after the server accepts the cancel. A failed
                // call leaves the VO unchanged.
                activityVO.setStatus(2);
                completableEmitter.onComplete();
            } else {
                completableEmitter.onError(new AceException(ret));
            }
        }
    }
    
    public Completable registerActivity2(ActivityVO activityVO, boolean isRegister) {
        return Completable.create(completableEmitter -> doRegisterActivity(activityVO, isRegister, completableEmitter));
    }
    
    private void doRegisterActivity(ActivityVO activityVO, boolean isRegister, CompletableEmitter completableEmitter) throws Exception {
        if (isThereInternetConnection(completableEmitter)) {
            int ret = ActivitySrvClient.get().registerActivity(activityVO.getActivityId(), isRegister);
            if (ret == 0) {
                // The registration flag is mirrored on the VO only on success, so on error it
                // keeps its old value.
                activityVO.setRegister(isRegister);
                completableEmitter.onComplete();
            } else {
                completableEmitter.onError(new AceException(ret));
            }
        }
    }
    
    public Observable<ThreeContainer<String, String, Double>> exportActivity2(long activityId) {
        return Observable.create(emitter -> doExportActivity(activityId, emitter));
    }
    
    private void doExportActivity(long activityId, ObservableEmitter<ThreeContainer<String, String, Double>> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            StringHolder exportName = new StringHolder();
            StringHolder exportFile = new StringHolder();
            DoubleHolder exportSize = new DoubleHolder();
            int ret = ActivitySrvClient.get().exportActivity(activityId, exportName, exportFile, exportSize);
            if (ret == 0) {
                // The holders are emitted in a fixed order: name first, then file, then size.
                emitter.onNext(ThreeContainer.of(exportName.get(), exportFile.get(), exportSize.get()));
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(ret));
            }
        }
    }

    public Observable<List<ActivityMemberVo>> getActivityInformedUsers2(long activityId) {
        return Observable.create(emitter -> loadActivityInformedUsers(activityId, emitter));
    }

    private void loadActivityInformedUsers(long activityId, ObservableEmitter<List<ActivityMemberVo>> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            ArrayList<ActivityMember> aceMemberList = new ArrayList<>();
            int ret = ActivitySrvClient.get().getActivityInformedUsers(activityId, aceMemberList);
            if (ret == 0) {
                emitter.onNext(ActivityMapper.INSTANCE.memberAce2Vo(aceMemberList));
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(ret));
            }
        }
    }

    public Observable<Pair<List<ActivityVO>, Boolean>> searchActivities(long columnid, int pageSize, ArrayList<Integer> types, long beg, long end, ArrayList<Integer> states, ArrayList<Long> activityIds, long searchforward) {
        return Observable.create(emitter -> loadSearchActivities(columnid, pageSize, types, beg, end, states, activityIds, searchforward, emitter));
    }

    private void loadSearchActivities(long columnid, int pageSize, ArrayList<Integer> types, long beg, long end, ArrayList<Integer> states, ArrayList<Long> activityIds, long searchforward, ObservableEmitter<Pair<List<ActivityVO>, Boolean>> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            BooleanHolder more = new BooleanHolder();
            ArrayList<ActivityBriefInfo> activities = new ArrayList<>();
            int ret = ActivitySrvClient.get().getActivity(AccountManager2.getInstance().getCurrentOrgId(), columnid, pageSize, types, beg, end, states, activityIds, searchforward, more, activities);
            if (ret == 0) {
                // The first element is the mapped page. The second is the flag the client wrote
                // into the BooleanHolder.
                emitter.onNext(Pair.of(ActivityMapper.INSTANCE.ace2Vo(activities), more.get()));
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(ret));
            }
        }
    }

    public Completable createActivityComment2(CommentVO commentVO) {
        return Completable.create(completableEmitter -> doCreateActivityComment(commentVO, completableEmitter));
    }

    private void doCreateActivityComment(CommentVO commentVO, CompletableEmitter completableEmitter) throws Exception {
        if (isThereInternetConnection(completableEmitter)) {
            LongHolder2 longHolder2 = new LongHolder2();
            // The target of the comment comes from commentVO.getTaskId(). After success, the
            // holder's value becomes the comment's id on the same VO.
            int ret = ActivitySrvClient.get().createActivityComment(commentVO.getTaskId(), ActivityMapper.INSTANCE.commentVoToAce(commentVO), longHolder2);
            if (ret == 0) {
                commentVO.setCommentId(longHolder2.get());
                completableEmitter.onComplete();
            } else {
                completableEmitter.onError(new AceException(ret));
            }
        }
    }

    public Observable<ActivityCommentsVO> getActivityComments2(long activityId, long lastCommentId, int pageSize) {
        return Observable.create(emitter -> loadActivityComments(activityId, lastCommentId, pageSize, emitter));
    }

    private void loadActivityComments(long activityId, long lastCommentId, int pageSize, ObservableEmitter<ActivityCommentsVO> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            ArrayList<ActivityComment> activityComments = new ArrayList<>();
            BooleanHolder booleanHolder = new BooleanHolder();
            // The fourth argument is always false here. The BooleanHolder receives a flag from the
            // server, which is passed into ActivityCommentsVO.
            int ret = ActivitySrvClient.get().getActivityComments(activityId, lastCommentId, pageSize, false, activityComments, booleanHolder);
            if (ret == 0) {
                // The third constructor argument follows from lastCommentId. A call with 0, the
                // first page, builds it with false; a later call with a real id such as 1050
                // builds it with true.
                if (lastCommentId == 0) {
                    ActivityCommentsVO commentsVO = new ActivityCommentsVO(activityComments, booleanHolder.get(), false);
                    emitter.onNext(commentsVO);
                } else {
                    ActivityCommentsVO commentsVO = new ActivityCommentsVO(activityComments, booleanHolder.get(), true);
                    emitter.onNext(commentsVO);
                }
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(ret));
            }
        }
    }

    public Completable deleteActivityComment2(long activityId, long commentId) {
        return Completable.create(completableEmitter -> doDeleteActivityComment(activityId, commentId, completableEmitter));
    }

    private void doDeleteActivityComment(long activityId, long commentId, CompletableEmitter completableEmitter) throws Exception {
        if (isThereInternetConnection(completableEmitter)) {
            int ret = ActivitySrvClient.get().deleteActivityComment(activityId, commentId);
            if (ret == 0) {
                completableEmitter.onComplete();
            } else {
                completableEmitter.onError(new AceException(ret));
            }
        }
    }

    public Completable initiateSignIn(ActivityVO activityVO) {
        return Completable.create(completableEmitter -> doInitiateSignIn(activityVO, completableEmitter));
    }

    private void doInitiateSignIn(ActivityVO activityVO, CompletableEmitter completableEmitter) throws Exception {
        if (isThereInternetConnection(completableEmitter)) {
            StringHolder stringHolder = new StringHolder();
            int ret = ActivitySrvClient.get().InitiateSignIn(activityVO.getActivityId(), stringHolder);
            if (ret == 0) {
                // Sign status becomes 1, and the QR code string returned by the server is stored
                // on the VO, only after success.
                activityVO.setSignStatus(1);
                activityVO.setQRCode(stringHolder.get());
                completableEmitter.onComplete();
            } else {
                completableEmitter.onError(new AceException(ret));
            }
        }
    }

    public Completable closeSignIn2(ActivityVO activityVO) {
        return Completable.create(completableEmitter -> doCloseSignIn(activityVO, completableEmitter));
    }

    private void doCloseSignIn(ActivityVO activityVO, CompletableEmitter completableEmitter) throws Exception {
        if (isThereInternetConnection(completableEmitter)) {
            int ret = ActivitySrvClient.get().closeSignIn(activityVO.getActivityId());
            if (ret == 0) {
                // Sign status becomes 2 on the same VO, only after the server accepts.
                activityVO.setSignStatus(2);
                completableEmitter.onComplete();
            } else {
                completableEmitter.onError(new AceException(ret));
            }
        }
    }

    public Observable<Pair<Integer, Long>> signIn(long activityId, String qrCode) {
        return Observable.create(emitter -> loadSignIn(activityId, qrCode, emitter));
    }

    private void loadSignIn(long activityId, String qrCode, ObservableEmitter<Pair<Integer, Long>> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            LongHolder2 longHolder2 = new LongHolder2();
            // The current user id is sent with the scanned code, and the server writes a long
            // result into the holder.
            int ret = ActivitySrvClient.get().signInActivity(activityId, AccountManager2.getInstance().getUserId(), qrCode, longHolder2);
            if (ret == 0) {
                // Subscribers tell the two accepted outcomes apart by the first element: 0 here,
                // or 1 in the branch below. The second element is whatever the server put in the
                // holder.
                emitter.onNext(Pair.of(0, longHolder2.get()));
                emitter.onComplete();
            } else if (ret == 414) {
                // result code 414 is reported as a success with status 1
                emitter.onNext(Pair.of(1, longHolder2.get()));
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(ret));
            }
        }
    }

    public Observable<Pair<List<ActivityMemberVo>, List<ActivityMemberVo>>> getSignedUsers2(long activityId) {
        return Observable.create(emitter -> loadSignedUsers(activityId, emitter));
    }

    private void loadSignedUsers(long activityId, ObservableEmitter<Pair<List<ActivityMemberVo>, List<ActivityMemberVo>>> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            ArrayList<ActivityMember> signin = new ArrayList<>();
            ArrayList<ActivityMember> unsign = new ArrayList<>();
            // The client fills two lists at once, signin and unsign, from one request.
            int ret = ActivitySrvClient.get().getSignedUsers(activityId, signin, unsign);
            if (ret == 0) {
                // The signed-in members come first in the pair and the unsigned ones second.
                emitter.onNext(Pair.of(ActivityMapper.INSTANCE.memberAce2Vo(signin), ActivityMapper.INSTANCE.memberAce2Vo(unsign)));
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(ret));
            }
        }
    }
}
