/*
 * Connects the task and comment screens to the remote task service, a local TaskCache and a
 * CommentDataStore. Most methods first check the connection. They then run a TaskSrvClient call
 * inside a Task2 job and treat return code 0 as success. The result or error code goes back
 * through ThreadUtils.post to the ResultCallback. Without a connection, most report -1 and call
 * showNetError. Several read methods answer first from the cache and then again once server data
 * arrives, so one call can produce two callbacks. After a successful write, the cache is usually
 * brought in line by updating one field or by rewriting the whole entity from the TaskVO.
 */
package com.zendarel.task3;

import android.util.Pair;

import com.zendarel.account.AccountManager2;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;
import com.zendarel.comment.CommentDataStore;
import com.zendarel.comment.TaskCache;
import com.zendarel.comment.TaskService;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ThreadUtils;
import com.zendarel.time.TimeUtils;
import com.belrebex.component.AppContext;
import com.zendarel.task.MemberSelector;
import com.zendarel.task.Task2;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.db.generator.CommentEntity;
import com.belrebex.base.core.db.generator.TaskEntity;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.protocol.tasksrv.Comment;
import com.belrebex.protocol.tasksrv.SubTaskSimpleInfo;
import com.belrebex.protocol.tasksrv.TaskBasicInfo;
import com.belrebex.protocol.tasksrv.TaskDetail;
import com.belrebex.protocol.tasksrv.TaskOutline;
import com.belrebex.protocol.tasksrv.TaskSrvClient;
import com.belrebex.protocol.tasksrv.TaskUser;
import com.belrebex.qoffice.biz.task.model.CommentResultVO;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.taskdetail.TaskDetailUtils;
import com.belrebex.uban.ApiConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gets isThereInternetConnection and showNetError from NetworkChecker and declares no fields. All
 * shared state lives in the TaskCache, CommentDataStore and preferences, which are fetched from
 * AppContext at the point of use.
 */
public class TaskManagerImpl extends NetworkChecker implements TaskService {

    @Override
    public void createTask2(TaskVO vo, ResultCallback<Void> callback) {
        if (isThereInternetConnection()){
            Task2.create(new Runnable() {
                @Override
                public void run() {
                    MemberSelector selector = MemberSelector.getInstance();
                    TaskDetail taskDetail = selector.toTaskDetail(vo);
                    LongHolder2 longHolder = new LongHolder2();
                    // Uses org id 0 when the account has no orgs. With org ids [42, 7], only 42 is
                    // sent.
                    long orgId = 0;
                    List<Long> orgIds = AccountManager2.getInstance().getOrgIds();
                    if (orgIds != null && orgIds.size() > 0) {
                        orgId = orgIds.get(0);
                    }
                    // longHolder is an out-parameter. On code 0 it carries the id of the new task,
                    // which is then written into vo.
                    int code = TaskSrvClient.get().createTask(orgId, ApiConfig.clientInfo,
                            taskDetail, longHolder);
                    if (code == 0){
                        TaskCache cache = AppContext.getInstance().getTaskCache();
                        // The id and zero progress are written into the caller's own vo before
                        // caching, so the caller already sees the server id when onDataReceived
                        // arrives.
                        vo.setTaskId(longHolder.get());
                        vo.setProgress(0);
                        // A task whose parentId is 0 gets its own new id as firstId. Subtasks keep
                        // whatever firstId the caller set.
                        if (vo.getParentId() == 0){
                            vo.setFirstId(longHolder.get());
                        }
                        //插入缓存
                        cache.insert(selector.toTaskEntity(vo));
                        // The cache insert finishes on the job before success is posted, so the
                        // callback can read the new task from the cache.
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(null);
                            }
                        });
                    }else {
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(code, "");
                            }
                        });
                    }
                }
            }).setTag("TaskManagerImpl").setName("createTask").start();
        }else {
            // Without a connection, the -1 failure is delivered through ThreadUtils.post. From
            // setTaskRemind onward, the offline paths instead call onException directly on the
            // caller's thread.
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    callback.onException(-1, "");
                }
            });
            showNetError();
        }
    }

    @Override
    public void markTaskRead(long taskId, long firstId, ResultCallback<Void> callback) {
        // The server call used is delTask. On success the callback is posted first. The rows for
        // the task and every descendant found by collectTaskIds are then deleted on the job
        // thread, so the callback can run before those rows are gone.
        if (isThereInternetConnection()){
            Task2.create(new Runnable() {
                @Override
                public void run() {
                    int code = TaskSrvClient.get().delTask(taskId, firstId);
                    if (code == 0){
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(null);
                            }
                        });
                        //同步本地
                        AppContext.getInstance().getTaskCache().deleteTasks(collectTaskIds(taskId));
                    }else {
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(code, "");
                            }
                        });
                    }
                }
            }).setTag("TaskManagerImpl").setName("delTask").start();
        }else {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    callback.onException(-1, "");
                }
            });
            showNetError();
        }
    }

    /**
     * 递归收集当前需要删除的所有TaskId，以及子任务Id
     */
    private List<Long> collectTaskIds(long taskId){
        // Returns ids in pre-order, with children repeated. Example: task 1 has children 2 and 3,
        // and task 2 has child 4. The result is [1, 2, 3, 2, 4, 3], because extractTaskIds adds
        // each child once and its own recursive call adds it again at its head. deleteTasks
        // therefore receives these duplicates.
        List<Long> ids = new ArrayList<>();
        ids.add(taskId);
        List<TaskEntity> tasks = AppContext.getInstance().getTaskCache().getSubTasks(taskId);
        // A null subtask list ends that branch, but the task's own id is still returned.
        if (tasks != null){
            ids.addAll(extractTaskIds(tasks));
            for (TaskEntity taskEntity : tasks){
                ids.addAll(collectTaskIds(taskEntity.getTaskId()));
            }
        }
        return ids;
    }

    @Override
    public void fetchTask(long taskId, ResultCallback<TaskVO> callback) {
        // Reads only the cache and makes no network call. When no row exists for taskId, the
        // callback is never invoked, so the caller gets no answer for an unknown id.
        TaskEntity taskEntity = AppContext.getInstance().getTaskCache().getTask(taskId);
        if (taskEntity != null){
            TaskVO taskVO = MemberSelector.getInstance().fillFromEntity(null, taskEntity);
            callback.onDataReceived(taskVO);
        }
    }

    @Override
    public void modifyTask(TaskVO vo, ResultCallback<TaskVO> callback) {
        final TaskCache cache = AppContext.getInstance().getTaskCache();
        TaskEntity taskEntity = cache.getTask(vo.getTaskId());
        final MemberSelector selector = MemberSelector.getInstance();
        // These defaults describe a task that is not cached. Version -1 is what getTaskDetail
        // receives, and isDelete true makes the offline branch report 100001.
        int version = -1;
        boolean isDelete = true;
        if (taskEntity != null){
            isDelete = false;
            //先填充已有数据
            selector.fillFromEntity(vo, taskEntity);
            //填充子任务
            vo.setSubTasks(cache.getSubTasks(taskEntity.getTaskId().longValue()));
            // Only a non-zero cached firstId replaces the vo's firstId, so a firstId supplied by
            // the caller survives when the cache holds 0.
            if (taskEntity.getFirstId() != 0){
                vo.setFirstId(taskEntity.getFirstId());
            }
            // The version is read after fillFromEntity, so any version that call placed in the vo
            // is what gets sent. A value of -1 leaves the default unchanged.
            if (-1 != vo.getTaskVersion()){
                version = vo.getTaskVersion();
            }
            // Parent status and content are copied only when the cache has a row for parentId.
            TaskEntity parent = cache.getTask(taskEntity.getParentId());
            if (parent != null){
                vo.setParentStatus(parent.getStatus());
                vo.setParentContent(parent.getContent());
            }
        }
        // The values are copied into finals because the anonymous Runnables below can only capture
        // effectively final locals.
        final boolean itemDeleted = isDelete;
        final int finalVersion = version;
        // The locally filled vo, or the untouched input when nothing is cached, is delivered
        // before any network work. With a connection, the caller then gets a second onDataReceived
        // or an onException from the server fetch.
        callback.onDataReceived(vo);
        if (isThereInternetConnection()){
            Task2.create(new Runnable() {
                @Override
                public void run() {
                    final TaskDetail detail = new TaskDetail();
                    LongHolder2 longHolder = new LongHolder2();
                    // longHolder receives a second value from the server. It is narrowed to int
                    // when handed to fillFromDetail, so values above Integer.MAX_VALUE wrap.
                    final int code = TaskSrvClient.get().getTaskDetail(vo.getTaskId(), vo.getFirstId(), finalVersion, detail, longHolder);
                    if (code == 0){
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                // fillFromDetail changes the same vo object the caller already
                                // received in the first callback, and it does so inside the posted
                                // runnable.
                                selector.fillFromDetail(vo, detail, (int)longHolder.get());
                                // When the merged vo fails TaskDetailUtils.isValid, the caller
                                // gets error 1000 instead of data. The vo is still saved to the
                                // cache, and its subtasks are still inserted below.
                                if (TaskDetailUtils.isValid(vo)){
                                    callback.onDataReceived(vo);
                                }else {
                                    callback.onException(1000, "");
                                }
                                cache.saveTask(vo);
                                if (detail.getSubtasks() != null){
                                    for (SubTaskSimpleInfo simpleInfo : detail.getSubtasks()){
                                        // Each server subtask summary becomes an entity under this
                                        // task, using this task's firstId, and is passed to
                                        // insertIfAbsent rather than saved outright.
                                        TaskEntity taskEntity = selector.toSubTaskEntity(simpleInfo, vo.getTaskId(), vo.getFirstId());
                                        cache.insertIfAbsent(taskEntity);
                                    }
                                }
                            }
                        });
                    }else {
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                // The error is reported first. For code 481 the cached row is then
                                // removed, so later fetchTask or modifyTask reads no longer find
                                // it.
                                callback.onException(code, "");
                                //任务被删除
                                if (code == 481){
                                    cache.deleteTask(vo.getTaskId());
                                }
                            }
                        });
                    }
                }
            }).setTag("TaskManagerImpl").setName("getTaskDetail").start();
        }else {
            showNetError();
            // Offline, the local result already delivered stands. Only a task with no cached row
            // gets error 100001, and that error is posted after showNetError.
            final boolean finalItemDeleted = itemDeleted;
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (finalItemDeleted) {
                        //本地没有缓存时才回调异常
                        callback.onException(100001, "");
                    }
                }
            });
        }
    }

    @Override
    public void setTaskStatus(long taskId, long firstId, int status, ResultCallback<Void> callback) {
        if (isThereInternetConnection()){
            Task2.create(new Runnable() {
                @Override
                public void run() {
                    // Unlike finishTask, which rewrites the whole row from a TaskVO, this changes
                    // only the cached status. It does so on the job thread, before the success
                    // callback is posted.
                    int code = TaskSrvClient.get().updateTaskStatus(taskId, firstId, status);
                    if (code == 0){
                        //同步本地
                        AppContext.getInstance().getTaskCache().updateStatus(taskId, status);
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(null);
                            }
                        });
                    }else {
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(code, "");
                            }
                        });
                    }
                }
            }).setTag("TaskManagerImpl").setName("updateTaskStatus").start();
        }else {
            showNetError();
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    callback.onException(-1, "");
                }
            });
        }
    }


    /**
     * Keeps input order and duplicates, and an empty list gives an empty list. A null list throws
     * NullPointerException from the loop.
     */
    private List<Long> extractTaskIds(List<TaskEntity> tasks){
        List<Long> taskIds = new ArrayList<>();
        for (TaskEntity taskEntity : tasks){
            taskIds.add(taskEntity.getTaskId());
        }
        return taskIds;
    }

    @Override
    public void queryTaskPage(final int start, final int count, boolean isRemote, final ResultCallback<List<TaskVO>> callback) {
        final TaskCache cache = AppContext.getInstance().getTaskCache();
        final MemberSelector selector = MemberSelector.getInstance();
        // queryTasks takes count first and start second, the reverse of this method's parameter
        // order.
        List<TaskEntity> tasks = cache.queryTasks(count, start);
        List<TaskVO> taskVOList = selector.toTaskVOList(tasks);
        // The cached page is delivered at once. With isRemote false this is the only callback.
        // With isRemote true but no connection, nothing else happens: no error and no
        // showNetError.
        callback.onDataReceived(taskVOList);

        if (!isRemote){
            return;
        }

        if (isThereInternetConnection()){
            Task2.create(new Runnable() {
                @Override
                public void run() {
                    ArrayList<TaskOutline> taskOutlines = new ArrayList<>();
                    // getUnFinishedTask fills the whole unfinished list rather than one page.
                    // upsertList merges all of it into the cache on the job thread.
                    final int code = TaskSrvClient.get().getUnFinishedTask(taskOutlines);
                    if (code == 0){

                        //数据库存储
                        List<TaskEntity> tasks = selector.toTaskEntityList(taskOutlines);
                        cache.upsertList(tasks);

                        // After the upsert, the same start/count window is read again from the
                        // cache. The second callback therefore carries the merged page, not the
                        // raw server list.
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                //只通知当前页数据
                                List<TaskEntity> taskEntities = cache.queryTasks(count, start);
                                List<TaskVO> taskVOList = selector.toTaskVOList(taskEntities);
                                callback.onDataReceived(taskVOList);
                            }
                        });

                    }else {
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(code, "");
                            }
                        });
                    }

                }
            }).setTag("TaskManagerImpl").setName("getUnFinishedTasks").start();
        }
    }

    @Override
    public void getTaskStats(final long cursor, final int index, ResultCallback<Map<String, Object>> callback) {
        // The same map instance goes to the callback both times. The posted runnable overwrites
        // its taskVOList and isEnd entries, so a caller that keeps the first map sees it change.
        final Map<String, Object> param = new HashMap<>();
        final TaskCache cache = AppContext.getInstance().getTaskCache();
        // The set of local ids is taken before the job starts. The insert/update split below
        // therefore compares against the cache as it was when getTaskStats was called.
        final List<Long> localTaskIds = extractTaskIds(cache.getAllTasks());
        final MemberSelector selector = MemberSelector.getInstance();

        // The local answer comes from queryTopTasks(index) and is always marked isEnd true.
        List<TaskEntity> taskEntities = cache.queryTopTasks(index);
        List<TaskVO> taskVOList = selector.toTaskVOList(taskEntities);
        param.put("taskVOList", taskVOList);
        param.put("isEnd", true);

        // The local answer is sent only for cursor 0. Later pages wait for the server.
        if (cursor == 0){
            callback.onDataReceived(param);
        }

        // Without a connection nothing more happens, with no error callback and no showNetError.
        // At cursor 0 the caller keeps only the local answer; for any other cursor it gets no
        // callback at all.
        if (isThereInternetConnection()) {
            Task2.create(new Runnable() {
                @Override
                public void run() {
                    ArrayList<TaskOutline> taskOutlines = new ArrayList<>();
                    final BooleanHolder booleanHolder = new BooleanHolder();
                    // Asks for a page of size 20 from cursor for the given index. booleanHolder is
                    // filled by the call and becomes the isEnd value.
                    final int code = TaskSrvClient.get().getFinishedTask(cursor, 20, index, taskOutlines, booleanHolder);
                    if (code == 0){

                        //本地没有的，进行插入
                        List<Long> tmpTaskIds = new ArrayList<>();
                        ArrayList<TaskOutline> insertOutlines = new ArrayList<>();
                        ArrayList<TaskOutline> updateOutlines = new ArrayList<>();
                        // Outlines whose id is already cached go to updateList, and the rest go to
                        // insertList. Example: local ids [5, 9] and server ids [9, 12] update 9
                        // and insert 12.
                        for (TaskOutline outline : taskOutlines){
                            long taskId = outline.getTaskId();
                            tmpTaskIds.add(taskId);
                            if (localTaskIds.contains(taskId)){
                                updateOutlines.add(outline);
                            }else {
                                insertOutlines.add(outline);
                            }
                        }
                        if (insertOutlines.size() > 0){
                            List<TaskEntity> insertTaskEntities = selector.toTaskEntityList(insertOutlines);
                            cache.insertList(insertTaskEntities);
                        }
                        if (updateOutlines.size() > 0){
                            List<TaskEntity> updateTaskEntities = selector.toTaskEntityList(updateOutlines);
                            cache.updateList(updateTaskEntities);
                        }
                        // The second callback carries the server outlines converted directly, not
                        // a fresh read of the cache, so tasks that exist only locally are left
                        // out.
                        final List<TaskVO> taskVOList1 = selector.outlinesToTaskVOList(taskOutlines);
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                param.put("taskVOList", taskVOList1);
                                param.put("isEnd", booleanHolder.get());
                                callback.onDataReceived(param);
                            }
                        });
                    }else {
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(code, "");
                            }
                        });
                    }
                }
            }).setTag("TaskManagerImpl").setName("getUnFinishedTasks").start();
        }

    }

    @Override
    public void querySubTasks(final long cursor, final int index, final ResultCallback<Pair<List<TaskVO>, Boolean>> callback) {
        final TaskCache cache = AppContext.getInstance().getTaskCache();
        // Works like getTaskStats. It reads queryDoneTasks locally, sends Pair(list, true) for
        // cursor 0 only, and leaves the server fetch and cache merge to fetchClosedTasks.
        final List<Long> localTaskIds = extractTaskIds(cache.getAllTasks());
        final MemberSelector selector = MemberSelector.getInstance();

        List<TaskEntity> taskEntities = cache.queryDoneTasks(index);
        List<TaskVO> taskVOList = selector.toTaskVOList(taskEntities);
        if (cursor == 0){
            callback.onDataReceived(new Pair<>(taskVOList, true));
        }

        if (isThereInternetConnection()) {
            // Without a connection nothing is sent after the local pair, so a non-zero cursor
            // produces no callback when offline.
            Task2.create(() -> fetchClosedTasks(cursor, index, localTaskIds, selector, cache, callback)).setTag("TaskManagerImpl").setName("getClosedTasks").start();
        }

    }

    // 拉取已关闭任务并同步到本地
    private static void fetchClosedTasks(final long cursor, final int index,
                                         final List localTaskIds,
                                         final MemberSelector selector,
                                         final TaskCache cache,
                                         final ResultCallback callback) {
        // Static, so it receives the cache, the selector and the snapshot of local ids from
        // querySubTasks. It asks for a page of size 20, and booleanHolder becomes the Boolean in
        // the delivered Pair.
        ArrayList<TaskOutline> taskOutlines = new ArrayList<>();
        final BooleanHolder booleanHolder = new BooleanHolder();
        final int code = TaskSrvClient.get().getClosedTask(cursor, 20, index, taskOutlines, booleanHolder);
        if (code == 0) {

            //本地有的，数据进行更新
            ArrayList<TaskOutline> insertOutlines = new ArrayList<>();
            ArrayList<TaskOutline> updateOutlines = new ArrayList<>();
            for (TaskOutline outline : taskOutlines){
                long taskId = outline.getTaskId();
                // contains(taskId) boxes the long to Long, which compares equal by value to the
                // Long ids collected by extractTaskIds.
                if (localTaskIds.contains(taskId)){
                    updateOutlines.add(outline);
                }else {
                    insertOutlines.add(outline);
                }
            }
            if (insertOutlines.size() > 0){
                List<TaskEntity> insertTaskEntities = selector.toTaskEntityList(insertOutlines);
                cache.insertList(insertTaskEntities);
            }
            if (updateOutlines.size() > 0){
                List<TaskEntity> updateTaskEntities = selector.toTaskEntityList(updateOutlines);
                cache.updateList(updateTaskEntities);
            }

            final List<TaskVO> taskOutlineList = selector.outlinesToTaskVOList(taskOutlines);
            // The posted result is the converted server outlines, not a fresh read of the cache.
            ThreadUtils.post(() -> dispatchClosedTasks(callback, taskOutlineList, booleanHolder));

        } else {
            ThreadUtils.post(() -> dispatchClosedError(callback, code));
        }
    }

    /**
     * booleanHolder is read when the posted runnable runs, after getClosedTask has filled it on
     * the job.
     */
    private static void dispatchClosedTasks(final ResultCallback callback, final List taskOutlineList, final BooleanHolder booleanHolder) {
        callback.onDataReceived(new Pair<>(taskOutlineList, booleanHolder.get()));
    }

    /**
     * Passes the server code on with an empty message, as every other error path in this class
     * does.
     */
    private static void dispatchClosedError(final ResultCallback callback, final int code) {
        callback.onException(code, "");
    }

    @Override
    public void setTaskRemind(final long taskId, final long firstId, final ResultCallback<Void> callback) {
        if (isThereInternetConnection()){
            Task2.create(new Runnable() {
                @Override
                public void run() {
                    // On success, the current TimeUtils.now value is stored under the key
                    // "sendPrompt_" plus the task id, for example "sendPrompt_42", before success
                    // is posted. A failure code leaves the preference unchanged.
                    int code = TaskSrvClient.get().sendPrompt(taskId, firstId);
                    if (code == 0){
                        PreferenceUtils.getInstance().put("sendPrompt_" + taskId, TimeUtils.now());
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                    callback.onDataReceived(null);
                            }
                        });
                    }else {
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(code, "");
                            }
                        });
                    }
                }
            }).setTag("TaskManagerImpl").setName("sendPrompt").start();
        }else {
            // Offline, onException(-1) runs on the caller's thread before showNetError, not
            // through ThreadUtils.post.
            callback.onException(-1, "");
            showNetError();
        }
    }

    @Override
    public void updateTaskStatus2(final TaskVO vo, final int status, final ResultCallback<Void> callback) {
        if (isThereInternetConnection()){
            Task2.create(new Runnable() {
                @Override
                public void run() {
                    final MemberSelector selector = MemberSelector.getInstance();
                    final TaskBasicInfo basicInfo = selector.toTaskBasicInfo(vo);
                    // Sends the requested status together with basic info built from vo.
                    // refreshLocalTask runs inside the posted runnable after the callback, so the
                    // cache catches up with vo only after the caller has been notified.
                    final int code = TaskSrvClient.get().modifyTaskBaseInfo(vo.getTaskId(), status, vo.getFirstId(), basicInfo);
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 0){
                                callback.onDataReceived(null);
                                //同步本地
                                refreshLocalTask(vo);
                            }else {
                                callback.onException(code, "");
                            }
                        }
                    });

                }
            }).setTag("TaskManagerImpl").setName("modifyTaskBasicInfo").start();
        }else {
            callback.onException(-1, "");
            showNetError();
        }
    }

    @Override
    public void finishTask(final TaskVO vo, final ResultCallback<Void> callback) {
        if (isThereInternetConnection()){
            Task2.create(new Runnable() {
                @Override
                public void run() {
                    // The status sent is vo.getStatus(). Here refreshLocalTask runs on the job
                    // thread right after success is posted, not inside the posted runnable.
                    int code = TaskSrvClient.get().updateTaskStatus(vo.getTaskId(), vo.getFirstId(), vo.getStatus());
                    if (code == 0){
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(null);
                            }
                        });
                        //同步本地
                        refreshLocalTask(vo);
                    }else {
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(code, "");
                            }
                        });
                    }
                }
            }).setTag("TaskManagerImpl").setName("modifyTaskStatus").start();
        }else {
            callback.onException(-1, "");
            showNetError();
        }
    }

    @Override
    public void deleteTask(final TaskVO vo, final ResultCallback<Void> callback) {
        if (isThereInternetConnection()){
            Task2.create(new Runnable() {
                @Override
                public void run() {
                    final MemberSelector selector = MemberSelector.getInstance();
                    // Sends only the charger from vo through modifyTaskCharger. On success the
                    // whole vo is written back to the cache, so any other changed fields in vo
                    // reach the cache too.
                    final int code = TaskSrvClient.get().modifyTaskCharger(vo.getTaskId(), vo.getFirstId(),
                            selector.toTaskUser(vo.getCharger()));
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 0) {
                                callback.onDataReceived(null);
                                //同步本地
                                refreshLocalTask(vo);
                            } else {
                                callback.onException(code, "");
                            }
                        }
                    });
                }
            }).setTag("TaskManagerImpl").setName("modifyTaskCharger").start();
        }else {
            callback.onException(-1, "");
            showNetError();
        }
    }

    @Override
    public void archiveTask(final TaskVO vo, final ResultCallback<Void> callback) {
        if (isThereInternetConnection()){
            Task2.create(new Runnable() {
                @Override
                public void run() {
                    // When vo has no members, an empty TaskUser list is sent to updateTaskMember.
                    final ArrayList<TaskUser> members = new ArrayList<>();
                    final MemberSelector selector = MemberSelector.getInstance();
                    if (vo.getMembers() != null){
                        for (TaskUserVO tuv : vo.getMembers()){
                            TaskUser taskUser = selector.toTaskUser(tuv);
                            members.add(taskUser);
                        }
                    }
                    final int code = TaskSrvClient.get().updateTaskMember(vo.getTaskId(), vo.getFirstId(), members);
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 0) {
                                callback.onDataReceived(null);
                                refreshLocalTask(vo);
                            } else {
                                callback.onException(code, "");
                            }
                        }
                    });
                }
            }).setTag("TaskManagerImpl").setName("modifyTaskMembers").start();
        }else {
            callback.onException(-1, "");
            showNetError();
        }
    }

    @Override
    public void restoreTask(final TaskVO vo, final ResultCallback<Void> callback) {
        if (isThereInternetConnection()){
            // Only checks the connection and starts the job. pushNotifiers does the server call,
            // and onNotifiersUpdated handles its result after posting.
            Task2.create(() -> pushNotifiers(vo, callback)).setTag("TaskManagerImpl").setName("modifyTaskNotifiers").start();
        }else {
            callback.onException(-1, "");
            showNetError();
        }
    }

    // 提交通知人列表，结果回到主线程处理
    private void pushNotifiers(final TaskVO vo, final ResultCallback callback) {
        final ArrayList<TaskUser> users = new ArrayList<>();
        final MemberSelector selector = MemberSelector.getInstance();
        // When CollectionUtils.isEmpty reports no notifiers, an empty users list is still sent to
        // modifyTaskNotifier.
        if (!CollectionUtils.isEmpty((Collection) vo.getNotifiers())) {
            for (TaskUserVO tuv : vo.getNotifiers()) {
                users.add(selector.toTaskUser(tuv));
            }
        }
        final int code = TaskSrvClient.get().modifyTaskNotifier(vo.getTaskId(), vo.getFirstId(), users);
        ThreadUtils.post(() -> onNotifiersUpdated(code, callback, vo));
    }

    /**
     * On success the callback runs first, and then the cache is rewritten from vo, in the same
     * order as updateTaskStatus2 and deleteTask.
     */
    private void onNotifiersUpdated(final int code, final ResultCallback callback, final TaskVO vo) {
        if (code == 0) {
            callback.onDataReceived(null);
            refreshLocalTask(vo);
        } else {
            callback.onException(code, "");
        }
    }


    @Override
    public void addComment(final long taskId, final long firstId, final long cursor, final ResultCallback<CommentResultVO> callback) {
        // Clears the task's new-comment flag in the cache first, on the caller's thread, before
        // any fetch and whether or not a connection exists.
        AppContext.getInstance().getTaskCache().updateHaveNewComment(taskId, false);
        final MemberSelector selector = MemberSelector.getInstance();
        final CommentDataStore store = AppContext.getInstance().getCommentDataStore();
        if (cursor == 0){
            // Local comments are read only for the first page, and queryComments is called with
            // cursor 0.
            List<CommentEntity> localComments = store.queryComments(taskId, cursor, 0);
            final List<CommentVO> commentVOS = selector.commentEntitiesToVOs(localComments);
            // A full local page of 20 sets the second flag false, and any other size sets it true.
            // For example, 20 rows give (list, false, true) and 7 rows give (list, true, true).
            // The third flag is true for this local answer.
            if (commentVOS.size() == 20){
                callback.onDataReceived(new CommentResultVO(commentVOS, false, true));
            }else {
                callback.onDataReceived(new CommentResultVO(commentVOS, true, true));
            }

        }
        if (isThereInternetConnection()) {
            Task2.create(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Comment> comments = new ArrayList<>();
                    final BooleanHolder booleanHolder = new BooleanHolder();
                    // Fetches a page of 20 from cursor. The comments are converted to VOs before
                    // the code is checked, so the conversion runs even when the call fails.
                    final int code = TaskSrvClient.get().getHistroyComment(taskId, firstId, cursor, 20, comments, booleanHolder);
                    final List<CommentVO> commentVOS = selector.commentsToVOs(comments, taskId);
                    if (code == 0) {
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                CommentResultVO resultVO;
                                // Only the first page, with third flag false, replaces the stored
                                // comments for the task with the server list. Later pages are
                                // passed through with flag true and are not stored.
                                if (cursor == 0) {
                                    resultVO = new CommentResultVO(commentVOS, booleanHolder.get(), false);
                                    List<CommentEntity> comments1 = selector.commentsToEntities(comments, taskId);
                                    //存储远程comment
                                    store.replaceComments(comments1, taskId, 0);
                                } else {
                                    resultVO = new CommentResultVO(commentVOS, booleanHolder.get(), true);
                                }
                                callback.onDataReceived(resultVO);
                            }
                        });

                    } else {
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                // A failed server fetch reports the server code through
                                // onException.
                                callback.onException(code, "");
                            }
                        });
                    }

                }
            }).setTag("TaskManagerImpl").setName("getComment").start();
        }else {
            // Offline, error -1 arrives on the caller's thread. At cursor 0 it comes after the
            // local first page has already been delivered.
            callback.onException(-1, "");
            showNetError();
        }
    }

    @Override
    public void updateComment(final CommentVO vo, final long firstId, final ResultCallback<Void> callback) {
        if (isThereInternetConnection()){
            Task2.create(new Runnable() {
                @Override
                public void run() {
                    MemberSelector selector = MemberSelector.getInstance();
                    Comment comment = selector.toComment(vo);
                    LongHolder2 longHolder = new LongHolder2();
                    // addTaskComment returns the new comment id in longHolder, and that id is
                    // written into vo before it is stored.
                    int code = TaskSrvClient.get().addTaskComment(vo.getTaskId(), firstId, comment, longHolder);
                    if (code == 0){
                        vo.setCommentId(longHolder.get());
                        // On success nothing is posted here; the callback is passed to saveComment
                        // instead. The task's comment version is then incremented on the job
                        // thread.
                        AppContext.getInstance().getCommentDataStore().saveComment(selector.toCommentEntity(vo), callback);
                        AppContext.getInstance().getTaskCache().incrementCommentVersion(vo.getTaskId());
                    }else {
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(code, "");
                            }
                        });
                    }
                }
            }).setTag("TaskManagerImpl").setName("createComment").start();
        }else {
            callback.onException(-1, "");
            showNetError();
        }
    }

    @Override
    public void quitTask(final long taskId, final long firstId, final ResultCallback<Void> callback) {
        if (isThereInternetConnection()){
            Task2.create(new Runnable() {
                @Override
                public void run() {
                    // Calls openRemind. On success the cached remind flag is set true on the job
                    // thread, after the callback has been posted.
                    int code = TaskSrvClient.get().openRemind(taskId, firstId);
                    if (code == 0){
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(null);
                            }
                        });
                        AppContext.getInstance().getTaskCache().updateRemind(taskId, true);
                    }else {
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(code, "");
                            }
                        });
                    }
                }
            }).setTag("TaskManagerImpl").setName("openRemind").start();
        }else {
            callback.onException(-1, "");
            showNetError();
        }
    }

    @Override
    public void deleteComment(final long taskId, final long firstId, final ResultCallback<Void> callback) {
        if (isThereInternetConnection()){
            Task2.create(new Runnable() {
                @Override
                public void run() {
                    // Mirrors quitTask: closeRemind is called on the server, and the cached remind
                    // flag is set false after the posted success.
                    int code = TaskSrvClient.get().closeRemind(taskId, firstId);
                    if (code == 0){
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(null);
                            }
                        });
                        AppContext.getInstance().getTaskCache().updateRemind(taskId, false);
                    }else{
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(code, "");
                            }
                        });
                    }
                }
            }).setTag("TaskManagerImpl").setName("closeRemind").start();
        }else {
            callback.onException(-1, "");
            showNetError();
        }
    }

    @Override
    public void updateTaskProgress(long taskId, long firstId, long commentId, ResultCallback<Void> callback) {
        if (isThereInternetConnection()){
            Task2.create(new Runnable() {
                @Override
                public void run() {
                    // Deletes comment commentId on the server. On success, the local comment is
                    // removed and the task's comment version incremented, both inside the posted
                    // runnable after the callback.
                    int code = TaskSrvClient.get().delTaskComment(taskId, firstId, commentId);
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 0){
                                callback.onDataReceived(null);
                                AppContext.getInstance().getCommentDataStore().deleteComment(commentId, taskId, 0);
                                AppContext.getInstance().getTaskCache().incrementCommentVersion(taskId);
                            }else {
                                callback.onException(code, "");
                            }
                        }
                    });
                }
            }).setTag("TaskManagerImpl").setName("deleteComment").start();
        }else {
            callback.onException(-1, "");
            showNetError();
        }
    }



    /**
     * Converts the whole vo to an entity and calls update, so every field the conversion sets
     * overwrites the cached row. It runs on the caller's thread: the job thread in finishTask and
     * the posted runnable in the other callers.
     */
    private void refreshLocalTask(TaskVO vo){
        TaskEntity entity = MemberSelector.getInstance().toTaskEntity(vo);
        AppContext.getInstance().getTaskCache().update(entity);
    }

}
