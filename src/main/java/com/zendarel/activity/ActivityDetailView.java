/*
 * These are the callbacks ActivityDetailPresenter uses to report the activity detail, its
 * comments, the sign-in result, the outcomes of the state-changing requests, and grouped member
 * lists. They also cover a session-expired notice.
 */
package com.zendarel.activity;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.activity.model.ActivityCommentListVo;
import com.belrebex.qoffice.biz.activity.model.ActivityVO;
import com.belrebex.router.model.MemberAble;

import java.util.List;

public interface ActivityDetailView extends LoadingView {
    void showActivityDetail(ActivityVO activity, List<ActivityCommentListVo> comments, boolean commentsEnd);
    void showActivity(ActivityVO activity);
    void onSignedIn(int signedMemberCount, long signTime);
    /**
     * init receives the presenter's nextPage flag.
     */
    void showComments(List<ActivityCommentListVo> comments, boolean init, boolean commentsEnd);
    void onSignUpResult(int joinStatus);
    void setFavoriteState(boolean favorite);
    void onCancelled();
    void onClosed();
    void showSignLocation(String location, String sign, long latitude);
    /**
     * titles and members are parallel lists in the order all, registered, not registered.
     */
    void showMembers(List<String> titles, List<List<MemberAble>> members, int selectedIndex);
    void onRemoved();
    void onSessionExpired();
}
