/*
 * Gives the rest of the app one access point for activity data by forwarding each call to the
 * ActivityRemoteSource singleton, often to a method whose name ends in 2. The ActivityDataSource
 * operations are overrides; the rest are extra public methods that callers reach through this
 * concrete class. Nothing is cached here, so every returned source asks the server again when
 * subscribed. getActivityWithComments is the only method that combines calls: it pairs an
 * activity's detail with its first page of comments.
 */
package com.belrebex.qoffice.biz.activity.data;

import com.belrebex.base.core.utils.Pair;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.utils.ThreeContainer;
import com.belrebex.base.qoffice.biz.orderroom.model.ActivityMemberVo;
import com.belrebex.qoffice.biz.activity.model.ActivityCommentsVO;
import com.belrebex.qoffice.biz.activity.model.ActivityTypeVO;
import com.belrebex.qoffice.biz.activity.model.ActivityVO;
import com.belrebex.qoffice.biz.task.model.CommentVO;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ActivityRepository implements ActivityDataSource {
    
    /**
     * Bound once when the repository is built, so every call goes to the same remote source
     * instance.
     */
    private ActivityRemoteSource dataSource = ActivityRemoteSource.getInstance();
    
    /**
     * Being volatile, together with the double-checked lock in getInstance, makes the fully built
     * instance visible to every thread and creates it at most once.
     */
    private static volatile ActivityRepository instance;
    
    public static ActivityRepository getInstance() {
        if (instance == null) {
            synchronized (ActivityRepository.class) {
                if (instance == null) {
                    instance = new ActivityRepository();
                }
            }
        }
        return instance;
    }
    
    @Override
    public Observable<List<ActivityTypeVO>> getSponsorActivityTypes() {
        return dataSource.getSponsorActivityTypes();
    }
    
    @Override
    public Observable<List<ActivityTypeVO>> getOrgActivityTypes() {
        return dataSource.getOrgActivityTypes();
    }
    
    @Override
    public Completable createActivity(ActivityVO activityVO) {
        return dataSource.createActivity2(activityVO);
    }
    
    @Override
    public Completable updateActivity(ActivityVO activityVO, boolean moveMember) {
        return dataSource.updateActivity(activityVO, moveMember);
    }
    
    @Override
    public Observable<List<ActivityMemberVo>> getActivityMembers(ActivityVO activityVO) {
        return dataSource.getActivityMembers(activityVO);
    }

    @Override
    public Observable<Pair<List<ActivityVO>, Boolean>> searchActivities(long columnid, int pageSize, ArrayList<Integer> types, long beg, long end, ArrayList<Integer> states, ArrayList<Long> activityIds, long searchforward) {
        return dataSource.searchActivities(columnid, pageSize, types, beg, end, states, activityIds, searchforward);
    }

    /**
     * Each half is subscribed through RxSchedulers.subscribeOnIo(), so the two requests can run at
     * the same time. zip emits one pair once both have emitted. If either fails, the combined
     * source fails.
     */
    public Observable<Pair<ActivityVO, ActivityCommentsVO>> getActivityWithComments(long activityId, int pageSize) {
        return Observable.zip(getActivity(activityId)
                        .compose(RxSchedulers.subscribeOnIo())
                , getActivityComments(activityId, 0, pageSize).compose(RxSchedulers.subscribeOnIo())
                , (activityVO, commentsVO) -> Pair.of(activityVO, commentsVO));
    }

    public Observable<ActivityVO> getActivity(long activityId) {
        return dataSource.getActivity2(activityId);
    }

    public Observable<List<ActivityMemberVo>> getActivityInformedUsers(long activityId) {
        return dataSource.getActivityInformedUsers2(activityId);
    }

    public Completable deleteActivity(long activityId) {
        return dataSource.deleteActivity2(activityId);
    }

    public Completable cancelActivity(ActivityVO activityVO) {
        return dataSource.cancelActivity2(activityVO);
    }

    public Completable registerActivity(ActivityVO activityUpdateVO, boolean isRegister) {
        return dataSource.registerActivity2(activityUpdateVO, isRegister);
    }

    public Observable<ThreeContainer<String, String, Double>> exportActivity(long activityId) {
        return dataSource.exportActivity2(activityId);
    }

    public Completable createActivityComment(CommentVO commentVO) {
        return dataSource.createActivityComment2(commentVO);
    }

    /**
     * Pass 0 as lastCommentId for the first page. For later pages, pass the id of the last comment
     * already loaded.
     */
    public Observable<ActivityCommentsVO> getActivityComments(long activityId, long lastCommentId, int pageSize) {
        return dataSource.getActivityComments2(activityId, lastCommentId, pageSize);
    }

    public Completable deleteActivityComment(long activityId, long commentId) {
        return dataSource.deleteActivityComment2(activityId, commentId);
    }

    public Completable initiateSignIn(ActivityVO activityVO) {
        return dataSource.initiateSignIn(activityVO);
    }

    public Completable closeSignIn(ActivityVO activityVO) {
        return dataSource.closeSignIn2(activityVO);
    }

    public Observable<Pair<Integer, Long>> signIn(long activityId, String qrCode) {
        return dataSource.signIn(activityId, qrCode);
    }

    public Observable<Pair<List<ActivityMemberVo>, List<ActivityMemberVo>>> getSignedUsers(long activityId) {
        return dataSource.getSignedUsers2(activityId);
    }
}
