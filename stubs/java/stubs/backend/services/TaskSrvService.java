/*
 * Stand-in for the app's backend (not the real server): the tasks of the TaskSrv interface, over the table "tasks"
 * (one row a task, its fields by the names of the TaskDetail struct: taskId, firstId, parentId, content, creator,
 * charger ({uid, name}), members, notifiers (lists of them), deadline, level, status (0 open, 1 done, 2 closed),
 * progress, createTime, modifyTime, remindType, remindTime, remindFrequency, remind; with orgId, version, prompts)
 * and "task_comments" (commentId, taskId, fromUser, toUser, content, createTime). A user sees the tasks he
 * created, is charger, member or notifier of (his relation: 100, 101, 102, 104, the filterType the app keeps).
 * createTask keeps a task under a new id (its creator the connection's user where none is sent, a top task its
 * own firstId) and answers the id; getUnFinishedTask answers the user's open tasks as TaskOutline structs,
 * getFinishedTask/getClosedTask his done/closed ones of the asked relation (1: starred, level 1) before the
 * cursor, newest first, a page at a time, with whether it is the last; getTaskDetail answers the task as the
 * TaskDetail struct with its sub-tasks and version (481 for a task not held, 480 for one the user has no part
 * in); updateTaskStatus (488 for reopening one whose parent is done), modifyTaskBaseInfo (the TaskBasicInfo
 * fields), modifyTaskCharger, updateTaskMember and modifyTaskNotifier change it and step its version; delTask
 * removes it and its sub-tasks; sendPrompt counts an urge; openRemind/closeRemind set its remind;
 * getHistroyComment answers its comments after the cursor, oldest
 * first, a page at a time, with whether it is the last; addTaskComment keeps one under a new id (from the
 * connection's user where none is sent) and answers the id; delTaskComment removes it (482 for one not held).
 * A task with a deadline is on the agenda (WorkBenchListService, type 4, on its deadline's day) of its creator,
 * charger, members and notifiers, moves with a change, and leaves it when closed or deleted.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.backend.BackendData.num;

public class TaskSrvService implements ServiceModule {
    public static final String TABLE = "tasks";
    public static final String COMMENTS = "task_comments";
    public static final int RET_NO_TASK = 481;
    public static final int RET_NOT_MEMBER = 480;
    public static final int RET_NO_COMMENT = 482;
    public static final int RET_PARENT_DONE = 488;
    /** The TaskDetail struct's fields, in its names() order. */
    static final String[] DETAIL = {"subtasks", "taskId", "firstId", "parentId", "content", "creator", "charger",
            "members", "notifiers", "deadline", "level", "status", "progress", "createTime", "modifyTime",
            "remindType", "remindTime", "remindFrequency", "remind", "filterType"};
    static final String[] BASIC = {"content", "deadline", "level", "progress", "remindType", "remindTime",
            "remindFrequency", "status"};

    private static String text(Object v) {
        return v == null ? "" : v.toString();
    }

    /** A TaskUser struct as {uid, name}. */
    private static Map<String, Object> user(Object v) {
        Map<String, Object> user = new LinkedHashMap<>();
        if (v instanceof Wire.Struct) {
            user.put("uid", text(((Wire.Struct) v).get(0)));
            user.put("name", text(((Wire.Struct) v).get(1)));
        }
        return user;
    }

    private static List<Object> users(Object v) {
        List<Object> users = new ArrayList<>();
        if (v instanceof List) {
            for (Object u : (List<?>) v) users.add(user(u));
        }
        return users;
    }

    private static Wire.Struct userStruct(Object v) {
        Map<?, ?> user = v instanceof Map ? (Map<?, ?>) v : new LinkedHashMap<>();
        return new Wire.Struct(text(user.get("uid")), text(user.get("name")));
    }

    private static Wire.TypedList userStructs(Object v) {
        Wire.TypedList list = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
        if (v instanceof List) {
            for (Object u : (List<?>) v) list.add(userStruct(u));
        }
        return list;
    }

    private static boolean isUser(Object user, String uid) {
        return user instanceof Map && uid != null && uid.equals(text(((Map<?, ?>) user).get("uid")));
    }

    private static boolean inList(Object users, String uid) {
        if (users instanceof List) {
            for (Object u : (List<?>) users) if (isUser(u, uid)) return true;
        }
        return false;
    }

    /** The user's relation to the task: 101 charger, 100 creator, 102 member, 104 notifier, 0 none. */
    static int relation(Map<String, Object> task, String uid) {
        if (isUser(task.get("charger"), uid)) return 101;
        if (isUser(task.get("creator"), uid)) return 100;
        if (inList(task.get("members"), uid)) return 102;
        if (inList(task.get("notifiers"), uid)) return 104;
        return 0;
    }

    /** The fields of a struct sent by the app, by names (users as {uid, name}). */
    private static void apply(Map<String, Object> task, Wire.Struct s, String[] names, int from) {
        for (int i = from; i < names.length && i < s.fields.size(); i++) {
            String name = names[i];
            Object v = s.get(i);
            if ("creator".equals(name) || "charger".equals(name)) v = user(v);
            else if ("members".equals(name) || "notifiers".equals(name)) v = users(v);
            task.put(name, v);
        }
    }

    private List<Map<String, Object>> children(BackendData data, Object taskId) {
        return data.find(TABLE, "parentId", num(taskId));
    }

    private Wire.Struct outline(BackendData data, Map<String, Object> t, String uid) {
        return new Wire.Struct(num(t.get("taskId")), num(t.get("firstId")), num(t.get("parentId")),
                text(t.get("content")), (int) num(t.get("status")), (int) num(t.get("progress")),
                num(t.get("deadline")), num(t.get("modifyTime")), userStruct(t.get("charger")),
                children(data, t.get("taskId")).size(), relation(t, uid), (int) num(t.get("level")),
                Boolean.TRUE.equals(t.get("remind")));
    }

    private Wire.Struct detail(BackendData data, Map<String, Object> t, String uid) {
        Wire.TypedList subtasks = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
        for (Map<String, Object> c : children(data, t.get("taskId"))) {
            subtasks.add(new Wire.Struct(num(c.get("taskId")), text(c.get("content")), (int) num(c.get("status"))));
        }
        return new Wire.Struct(subtasks, num(t.get("taskId")), num(t.get("firstId")), num(t.get("parentId")),
                text(t.get("content")), userStruct(t.get("creator")), userStruct(t.get("charger")),
                userStructs(t.get("members")), userStructs(t.get("notifiers")), num(t.get("deadline")),
                (int) num(t.get("level")), (int) num(t.get("status")), (int) num(t.get("progress")),
                num(t.get("createTime")), num(t.get("modifyTime")), (int) num(t.get("remindType")),
                text(t.get("remindTime")), (int) num(t.get("remindFrequency")), Boolean.TRUE.equals(t.get("remind")),
                relation(t, uid));
    }

    /** The task on the agenda of whom it concerns; off it when closed or without a deadline. */
    private static void putOnAgenda(BackendData data, Map<String, Object> t) {
        List<Object> users = new ArrayList<>(Arrays.asList(t.get("creator"), t.get("charger")));
        for (String list : new String[] {"members", "notifiers"}) {
            if (t.get(list) instanceof List) users.addAll((List<?>) t.get(list));
        }
        List<Object> uids = new ArrayList<>();
        for (Object u : users) {
            if (u instanceof Map && !text(((Map<?, ?>) u).get("uid")).isEmpty()) uids.add(((Map<?, ?>) u).get("uid"));
        }
        if (num(t.get("deadline")) == 0 || num(t.get("status")) == 2) uids.clear();
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("title", t.get("content"));
        fields.put("remindTime", t.get("deadline"));
        WorkBenchListService.putOnAgenda(data, 4, num(t.get("taskId")), uids, fields);
    }

    private static void changed(Map<String, Object> task) {
        task.put("version", num(task.get("version")) + 1);
        task.put("modifyTime", System.currentTimeMillis());
    }

    /** A page of the user's tasks of the status and relation (1: starred) before the cursor, newest first. */
    private Reply page(BackendData data, Call call, int status) {
        long cursor = num(call.arg(0));
        int count = (int) num(call.arg(1));
        long index = num(call.arg(2));
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (Map<String, Object> t : data.table(TABLE)) {
            int relation = relation(t, call.session.uid);
            if (num(t.get("status")) != status || relation == 0) continue;
            if (index == 1 ? num(t.get("level")) != 1 : relation != index) continue;
            if (cursor != 0 && num(t.get("taskId")) >= cursor) continue;
            tasks.add(t);
        }
        tasks.sort((a, b) -> Long.compare(num(b.get("taskId")), num(a.get("taskId"))));
        Wire.TypedList list = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
        for (int i = 0; i < tasks.size() && i < count; i++) list.add(outline(data, tasks.get(i), call.session.uid));
        return Reply.ok(list, tasks.size() <= count);
    }

    private interface Change {
        void apply(Map<String, Object> task, Call call);
    }

    private void registerChange(BackendServer server, String method, final Change change) {
        final BackendData data = server.data();
        server.register("TaskSrv", method, new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> task = data.first(TABLE, "taskId", num(call.arg(0)));
                if (task == null) return Reply.error(RET_NO_TASK);
                change.apply(task, call);
                changed(task);
                putOnAgenda(data, task);
                return Reply.ok();
            }
        });
    }

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        server.register("TaskSrv", "createTask", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long id = 0;
                for (Map<String, Object> row : data.table(TABLE)) id = Math.max(id, num(row.get("taskId")));
                id++;
                Map<String, Object> task = new LinkedHashMap<>();
                Wire.Struct sent = call.structArg(2);
                if (sent != null) apply(task, sent, DETAIL, 1);
                task.put("taskId", id);
                if (num(task.get("parentId")) == 0) task.put("firstId", id);
                if (text(((Map<?, ?>) task.getOrDefault("creator", new LinkedHashMap<>())).get("uid")).isEmpty()) {
                    Map<String, Object> creator = new LinkedHashMap<>();
                    creator.put("uid", call.session.uid);
                    creator.put("name", "");
                    task.put("creator", creator);
                }
                if (num(task.get("createTime")) == 0) task.put("createTime", System.currentTimeMillis());
                task.put("orgId", num(call.arg(0)));
                task.put("version", 1L);
                data.put(TABLE, "taskId", task);
                putOnAgenda(data, task);
                return Reply.ok(id);
            }
        });
        server.register("TaskSrv", "getUnFinishedTask", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.TypedList list = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                for (Map<String, Object> t : data.table(TABLE)) {
                    if (num(t.get("status")) == 0 && relation(t, call.session.uid) != 0) {
                        list.add(outline(data, t, call.session.uid));
                    }
                }
                return Reply.ok(list);
            }
        });
        server.register("TaskSrv", "getFinishedTask", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                return page(data, call, 1);
            }
        });
        server.register("TaskSrv", "getClosedTask", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                return page(data, call, 2);
            }
        });
        server.register("TaskSrv", "getTaskDetail", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> task = data.first(TABLE, "taskId", num(call.arg(0)));
                if (task == null) return Reply.error(RET_NO_TASK);
                if (relation(task, call.session.uid) == 0) return Reply.error(RET_NOT_MEMBER);
                return Reply.ok(detail(data, task, call.session.uid), num(task.get("version")));
            }
        });
        server.register("TaskSrv", "updateTaskStatus", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> task = data.first(TABLE, "taskId", num(call.arg(0)));
                if (task == null) return Reply.error(RET_NO_TASK);
                Map<String, Object> parent = data.first(TABLE, "taskId", num(task.get("parentId")));
                if (num(call.arg(2)) == 0 && parent != null && num(parent.get("status")) == 1) return Reply.error(RET_PARENT_DONE);
                task.put("status", num(call.arg(2)));
                changed(task);
                putOnAgenda(data, task);
                return Reply.ok();
            }
        });
        registerChange(server, "modifyTaskBaseInfo", (task, call) -> {
            if (call.structArg(3) != null) apply(task, call.structArg(3), BASIC, 0);
        });
        registerChange(server, "modifyTaskCharger", (task, call) -> task.put("charger", user(call.arg(2))));
        registerChange(server, "updateTaskMember", (task, call) -> task.put("members", users(call.arg(2))));
        registerChange(server, "modifyTaskNotifier", (task, call) -> task.put("notifiers", users(call.arg(2))));
        registerChange(server, "sendPrompt", (task, call) -> task.put("prompts", num(task.get("prompts")) + 1));
        registerChange(server, "openRemind", (task, call) -> task.put("remind", true));
        registerChange(server, "closeRemind", (task, call) -> task.put("remind", false));
        server.register("TaskSrv", "delTask", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> task = data.first(TABLE, "taskId", num(call.arg(0)));
                if (task == null) return Reply.error(RET_NO_TASK);
                List<Map<String, Object>> gone = children(data, task.get("taskId"));
                gone.add(task);
                for (Map<String, Object> t : gone) WorkBenchListService.takeOffAgenda(data, 4, num(t.get("taskId")), null);
                data.table(TABLE).removeAll(gone);
                return Reply.ok();
            }
        });
        server.register("TaskSrv", "getHistroyComment", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long cursor = num(call.arg(2));
                int count = (int) num(call.arg(3));
                List<Map<String, Object>> comments = new ArrayList<>();
                for (Map<String, Object> c : data.find(COMMENTS, "taskId", num(call.arg(0)))) {
                    if (num(c.get("commentId")) > cursor) comments.add(c);
                }
                comments.sort((a, b) -> Long.compare(num(a.get("commentId")), num(b.get("commentId"))));
                Wire.TypedList list = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                for (int i = 0; i < comments.size() && i < count; i++) {
                    Map<String, Object> c = comments.get(i);
                    list.add(new Wire.Struct(num(c.get("commentId")), userStruct(c.get("fromUser")),
                            userStruct(c.get("toUser")), text(c.get("content")), num(c.get("createTime"))));
                }
                return Reply.ok(list, comments.size() <= count);
            }
        });
        server.register("TaskSrv", "addTaskComment", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                if (data.first(TABLE, "taskId", num(call.arg(0))) == null) return Reply.error(RET_NO_TASK);
                long id = 0;
                for (Map<String, Object> row : data.table(COMMENTS)) id = Math.max(id, num(row.get("commentId")));
                id++;
                Wire.Struct sent = call.structArg(2);
                Map<String, Object> comment = new LinkedHashMap<>();
                comment.put("commentId", id);
                comment.put("taskId", num(call.arg(0)));
                comment.put("fromUser", user(sent == null ? null : sent.get(1)));
                if (text(((Map<?, ?>) comment.get("fromUser")).get("uid")).isEmpty()) {
                    ((Map<String, Object>) comment.get("fromUser")).put("uid", call.session.uid);
                }
                comment.put("toUser", user(sent == null ? null : sent.get(2)));
                comment.put("content", sent == null ? "" : text(sent.get(3)));
                long time = sent == null ? 0 : num(sent.get(4));
                comment.put("createTime", time == 0 ? System.currentTimeMillis() : time);
                data.put(COMMENTS, "commentId", comment);
                return Reply.ok(id);
            }
        });
        server.register("TaskSrv", "delTaskComment", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> comment = data.first(COMMENTS, "commentId", num(call.arg(2)));
                if (comment == null) return Reply.error(RET_NO_COMMENT);
                data.table(COMMENTS).remove(comment);
                return Reply.ok();
            }
        });
    }
}
