/*
 * Converts task data between three forms: the view objects the screens use (TaskVO, CommentVO,
 * TaskUserVO), the stored rows (TaskEntity, CommentEntity) and the task service's structs. Server
 * outlines reach the screens by way of stored rows: outlinesToTaskVOList runs toTaskEntityList and
 * then toTaskVOList, so a view built that way holds only what a row holds. A server detail fills a
 * view directly and lists its sub-tasks as rows. Edits go back out as a TaskDetail or
 * TaskBasicInfo, and server comments become view objects and then rows. Before an updated row is
 * written, mergeEntity copies onto it the values that only the stored row has.
 */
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
    /**
     * Keeps no fields, so each method's result depends only on its arguments, and the one instance
     * is shared by all callers.
     */
    private static final MemberSelector INSTANCE = new MemberSelector();

    public static MemberSelector getInstance() {
        return INSTANCE;
    }

    /** The users of the other roles (charger, members, notifiers; null for the role being picked). */
    public ArrayList<UserVo> selectMembers(TaskUserVO charger, List<TaskUserVO> members, List<TaskUserVO> notifiers) {
        // Roles are added in the order charger, members, notifiers, and duplicates are kept:
        // charger A, members [A, B] and null notifiers give [A, A, B].
        ArrayList<UserVo> users = new ArrayList<>();
        List<TaskUserVO> all = new ArrayList<>();
        if (charger != null) all.add(charger);
        if (members != null) all.addAll(members);
        if (notifiers != null) all.addAll(notifiers);
        for (TaskUserVO vo : all) {
            // Only uid and name are carried over, and every other UserVo field keeps its default.
            UserVo user = new UserVo();
            user.setUid(vo.getUid());
            user.setName(vo.getName());
            users.add(user);
        }
        return users;
    }

    /** A stored task's key is its task id, as TaskCache finds and updates it by that id. */
    public TaskEntity toEntity(TaskVO vo) {
        // Copies only the fields listed, so creator, members, notifiers, reminder settings and the
        // comment and read fields stay at TaskEntity's defaults; the comment and read fields are
        // what mergeEntity later takes from the stored row.
        TaskEntity entity = new TaskEntity();
        entity.setId(vo.getTaskId());
        entity.setTaskId(vo.getTaskId());
        entity.setFirstId(vo.getFirstId());
        entity.setParentId(vo.getParentId());
        entity.setContent(vo.getContent());
        entity.setStatus(vo.getStatus());
        entity.setProgress(vo.getProgress());
        entity.setDeadline(vo.getDeadline());
        entity.setModifyTime(vo.getModifyTime());
        // The charger is stored as JSON text from JsonUtils.toJson and read back by fillFromEntity
        // with JsonUtils.parseJson; a missing charger stays null instead of becoming JSON text.
        entity.setCharger(vo.getCharger() == null ? null : JsonUtils.toJson(vo.getCharger()));
        entity.setSubTaskCounts(vo.getSubTaskCounts());
        entity.setTaskVersion(vo.getTaskVersion());
        entity.setFilterType(vo.getFilterType());
        entity.setIsRemind(vo.isRemind());
        entity.setLevel(vo.getLevel());
        return entity;
    }

    /**
     * Same result as toEntity, under the other name.
     */
    public TaskEntity toTaskEntity(TaskVO vo) {
        return toEntity(vo);
    }

    /** The stored row with the new row's values, keeping what only the stored row knows (its key, comments, read state). */
    public TaskEntity mergeEntity(TaskEntity old, TaskEntity newEntity) {
        // newEntity itself is changed and returned, and old is only read, so the result carries
        // the stored row's key. The fields copied are the ones toEntity and
        // toTaskEntity(TaskOutline) never set; without this step an update would reset comment
        // counts, the new-comment flag and the read state to defaults.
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
        // A null task id or deadline in the row becomes 0 in the view.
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
        // The row's task version is narrowed to int for the view.
        vo.setTaskVersion((int) entity.getTaskVersion());
        vo.setFilterType(entity.getFilterType());
        vo.setRemind(entity.getIsRemind());
        vo.setLevel(entity.getLevel());
        return vo;
    }

    /**
     * A null list gives an empty list, and each row becomes a new TaskVO through fillFromEntity,
     * so these views hold only the fields a row keeps.
     */
    public List<TaskVO> toTaskVOList(List<TaskEntity> entities) {
        List<TaskVO> vos = new ArrayList<>();
        if (entities != null) {
            for (TaskEntity entity : entities) vos.add(fillFromEntity(null, entity));
        }
        return vos;
    }

    /**
     * Only id, content and status are copied, with a null id read as 0; unlike toTaskVOList,
     * entities must not be null here.
     */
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

    /** The task's details from the server (its version: taskVersion), with its sub-tasks as the server lists them. */
    public TaskVO fillFromDetail(TaskVO vo, TaskDetail detail, int taskVersion) {
        // The version comes from the argument, not from detail.
        vo.setTaskVersion(taskVersion);
        vo.setTaskId(detail.getTaskId());
        vo.setFirstId(detail.getFirstId());
        vo.setParentId(detail.getParentId());
        vo.setContent(detail.getContent());
        vo.setCreator(toUserVO(detail.getCreator()));
        vo.setCharger(toUserVO(detail.getCharger()));
        vo.setMembers(toUserVOs(detail.getMembers()));
        vo.setNotifiers(toUserVOs(detail.getNotifiers()));
        vo.setDeadline(detail.getDeadline());
        vo.setLevel(detail.getLevel());
        vo.setStatus(detail.getStatus());
        vo.setProgress(detail.getProgress());
        vo.setCreateTime(detail.getCreateTime());
        vo.setModifyTime(detail.getModifyTime());
        vo.setRemindType(detail.getRemindType());
        vo.setRemindTime(detail.getRemindTime());
        vo.setRemindFrequency(detail.getRemindFrequency());
        vo.setRemind(detail.getRemind());
        vo.setFilterType(detail.getFilterType());
        // The count is the number of listed sub-tasks, 0 when the server lists none: three listed
        // sub-tasks give a count of 3 and three rows, each with this task as its parent and this
        // task's firstId as its own.
        vo.setSubTaskCounts(detail.getSubtasks() == null ? 0 : detail.getSubtasks().size());
        List<TaskEntity> subTasks = new ArrayList<>();
        if (detail.getSubtasks() != null) {
            for (SubTaskSimpleInfo info : detail.getSubtasks()) {
                subTasks.add(toSubTaskEntity(info, detail.getTaskId(), detail.getFirstId()));
            }
        }
        vo.setSubTasks(subTasks);
        return vo;
    }

    /**
     * A null user stays null, and that includes a null entry in a list passed to toUserVOs.
     */
    private static TaskUserVO toUserVO(TaskUser user) {
        return user == null ? null : new TaskUserVO(user.getUid(), user.getName());
    }

    /**
     * A null list gives an empty one, so after fillFromDetail a view's members and notifiers are
     * never null.
     */
    private static List<TaskUserVO> toUserVOs(List<TaskUser> users) {
        List<TaskUserVO> vos = new ArrayList<>();
        if (users != null) {
            for (TaskUser user : users) vos.add(toUserVO(user));
        }
        return vos;
    }

    /**
     * A null list gives an empty one, and toTaskUser turns a null entry into an empty TaskUser.
     */
    private ArrayList<TaskUser> toTaskUsers(List<TaskUserVO> vos) {
        ArrayList<TaskUser> users = new ArrayList<>();
        if (vos != null) {
            for (TaskUserVO vo : vos) users.add(toTaskUser(vo));
        }
        return users;
    }

    /** A sub-task as stored under its parent. */
    public TaskEntity toSubTaskEntity(SubTaskSimpleInfo info, long parentId, long firstId) {
        // Only id, content, status and the two ancestor ids are set; the row's key is the
        // sub-task's own id, as in toEntity.
        TaskEntity entity = new TaskEntity();
        entity.setId(info.getTaskId());
        entity.setTaskId(info.getTaskId());
        entity.setContent(info.getContent());
        entity.setStatus(info.getStatus());
        entity.setParentId(parentId);
        entity.setFirstId(firstId);
        return entity;
    }

    public TaskEntity toTaskEntity(TaskOutline outline) {
        TaskEntity entity = new TaskEntity();
        entity.setId(outline.getTaskId());
        entity.setTaskId(outline.getTaskId());
        entity.setFirstId(outline.getFirstId());
        entity.setParentId(outline.getParentId());
        entity.setContent(outline.getContent());
        entity.setStatus(outline.getStatus());
        entity.setProgress(outline.getProgress());
        entity.setDeadline(outline.getDeadline());
        entity.setModifyTime(outline.getModifyTime());
        // The outline's charger goes through TaskUserVO before JSON, so the stored text has the
        // same shape that toEntity writes and fillFromEntity parses.
        TaskUserVO charger = toUserVO(outline.getCharger());
        entity.setCharger(charger == null ? null : JsonUtils.toJson(charger));
        entity.setSubTaskCounts(outline.getSubTaskCounts());
        entity.setFilterType(outline.getFilterType());
        entity.setLevel(outline.getLevel());
        entity.setIsRemind(outline.getRemind());
        return entity;
    }

    public List<TaskEntity> toTaskEntityList(List<TaskOutline> outlines) {
        List<TaskEntity> entities = new ArrayList<>();
        for (TaskOutline outline : outlines) entities.add(toTaskEntity(outline));
        return entities;
    }

    /**
     * Built by way of rows, so each view holds only the outline's fields that a TaskEntity keeps,
     * with the charger turned into JSON and parsed back.
     */
    public List<TaskVO> outlinesToTaskVOList(List<TaskOutline> outlines) {
        return toTaskVOList(toTaskEntityList(outlines));
    }

    /**
     * Creator and charger are never null in the result, because toTaskUser turns a null into an
     * empty TaskUser, and null member or notifier lists become empty ones. Sub-tasks are not sent.
     */
    public TaskDetail toTaskDetail(TaskVO vo) {
        TaskDetail detail = new TaskDetail();
        detail.setTaskId(vo.getTaskId());
        detail.setFirstId(vo.getFirstId());
        detail.setParentId(vo.getParentId());
        detail.setContent(vo.getContent());
        detail.setCreator(toTaskUser(vo.getCreator()));
        detail.setCharger(toTaskUser(vo.getCharger()));
        detail.setMembers(toTaskUsers(vo.getMembers()));
        detail.setNotifiers(toTaskUsers(vo.getNotifiers()));
        detail.setDeadline(vo.getDeadline());
        detail.setLevel(vo.getLevel());
        detail.setStatus(vo.getStatus());
        detail.setProgress(vo.getProgress());
        detail.setCreateTime(vo.getCreateTime());
        detail.setModifyTime(vo.getModifyTime());
        detail.setRemindType(vo.getRemindType());
        detail.setRemindTime(vo.getRemindTime());
        detail.setRemindFrequency(vo.getRemindFrequency());
        detail.setRemind(vo.isRemind());
        detail.setFilterType(vo.getFilterType());
        return detail;
    }

    /**
     * Carries only the editable values, without the task id, ancestors or users.
     */
    public TaskBasicInfo toTaskBasicInfo(TaskVO vo) {
        TaskBasicInfo info = new TaskBasicInfo();
        info.setContent(vo.getContent());
        info.setDeadline(vo.getDeadline());
        info.setLevel(vo.getLevel());
        info.setProgress(vo.getProgress());
        info.setRemindType(vo.getRemindType());
        info.setRemindTime(vo.getRemindTime());
        info.setRemindFrequency(vo.getRemindFrequency());
        info.setStatus(vo.getStatus());
        return info;
    }

    /**
     * Never returns null: with a null vo the TaskUser is new and its uid and name are left unset.
     */
    public TaskUser toTaskUser(TaskUserVO vo) {
        TaskUser user = new TaskUser();
        if (vo != null) {
            user.setUid(vo.getUid());
            user.setName(vo.getName());
        }
        return user;
    }

    /**
     * A missing create time is sent as 0, and a missing receiver becomes an empty TaskUser. The
     * task id is not part of the struct.
     */
    public Comment toComment(CommentVO vo) {
        Comment comment = new Comment();
        comment.setCommentId(vo.getCommentId());
        comment.setFromUser(toTaskUser(vo.getFromUser()));
        comment.setToUser(toTaskUser(vo.getToUser()));
        comment.setContent(vo.getContent());
        comment.setCreateTime(vo.getCreateTime() == null ? 0 : vo.getCreateTime());
        return comment;
    }

    /**
     * The sender must be set, since both its uid and name are read. Of the receiver only the name
     * is kept, null when there is none, and a null create time is stored as 0.
     */
    public CommentEntity toCommentEntity(CommentVO vo) {
        CommentEntity entity = new CommentEntity();
        entity.setCommentId(vo.getCommentId());
        entity.setTaskId(vo.getTaskId());
        entity.setCreateTime(vo.getCreateTime() == null ? 0 : vo.getCreateTime());
        entity.setContent(vo.getContent());
        entity.setFromUid(vo.getFromUser().getUid());
        entity.setFromName(vo.getFromUser().getName());
        entity.setToName(vo.getToUser() == null ? null : vo.getToUser().getName());
        return entity;
    }

    /**
     * The receiver is rebuilt from its stored name with an empty uid, since toCommentEntity keeps
     * no receiver uid. It is built even when the name is null, so toUser is never null in these
     * views. A null list gives an empty one.
     */
    public List<CommentVO> commentEntitiesToVOs(List<CommentEntity> entities) {
        List<CommentVO> vos = new ArrayList<>();
        if (entities != null) {
            for (CommentEntity entity : entities) {
                CommentVO vo = new CommentVO();
                vo.setCommentId(entity.getCommentId());
                vo.setTaskId(entity.getTaskId());
                vo.setCreateTime(entity.getCreateTime());
                vo.setContent(entity.getContent());
                vo.setFromUser(new TaskUserVO(entity.getFromUid(), entity.getFromName()));
                vo.setToUser(new TaskUserVO("", entity.getToName()));
                vos.add(vo);
            }
        }
        return vos;
    }

    /**
     * Every comment gets the passed taskId, and toUserVO leaves a user missing from a comment null
     * in its view.
     */
    public List<CommentVO> commentsToVOs(List<Comment> comments, long taskId) {
        List<CommentVO> vos = new ArrayList<>();
        for (Comment comment : comments) {
            CommentVO vo = new CommentVO();
            vo.setTaskId(taskId);
            vo.setCommentId(comment.getCommentId());
            vo.setFromUser(toUserVO(comment.getFromUser()));
            vo.setToUser(toUserVO(comment.getToUser()));
            vo.setContent(comment.getContent());
            vo.setCreateTime(comment.getCreateTime());
            vos.add(vo);
        }
        return vos;
    }

    /**
     * Goes through the view objects, so each comment needs a sender for toCommentEntity, and the
     * receiver's uid is dropped on the way.
     */
    public List<CommentEntity> commentsToEntities(List<Comment> comments, long taskId) {
        List<CommentEntity> entities = new ArrayList<>();
        for (CommentVO vo : commentsToVOs(comments, taskId)) {
            entities.add(toCommentEntity(vo));
        }
        return entities;
    }
}
