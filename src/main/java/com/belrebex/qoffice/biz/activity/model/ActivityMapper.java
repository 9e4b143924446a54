/*
 * Copies activity data field by field between the protocol structs and the view objects:
 * ActivityVO to ActivityBriefInfo on the way out, ActivityBriefInfo to ActivityVO on the way in,
 * plus types, members, comments and attachments. Every list it builds is a new list, and it is
 * empty rather than null when the input list is null, so callers can iterate the results without
 * checks. The class keeps no fields, so the one shared INSTANCE serves every caller.
 */
package com.belrebex.qoffice.biz.activity.model;

import com.belrebex.base.qoffice.biz.orderroom.model.ActivityMemberVo;
import com.belrebex.protocol.activitysrv.ActivityBriefInfo;
import com.belrebex.protocol.activitysrv.ActivityComment;
import com.belrebex.protocol.activitysrv.ActivityDetail;
import com.belrebex.protocol.activitysrv.ActivityMember;
import com.belrebex.protocol.activitytype.BriefActivityType;
import com.belrebex.protocol.commentstruct.AttachmentInfo;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.model.CommentVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts activities, their members, kinds and comments between the wire structs and the view
 * objects.
 */
public class ActivityMapper {
    /**
     * Shared instance; with no fields, one instance serves everywhere.
     */
    public static final ActivityMapper INSTANCE = new ActivityMapper();

    /**
     * Only the id and the name are copied.
     */
    public ActivityTypeVO typeAceToVo(BriefActivityType type) {
        ActivityTypeVO vo = new ActivityTypeVO();
        vo.setTypeId(type.getTypeId());
        vo.setName(type.getName());
        return vo;
    }

    /**
     * A null sponsor leaves the sponsor's uid and name unset. Every other field is copied as it
     * is, and each list is replaced by a new one.
     */
    public ActivityBriefInfo vo2Ace(ActivityVO vo) {
        ActivityBriefInfo ace = new ActivityBriefInfo();
        ace.setActivityId(vo.getActivityId());
        ace.setTheme(vo.getTheme());
        ace.setContent(vo.getContent());
        ace.setType(vo.getType());
        if (vo.getSponsor() != null) {
            ace.setSponsorUid(vo.getSponsor().getUid());
            ace.setSponsorName(vo.getSponsor().getName());
        }
        ace.setBeginTime(vo.getBeginTime());
        ace.setEndTime(vo.getEndTime());
        ace.setRegDeadline(vo.getRegDeadline());
        ace.setAddress(vo.getAddress());
        ace.setUplimitCount(vo.getUplimitCount());
        ace.setRegisterCount(vo.getRegisterCount());
        ace.setStatus(vo.getStatus());
        ace.setRegister(vo.isRegister());
        ace.setSignStatus(vo.getSignStatus());
        // The getter and setter names differ in case (getQRCode, setQrCode) but carry the same
        // code.
        ace.setQrCode(vo.getQRCode());
        ace.setSign(vo.isSign());
        ace.setSignCount(vo.getSignCount());
        ace.setInformedDepartments(depVo2Ace(vo.getInformedDepartments()));
        ace.setInformedUsers(memberVo2Ace(vo.getInformedUsers()));
        // Null attachments become an empty list, never null.
        ArrayList<AttachmentInfo> files = new ArrayList<>();
        if (vo.getAttachments() != null) {
            for (AttachmentVO attachment : vo.getAttachments()) {
                files.add(attachmentVo2Ace(attachment));
            }
        }
        ace.setAttachments(files);
        return ace;
    }

    public ActivityVO ace2Vo(ActivityDetail detail, ActivityBriefInfo info) {
        return ace2Vo(info);
    }

    /**
     * Keeps the input order; a null input gives an empty list.
     */
    public List<ActivityVO> ace2Vo(List<ActivityBriefInfo> infos) {
        List<ActivityVO> vos = new ArrayList<>();
        if (infos != null) {
            for (ActivityBriefInfo info : infos) {
                vos.add(ace2Vo(info));
            }
        }
        return vos;
    }

    private ActivityVO ace2Vo(ActivityBriefInfo ace) {
        ActivityVO vo = new ActivityVO();
        vo.setActivityId(ace.getActivityId());
        vo.setTheme(ace.getTheme());
        vo.setContent(ace.getContent());
        vo.setType(ace.getType());
        // The sponsor is always built, even when the struct has no uid or name, so a converted
        // activity never has a null sponsor.
        vo.setSponsor(new ActivityMemberVo(ace.getSponsorUid(), ace.getSponsorName()));
        vo.setBeginTime(ace.getBeginTime());
        vo.setEndTime(ace.getEndTime());
        vo.setRegDeadline(ace.getRegDeadline());
        vo.setAddress(ace.getAddress());
        vo.setUplimitCount(ace.getUplimitCount());
        vo.setRegisterCount(ace.getRegisterCount());
        vo.setStatus(ace.getStatus());
        vo.setRegister(ace.isRegister());
        vo.setSignStatus(ace.getSignStatus());
        vo.setQRCode(ace.getQrCode());
        vo.setSign(ace.isSign());
        vo.setSignCount(ace.getSignCount());
        // Copied into a new list, so later changes to the VO's list do not reach the struct's.
        vo.setInformedDepartments(ace.getInformedDepartments() == null ? new ArrayList<>()
                : new ArrayList<>(ace.getInformedDepartments()));
        vo.setInformedUsers(memberAce2Vo(ace.getInformedUsers()));
        List<AttachmentVO> files = new ArrayList<>();
        if (ace.getAttachments() != null) {
            // Mirrors attachmentVo2Ace in the other direction; the struct's getFilesize and
            // getFiletype map to the VO's setFileSize and setFileType.
            for (AttachmentInfo info : ace.getAttachments()) {
                AttachmentVO attachment = new AttachmentVO();
                attachment.setSource(info.getSource());
                attachment.setName(info.getName());
                attachment.setOriginalUrl(info.getOriginalUrl());
                attachment.setSmallUrl(info.getSmallUrl());
                attachment.setFileSize(info.getFilesize());
                attachment.setFileType(info.getFiletype());
                files.add(attachment);
            }
        }
        vo.setAttachments(files);
        return vo;
    }

    public ArrayList<Long> depVo2Ace(List<Long> departments) {
        return departments == null ? new ArrayList<>() : new ArrayList<>(departments);
    }

    /**
     * Copies each member's uid, name, registration flag and registration time, in order.
     */
    public ArrayList<ActivityMember> memberVo2Ace(List<ActivityMemberVo> members) {
        ArrayList<ActivityMember> aces = new ArrayList<>();
        if (members != null) {
            for (ActivityMemberVo member : members) {
                ActivityMember ace = new ActivityMember();
                ace.setUid(member.getUid());
                ace.setName(member.getName());
                ace.setRegistered(member.getIsRegistered());
                ace.setRegTime(member.getRegTime());
                aces.add(ace);
            }
        }
        return aces;
    }

    /**
     * The reverse of memberVo2Ace: the uid and name go through the constructor, then the flag and
     * the time are set.
     */
    public List<ActivityMemberVo> memberAce2Vo(List<ActivityMember> members) {
        List<ActivityMemberVo> vos = new ArrayList<>();
        if (members != null) {
            for (ActivityMember member : members) {
                ActivityMemberVo vo = new ActivityMemberVo(member.getUid(), member.getName());
                vo.setIsRegistered(member.isRegistered());
                vo.setRegTime(member.getRegTime());
                vos.add(vo);
            }
        }
        return vos;
    }

    /**
     * The comment's task id is sent as the activity id. A null create time becomes 0, and a
     * missing sender or recipient leaves that side's uid and name unset.
     */
    public ActivityComment commentVoToAce(CommentVO comment) {
        ActivityComment ace = new ActivityComment();
        ace.setActivityId(comment.getTaskId());
        ace.setContent(comment.getContent());
        ace.setCreateTime(comment.getCreateTime() == null ? 0L : comment.getCreateTime());
        if (comment.getFromUser() != null) {
            ace.setUid(comment.getFromUser().getUid());
            ace.setName(comment.getFromUser().getName());
        }
        if (comment.getToUser() != null) {
            ace.setToUid(comment.getToUser().getUid());
            ace.setToName(comment.getToUser().getName());
        }
        ArrayList<AttachmentInfo> files = new ArrayList<>();
        if (comment.getFiles() != null) {
            for (AttachmentVO attachment : comment.getFiles()) {
                files.add(attachmentVo2Ace(attachment));
            }
        }
        ace.setFiles(files);
        return ace;
    }

    /**
     * Copies all six attachment fields; used for both activity files and comment files.
     */
    private static AttachmentInfo attachmentVo2Ace(AttachmentVO vo) {
        AttachmentInfo info = new AttachmentInfo();
        info.setSource(vo.getSource());
        info.setName(vo.getName());
        info.setOriginalUrl(vo.getOriginalUrl());
        info.setSmallUrl(vo.getSmallUrl());
        info.setFilesize(vo.getFileSize());
        info.setFiletype(vo.getFileType());
        return info;
    }
}
