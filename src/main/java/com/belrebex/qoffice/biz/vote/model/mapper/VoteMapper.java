package com.belrebex.qoffice.biz.vote.model.mapper;

import com.belrebex.base.core.db.entity.VoteEntity;
import com.belrebex.protocol.votesrv.VoteBasicInfo;
import com.belrebex.protocol.votesrv.VoteDetail;
import com.belrebex.protocol.votesrv.VoteOutline;
import com.belrebex.qoffice.biz.vote.model.VoteUser;
import com.belrebex.qoffice.biz.vote.model.VoteOption;
import com.belrebex.qoffice.biz.vote.model.VoteVo;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.factory.Mappers;

import java.util.List;

/**
 * MapStruct mapper between the vote service's structs, the stored votes and the vote view objects.
 * Properties with no counterpart are left unset.
 */
@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public abstract class VoteMapper {

    public static VoteMapper INSTANCE = Mappers.getMapper(VoteMapper.class);

    public abstract VoteEntity toEntity(VoteOutline outline);

    public abstract List<VoteEntity> toEntitys(List<VoteOutline> outlines);

    public abstract VoteVo toVo(VoteOutline outline);

    public abstract List<VoteVo> toVos(List<VoteOutline> outlines);

    public abstract VoteVo voteEntitytoVo(VoteEntity entity);

    public abstract List<VoteVo> voteEntitytoVos(List<VoteEntity> entities);

    // the vote's settings travel in voteParam (subject, optType, minSelectCount, endTime)
    @Mapping(target = "voteParam", source = "vo")
    public abstract VoteBasicInfo voToVoteBasicInfo(VoteVo vo);

    public abstract VoteVo VoteDetailToVoteVo(VoteDetail detail);

    /** An option of a vote's detail, which names its options by their place. */
    protected VoteOption toVoteOption(String name) {
        VoteOption option = new VoteOption();
        option.setName(name);
        return option;
    }

    /** An option of a new vote, which is sent by its name. */
    protected String fromVoteOption(VoteOption option) {
        return option.getName();
    }

    public abstract VoteUser toVoteUser(com.belrebex.protocol.votesrv.VoteUser user);

    public abstract List<VoteUser> toVoteUser(List<com.belrebex.protocol.votesrv.VoteUser> users);
}
