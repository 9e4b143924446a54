package com.zendarel.datasource;

import com.belrebex.protocol.meetinginvite.MeetingComment;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.ForceRemindVO;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentsVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVoAndCommentsVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetingMinutesVo;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * Meeting operations. Most state changes return io.reactivex.Completable; reads, uploadComments and
 * addComment return Observable values. Most methods take the whole MeetInviteVo, but getMeeting,
 * cancelMeeting and the comment methods take a meeting id. forceRemindMeeting takes a long in its
 * parameter named invite. unsignMeeting and cancelSignUp carry the same description but are
 * separate methods, so implementations may differ; choose the one the caller needs.
 * getInviteWithComments takes an int time, while ids are long. getMeetingComments pages by startId
 * and size.
 */
public interface MeetingRepository {
    /**
     * 创建会议
     * @param meetInviteVo
     * @return
     */
    io.reactivex.Completable createMeeting(MeetInviteVo meetInviteVo);

    /**
     * 更新会议备注
     * @param meetInviteVo
     * @param note
     * @return
     */
    io.reactivex.Completable updateMeetingNote(MeetInviteVo meetInviteVo, String note);

    /**
     * 获取会议数据
     * @param meetingId
     * @return
     */
    Observable<MeetInviteVo> getMeeting(long meetingId);

    /**
     * 更新会议
     * @param meetInviteVo
     * @return
     */
    io.reactivex.Completable updateMeeting(MeetInviteVo meetInviteVo);

    /**
     * 删除会议
     * @return
     */
    io.reactivex.Completable deleteMeeting(MeetInviteVo vo);

    /**
     * 报名会议
     * @param meetInviteVo
     * @return
     */
    io.reactivex.Completable signMeeting(MeetInviteVo meetInviteVo);

    /**
     * 取消报名
     * @param invite
     * @return
     */
    io.reactivex.Completable unsignMeeting(MeetInviteVo invite);

    /**
     * 提醒会议
     * @param invite
     * @return
     */
    io.reactivex.Completable remindMeeting(MeetInviteVo invite);

    /**
     * 刷新会议
     * @param invite
     * @return
     */
    Observable<MeetInviteVo> refreshMeeting(MeetInviteVo invite);

    /**
     * 导出会议
     * @param invite
     * @return
     */
    Observable<String> exportMeetingText(MeetInviteVo invite);

    /**
     * 发送会议通知
     * @param invite
     * @return
     */
    io.reactivex.Completable sendMeetingNotice(MeetInviteVo invite);

    /**
     * 取消报名
     * @param invite
     * @return
     */
    io.reactivex.Completable cancelSignUp(MeetInviteVo invite);

    /**
     * 归档会议
     * @param invite
     * @return
     */
    io.reactivex.Completable archiveMeeting(MeetInviteVo invite);

    /**
     * 取消会议
     * @return
     */
    io.reactivex.Completable cancelMeeting(long meetingId);

    /**
     * 检查报名
     * @param meetInviteVo
     * @return
     */
    Observable<Boolean> checkSignUp(MeetInviteVo meetInviteVo);

    /**
     * 上传评论
     * @param invite
     * @param notes
     * @return
     */
    Observable<Boolean> uploadComments(MeetInviteVo invite, ArrayList<MeetingComment> notes);

    /**
     * 获取会议及评论信息
     * @param meetingId
     * @param time
     * @return
     */
    Observable<MeetInviteVoAndCommentsVo> getInviteWithComments(long meetingId, int time);

    /**
     * 获取评论数
     * @param meetingId
     * @param endId
     * @return
     */
    Observable<Integer> getCommentCount(long meetingId, long endId);

    /**
     * 获取会议评论
     * @param meetingId
     * @param startId
     * @param size
     * @return
     */
    Observable<MeetCommentsVo> getMeetingComments(long meetingId, long startId, int size);

    /**
     * 添加评论
     * @param commentVO
     * @return
     */
    Observable<Long> addComment(CommentVO commentVO);

    /**
     * 强制提醒
     * @param invite
     * @param forceRemindVO
     * @return
     */
    io.reactivex.Completable forceRemindMeeting(long invite, ForceRemindVO forceRemindVO);

    /**
     * 发送邀请通知
     * @param invite
     * @param toUid
     * @return
     */
    io.reactivex.Completable sendInviteNotice(MeetInviteVo invite, String toUid);

    /**
     * 保存会议纪要
     * @param meetingId
     * @param minutesVo
     * @return
     */
    io.reactivex.Completable saveMeetingMinutes(long meetingId, MeetingMinutesVo minutesVo);
}
