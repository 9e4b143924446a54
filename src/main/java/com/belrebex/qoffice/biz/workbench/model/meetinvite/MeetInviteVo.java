/*
 * Carries one meeting invitation as the meeting service and the local store describe it, and works
 * out from it what the signed-in user may see and do. Every role check reads the current user id
 * from SessionManager on each call and compares it with creatorUid, members and the staff list of
 * meetNeedVO, so results follow whoever is signed in at call time, not when the object was filled.
 * The show and should methods combine those roles with status, personStatus, personDelete, sign
 * and bigSignUped. MeetInviteMapper fills the fields through the getters and setters, and stores
 * only the sign lists, the minutes and bigSignUped locally.
 */
package com.belrebex.qoffice.biz.workbench.model.meetinvite;

import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.base.qoffice.biz.orderroom.model.MeetInviteMemberVo;
import com.belrebex.base.qoffice.biz.orderroom.model.SignMemberVo;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import java.util.List;

/**
 * A meeting invitation: the meeting (content, span, room, members, recorders, attachments, voice note), its
 * state (status 2: cancelled), the own state of the signed-in user (personStatus 1: not answered, 2: accepted, 3: refused;
 * leaveApproveStatus of a refusal that needs approval: 1 waiting, 2 approved, 3 refused, 4 withdrawn) and signing
 * (signModel 1: open, 2: closed; signType 0 none, 1 by code, 2 by scan).
 */
public class MeetInviteVo implements java.io.Serializable {
    /**
     * Key of the meeting. MeetInviteMapper.vo2Db writes it both as the stored row's id and as its
     * meetingId, and db2Vo reads it back from meetingId.
     */
    private long meetingId;
    private long taskId;
    private long orgId;
    private String content;
    private String address;
    private long beginTime;
    private long endTime;
    private long createTime;
    private String creatorUid;
    private String creatorName;
    /**
     * Only the value 2 is read here, by isCancel; any other value counts as not cancelled.
     */
    private int status;
    /**
     * Only 3 (refused) is tested, by the WithoutApply checks, notRefuseAndAccept and showDeleteOp;
     * the default 0 behaves like any invitation that was not refused.
     */
    private int personStatus;
    private boolean personRemind;
    /**
     * Read only by showRemindOp, which hides the remind action once this is set.
     */
    private boolean personDelete;
    /**
     * Set only together with refuseTime, through the two-argument setRefuseReason; neither field
     * has a one-argument setter.
     */
    private String refuseReason;
    private long refuseTime;
    private long remindAgainTime;
    /**
     * Has a getter but no setter in this class, so a MapStruct mapping cannot write it through a
     * setter.
     */
    private boolean openLeaveApprove;
    /**
     * 0, the int default, is not one of the listed approval states and means no leave approval
     * exists; notRefuseAndAccept relies on that, and each value from 1 to 4 has its own check.
     */
    private int leaveApproveStatus;
    /**
     * Read through leaveApproveId() rather than a get-prefixed getter, so bean-based mapping such
     * as MapStruct does not pick it up as a source property.
     */
    private long leaveApproveId;
    /**
     * A null list is treated as empty by contains, so nobody counts as invited.
     */
    private List<MeetInviteMemberVo> members;
    private List<MeetInviteMemberVo> recorders;
    /**
     * May be null; isStaff then answers false.
     */
    private MeetNeedVO meetNeedVO;
    private List<AttachmentVO> attachments;
    private String voiceUrl;
    private int voiceLength;
    /** The voice note's wave: its amplitudes in order. */
    private List<Integer> voiceWave;
    private long meetingRoomId;
    private long roomOrgId;
    private long roomAddrId;
    /**
     * A number kept as an int, not the comments themselves; pages of comments travel in
     * MeetCommentsVo.
     */
    private int comments;
    private MeetingMinutesVo minutes;
    private boolean pushMail;
    private int signType;
    private int signModel;
    private int signs;
    private String signCode;
    /**
     * Whether the signed-in user has signed; once it is true, neither sign button shows.
     */
    private boolean sign;
    /**
     * Picks which sign button shows while signing is open and the user has not signed: false gives
     * the big one, true the small one. It is also one of the few fields that
     * MeetInviteMapper.vo2Db keeps in the stored meeting.
     */
    private boolean bigSignUped;
    /**
     * Stored as JSON text in MeetingEntity by vo2Db and parsed back by db2Vo, together with
     * unsignMemberList.
     */
    private List<SignMemberVo> signMemberList;
    private List<SignMemberVo> unsignMemberList;

    public long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCreatorUid() {
        return creatorUid;
    }

    public void setCreatorUid(String creatorUid) {
        this.creatorUid = creatorUid;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPersonStatus() {
        return personStatus;
    }

    public void setPersonStatus(int personStatus) {
        this.personStatus = personStatus;
    }

    public boolean isPersonRemind() {
        return personRemind;
    }

    public void setPersonRemind(boolean personRemind) {
        this.personRemind = personRemind;
    }

    public boolean isPersonDelete() {
        return personDelete;
    }

    public void setPersonDelete(boolean personDelete) {
        this.personDelete = personDelete;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public long getRefuseTime() {
        return refuseTime;
    }

    public long getRemindAgainTime() {
        return remindAgainTime;
    }

    public void setRemindAgainTime(long remindAgainTime) {
        this.remindAgainTime = remindAgainTime;
    }

    public boolean getOpenLeaveApprove() {
        return openLeaveApprove;
    }

    public int getLeaveApproveStatus() {
        return leaveApproveStatus;
    }

    public void setLeaveApproveStatus(int leaveApproveStatus) {
        this.leaveApproveStatus = leaveApproveStatus;
    }

    public void setLeaveApproveId(long leaveApproveId) {
        this.leaveApproveId = leaveApproveId;
    }

    public List<MeetInviteMemberVo> getMembers() {
        return members;
    }

    public void setMembers(List<MeetInviteMemberVo> members) {
        this.members = members;
    }

    public List<MeetInviteMemberVo> getRecorders() {
        return recorders;
    }

    public void setRecorders(List<MeetInviteMemberVo> recorders) {
        this.recorders = recorders;
    }

    public MeetNeedVO getMeetNeedVO() {
        return meetNeedVO;
    }

    public void setMeetNeedVO(MeetNeedVO meetNeedVO) {
        this.meetNeedVO = meetNeedVO;
    }

    public List<AttachmentVO> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentVO> attachments) {
        this.attachments = attachments;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public List<Integer> getVoiceWave() {
        return voiceWave;
    }

    public void setVoiceWave(List<Integer> voiceWave) {
        this.voiceWave = voiceWave;
    }

    public long getMeetingRoomId() {
        return meetingRoomId;
    }

    public void setMeetingRoomId(long meetingRoomId) {
        this.meetingRoomId = meetingRoomId;
    }

    public long getRoomOrgId() {
        return roomOrgId;
    }

    public void setRoomOrgId(long roomOrgId) {
        this.roomOrgId = roomOrgId;
    }

    public long getRoomAddrId() {
        return roomAddrId;
    }

    public void setRoomAddrId(long roomAddrId) {
        this.roomAddrId = roomAddrId;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public MeetingMinutesVo getMinutes() {
        return minutes;
    }

    public void setMinutes(MeetingMinutesVo minutes) {
        this.minutes = minutes;
    }

    public boolean isPushMail() {
        return pushMail;
    }

    public void setPushMail(boolean pushMail) {
        this.pushMail = pushMail;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public int getSignModel() {
        return signModel;
    }

    public void setSignModel(int signModel) {
        this.signModel = signModel;
    }

    public int getSigns() {
        return signs;
    }

    public void setSigns(int signs) {
        this.signs = signs;
    }

    public String getSignCode() {
        return signCode;
    }

    public void setSignCode(String signCode) {
        this.signCode = signCode;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public boolean getBigSignUped() {
        return bigSignUped;
    }

    public void setBigSignUped(boolean bigSignUped) {
        this.bigSignUped = bigSignUped;
    }

    public List<SignMemberVo> getSignMemberList() {
        return signMemberList;
    }

    public void setSignMemberList(List<SignMemberVo> signMemberList) {
        this.signMemberList = signMemberList;
    }

    public List<SignMemberVo> getUnsignMemberList() {
        return unsignMemberList;
    }

    public void setUnsignMemberList(List<SignMemberVo> unsignMemberList) {
        this.unsignMemberList = unsignMemberList;
    }

    /**
     * Takes two arguments, so MapStruct does not treat it as the setter for refuseReason or
     * refuseTime; a mapper that should fill them has to call it explicitly.
     */
    public void setRefuseReason(String refuseReason, long refuseTime) {
        this.refuseReason = refuseReason;
        this.refuseTime = refuseTime;
    }

    public long leaveApproveId() {
        return leaveApproveId;
    }

    /**
     * Asks SessionManager for the current user id on each call. A null id makes every membership
     * test here false.
     */
    private static String me() {
        return SessionManager.getInstance().getUserId();
    }

    /**
     * Linear scan that compares uid with each member's getUid(). A null list or a null uid gives
     * false rather than an exception, and a member whose uid is null never matches.
     */
    private static boolean contains(List<MeetInviteMemberVo> list, String uid) {
        if (list == null || uid == null) return false;
        for (MeetInviteMemberVo m : list) {
            if (uid.equals(m.getUid())) return true;
        }
        return false;
    }

    /** The signed-in user created the meeting. */
    public boolean belongMe() {
        // Checks me() for null first because creatorUid may itself be null. It calls me() twice,
        // and each call is a fresh session lookup.
        return me() != null && me().equals(creatorUid);
    }

    /** The signed-in user is invited (and is not the creator). */
    public boolean isInMember() {
        // Excludes the creator even when the creator also appears in members, so the creator and
        // invitee roles never both hold.
        return !belongMe() && contains(members, me());
    }

    /** The signed-in user is a staff member the meeting needs. */
    public boolean isStaff() {
        // A null staff list inside meetNeedVO is also handled, by contains.
        return meetNeedVO != null && contains(meetNeedVO.getStaffList(), me());
    }

    /**
     * True for any role: the creator, anyone listed in members (the creator included, since
     * contains is used directly instead of isInMember), or needed staff. Example: a staff member
     * who is not in members still gets true.
     */
    public boolean includeMe() {
        return belongMe() || contains(members, me()) || isStaff();
    }

    public boolean isCancel() {
        return status == 2;
    }

    /**
     * True for every personStatus other than 3, including the default 0; the leave-approval state
     * is not looked at.
     */
    public boolean notDealWithoutApply() {
        return personStatus != 3;
    }

    public boolean isRefusedMeetWithoutApply() {
        return personStatus == 3;
    }

    /**
     * Needs both conditions: personStatus is not 3 and leaveApproveStatus is still 0. Example:
     * personStatus 2 with leaveApproveStatus 1 gives false, because an approval request exists.
     */
    public boolean notRefuseAndAccept() {
        return personStatus != 3 && leaveApproveStatus == 0;
    }

    /**
     * The four approval checks compare leaveApproveStatus with 1, 2, 3 and 4, so at most one of
     * them is true, and all of them are false for 0.
     */
    public boolean isRefusedMeetApproveIng() {
        return leaveApproveStatus == 1;
    }

    public boolean isRefusedMeetApproveSuccess() {
        return leaveApproveStatus == 2;
    }

    public boolean isRefusedMeetApproveRefused() {
        return leaveApproveStatus == 3;
    }

    public boolean isRefusedMeetApproveCancel() {
        return leaveApproveStatus == 4;
    }

    /** Signing is not open (yet). */
    public boolean isSignUnopen() {
        // Tests signModel against 1 only, so the default 0 counts as not open, just like 2.
        return signModel != 1;
    }

    /** The big sign button: signing is open and the user has not signed. */
    public boolean shouldShowBigSign() {
        // Exactly one of this and shouldShowSmallSign holds whenever the meeting is not cancelled,
        // signModel is 1 and sign is false; bigSignUped alone decides between them. Example:
        // signModel 1, sign false and bigSignUped false give the big button.
        return !isCancel() && signModel == 1 && !sign && !bigSignUped;
    }

    /**
     * Example: the same state with bigSignUped true gives the small button; once sign becomes
     * true, both methods return false.
     */
    public boolean shouldShowSmallSign() {
        return !isCancel() && signModel == 1 && !sign && bigSignUped;
    }

    /**
     * Open to any involved user while the meeting is not cancelled and personDelete is false.
     */
    public boolean showRemindOp() {
        return includeMe() && !isCancel() && !personDelete;
    }

    /**
     * Same as showRemindOp except that personDelete is ignored.
     */
    public boolean showForwardOp() {
        return includeMe() && !isCancel();
    }

    /**
     * Only the creator gets this action, whether or not the meeting is cancelled.
     */
    public boolean showCopyOp() {
        return belongMe();
    }

    /**
     * For involved users other than the creator, once the meeting is cancelled or they have
     * refused it. Example: an invitee with personStatus 3 on an active meeting gets true; the
     * creator always gets false.
     */
    public boolean showDeleteOp() {
        return includeMe() && !belongMe() && (isCancel() || personStatus == 3);
    }

}
