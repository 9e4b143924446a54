/*
 * Drives the feed detail screen. Each public method starts one request on the shared
 * CircleService, and its anonymous ResultCallback then does one of two things: it updates the
 * caller's FeedVO in place and notifies the FeedDetailView, or it hands the failure to
 * ErrorHandler, which passes a code and message to a local showFailure. The FeedVO passed in is
 * shared state: its comment list, comment count and like data are changed only inside processData,
 * after the server has answered, so a failed request leaves it untouched. Error code 1026 leads to
 * onFeedDeleted in toggleLike, deleteFeed, addComment and deleteComment, and to onInvalidState in
 * loadFeed.
 */
package com.zendarel.circle.presenter;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.CircleHelper;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.circle.data.CircleRepositoryImpl;
import com.belrebex.qoffice.biz.circle.data.CircleService;
import com.belrebex.qoffice.biz.circle.model.CommentVO;
import com.belrebex.qoffice.biz.circle.model.FeedVO;

import java.util.List;

public class FeedDetailPresenter extends RequestPresenter<FeedDetailView> {

    /**
     * Repository singleton that every request in this presenter goes through.
     */
    private CircleService dataManager = CircleRepositoryImpl.getInstance();

    public void loadFeed(long feedId) {
        subscribe4(dataManager.getFeed(feedId),
                new ResultCallback<FeedVO>() {
                    @Override
                    public void processData(FeedVO data) {
                        getView().onFeedLoaded(data);
                    }

                    @Override
                    public void processError(Throwable error) {
                        ErrorHandler.handleError(error, this::showFailure);
                    }

                    // Every failure shows the message; only code 1026 also calls onInvalidState,
                    // and any other code stops after the message.
                    private void showFailure(Integer errCode, String errMsg) {
                        getView().showError(errMsg);
                        if (errCode == 1026) {
                            getView().onInvalidState();
                        }
                    }
                });
    }

    public void loadMoreComments(FeedVO feedVO) {
        // The newest comment already held is the paging cursor, and its id is sent. If the feed
        // holds no comment, 0 is sent instead.
        CommentVO latestComment = CircleHelper.getLatestComment(feedVO);
        subscribe4(dataManager.getComments(feedVO.getFeedId(), latestComment == null ? 0 : latestComment.getCommentId()),
                new ResultCallback<List<CommentVO>>() {
                    @Override
                    public void processData(List<CommentVO> data) {
                        List<CommentVO> adapterData = feedVO.getCommentList();
                        // A null list means no page has been stored on the feed yet, so the
                        // fetched list itself becomes the feed's list. Otherwise the page is
                        // appended after the comments already held.
                        if (adapterData == null) {
                            feedVO.setCommentList(data);
                        } else {
                            adapterData.addAll(data);
                        }
                        // A page of 50 or more is read as meaning more may follow: 50 results give
                        // true, 12 give false.
                        getView().setHasMoreComments(data.size() >= 50);
                    }

                    @Override
                    public void processError(Throwable error) {
                        ErrorHandler.handleError(error, this::showFailure);
                    }

                    private void showFailure(Integer errCode, String errMsg) {
                        getView().showError(errMsg);
                    }
                });
    }

    /**
     * Fetches the comments after commentId and splices them into the feed's list right after that
     * anchor, then asks the view to scroll to scrollCommentId. The feed must already hold a
     * comment list, since it is read without a null check.
     */
    public void loadCommentsAround(FeedVO feedVO, long commentId, long scrollCommentId) {
        subscribe4(dataManager.getComments(feedVO.getFeedId(), commentId),
                new ResultCallback<List<CommentVO>>() {
                    /**
                     * 处理数据
                     *
                     * @param data 数据
                     */
                    @Override
                    public void processData(List<CommentVO> data) {
                        // Taken from the fetched size before any local comments are appended
                        // below, so the flag reflects only the server's page.
                        boolean hasMore = data.size() >= 50;
                        List<CommentVO> oldComments = feedVO.getCommentList();
                        // keep comments up to the anchor, then the fetched ones and any later local ones not fetched
                        int splitIndex = oldComments.indexOf(new CommentVO(feedVO.getFeedId(), commentId)) + 1;
                        // The anchor is found through CommentVO equality, using a probe built from
                        // the feed id and comment id. If the anchor is absent, indexOf gives -1
                        // and splitIndex 0, so nothing is kept before the fetched page. Example:
                        // with old list [1,2,3,4,5], anchor 2 and fetched [3,4,6], splitIndex is
                        // 2, the prefix is [1,2] and the tail is [3,4,5].
                        List<CommentVO> commentList = oldComments.subList(0, splitIndex);
                        List<CommentVO> nextComments = oldComments.subList(splitIndex, oldComments.size());
                        // Local comments after the anchor that the server did not return are
                        // appended to the fetched list, so in the example data becomes [3,4,6,5].
                        // This mutates data, so the fetched list must be modifiable.
                        for (CommentVO item : nextComments) {
                            if (!data.contains(item)) {
                                data.add(item);
                            }
                        }
                        // commentList is a subList view of oldComments, so addAll writes through
                        // into the backing list and the view grows to cover the added items.
                        // nextComments was read in full beforehand, because a structural change
                        // made through another view invalidates it. In the example the view ends
                        // as [1,2,3,4,6,5].
                        commentList.addAll(data);
                        feedVO.setCommentList(commentList);
                        // Gives -1 when scrollCommentId is not in the merged list, and that value
                        // is passed to the view unchanged.
                        int scrollPosition = commentList.indexOf(new CommentVO(feedVO.getFeedId(), scrollCommentId));
                        getView().scrollToComment(hasMore, scrollPosition);
                    }

                    /**
                     * 处理错误
                     */
                    @Override
                    public void processError(Throwable error) {
                        ErrorHandler.handleError(error, this::showFailure);
                    }

                    private void showFailure(Integer errCode, String errMsg) {
                        getView().showError(errMsg);
                    }
                });
    }

    public void toggleLike(FeedVO feedVO) {
        // The target state is the opposite of the current one. It is captured before the request
        // so the success callback applies the same value that was sent.
        boolean like = !feedVO.isSelfLike();
        subscribeQuietly(dataManager.setThumbup(feedVO.getFeedId(), like),
                new ResultCallback() {
                    @Override
                    public void processData(Object data) {
                        feedVO.setSelfLike(like);
                        int likeNum = feedVO.getLikeNum();
                        if (like) {
                            feedVO.getLikeUsers().add(CircleHelper.getCurrentUser());
                            // Pre-increment stores the new count, so 4 likes become 5.
                            feedVO.setLikeNum(++likeNum);
                        } else {
                            // Removal depends on the current user comparing equal to the entry
                            // already in the list.
                            feedVO.getLikeUsers().remove(CircleHelper.getCurrentUser());
                            // The count is lowered but clamped at zero. From 3 it is stored as 2;
                            // from 0 the decrement gives -1, which is stored as 0.
                            feedVO.setLikeNum(--likeNum < 0 ? 0 : likeNum);
                        }
                        getView().onLikeCountChanged(0);
                    }

                    @Override
                    public void processError(Throwable error) {
                        ErrorHandler.handleError(error, this::showFailure);
                    }

                    private void showFailure(Integer errCode, String errMsg) {
                        getView().showError(errMsg);
                        if (errCode == 1026) {
                            getView().onFeedDeleted();
                        }
                    }
                });
    }

    /**
     * Deletes the feed on the server. The view gets onFeedDeleted both on success and on a failure
     * with code 1026.
     */
    public void deleteFeed(long feedId) {
        subscribeQuietly(dataManager.deleteTalk(feedId),
                new ResultCallback() {
                    @Override
                    public void processData(Object data) {
                        getView().onFeedDeleted();
                    }

                    @Override
                    public void processError(Throwable error) {
                        ErrorHandler.handleError(error, this::showFailure);
                    }

                    private void showFailure(Integer errCode, String errMsg) {
                        getView().showError(errMsg);
                        if (errCode == 1026) {
                            getView().onFeedDeleted();
                        }
                    }
                });
    }

    public void addComment(FeedVO feedVO, String content, String imageList, String reply) {
        AccountManager2 account = AccountManager2.getInstance();
        // The comment id is 0 until the server answers. The author is the signed-in account, and
        // the timestamp comes from the account's server time.
        CommentVO comment = new CommentVO(feedVO.getFeedId(), 0L, content, account.getUserId(), account.getUserName(),
                imageList, reply, AccountManager2.getInstance().getServerTime());
        subscribe4(dataManager.addComment(comment),
                new ResultCallback<Integer>() {
                    /**
                     * 处理数据
                     *
                     * @param data 数据
                     */
                    @Override
                    public void processData(Integer data) {
                        // Read before the new comment joins the list, so it holds the feed's last
                        // id from before this post.
                        int lastCommentId = feedVO.getLastCommentId();
                        // The Integer result is taken as the server-assigned comment id and set
                        // before the comment is added to the list.
                        comment.setCommentId(data);
                        feedVO.getCommentList().add(comment);
                        feedVO.setCommentNum(feedVO.getCommentNum() + 1);
                        // True when the new id is more than one past the previous last id: with
                        // last 10, a new id of 11 gives false and 14 gives true.
                        getView().onCommentPosted(data - lastCommentId > 1);
                    }

                    /**
                     * 处理错误
                     */
                    @Override
                    public void processError(Throwable error) {
                        ErrorHandler.handleError(error, this::showFailure);
                    }

                    private void showFailure(Integer errCode, String errMsg) {
                        getView().showError(errMsg);
                        if (errCode == 1026) {
                            getView().onFeedDeleted();
                        }
                    }
                });
    }

    public void deleteComment(FeedVO feedVO, int commentId, int position) {
        subscribeQuietly(dataManager.deleteComment(feedVO.getFeedId(), commentId),
                new ResultCallback() {
                    /**
                     * 处理数据
                     *
                     * @param data 数据
                     */
                    @Override
                    public void processData(Object data) {
                        // The count drops by one, and the comment is removed through equality with
                        // a probe holding the feed and comment id. The view receives the caller's
                        // position, not an index looked up here.
                        feedVO.setCommentNum(feedVO.getCommentNum() - 1);
                        feedVO.getCommentList().remove(new CommentVO(feedVO.getFeedId(), commentId));
                        getView().onCommentDeleted(position);
                    }

                    /**
                     * 处理错误
                     */
                    @Override
                    public void processError(Throwable error) {
                        ErrorHandler.handleError(error, this::showFailure);
                    }

                    private void showFailure(Integer errCode, String errMsg) {
                        getView().showError(errMsg);
                        if (errCode == 1026) {
                            getView().onFeedDeleted();
                        }
                    }
                });
    }
}
