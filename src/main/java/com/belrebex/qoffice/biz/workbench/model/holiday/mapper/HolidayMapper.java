/*
 * MapStruct writes the implementation at build time, and INSTANCE is the shared one. Properties
 * match by name; only holidayId is renamed, to id, on the way to the store.
 */
package com.belrebex.qoffice.biz.workbench.model.holiday.mapper;

import com.belrebex.base.core.db.entity.HolidayEntity;
import com.belrebex.protocol.holidaystruct.HolidayDetail;
import com.belrebex.qoffice.biz.workbench.model.holiday.HolidayVo;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.factory.Mappers;

/**
 * MapStruct mapper between the holiday struct, the stored holiday and the holiday view object.
 */
@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public abstract class HolidayMapper {

    public static HolidayMapper INSTANCE = Mappers.getMapper(HolidayMapper.class);

    public abstract HolidayVo ace2Vo(HolidayDetail detail);

    @Mapping(source = "holidayId", target = "id")
    public abstract HolidayEntity vo2Db(HolidayVo vo);

    /**
     * With no reverse rename, holidayId is filled only if the entity has a property of that name.
     */
    public abstract HolidayVo db2Vo(HolidayEntity entity);
}
