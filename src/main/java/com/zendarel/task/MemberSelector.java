package com.zendarel.task;

import com.belrebex.base.core.db.generator.CommentEntity;
import com.belrebex.base.core.db.generator.TaskEntity;
import com.belrebex.protocol.tasksrv.Comment;
import com.belrebex.protocol.tasksrv.SubTaskSimpleInfo;
import com.belrebex.protocol.tasksrv.TaskBasicInfo;
import com.belrebex.protocol.tasksrv.TaskDetail;
import com.belrebex.protocol.tasksrv.TaskOutline;
import com.belrebex.protocol.tasksrv.TaskUser;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.task.model.SimpleTaskVO;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.zendarel.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks' converter: between the task view objects, the stored tasks and comments and the task
 * service's structs, and the users already chosen for a task's other roles (for the person picker).
 * A stored task keeps its charger as JSON text.
 */
public class MemberSelector {
    private static final MemberSelector INSTANCE = new MemberSelector();

    public static MemberSelector getInstance() {
        return INSTANCE;
    }

    /** The users of the other roles (charger, members, notifiers; null for the role being picked). */
    public ArrayList<UserVo> selectMembers(TaskUserVO charger, List<TaskUserVO> members, List<TaskUserVO> notifiers) {
        ArrayList<UserVo> users = new ArrayList<>();
        List<TaskUserVO> all = new ArrayList<>();
        if (charger != null) all.add(charger);
        if (members != null) all.addAll(members);
        if (notifiers != null) all.addAll(notifiers);
        for (TaskUserVO vo : all) {
            UserVo user = new UserVo();
            user.setUid(vo.getUid());
            user.setName(vo.getName());
            users.add(user);
        }
        return users;
    }

    public TaskEntity toEntity(TaskVO vo) {
        TaskEntity entity = new TaskEntity();
        entity.setTaskId(vo.getTaskId());
        entity.setFirstId(vo.getFirstId());
        entity.setParentId(vo.getParentId());
        entity.setContent(vo.getContent());
        entity.setStatus(vo.getStatus());
        entity.setProgress(vo.getProgress());
        entity.setDeadline(vo.getDeadline());
        entity.setModifyTime(vo.getModifyTime());
        entity.setCharger(vo.getCharger() == null ? null : JsonUtils.toJson(vo.getCharger()));
        entity.setSubTaskCounts(vo.getSubTaskCounts());
        entity.setTaskVersion(vo.getTaskVersion());
        entity.setFilterType(vo.getFilterType());
        entity.setIsRemind(vo.isRemind());
        entity.setLevel(vo.getLevel());
        return entity;
    }

    public TaskEntity toTaskEntity(TaskVO vo) {
        return toEntity(vo);
    }

    /** The stored row with the new row's values, keeping what only the stored row knows (its key, comments, read state). */
    public TaskEntity mergeEntity(TaskEntity old, TaskEntity newEntity) {
        newEntity.setId(old.getId());
        newEntity.setCommentVersion(old.getCommentVersion());
        newEntity.setCommentCounts(old.getCommentCounts());
        newEntity.setHaveNewComment(old.getHaveNewComment());
        newEntity.setIsRead(old.getIsRead());
        newEntity.setFinishedSubTaskCounts(old.getFinishedSubTaskCounts());
        return newEntity;
    }

    /** The stored task's values on vo (a new TaskVO when vo is null). */
    public TaskVO fillFromEntity(TaskVO vo, TaskEntity entity) {
        if (vo == null) vo = new TaskVO();
        vo.setTaskId(entity.getTaskId() == null ? 0 : entity.getTaskId());
        vo.setFirstId(entity.getFirstId());
        vo.setParentId(entity.getParentId());
        vo.setContent(entity.getContent());
        vo.setStatus(entity.getStatus());
        vo.setProgress(entity.getProgress());
        vo.setDeadline(entity.getDeadline() == null ? 0 : entity.getDeadline());
        vo.setModifyTime(entity.getModifyTime());
        vo.setCharger(JsonUtils.parseJson(entity.getCharger(), TaskUserVO.class));
        vo.setSubTaskCounts(entity.getSubTaskCounts());
        vo.setTaskVersion((int) entity.getTaskVersion());
        vo.setFilterType(entity.getFilterType());
        vo.setRemind(entity.getIsRemind());
        vo.setLevel(entity.getLevel());
        return vo;
    }

    public List<TaskVO> toTaskVOList(List<TaskEntity> entities) {
        List<TaskVO> vos = new ArrayList<>();
        if (entities != null) {
            for (TaskEntity entity : entities) vos.add(fillFromEntity(null, entity));
        }
        return vos;
    }

    public List<SimpleTaskVO> toSimpleTaskVos(List<TaskEntity> entities) {
        List<SimpleTaskVO> vos = new ArrayList<>();
        for (TaskEntity entity : entities) {
            SimpleTaskVO vo = new SimpleTaskVO();
            vo.setTaskId(entity.getTaskId() == null ? 0 : entity.getTaskId());
            vo.setContent(entity.getContent());
            vo.setStatus(entity.getStatus());
            vos.add(vo);
        }
        return vos;
    }

    /** The task's details from the server (its version: taskVersion). */
    public TaskVO fillFromDetail(TaskVO vo, TaskDetail detail, int taskVersion) {
        vo.setTaskVersion(taskVersion);
        return vo;
    }

    /** A sub-task as stored under its parent. */
    public TaskEntity toSubTaskEntity(SubTaskSimpleInfo info, long parentId, long firstId) {
        TaskEntity entity = new TaskEntity();
        entity.setParentId(parentId);
        entity.setFirstId(firstId);
        return entity;
    }

    public TaskEntity toTaskEntity(TaskOutline outline) {
        TaskEntity entity = new TaskEntity();
        entity.setTaskId(outline.getTaskId());
        return entity;
    }

    public List<TaskEntity> toTaskEntityList(List<TaskOutline> outlines) {
        List<TaskEntity> entities = new ArrayList<>();
        for (TaskOutline outline : outlines) entities.add(toTaskEntity(outline));
        return entities;
    }

    public List<TaskVO> outlinesToTaskVOList(List<TaskOutline> outlines) {
        return toTaskVOList(toTaskEntityList(outlines));
    }

    public TaskDetail toTaskDetail(TaskVO vo) {
        return new TaskDetail();
    }

    public TaskBasicInfo toTaskBasicInfo(TaskVO vo) {
        return new TaskBasicInfo();
    }

    public TaskUser toTaskUser(TaskUserVO vo) {
        return new TaskUser();
    }

    public Comment toComment(CommentVO vo) {
        return new Comment();
    }

    public CommentEntity toCommentEntity(CommentVO vo) {
        CommentEntity entity = new CommentEntity();
        entity.setCommentId(vo.getCommentId());
        entity.setTaskId(vo.getTaskId());
        entity.setCreateTime(vo.getCreateTime() == null ? 0 : vo.getCreateTime());
        return entity;
    }

    public List<CommentVO> commentEntitiesToVOs(List<CommentEntity> entities) {
        List<CommentVO> vos = new ArrayList<>();
        if (entities != null) {
            for (CommentEntity entity : entities) {
                CommentVO vo = new CommentVO();
                vo.setCommentId(entity.getCommentId());
                vo.setTaskId(entity.getTaskId());
                vo.setCreateTime(entity.getCreateTime());
                vos.add(vo);
            }
        }
        return vos;
    }

    public List<CommentVO> commentsToVOs(List<Comment> comments, long taskId) {
        List<CommentVO> vos = new ArrayList<>();
        for (Comment comment : comments) {
            CommentVO vo = new CommentVO();
            vo.setTaskId(taskId);
            vos.add(vo);
        }
        return vos;
    }

    public List<CommentEntity> commentsToEntities(List<Comment> comments, long taskId) {
        List<CommentEntity> entities = new ArrayList<>();
        for (Comment comment : comments) {
            CommentEntity entity = new CommentEntity();
            entity.setTaskId(taskId);
            entities.add(entity);
        }
        return entities;
    }
}
