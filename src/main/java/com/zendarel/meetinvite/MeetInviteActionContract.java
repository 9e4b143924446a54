/*
 * Declares the callbacks that a meeting invite action screen implements. It extends LoadingView
 * with one success hook for each action: accept, refuse, cancel, delete, sign, opening and closing
 * reminders, and comment add and delete. It also receives a paged comment list, a toast given by
 * resource id, and error paths, including a sign-in failure that carries a retry flag.
 */
package com.zendarel.meetinvite;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentListVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

import java.util.List;

/**
 * 会议邀请相关操作的视图接口，
 * 如获取详情，评论列表，添加评论，接受，拒绝，取消，关闭提醒等等操作
 */
public interface MeetInviteActionContract {
  public interface MeetInviteActionView extends LoadingView {
    void showCommentList(List<MeetCommentListVo> meetCommentListVos, boolean isLoadMore, boolean canLoadMore);

    void addCommentSuccess();

    void onAcceptSuccess();

    void onRefuseSuccess();

    void onCancelSuccess();

    void onCloseRemindSuccess();

    void onDeleteSuccess();

    void onGetDetailSuccess(MeetInviteVo meetInviteVo);

    void onSignMeetingInviteSuccess();

    void showToast(int resId);

    void onOpenSignModelSuccess();

    void onUpdateSignCode();

    void deleteCommentSuccess(int position);

    void onOpenRemindSuccess();

    void onCloseSignModel();

    void onDetailNotExist();

    void onGetMeetInviteVoAndCommentsVoSuccess(MeetInviteVo meetInviteVo, List<MeetCommentListVo> meetCommentListVos, boolean onBackground);

    @Override
    void showError(String error);

    // 会议签到失败
    void onSignMeetingInviteFailed(String error, boolean canRetry);
  }
}
