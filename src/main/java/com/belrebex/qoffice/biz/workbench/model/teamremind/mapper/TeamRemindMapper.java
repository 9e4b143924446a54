/*
 * Declares four conversions that MapStruct implements at build time: view object to protocol
 * detail, protocol info to view object, and both ways between the view object and the database
 * entity. Properties match by name, and with IGNORE a target property that has no source is left
 * at its default, with no build warning.
 */
package com.belrebex.qoffice.biz.workbench.model.teamremind.mapper;

import com.belrebex.base.core.db.entity.TeamRemindEntity;
import com.belrebex.protocol.teamremind.TeamRemindDetail;
import com.belrebex.protocol.teamremind.TeamRemindInfo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.factory.Mappers;

/**
 * MapStruct mapper between the team reminder structs, the stored reminder and the team reminder view object.
 */
@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public abstract class TeamRemindMapper {

    public static TeamRemindMapper INSTANCE = Mappers.getMapper(TeamRemindMapper.class);

    public abstract TeamRemindDetail vo2Ace(TeamRemindVo vo);

    public abstract TeamRemindVo ace2Vo(TeamRemindInfo info);

    /**
     * The one rename, from remindId to the entity's id; db2Vo declares no reverse mapping.
     */
    @Mapping(source = "remindId", target = "id")
    public abstract TeamRemindEntity vo2Db(TeamRemindVo vo);

    public abstract TeamRemindVo db2Vo(TeamRemindEntity entity);
}
