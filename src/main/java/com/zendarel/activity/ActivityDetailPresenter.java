/*
 * Backs the activity detail screen. It loads an activity together with its first comments, pages
 * through further comments, and signs in with a QR code. It also sends the cancel, delete, export
 * and registration requests, and groups the notified members into tabs, reporting each result to
 * ActivityDetailView. The presenter owns the comment list handed to the view and a lastCommentId
 * cursor. Every comment page, from the first load or from loadComments, goes through
 * appendComments, which clears or extends that list and keeps one trailing item while more
 * comments remain. An error with code 403 also tells the view the session has expired.
 */
package com.zendarel.activity;

import android.text.TextUtils;

import com.annimon.stream.function.Consumer;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.base.core.utils.ThreeContainer;
import com.belrebex.base.core.utils.Pair;
import com.belrebex.base.qoffice.biz.orderroom.model.ActivityMemberVo;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.protocol.activitysrv.ActivityComment;
import com.belrebex.qoffice.biz.activity.data.ActivityRepository;
import com.belrebex.qoffice.biz.activity.model.ActivityCommentListVo;
import com.belrebex.qoffice.biz.activity.model.ActivityCommentsVO;
import com.belrebex.qoffice.biz.activity.model.ActivityVO;
import com.belrebex.router.model.MemberAble;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityDetailPresenter extends RequestPresenter<ActivityDetailView> {
    /**
     * The view is always given this same list instance, so later pages change what it already
     * holds.
     */
    List<ActivityCommentListVo> comments = new ArrayList<>();
    /**
     * The footer currently in the list is kept here so it can be removed before the next page is
     * merged.
     */
    private ActivityCommentListVo footerItem;
    /**
     * This is the paging cursor. It starts at 0 and is overwritten from every comment response.
     */
    long lastCommentId = 0;

    @Override
    public void attachView(ActivityDetailView view) {
        super.attachView(view);
        errorHandler = ErrorHandler.create()
                .withHandler(ErrorHandler::handleCommonError)
                .withCodeHandler((integer, s) -> handleError(integer, s));
    }

    private boolean handleError(Integer integer, String s) {
        // On a 403 the view is told the session expired, and the message is still shown
        // afterwards.
        if (integer == 403) {
            getView().onSessionExpired();
        }
        getView().showError(s);
        return true;
    }

    public void signInWithCode(long activityId, int activityType, String qrcode) {
        // The activity is fetched again first, so the QR code is checked against fresh server
        // data.
        loadActivity(activityId, activityType, activity -> verifyQrCode(qrcode, activity));
    }

    private void verifyQrCode(String qrcode, ActivityVO activity) {
        // An empty code does nothing at all. A null activity or a code that does not match shows
        // the invalid-sign error.
        if (!TextUtils.isEmpty(qrcode)) {
            if (activity != null && StringHelper.equalsIgnoreEmpty(activity.getQRCode(), qrcode)) {
                signIn(activity);
            } else {
                getView().showError(AppContext.getContext().getString(R.string.activity_error_sign_invalid));
            }
        }
    }

    private void loadActivity(long activityId, int activityType, Consumer<ActivityVO> afterLoadingCallback) {
        subscribe(ActivityRepository.getInstance().getActivityWithComments(activityId, activityType), new ResultCallback<Pair<ActivityVO, ActivityCommentsVO>>() {
            @Override
            public void processData(Pair<ActivityVO, ActivityCommentsVO> result) {
                ActivityCommentsVO commentsVO = result.getSecond();
                // The cursor and the comment list are updated before the view is called, so
                // showActivityDetail sees the merged list.
                lastCommentId = commentsVO.getLastCommentId();
                appendComments(commentsVO.getComments(), commentsVO.isEnd(), commentsVO.isAppend());
                getView().showActivityDetail(result.getFirst(), comments, commentsVO.isEnd());
                if (afterLoadingCallback != null) {
                    afterLoadingCallback.accept(result.getFirst());
                }
            }
        });
    }

    // Item type 1 is a comment, type 2 the trailing entry shown while more comments remain
    private void appendComments(List<ActivityComment> comments, boolean isEnd, boolean isAppend) {
        // The old footer is removed first, so new comments land after real items and at most one
        // footer ever exists. For example, [c1, c2, footer] plus [c3] with isAppend true and isEnd
        // false becomes [c1, c2, c3, footer]; with isEnd true it becomes [c1, c2, c3].
        if (footerItem != null) {
            this.comments.remove(footerItem);
        }
        // A null page leaves the existing comments in place. The footer is still re-added if isEnd
        // is false.
        if (comments != null) {
            // A page with isAppend false replaces the list, and the server response decides which
            // case applies.
            if (!isAppend && this.comments.size() > 0) {
                this.comments.clear();
            }
            for (ActivityComment comment : comments) {
                this.comments.add(new ActivityCommentListVo(1, comment));
            }
        }
        if (!isEnd) {
            footerItem = new ActivityCommentListVo(2);
            this.comments.add(footerItem);
        }
    }

    public void signIn(ActivityVO activity) {
        // On success the local activity is marked as signed and its count is raised by one without
        // a refetch. The second value of the result goes to the view as the sign time.
        subscribeWithFlag(ActivityRepository.getInstance().signIn(activity.getActivityId(), activity.getQRCode()), new ResultCallback<Pair<Integer, Long>>() {
            @Override
            public void processData(Pair<Integer, Long> result) {
                activity.setSign(true);
                activity.setSignCount(activity.getSignCount() + 1);
                getView().onSignedIn(activity.getSignCount(), result.getSecond());
            }
        }, false);
    }

    public void showActivity(long activityId) {
        subscribe(ActivityRepository.getInstance().getActivity(activityId), new ResultCallback<ActivityVO>() {
            @Override
            public void processData(ActivityVO activity) {
                getView().showActivity(activity);
            }
        });
    }

    public void onActivityClick(ActivityVO activity) {
    }

    public void loadComments(long activityId, long id, boolean nextPage) {
        // An id of -1 continues from the current cursor, and any other id restarts from that id.
        // Pages hold at most 20 comments.
        if (id != -1) {
            lastCommentId = id;
        }
        subscribeWithFlag(ActivityRepository.getInstance().getActivityComments(activityId, lastCommentId, 20), new ResultCallback<ActivityCommentsVO>() {
            @Override
            public void processData(ActivityCommentsVO activityCommentsVO) {
                lastCommentId = activityCommentsVO.getLastCommentId();
                appendComments(activityCommentsVO.getComments(), activityCommentsVO.isEnd(), activityCommentsVO.isAppend());
                // nextPage is passed on unchanged as the view's init argument.
                getView().showComments(comments, nextPage, activityCommentsVO.isEnd());
            }
        }, false);
    }

    public void signUp(long activityId, long commentId, int joinStatus) {
        // This sends deleteActivityComment with the two ids. On success it hands joinStatus back
        // to the view unchanged.
        subscribeQuietly(ActivityRepository.getInstance().deleteActivityComment(activityId, commentId), new ResultCallback<Void>() {
            @Override
            public void processData(Void Void) {
                getView().onSignUpResult(joinStatus);
            }
        });
    }

    public void cancelActivity(ActivityVO activity) {
        subscribeQuietly(ActivityRepository.getInstance().cancelActivity(activity), new ResultCallback<Void>() {
            @Override
            public void processData(Void Void) {
                getView().onCancelled();
            }
        });
    }

    public void closeActivity(ActivityVO activity) {
        // closeActivity sends the same deleteActivity request as removeActivity. Only the view
        // callback differs.
        subscribeQuietly(ActivityRepository.getInstance().deleteActivity(activity.getActivityId()), new ResultCallback<Void>() {
            @Override
            public void processData(Void aVoid) {
                getView().onClosed();
            }
        });
    }

    public void finishActivity(ActivityVO activity) {
        subscribe(ActivityRepository.getInstance().exportActivity(activity.getActivityId()), new ResultCallback<ThreeContainer<String, String, Double>>() {
            @Override
            public void processData(ThreeContainer<String, String, Double> threeContainer) {
                // The third value is cut to a long by longValue, so 31.9 arrives as 31.
                getView().showSignLocation(threeContainer.getFirst(), threeContainer.getSecond(), threeContainer.getThird().longValue());
            }
        });
    }

    public void setCollected(ActivityVO activity, boolean favorite) {
        // favorite is passed to registerActivity as its flag.
        subscribeQuietly(ActivityRepository.getInstance().registerActivity(activity, favorite), new ResultCallback<Void>() {
            @Override
            public void processData(Void v) {
                // the activity again, with its registered count and the user's registration
                showActivity(activity.getActivityId());
            }
        });
    }

    public void removeActivity(ActivityVO activity) {
        subscribeQuietly(ActivityRepository.getInstance().deleteActivity(activity.getActivityId()), new ResultCallback<Void>() {
            @Override
            public void processData(Void aVoid) {
                getView().onRemoved();
            }
        });
    }

    public void loadMembers(ActivityVO activity, int selectedIndex) {
        // titles is filled inside map before processData runs. Because each call creates its own
        // list, overlapping calls do not share titles.
        List<String> titles = new ArrayList<>();
        subscribe(ActivityRepository.getInstance().getActivityInformedUsers(activity.getActivityId()).map(orderRoomMemberVos -> groupMembers(titles, orderRoomMemberVos)), new ResultCallback<List<List<MemberAble>>>() {
            @Override
            public void processData(List<List<MemberAble>> members) {
                getView().showMembers(titles, members, selectedIndex);
            }
        });
    }

    /**
     * Returns three groups in a fixed order: all members, registered, and not registered. Their
     * indexes match titles and selectedIndex. A null or empty input gives three empty groups with
     * counts of 0.
     */
    private static List<List<MemberAble>> groupMembers(List<String> titles, List<ActivityMemberVo> orderRoomMemberVos) throws Exception {
        List<MemberAble> allMembers = new ArrayList<>();
        List<MemberAble> signedMembers = new ArrayList<>();
        List<MemberAble> notSignedMembers = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(orderRoomMemberVos)) {
            allMembers.addAll(orderRoomMemberVos);
            for (ActivityMemberVo orderRoomMemberVo : orderRoomMemberVos) {
                if (orderRoomMemberVo.getIsRegistered()) {
                    // A copy is needed because the original also sits in allMembers, and its
                    // display flags are cleared just below.
                    ActivityMemberVo regMember = new ActivityMemberVo(orderRoomMemberVo);
                    regMember.setShowRegTime(true);
                    regMember.setShowSignTime(false);
                    signedMembers.add(regMember);
                } else {
                    notSignedMembers.add(orderRoomMemberVo);
                }
                // After this step, originals in the all-members and not-registered groups show
                // neither time.
                orderRoomMemberVo.setShowSignTime(false);
                orderRoomMemberVo.setShowRegTime(false);
            }
        }
        // Sorts the newest registration first. For example, members with regTime 100 and 200 are
        // ordered 200 then 100.
        Collections.sort(signedMembers, (m1, m2) -> compareRegTime(m1, m2));
        titles.add(AppContext.getContext().getString(R.string.receive_all_member_num, allMembers.size()));
        titles.add(AppContext.getContext().getString(R.string.receive_reg_member_num, signedMembers.size()));
        titles.add(AppContext.getContext().getString(R.string.receive_un_reg_member_num, notSignedMembers.size()));
        List<List<MemberAble>> groupMembers = new ArrayList<>();
        groupMembers.add(allMembers);
        groupMembers.add(signedMembers);
        groupMembers.add(notSignedMembers);
        return groupMembers;
    }

    private static int compareRegTime(MemberAble m1, MemberAble m2) {
        // The cast holds because signedMembers only receives ActivityMemberVo copies, and
        // comparing m2 before m1 makes the order descending.
        return Long.compare(((ActivityMemberVo) m2).getRegTime(), ((ActivityMemberVo) m1).getRegTime());
    }
}
