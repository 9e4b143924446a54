/*
 * Opens the workbench's create, detail and comment screens through one lazily created singleton
 * that holds no state. Every method does nothing when its activity or context is null, and most
 * forward the caller's request code so the result returns to that activity. openRemindDetail
 * dispatches on a numeric biz type. openApproveDetail chooses among a room-approval flow, a web
 * page and the meeting detail, using a status parsed from JSON.
 */
package com.belrebex.qoffice.biz.workbench;

import android.app.Activity;
import android.content.Context;

import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.taskdetail.CommentActivity;
import com.belrebex.qoffice.biz.workbench.holiday.HolidayDetailActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.CreateOrEditMeetActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindHelper;
import com.belrebex.qoffice.biz.workbench.model.main.ApproveStatusVO;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;
import com.belrebex.qoffice.biz.workbench.newcalendar.CalendarDetailActivity;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.newremind.CreateOrEditNewRemindActivity;
import com.belrebex.qoffice.biz.workbench.newremind.NewRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.personalnote.CreateOrEditMemoActivity;
import com.belrebex.qoffice.biz.workbench.personalnote.MemoDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.TeamRemindDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class WorkbenchNavigator {
    private static WorkbenchNavigator instance;

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static WorkbenchNavigator getInstance() {
        if (instance == null) {
            instance = new WorkbenchNavigator();
        }

        return instance;
    }

    private WorkbenchNavigator() {
    }

    /**
     * The start call takes the id before the result code, the reverse of this method's parameter
     * order.
     */
    public void openCreateTeamRemind(Activity activity, int resultCode, long teamRemindId) {
        if (activity != null) {
            CreateOrEditTeamRemindActivity.start(activity, teamRemindId, resultCode);
        }
    }

    public void openCreateMeet(Activity activity, int resultCode, long resId) {
        if (activity != null) {
            CreateOrEditMeetActivity.start(activity, resId, resultCode);
        }
    }

    public void openApproveDetail(Activity activity, long id, String approveStatus, int resultCode) {
        if (activity != null) {
            ApproveStatusVO approveStatusVO = DensityUtils.fromJson(approveStatus, ApproveStatusVO.class);
            // A null parse result or status -1 opens the meeting detail, and so does status 1.
            // Status -2 opens room approval with the org id. Any other value, such as 0, opens the
            // approval page in a web view with the approval id appended.
            if (approveStatusVO != null && approveStatusVO.getMeetRoomApproveStatus() != -1) {
                if (approveStatusVO.getMeetRoomApproveStatus() == -2) {
                    MeetRemindHelper.openRoomApproval(activity, id, approveStatusVO.getOrgId());
                } else if (approveStatusVO.getMeetRoomApproveStatus() != 1) {
                    CommonWebViewActivity.start(activity, "https://api.example/approve/1/index.html#/detail/" + approveStatusVO.getApproveId(), approveStatusVO.getOrgId());
                } else {
                    MeetRemindDetailActivity.startForResult(activity, id, resultCode);
                }
            } else {
                MeetRemindDetailActivity.startForResult(activity, id, resultCode);
            }
        }
    }

    public void openTeamRemindDetail(Activity activity, long id, int resultCode) {
        if (activity != null) {
            TeamRemindDetailActivity.startForResult(activity, id, resultCode);
        }
    }

    /**
     * bizId is the id forwarded to the target screen. id matters only for type 1, where it is the
     * comment id, and for type 5, where it is the new-remind detail's second id. statusVO is read
     * only by type 3. A type with no case, such as 4, opens nothing.
     */
    public void openRemindDetail(Activity activity, long bizId, int bizType, long id, String statusVO, int resultCode) {
        if (activity != null) {
            switch (bizType) {
                case 2:
                    openTeamRemindDetail(activity, bizId, resultCode);
                    break;
                case 1:
                    openMemoDetail(activity, bizId, id, resultCode);
                    break;
                case 3:
                    openApproveDetail(activity, bizId, statusVO, resultCode);
                    break;
                case 10:
                    CalendarDetailActivity.startForResult(activity, bizId, resultCode);
                    break;
                case 8:
                    openReserved(activity, bizId, resultCode);
                    break;
                case 5:
                    NewRemindDetailActivity.startActivity(activity, bizId, id, resultCode);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Takes a plain Context because the holiday detail is started without a result.
     */
    public void openHolidayDetail(Context context, long id) {
        if (context != null) {
            HolidayDetailActivity.start(context, id);
        }
    }

    /**
     * Starts the editor without a result, so any context works; openCreateMemoForResult needs an
     * activity to receive a result.
     */
    public void openCreateMemo(Context context, MemoVO memoVO) {
        if (context != null) {
            context.startActivity(CreateOrEditMemoActivity.newIntent(context, memoVO));
        }
    }

    public void openCreateMemoForResult(Activity activity, MemoVO memoVO, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(CreateOrEditMemoActivity.newIntent(activity, memoVO), requestCode);
        }
    }

    /**
     * A commentId above 0 opens the detail at that comment; 0 or a negative value uses the
     * overload without one.
     */
    public void openMemoDetail(Activity activity, long memoId, long commentId, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(commentId > 0 ? MemoDetailActivity.createIntent(activity, memoId, commentId) : MemoDetailActivity.createIntent(activity, memoId), requestCode);
        }
    }

    /**
     * Opens CommentActivity for the task with 3 as its type argument; openCommentType2 passes 2
     * instead.
     */
    public void openCommentType3(Activity activity, long taskId, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(CommentActivity.createIntent(activity, taskId, 3), requestCode);
        }
    }


    public void openCommentType2(Activity activity, long taskId, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(CommentActivity.createIntent(activity, taskId, 2), requestCode);
        }
    }

    /**
     * Uses type 2 with prefilled content and attachments. The list is cast to ArrayList, so any
     * other List implementation throws ClassCastException.
     */
    public void openCommentWithAttachments(Activity activity, long taskId, String content, List<AttachmentVO> attachments, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(CommentActivity.createIntent(activity, taskId, 2, content, (ArrayList<AttachmentVO>) attachments), requestCode);
        }
    }

    /**
     * Creates a schedule (the work app "schedule"), prefilled from remindVo when one is given. It
     * opens only from an activity, as the create screen answers a result.
     */
    public void openSchedule(Context context, TeamRemindVo remindVo) {
        if (context instanceof Activity) {
            CreateOrEditNewRemindActivity.startSchedule((Activity) context, remindVo, 0);
        }
    }

    public void openReserved(Activity activity, long id, int requestCode) {

    }
}
