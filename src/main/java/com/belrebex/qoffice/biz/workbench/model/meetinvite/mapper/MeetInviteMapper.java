/*
 * Converts meetings, comments, minutes, needs and members between the meeting service's structs,
 * the local database entities and the view objects. Most methods are abstract and implemented by
 * the class MapStruct generates, which copies same-named properties and ignores unmatched targets.
 * The hand-written methods cover what name matching cannot: JSON columns in MeetingEntity,
 * per-meeting fields on stored comments and a member list sent as JSON. Callers go through the
 * shared INSTANCE.
 */
package com.belrebex.qoffice.biz.workbench.model.meetinvite.mapper;

import com.belrebex.base.core.db.entity.MeetingEntity;
import com.belrebex.base.core.db.generator.CommentEntity;
import com.belrebex.base.qoffice.biz.orderroom.model.MeetInviteMemberVo;
import com.belrebex.base.qoffice.biz.orderroom.model.SignMemberVo;
import com.belrebex.protocol.meetinginvite.MeetNeedSelectInfo;
import com.belrebex.protocol.meetinginvite.MeetingComment;
import com.belrebex.protocol.meetinginvite.MeetingInviteDetail;
import com.belrebex.protocol.meetinginvite.MeetingInviteInfo;
import com.belrebex.protocol.meetinginvite.MeetingMinutes;
import com.belrebex.protocol.meetinginvite.MeetingSignMember;
import com.belrebex.protocol.remindstruct.MemberUser;
import com.belrebex.qoffice.biz.meetingroom.model.Device;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetingMinutesVo;
import com.google.gson.reflect.TypeToken;
import com.zendarel.utils.JsonUtils;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.factory.Mappers;

import java.util.ArrayList;
import java.util.List;

/**
 * MapStruct mapper between the meeting invitation service's structs, the stored meeting and comments and
 * the meeting view objects. The stored meeting keeps its sign lists and minutes as JSON text.
 */
@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public abstract class MeetInviteMapper {

    /**
     * Mappers.getMapper loads the generated implementation of this abstract class; the field is
     * static and not final.
     */
    public static MeetInviteMapper INSTANCE = Mappers.getMapper(MeetInviteMapper.class);

    public abstract MeetingInviteDetail vo2Ace(MeetInviteVo vo);

    public abstract MeetInviteVo ace2Vo(MeetingInviteInfo info);

    /**
     * Copies only the meeting id, bigSignUped, both sign lists and the minutes; every other field
     * of the VO is left out of the stored row. The lists and the minutes become JSON text.
     */
    public MeetingEntity vo2Db(MeetInviteVo vo) {
        MeetingEntity entity = new MeetingEntity();
        // the stores key a meeting's row by its id (deleteByKey, the minutes' update)
        entity.setId(vo.getMeetingId());
        entity.setMeetingId(vo.getMeetingId());
        entity.setBigSignUped(vo.getBigSignUped());
        entity.setSignMemberList(JsonUtils.toJson(vo.getSignMemberList()));
        entity.setUnsignMemberList(JsonUtils.toJson(vo.getUnsignMemberList()));
        entity.setMinutes(JsonUtils.toJson(vo.getMinutes()));
        return entity;
    }

    /**
     * Reverse of vo2Db: the returned VO carries only these fields, and all others stay at their
     * defaults (0, false or null).
     */
    public MeetInviteVo db2Vo(MeetingEntity entity) {
        MeetInviteVo vo = new MeetInviteVo();
        vo.setMeetingId(entity.getMeetingId());
        vo.setBigSignUped(entity.getBigSignUped());
        // The anonymous TypeToken subclass keeps the full generic type List<SignMemberVo>, which
        // the erased List.class could not carry.
        vo.setSignMemberList(JsonUtils.<List<SignMemberVo>>parseJson(entity.getSignMemberList(),
                new TypeToken<List<SignMemberVo>>() { }.getType()));
        vo.setUnsignMemberList(JsonUtils.<List<SignMemberVo>>parseJson(entity.getUnsignMemberList(),
                new TypeToken<List<SignMemberVo>>() { }.getType()));
        vo.setMinutes(JsonUtils.parseJson(entity.getMinutes(), MeetingMinutesVo.class));
        return vo;
    }

    public abstract SignMemberVo aceToVo(MeetingSignMember member);

    /**
     * id, taskId and type stay unset here; commentAcesToDBs sets taskId and type afterwards.
     */
    @Mappings({@Mapping(target = "id", ignore = true), @Mapping(target = "taskId", ignore = true),
            @Mapping(target = "type", ignore = true)})
    public abstract CommentEntity commentAceToDB(MeetingComment comment);

    /** The comments of a meeting (taskId: the meeting) as stored, with the kind of their target. */
    public List<CommentEntity> commentAcesToDBs(List<MeetingComment> comments, long meetId, int type) {
        // comments must not be null, because the loop reads it directly; an empty list gives an
        // empty result. Each entity gets meetId as its taskId and the same type.
        List<CommentEntity> entities = new ArrayList<>();
        for (MeetingComment comment : comments) {
            CommentEntity entity = commentAceToDB(comment);
            entity.setTaskId(meetId);
            entity.setType(type);
            entities.add(entity);
        }
        return entities;
    }

    public abstract MeetingComment attachmentDbToAce(CommentEntity entity);

    /**
     * Maps each stored comment back to a MeetingComment, one per entity and in the same order.
     */
    public ArrayList<MeetingComment> attachmentDbToAces(List<CommentEntity> entities) {
        ArrayList<MeetingComment> comments = new ArrayList<>();
        for (CommentEntity entity : entities) {
            comments.add(attachmentDbToAce(entity));
        }
        return comments;
    }

    public abstract MeetingComment commentVoToAce(CommentVO vo);

    public abstract CommentVO commentAceToVo(MeetingComment comment);

    /**
     * Example: a CommentVO with taskId 42 gives minutes with meetingId 42, and with taskId 42 as
     * well, because the same-named property is still copied.
     */
    @Mapping(source = "taskId", target = "meetingId")
    public abstract MeetingMinutesVo minutesCommentVOToMinutesVO(CommentVO vo);

    public abstract MeetingMinutes minutesVo2Ace(MeetingMinutesVo vo);

    public abstract Device needAce2Vo(MeetNeedSelectInfo info);

    /**
     * MapStruct implements this list form by calling the single-element needAce2Vo on each
     * element.
     */
    public abstract List<Device> needAce2Vo(List<MeetNeedSelectInfo> infos);

    /** The members a meeting needs, sent as a JSON list of uid and name. */
    public List<MeetInviteMemberVo> memberListAce2Vo(String members) {
        return JsonUtils.parseJson(members, new TypeToken<List<MeetInviteMemberVo>>() { }.getType());
    }

    public abstract MemberUser memberVo2Ace(MeetInviteMemberVo vo);
}
