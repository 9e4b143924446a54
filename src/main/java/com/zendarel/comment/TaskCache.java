/*
 * Keeps a local greenDAO table of TaskEntity rows in step with task data, using the DaoSession
 * held by AppContext. Every method first checks that session and does nothing, or returns null,
 * when it is absent. Methods that post a Runnable to the Handler given to the constructor run
 * later on that handler's thread, in the order they were posted. The others run on the caller's
 * thread, and each *Async method only posts its synchronous list counterpart. Most rows are found
 * by the TaskId column rather than by primary key, and unique() on such a query throws if more
 * than one row shares a TaskId.
 */
package com.zendarel.comment;

import android.os.Handler;

import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import com.belrebex.component.AppContext;
import com.zendarel.task.MemberSelector;
import com.zendarel.taskremind.TaskRemindUtils;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.TaskEntity;
import com.belrebex.base.core.db.generator.TaskEntityDao;
import com.belrebex.qoffice.biz.task.model.SimpleTaskVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;

import java.util.ArrayList;
import java.util.List;

public class TaskCache {

    /**
     * All posted writes run on this handler's thread one after another, so an earlier posted write
     * is done before a later one starts.
     */
    private Handler handler;

    public TaskCache(Handler handler) {
        this.handler = handler;
    }

    /**
     * Inserts without looking for an existing row with the same TaskId; insertIfAbsent does that
     * check and saveTask merges instead.
     */
    public void insert(final TaskEntity entity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getTaskEntityDao().insert(entity);
                }
            }
        });
    }

    /**
     * Checks for a row with this TaskId and inserts only if none exists, so a second call with the
     * same TaskId leaves the stored row unchanged.
     */
    public void insertIfAbsent(final TaskEntity entity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
                    TaskEntity temp = taskEntityDao.queryBuilder().where(TaskEntityDao.Properties.TaskId.eq(entity.getTaskId()))
                            .build().unique();
                    if (temp == null) {
                        taskEntityDao.insert(entity);
                    }

                }
            }
        });
    }

    /**
     * Unlike the TaskId-based methods, greenDAO's update matches the row by the entity's primary
     * key, so the entity passed in must already carry that key.
     */
    public void update(final TaskEntity entity) {
        handler.post(new Runnable() {
            @Override
            public void run() {

                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
                    taskEntityDao.update(entity);
                }
            }
        });
    }

    /**
     * Converts the view object with MemberSelector, then inserts it when no row has its TaskId, or
     * merges it into the existing row and updates that row.
     */
    public void saveTask(final TaskVO newTask) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if(daoSession != null){
                    TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
                    TaskEntity old = taskEntityDao.queryBuilder().where(TaskEntityDao.Properties.TaskId.eq(newTask.getTaskId())).build().unique();
                    MemberSelector selector = MemberSelector.getInstance();
                    TaskEntity newEntity = selector.toEntity(newTask);
                    if(old == null){
                        taskEntityDao.insert(newEntity);
                    } else {
                        //需要合并下，否则可能丢失一些字段信息
                        old = selector.mergeEntity(old,newEntity);
                        taskEntityDao.update(old);
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, not on the handler, so it is done as soon as it returns; it
     * does nothing when no row has the TaskId.
     */
    public void updateStatus(final long taskId, final int status) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
            TaskEntity old = taskEntityDao.queryBuilder()
                    .where(TaskEntityDao.Properties.TaskId.eq(taskId)).build().unique();
            if (old != null) {
                old.setStatus(status);
                taskEntityDao.update(old);
            }
        }
    }

    /**
     * Posted to the handler; sets only the remind flag on the row with this TaskId and skips
     * silently if there is no such row.
     */
    public void updateRemind(final long taskId, final boolean isRemind) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
                    TaskEntity old = taskEntityDao.queryBuilder()
                            .where(TaskEntityDao.Properties.TaskId.eq(taskId)).build().unique();
                    if (old != null) {
                        old.setIsRemind(isRemind);
                        taskEntityDao.update(old);
                    }
                }
            }
        });
    }

    /**
     * Posts updateList to the handler, so the list must not be changed by the caller until that
     * work has run.
     */
    public void updateAsync(final List<TaskEntity> entityList) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateList(entityList);
            }
        });

    }

    /**
     * Updates only rows already cached; entries whose TaskId has no row are skipped, not inserted.
     * Each entry costs one query plus one update, with no shared transaction. It copies a fixed
     * set of fields, so FirstId, Level and the remind flag keep their stored values, unlike
     * upsertList, which also copies FirstId and Level.
     */
    public void updateList(final List<TaskEntity> entityList) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
            for (TaskEntity task : entityList) {
                TaskEntity old = taskEntityDao.queryBuilder().where(TaskEntityDao.Properties.TaskId.eq(task.getTaskId()))
                        .build().unique();
                if (old != null) {
                    old.setStatus(task.getStatus());
                    old.setDeadline(task.getDeadline());
                    old.setProgress(task.getProgress());
                    old.setModifyTime(task.getModifyTime());
                    old.setContent(task.getContent());
                    old.setCharger(task.getCharger());
                    old.setSubTaskCounts(task.getSubTaskCounts());

                    old.setFinishedSubTaskCounts(task.getFinishedSubTaskCounts());
                    old.setTaskVersion(task.getTaskVersion());
                    old.setIsRead(task.getIsRead());

                    // The stored version is a NOT NULL column: stored 2 and incoming 3 gives true,
                    // while stored 3 and incoming 3 gives false.
                    int oldCommentVersion = old.getCommentVersion();
                    int newCommentVersion = task.getCommentVersion();
                    if (oldCommentVersion < newCommentVersion) {
                        old.setHaveNewComment(true);
                    } else {
                        old.setHaveNewComment(false);
                    }
                    // Storing the incoming version after the comparison means that a later sync
                    // with the same version sets the new-comment flag back to false.
                    old.setCommentVersion(task.getCommentVersion());
                    old.setCommentCounts(task.getCommentCounts());
                    old.setParentId(task.getParentId());
                    old.setFilterType(task.getFilterType());

                    taskEntityDao.update(old);
                }
            }
        }

    }

    /**
     * Makes the cache match the given list: existing rows get the same field copy as updateList
     * plus FirstId and Level, unknown TaskIds are inserted, and any row whose TaskId is not in the
     * list is deleted at the end.
     */
    public void upsertList(final List<TaskEntity> entityList) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
            // Collects every TaskId seen so that the final delete keeps exactly these tasks.
            List<Long> taskIds = new ArrayList<>();
            for (TaskEntity task : entityList) {
                taskIds.add(task.getTaskId());
                TaskEntity old = taskEntityDao.queryBuilder().where(TaskEntityDao.Properties.TaskId.eq(task.getTaskId()))
                        .build().unique();
                if (old != null) {
                    old.setStatus(task.getStatus());
                    old.setDeadline(task.getDeadline());
                    old.setProgress(task.getProgress());
                    old.setModifyTime(task.getModifyTime());
                    old.setContent(task.getContent());
                    old.setCharger(task.getCharger());
                    old.setSubTaskCounts(task.getSubTaskCounts());

                    old.setFinishedSubTaskCounts(task.getFinishedSubTaskCounts());
                    old.setTaskVersion(task.getTaskVersion());
                    old.setIsRead(task.getIsRead());

                    // Same rule as in updateList: a newer incoming version flags a new comment.
                    int oldCommentVersion = old.getCommentVersion();
                    int newCommentVersion = task.getCommentVersion();
                    if (oldCommentVersion < newCommentVersion) {
                        old.setHaveNewComment(true);
                    } else {
                        old.setHaveNewComment(false);
                    }
                    old.setCommentVersion(task.getCommentVersion());
                    old.setCommentCounts(task.getCommentCounts());
                    old.setParentId(task.getParentId());
                    old.setFilterType(task.getFilterType());
                    old.setFirstId(task.getFirstId());
                    old.setLevel(task.getLevel());

                    taskEntityDao.update(old);
                } else {
                    // Each new entity is inserted in its own transaction, one per missing task.
                    taskEntityDao.insertInTx(task);
                }
            }

            //delete local cache entries that are not in the given list
            taskEntityDao.queryBuilder().where(TaskEntityDao.Properties.TaskId.notIn(taskIds)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Posts insertList to the handler; as with updateAsync, the list is read only when the posted
     * work runs.
     */
    public void insertAsync(final List<TaskEntity> entityList) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                insertList(entityList);
            }
        });
    }

    /**
     * Inserts the whole list in one transaction and does not check for TaskIds that are already
     * stored.
     */
    public void insertList(final List<TaskEntity> taskEntities) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
            taskEntityDao.insertInTx(taskEntities);
        }
    }


    /**
     * After a bulk delete, greenDAO still holds the deleted entities in the session's identity
     * scope, so the session is cleared to keep later loads from returning them.
     */
    public void deleteTask(final long taskId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
                    taskEntityDao.queryBuilder().where(TaskEntityDao.Properties.TaskId.eq(taskId)).buildDelete().executeDeleteWithoutDetachingEntities();
                    daoSession.clear();
                }
            }
        });
    }

    public void deleteTasksAsync(final List<Long> taskIds) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deleteTasks(taskIds);
            }
        });
    }

    /**
     * Synchronous version of deleteTasksAsync; like deleteTask, it clears the session after the
     * bulk delete.
     */
    public void deleteTasks(List<Long> taskIds) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
            taskEntityDao.queryBuilder().where(TaskEntityDao.Properties.TaskId.in(taskIds)).buildDelete().executeDeleteWithoutDetachingEntities();
            daoSession.clear();
        }
    }

    /**
     * Returns null both when no row has the TaskId and when there is no session.
     */
    public TaskEntity getTask(long taskId) {

        TaskEntity task = null;
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
            task = taskEntityDao.queryBuilder().where(TaskEntityDao.Properties.TaskId.eq(taskId)).build().unique();
        }
        return task;
    }

    /**
     * Returns null only when there is no session; with no children it returns whatever
     * MemberSelector makes of an empty list.
     */
    public List<SimpleTaskVO> getSubTaskVos(long parentId){
        List<SimpleTaskVO> simpleTaskVOs = null;
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if(daoSession != null){
            List<TaskEntity> entities = daoSession.getTaskEntityDao().queryBuilder()
                    .where(TaskEntityDao.Properties.ParentId.eq(parentId))
                    .build().list();
            simpleTaskVOs = MemberSelector.getInstance().toSimpleTaskVos(entities);
        }

        return simpleTaskVOs;
    }

    /**
     * Returns only rows with status 0. When filterType is 1 it matches the Level column, otherwise
     * the FilterType column: filterType 1 selects Level = 1, and filterType 3 selects FilterType =
     * 3. orderFlag 0 sorts by TaskId descending, 1 by ModifyTime descending, and 2 and 3 by
     * deadline. Any other value adds no ORDER BY.
     */
    public List<TaskEntity> queryTasks(int filterType, int orderFlag) {
        List<TaskEntity> result = null;
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();

            // filter type 1 is matched by level, the others by filter type
            WhereCondition condition = filterType == 1 ?
                    TaskEntityDao.Properties.Level.eq(filterType) :
                    TaskEntityDao.Properties.FilterType.eq(filterType);
            QueryBuilder<TaskEntity> builder = taskEntityDao.queryBuilder().where(condition,
                    TaskEntityDao.Properties.Status.eq(0));
            switch (orderFlag) {
                case 0:
                    builder.orderDesc(TaskEntityDao.Properties.TaskId);
                    break;
                case 1:
                    builder.orderDesc(TaskEntityDao.Properties.ModifyTime);
                    break;
                case 2:
                    builder.orderAsc(TaskEntityDao.Properties.Deadline);
                    break;
                case 3:
                    builder.orderDesc(TaskEntityDao.Properties.Deadline);
                    break;
            }

            result = builder.build().list();
            // Deadline orders are sorted again by TaskRemindUtils after the SQL sort, ascending
            // for flag 2 (false) and descending for flag 3 (true), so the final order is the one
            // that helper gives.
            if (orderFlag == 2) {
                result = TaskRemindUtils.sortByDeadline(result, false);
            } else if (orderFlag == 3) {
                result = TaskRemindUtils.sortByDeadline(result, true);
            }
        }

        return result;
    }

    /**
     * Like queryTasks with the same Level/FilterType switch for tab 1, but it selects status 1 and
     * returns at most the 20 rows with the highest TaskId.
     */
    public List<TaskEntity> queryTopTasks(int tabType) {
        List<TaskEntity> result = null;
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
            if (tabType == 1) {
                result = taskEntityDao.queryBuilder()
                        .where(TaskEntityDao.Properties.Level.eq(tabType),
                                TaskEntityDao.Properties.Status.eq(1))
                        .orderDesc(TaskEntityDao.Properties.TaskId)
                        .limit(20)
                        .build().list();
            } else {
                result = taskEntityDao.queryBuilder()
                        .where(TaskEntityDao.Properties.FilterType.eq(tabType),
                                TaskEntityDao.Properties.Status.eq(1))
                        .orderDesc(TaskEntityDao.Properties.TaskId)
                        .limit(20)
                        .build().list();

            }
        }
        return result;
    }

    /**
     * Same shape as queryTopTasks but for status 2: at most 20 rows, highest TaskId first.
     */
    public List<TaskEntity> queryDoneTasks(int tabType) {
        List<TaskEntity> result = null;
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
            if (tabType == 1) {
                result = taskEntityDao.queryBuilder()
                        .where(TaskEntityDao.Properties.Level.eq(tabType),
                                TaskEntityDao.Properties.Status.eq(2))
                        .orderDesc(TaskEntityDao.Properties.TaskId).limit(20)
                        .build().list();
            } else {
                result = taskEntityDao.queryBuilder()
                        .where(TaskEntityDao.Properties.FilterType.eq(tabType),
                                TaskEntityDao.Properties.Status.eq(2))
                        .orderDesc(TaskEntityDao.Properties.TaskId)
                        .limit(20)
                        .build().list();

            }
        }
        return result;
    }

    /**
     * Loads every cached row with no filter or order.
     */
    public List<TaskEntity> getAllTasks() {
        List<TaskEntity> result = null;
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
            result = taskEntityDao.queryBuilder()
                    .build().list();

        }
        return result;
    }

    /**
     * Same ParentId query as getSubTaskVos, but it returns the entities themselves without
     * converting them.
     */
    public List<TaskEntity> getSubTasks(long parentId) {
        List<TaskEntity> result = null;
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
            result = taskEntityDao.queryBuilder()
                    .where(TaskEntityDao.Properties.ParentId.eq(parentId))
                    .build().list();

        }
        return result;
    }

    /**
     * Writes a single column with raw SQL keyed by TaskId, without loading the entity first; the
     * work is posted to the handler.
     */
    public void updateHaveNewComment(long taskId, boolean haveNewComment) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
                    // createSqlUpdate builds an UPDATE with one placeholder for the set column
                    // followed by one for the where column, so the bind array below must list the
                    // flag first and the TaskId second.
                    String sql = SqlUtils.createSqlUpdate("TASK_ENTITY", new String[]{TaskEntityDao.Properties.HaveNewComment.columnName},
                            new String[]{TaskEntityDao.Properties.TaskId.columnName});
                    taskEntityDao.getDatabase().execSQL(sql,
                            (Object[]) new String[]{haveNewComment + "", taskId + ""});
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and raises the stored version by one, for example from 4 to 5. A
     * later updateList carrying version 5 then finds 5 < 5 false and sets the new-comment flag to
     * false.
     */
    public void incrementCommentVersion(long taskId) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            TaskEntityDao taskEntityDao = daoSession.getTaskEntityDao();
            TaskEntity taskEntity = taskEntityDao.queryBuilder()
                    .where(TaskEntityDao.Properties.TaskId.eq(taskId))
                    .build().unique();
            if (taskEntity != null) {
                taskEntity.setCommentVersion(taskEntity.getCommentVersion() + 1);
                taskEntityDao.update(taskEntity);
            }
        }
    }
}
