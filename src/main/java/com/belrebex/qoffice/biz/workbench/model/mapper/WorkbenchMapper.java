/*
 * Converts between three layers: the service's structs, database entities and the view objects the
 * agenda shows. MapStruct generates the abstract methods. The concrete ones handle what property
 * copying cannot: wrapping a content struct with its read, cancel and update state, grouping items
 * by day, flattening them into list rows, and turning team objects into JSON with JsonUtils. Team
 * schedules are stored as a whole JSON copy in the entity's detail column and come back by parsing
 * it.
 */
package com.belrebex.qoffice.biz.workbench.model.mapper;

import android.util.Pair;

import com.belrebex.base.core.db.entity.TeamRemarkEntity;
import com.belrebex.base.core.db.entity.TeamScheduleEntity;
import com.belrebex.base.core.db.entity.WorkbenchEntity;
import com.belrebex.protocol.remindstruct.ContentDetail;
import com.belrebex.protocol.remindstruct.TeamScheduleUser;
import com.belrebex.protocol.remindstruct.WorkBenchDetail;
import com.belrebex.protocol.teamschedule.TeamRemarkDetail;
import com.belrebex.protocol.teamschedule.TeamScheduleInfo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.main.ScheduleListVo;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;
import com.zendarel.time.TimeUtils;
import com.zendarel.utils.JsonUtils;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.factory.Mappers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * MapStruct mapper between the workbench service's structs, the stored rows and the agenda's view objects.
 * The team schedule service takes its schedules, remarks, teams and users as JSON text. Properties with no
 * counterpart are left unset.
 */
@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public abstract class WorkbenchMapper {

    /**
     * Shared instance of the generated implementation.
     */
    public static WorkbenchMapper INSTANCE = Mappers.getMapper(WorkbenchMapper.class);

    @Mapping(source = "workBentchType", target = "workbenchType")
    public abstract WorkbenchDetailVo scheduleToVo(ContentDetail detail);

    /**
     * Same mapping as scheduleToVo, but it fills an existing object instead of creating one, which
     * lets aceToVo fill a TeamScheduleVo.
     */
    @Mapping(source = "workBentchType", target = "workbenchType")
    protected abstract void contentToVo(ContentDetail detail, @MappingTarget WorkbenchDetailVo vo);

    /** One agenda item of the server's list: its content and the user's read, cancel and update state. */
    public TeamScheduleVo aceToVo(WorkBenchDetail detail) {
        TeamScheduleVo vo = new TeamScheduleVo();
        // Without content, only the three status fields are set and every other field keeps its
        // default.
        if (detail.getContentDetail() != null) {
            contentToVo(detail.getContentDetail(), vo);
        }
        vo.setReadStatus(detail.getReadStatus());
        vo.setCancelStatus(detail.getCancelStatus());
        vo.setUpdateStatus(detail.getUpdateStatus());
        return vo;
    }

    public ArrayList<TeamScheduleVo> aceToVos(List<WorkBenchDetail> details) {
        ArrayList<TeamScheduleVo> vos = new ArrayList<>();
        // A null list gives an empty list, not null.
        if (details != null) {
            for (WorkBenchDetail detail : details) {
                vos.add(aceToVo(detail));
            }
        }
        return vos;
    }

    /**
     * The entity's id is never taken from the view object.
     */
    @Mapping(target = "id", ignore = true)
    public abstract WorkbenchEntity voToDb(WorkbenchDetailVo vo);

    /**
     * Unlike aceToVos, this needs a non-null list. The wildcard lets a list of TeamScheduleVo
     * pass.
     */
    public List<WorkbenchEntity> voToDbs(List<? extends WorkbenchDetailVo> vos) {
        List<WorkbenchEntity> entities = new ArrayList<>();
        for (WorkbenchDetailVo vo : vos) {
            entities.add(voToDb(vo));
        }
        return entities;
    }

    public abstract WorkbenchDetailVo dbToVo(WorkbenchEntity entity);

    /** Stored items by the day of their remind time; the store keeps no holiday marks. */
    public Pair<TreeMap<Long, ArrayList<WorkbenchDetailVo>>, TreeMap<Long, Boolean>> dbToMapVos(List<WorkbenchEntity> entities) {
        TreeMap<Long, ArrayList<WorkbenchDetailVo>> dayMap = new TreeMap<>();
        for (WorkbenchEntity entity : entities) {
            // Items at 09:00 and 18:00 of the same day share a key. The TreeMap keeps days in
            // ascending order, and each list keeps the input order.
            long day = TimeUtils.getDayStart(entity.getRemindTime());
            ArrayList<WorkbenchDetailVo> list = dayMap.get(day);
            if (list == null) {
                list = new ArrayList<>();
                dayMap.put(day, list);
            }
            list.add(dbToVo(entity));
        }
        return new Pair<>(dayMap, new TreeMap<Long, Boolean>());
    }

    /** The notices of each day: a day row (type 1, data: the day's title and start) and its items (type 2). */
    public List<ScheduleListVo> toNoticeList(TreeMap<Long, ArrayList<WorkbenchDetailVo>> noticeMap) {
        List<ScheduleListVo> list = new ArrayList<>();
        for (Map.Entry<Long, ArrayList<WorkbenchDetailVo>> entry : noticeMap.entrySet()) {
            // Days with no items get no header row.
            if (entry.getValue() == null || entry.getValue().isEmpty()) continue;
            ScheduleListVo day = new ScheduleListVo();
            day.setType(1);
            // The day row carries the formatted date and the day start. For example, {d1: [a, b],
            // d2: [c]} yields five rows: d1, a, b, d2, c.
            day.setData(new Pair<>(TimeUtils.formatDate(entry.getKey()), entry.getKey()));
            list.add(day);
            for (WorkbenchDetailVo vo : entry.getValue()) {
                ScheduleListVo item = new ScheduleListVo();
                item.setType(2);
                item.setData(vo);
                list.add(item);
            }
        }
        return list;
    }

    public abstract ArrayList<UserVo> memberVoToUserVos(List<MemberVo> members);

    public abstract ArrayList<MemberVo> userVotoMemberVos(List<UserVo> users);

    public abstract ArrayList<MemberVo> toMemberVos(List<TeamScheduleUser> users);

    public String toTeamScheduleUser(MemberVo member) {
        return JsonUtils.toJson(member);
    }

    public String toTeamDataDetail(TeamMemberDetailVo team) {
        return JsonUtils.toJson(team);
    }

    public String toTeamScheduleDetail(TeamScheduleVo schedule) {
        return JsonUtils.toJson(schedule);
    }

    public String remarkVoToAce(TeamRemarkVo remark) {
        return JsonUtils.toJson(remark);
    }

    public abstract TeamRemarkVo remarkAceToVo(TeamRemarkDetail detail);

    public abstract List<TeamRemarkVo> remarkAcesToVos(List<TeamRemarkDetail> details);

    @Mapping(target = "id", ignore = true)
    public abstract TeamRemarkEntity remarkVoToEntity(TeamRemarkVo remark);

    public abstract List<TeamRemarkEntity> remarkVosToEntities(List<TeamRemarkVo> remarks);

    public abstract TeamRemarkVo remarkEntityToVo(TeamRemarkEntity entity);

    public abstract List<TeamRemarkVo> remarkEntityToVos(List<TeamRemarkEntity> entities);

    public abstract TeamScheduleVo scheduleAce2Vo(TeamScheduleInfo info);

    public TeamScheduleVo scheduleDb2Vo(TeamScheduleEntity entity) {
        // Reads back the JSON that scheduleVo2Db wrote into detail, so the result holds what that
        // JSON held, not the entity's other columns.
        return JsonUtils.fromJson(entity.getDetail(), TeamScheduleVo.class);
    }

    /**
     * The entity's id is the schedule's scheduleId, and detail is the whole object as JSON from
     * toTeamScheduleDetail.
     */
    @Mapping(source = "scheduleId", target = "id")
    @Mapping(target = "detail", expression = "java(toTeamScheduleDetail(schedule))")
    public abstract TeamScheduleEntity scheduleVo2Db(TeamScheduleVo schedule);
}
