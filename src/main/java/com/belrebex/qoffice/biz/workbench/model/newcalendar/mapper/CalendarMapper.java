/*
 * Declares the conversions for shared calendar events; the generated implementation, reached
 * through INSTANCE, copies same-named properties.
 */
package com.belrebex.qoffice.biz.workbench.model.newcalendar.mapper;

import com.belrebex.base.core.db.entity.CalendarEntity;
import com.belrebex.protocol.schedulesharesrv.ScheduleShareDetail;
import com.belrebex.protocol.schedulesharesrv.ScheduleShareInfo;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.factory.Mappers;

/**
 * MapStruct mapper between the schedule share structs, the stored calendar event and the calendar view object.
 */
@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public abstract class CalendarMapper {

    public static CalendarMapper INSTANCE = Mappers.getMapper(CalendarMapper.class);

    public abstract ScheduleShareDetail vo2Ace(CalendarVo vo);

    public abstract CalendarVo ace2Vo(ScheduleShareInfo info);

    /**
     * The only renamed property: calendarId becomes the entity's id, and db2Vo declares no
     * matching reverse rule.
     */
    @Mapping(source = "calendarId", target = "id")
    public abstract CalendarEntity vo2Db(CalendarVo vo);

    public abstract CalendarVo db2Vo(CalendarEntity entity);
}
