package com.zendarel.meetinvite;

import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.protocol.meetinginvite.MeetingComment;
import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentListVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentsVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.mapper.MeetInviteMapper;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.remote2.MeetingInviteManager;
import com.zendarel.repo.RepoProvider;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;

/**
 * The meeting invitation screen's actions (MeetRemindDetailActivity): the detail with its comments,
 * more comments, a new comment, refusing, cancelling, deleting, the reminder and the sign-in.
 * Written from its caller over the meeting repository (RepoProvider.getCalendarRepo()) and the
 * invitation manager; each success calls the view's matching callback, each failure showError (and, for a
 * meeting the server no longer holds, onDetailNotExist).
 */
public class MeetInvitePresenter extends BasePresenter<MeetInviteActionContract.MeetInviteActionView> {
    /** Comments asked for per page after the first. */
    private static final int PAGE_SIZE = 20;
    /** The server's answer to a wrong sign-in code (as QrCodeHandler reads it for a meeting's sign-in code). */
    private static final int SIGN_CODE_REFUSED = 1011;
    /** The server's answer for a meeting it does not hold. */
    private static final int MEETING_GONE = 1003;
    /** The comments handed to the view so far, newest first. */
    private final List<MeetCommentListVo> shown = new ArrayList<>();

    public MeetInvitePresenter(MeetInviteActionContract.MeetInviteActionView view) {
        attachView(view);
    }

    public void loadDetail(long meetingId) {
        disposables.add(RepoProvider.getInstance().getCalendarRepo().getMeeting(meetingId)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(vo -> {
                    if (getView() != null) {
                        getView().onGetDetailSuccess(vo);
                    }
                }, this::onError));
    }

    /**
     * The first count comments come with the meeting; the sign code, when the screen was opened
     * with one, is set on the loaded meeting.
     */
    public void loadInviteWithComments(long meetingId, int count, String signCode) {
        disposables.add(RepoProvider.getInstance().getCalendarRepo().getInviteWithComments(meetingId, count)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(result -> {
                    MeetInviteVo vo = result.getMeetInviteVo();
                    if (signCode != null) {
                        vo.setSignCode(signCode);
                    }
                    MeetCommentsVo comments = result.getMeetCommentsVo();
                    List<MeetCommentListVo> list = toListVos(comments);
                    shown.clear();
                    shown.addAll(list);
                    if (getView() != null) {
                        getView().onGetMeetInviteVoAndCommentsVoSuccess(vo, list, comments == null || comments.isEnd());
                    }
                }, this::onError));
    }

    /**
     * A lastCommentId of -1 (or 0) asks for the page after the comments shown; the view gets them all, and whether
     * that was the last page (the list's setLoading, which then asks for no more).
     */
    public void loadComments(long meetingId, long lastCommentId, boolean loadMore) {
        long after = lastCommentId > 0 || shown.isEmpty() ? Math.max(lastCommentId, 0)
                : shown.get(shown.size() - 1).getComment().getCommentId();
        disposables.add(MeetingInviteManager.getInstance().getComments2(meetingId, after, PAGE_SIZE)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(comments -> {
                    shown.addAll(toListVos(comments));
                    if (getView() != null) {
                        getView().showCommentList(new ArrayList<>(shown), false, comments.isEnd());
                    }
                }, this::onError));
    }

    public void addComment(CommentVO comment) {
        disposables.add(RepoProvider.getInstance().getCalendarRepo().addComment(comment)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(id -> {
                    if (getView() != null) {
                        getView().addCommentSuccess();
                    }
                }, this::onError));
    }

    public void refuseInvite(MeetInviteVo vo, String reason) {
        run(RepoProvider.getInstance().getCalendarRepo().updateMeetingNote(vo, reason), () -> getView().onRefuseSuccess());
    }

    public void cancelWithReason(MeetInviteVo vo, String reason) {
        run(MeetingInviteManager.getInstance().cancelMeetingInvite2(vo.getMeetingId(), reason), () -> getView().onCancelSuccess());
    }

    public void deleteMeeting(MeetInviteVo vo) {
        run(RepoProvider.getInstance().getCalendarRepo().cancelMeeting(vo.getMeetingId()), () -> getView().onDeleteSuccess());
    }

    public void openRemind(MeetInviteVo vo) {
        run(RepoProvider.getInstance().getCalendarRepo().updateMeeting(vo), () -> getView().onOpenRemindSuccess());
    }

    public void closeRemind(MeetInviteVo vo) {
        run(RepoProvider.getInstance().getCalendarRepo().deleteMeeting(vo), () -> getView().onCloseRemindSuccess());
    }

    /** Opens the sign-in in the way the meeting's sign type names. */
    public void openSignModel(MeetInviteVo vo) {
        run(RepoProvider.getInstance().getCalendarRepo().signMeeting(vo), () -> getView().onOpenSignModelSuccess());
    }

    /**
     * A failed sign-in goes to onSignMeetingInviteFailed: a refused code (SIGN_CODE_REFUSED) not as async, so that
     * the user may retry with another code; any other failure as async.
     */
    public void signMeetingInvite(MeetInviteVo vo) {
        disposables.add(RepoProvider.getInstance().getCalendarRepo().remindMeeting(vo)
                .compose(RxSchedulers.completableIoToMain())
                .subscribe(() -> {
                    if (getView() != null) {
                        getView().onSignMeetingInviteSuccess();
                    }
                }, throwable -> ErrorHandler.handle(throwable, (code, msg) -> {
                    if (getView() != null) {
                        getView().onSignMeetingInviteFailed(msg, code != SIGN_CODE_REFUSED);
                    }
                })));
    }

    /** The big sign-in button was dismissed: the stored meeting remembers it (bigSignUped). */
    public void markBigSignUp(MeetInviteVo vo) {
        vo.setBigSignUped(true);
        AppContext.getInstance().getMeetingStore().updateBigSignUped(vo.getMeetingId(), true);
    }

    private void run(Completable completable, Runnable onSuccess) {
        disposables.add(completable
                .compose(RxSchedulers.completableIoToMain())
                .subscribe(() -> {
                    if (getView() != null) {
                        onSuccess.run();
                    }
                }, this::onError));
    }

    private void onError(Throwable throwable) {
        ErrorHandler.handle(throwable, (code, msg) -> {
            if (getView() != null) {
                getView().showError(code == MEETING_GONE ? AppContext.getContext().getString(com.belrebex.base.R.string.resource_does_not_exist) : msg);
                if (code == MEETING_GONE) {
                    getView().onDetailNotExist();
                }
            }
        });
    }

    private static List<MeetCommentListVo> toListVos(MeetCommentsVo commentsVo) {
        List<MeetCommentListVo> list = new ArrayList<>();
        if (commentsVo == null || commentsVo.getComments() == null) {
            return list;
        }
        for (Object comment : commentsVo.getComments()) {
            MeetCommentListVo item = new MeetCommentListVo();
            item.setType(1);
            item.setComment(comment instanceof MeetingComment ? MeetInviteMapper.INSTANCE.commentAceToVo((MeetingComment) comment)
                    : comment instanceof CommentVO ? (CommentVO) comment : new CommentVO());
            list.add(item);
        }
        return list;
    }
}
