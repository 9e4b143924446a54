/*
 * Drives the feed list screen. Each public action builds a request, almost always on
 * CircleService, and passes it to RequestPresenter's subscribe or subscribeQuietly together with a
 * callback object. That object carries the feed, position or id needed to update the view once the
 * result arrives. Feed data and view state change only inside those callbacks, never here.
 * checkAdmin is different: it reads the contact repository and returns an Observable for the
 * caller to subscribe to.
 */
package com.zendarel.circle.presenter;

import com.zendarel.account.AccountManager2;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.circle.data.CircleRepositoryImpl;
import com.belrebex.qoffice.biz.circle.data.CircleService;
import com.belrebex.qoffice.biz.circle.model.CommentVO;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;

import io.reactivex.Observable;

import java.util.List;

public class CircleFeedPresenter extends RequestPresenter<CircleFeedView> {

    /**
     * Taken once from the CircleRepositoryImpl singleton in the constructor and used for every
     * feed request.
     */
    private CircleService circleRepo;

    public CircleFeedPresenter() {
        this.circleRepo = CircleRepositoryImpl.getInstance();
    }

    public Observable<Boolean> checkAdmin() {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        return RepoProvider.getInstance().getContactGroupRepo()
                .getAdmins(orgId)
                .map(CircleFeedPresenter::hasAdminRole);
    }

    /**
     * Returns true only when the current user appears among the admins with a non-empty role list
     * containing role id 1, 0, 5 or 10. Admins with empty roles are skipped, and an empty admin
     * list gives false.
     */
    private static Boolean hasAdminRole(List<AdminInfo> admins) throws Exception {
        for (AdminInfo adminInfo : admins) {
            if (CollectionUtils.isEmpty(adminInfo.getRoles())) {
                continue;
            }
            if (adminInfo.getUid().equals(AccountManager2.getInstance().getUserId())) {
                List<Integer> ids = adminInfo.getRoles();
                if (ids.contains(1)
                        || ids.contains(0)
                        || ids.contains(5)
                        || ids.contains(10)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void refreshFeeds(boolean showLoading) {
        // An org id of 0 ends the refresh before any loading indicator is shown, and the view is
        // handed null instead of a PullRefreshVo.
        if (AccountManager2.getInstance().getCurrentOrgId() == 0) {
            getView().showRefreshResult(null);
            return;
        }
        if (showLoading) {
            getView().showLoading2();
        }
        subscribe(circleRepo.getPullRefresh(), new RefreshFeedsCallback(this), false);
    }

    public void toggleLike(FeedVO feed, int pos) {
        // The new like state is the inverse of the current flag. The feed itself is changed only
        // by ToggleLikeCallback after the server accepts it.
        boolean like = !feed.isSelfLike();
        subscribeQuietly(circleRepo.setThumbup(feed.getFeedId(), like),
                new ToggleLikeCallback(this, feed, like, pos));
    }

    public void addComment(FeedVO feed, String simpleContent, String toId, String toName, int pos) {
        AccountManager2 accountManager = AccountManager2.getInstance();
        // The comment is built locally with 0 in both numeric fields and the current user as
        // author. AddCommentCallback appends this same object to the feed on success.
        CommentVO commentVO = new CommentVO(feed.getFeedId(), 0L, simpleContent, accountManager.getUserId(),
                accountManager.getUserName(), toId, toName, 0L);
        subscribe(circleRepo.addComment(commentVO),
                new AddCommentCallback(this, feed, commentVO, pos));
    }

    public void deleteComment(FeedVO feed, int commentId, int pos) {
        subscribeQuietly(circleRepo.deleteComment(feed.getFeedId(), commentId),
                new DeleteCommentCallback(this, feed, commentId, pos));
    }

    public void deleteFeed(long feedId, int pos) {
        // The row is removed from the view only by DeleteFeedCallback, after the server replies.
        subscribeQuietly(circleRepo.deleteTalk(feedId), new DeleteFeedCallback(this, pos, feedId));
    }

    public void loadFeedsById(long feedId) {
        subscribe(circleRepo.getFeeds(feedId), new LoadFeedsByIdCallback(this), false);
    }

    public void searchFeeds(long uid, String orgId, boolean showLoading) {
        if (showLoading) {
            getView().showLoading2();
        }
        subscribe(circleRepo.getUserFeeds(orgId, uid), new SearchFeedsCallback(this), false);
    }

    public void checkUserStatus() {
        subscribe(circleRepo.getUserStatus(),
                new CheckUserStatusCallback(this), false);
    }

}
