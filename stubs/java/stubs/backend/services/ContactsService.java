/*
 * Stand-in for the app's backend (not the real server): the Contacts interface's members of a
 * department (getUsersSegment), over the table "users" (uid, name, mobile, orgId, deptId and the
 * optional title, email, workPhone, shortNum, virtualCellPhone), and the organisation sync: the
 * versions of the signed-in user's organisations (checkVer), an organisation (getOrgInfo, table
 * "orgs"; its information may be changed unless its row's "modifyInfo" is false) and its departments
 * (getDepts, table "departments": deptId, orgId, name, parentId). Every
 * organisation and department stands at version 1 (the optional field "version" of a row moves it); the
 * members who have signed in (getOrgActiveUser), the members of the departments the client asks for
 * (needOrgDepartments, answered by the push notifyOrgUsers); one's own custom fields (EntSrv.updateContractCustom);
 * one's frequent departments (setUserFrequentOrgDepartment, checkUserFrequentOrgDepartment).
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
import java.util.List;
import java.util.Map;

public class ContactsService implements ServiceModule {
    /** Each user's frequent (starred) departments of an organisation: owner, orgId, departments, version. */
    public static final String FREQUENT_DEPARTMENTS = "frequent_departments";
    private static final String[] USER_TEXTS = {"uid", "name", "mobile", "title", "email", "workPhone", "shortNum", "virtualCellPhone"};

    @Override
    public void register(final BackendServer server) {
        final BackendData data = server.data();
        // checkVer(clientType): the local org and group versions (none kept here), the org versions of
        // the user's organisations, the group versions, the active-user versions and the orgs' settings.
        // EntSrv.updateContractCustom(orgId, deptId, fieldId, fieldName, fieldValue): the signed-in member's own
        // field in that department, kept in the row's map "custom" (field name to value).
        server.register("EntSrv", "updateContractCustom", new MethodHandler() {
            @Override
            @SuppressWarnings("unchecked")
            public Reply handle(Call call) {
                synchronized (data) {
                    for (Map<String, Object> u : data.find("users", "uid", call.session.uid)) {
                        if (BackendData.text(u, "orgId").equals(String.valueOf(call.arg(0)))
                                && BackendData.text(u, "deptId").equals(String.valueOf(call.arg(1)))) {
                            Object custom = u.get("custom");
                            if (!(custom instanceof Map)) u.put("custom", custom = new java.util.LinkedHashMap<String, Object>());
                            ((Map<String, Object>) custom).put(call.stringArg(3), call.stringArg(4));
                            return Reply.ok(new Wire.Struct(true, 0L, ""));
                        }
                    }
                }
                return Reply.ok(new Wire.Struct(false, 0L, "not a member of this department"));
            }
        });
        server.register("Contacts", "checkVer", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                if (call.session.uid == null) return Reply.error(301);
                Wire.TypedMap orgVersions = longMap();
                Wire.TypedMap active = longMap();
                for (Map<String, Object> user : data.find("users", "uid", call.session.uid)) {
                    Map<String, Object> org = data.first("orgs", "orgId", BackendData.text(user, "orgId"));
                    if (org == null) continue;
                    long orgId = Long.parseLong(BackendData.text(org, "orgId"));
                    orgVersions.put(orgId, version(org));
                    active.put(orgId, activeVersion(data, String.valueOf(orgId)));
                }
                Wire.TypedMap confs = new Wire.TypedMap(Wire.Type.of(Wire.INT), Wire.Type.of(Wire.STRUCT));
                return Reply.ok(longMap(), longMap(), orgVersions, longMap(), active, confs);
            }
        });
        // getOrgActiveUser(orgId, version): the members who have signed in (their row holds a login token), and
        // the organisation's active-user version (how many of them there are: it moves when a member first signs in).
        server.register("Contacts", "getOrgActiveUser", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.TypedList uids = new Wire.TypedList(Wire.Type.of(Wire.STRING));
                for (Map<String, Object> user : data.find("users", "orgId", call.stringArg(0))) {
                    if (!BackendData.text(user, "loginToken").isEmpty()) uids.add(BackendData.text(user, "uid"));
                }
                return Reply.ok(uids, (long) uids.size());
            }
        });
        // needOrgDepartments(orgId, version, deptIds): the client asks for the members of those departments
        // (none named: all, 0 being the organisation's direct members); the answer is the organisation's
        // version, and the members come as the server's push Contacts.notifyOrgUsers(orgId, userVersion,
        // [department id, version, members]).
        server.register("Contacts", "needOrgDepartments", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                String orgId = call.stringArg(0);
                Map<String, Object> org = data.first("orgs", "orgId", orgId);
                if (org == null) return Reply.error(1);
                List<Long> deptIds = new ArrayList<>();
                Object asked = call.arg(2);
                if (asked instanceof List && !((List<?>) asked).isEmpty()) {
                    for (Object id : (List<?>) asked) deptIds.add(((Number) id).longValue());
                } else {
                    deptIds.add(0L);
                    for (Map<String, Object> d : data.find("departments", "orgId", orgId)) {
                        deptIds.add(Long.parseLong(BackendData.text(d, "deptId")));
                    }
                }
                Wire.TypedList departments = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                for (long deptId : deptIds) {
                    Map<String, Object> d = deptId == 0 ? org : data.first("departments", "deptId", String.valueOf(deptId));
                    Wire.TypedList members = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                    for (Map<String, Object> u : data.find("users", "orgId", orgId)) {
                        String in = BackendData.text(u, "deptId");
                        if (String.valueOf(deptId).equals(in.isEmpty() ? "0" : in)) {
                            members.add(user(u, deptId, members.size()));
                        }
                    }
                    departments.add(new Wire.Struct(deptId, d == null ? -1L : version(d), members));
                }
                server.push("Contacts", "notifyOrgUsers", Long.parseLong(orgId), version(org), departments);
                return Reply.ok(version(org));
            }
        });
        // getOrgInfo(orgId): name, id, departments and users (left to getDepts and getUsersSegment), user version,
        // whether its information may be changed.
        server.register("Contacts", "getOrgInfo", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> org = data.first("orgs", "orgId", call.stringArg(0));
                if (org == null) return Reply.error(1);
                Wire.TypedList none = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                return Reply.ok(new Wire.Struct(BackendData.text(org, "orgName"), Long.parseLong(call.stringArg(0)),
                        none, new Wire.TypedList(Wire.Type.of(Wire.STRUCT)), version(org),
                        !Boolean.FALSE.equals(org.get("modifyInfo"))));
            }
        });
        // getDepts(phone, orgId): all departments of the organisation (id, version, name, parentId, parentIds,
        // sequence) and the organisation's department version.
        server.register("Contacts", "getDepts", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> org = data.first("orgs", "orgId", call.stringArg(1));
                if (org == null) return Reply.error(1);
                Wire.TypedList depts = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                int sequence = 0;
                for (Map<String, Object> d : data.find("departments", "orgId", call.stringArg(1))) {
                    String parent = BackendData.text(d, "parentId");
                    // parentIds: the department's ancestors from the top, then itself, comma separated
                    String parentIds = BackendData.text(d, "deptId");
                    for (Map<String, Object> p = d; (p = data.first("departments", "deptId", BackendData.text(p, "parentId"))) != null; ) {
                        parentIds = BackendData.text(p, "deptId") + "," + parentIds;
                    }
                    depts.add(new Wire.Struct(Long.parseLong(BackendData.text(d, "deptId")), version(d),
                            BackendData.text(d, "name"), parent.isEmpty() ? 0L : Long.parseLong(parent), parentIds,
                            sequence++));
                }
                return Reply.ok(depts, version(org));
            }
        });
        // getUsersSegment(phone, orgId, start, count, departmentId): the department's members from start, at most
        // count of them, and whether that was the last of them.
        server.register("Contacts", "getUsersSegment", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                String orgId = call.stringArg(1);
                int start = Integer.parseInt(call.stringArg(2));
                int count = Integer.parseInt(call.stringArg(3));
                String deptId = call.stringArg(4);
                List<Map<String, Object>> members = new ArrayList<>();
                for (Map<String, Object> user : data.find("users", "orgId", orgId)) {
                    if (deptId.equals(BackendData.text(user, "deptId"))) members.add(user);
                }
                Wire.TypedList users = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                int end = Math.min(members.size(), start + count);
                for (int i = start; i < end; i++) users.add(user(members.get(i), Long.parseLong(deptId), i));
                return Reply.ok(users, end >= members.size());
            }
        });
        // setUserFrequentOrgDepartment({departments, orgId}, version): the caller's frequent departments of that
        // organisation (table "frequent_departments": owner, orgId, departments, version), and his list's new version.
        server.register("Contacts", "setUserFrequentOrgDepartment", call -> {
            synchronized (data) {
                Wire.Struct sent = call.structArg(0);
                long next = frequentVersion(data, call.session.uid) + 1;
                Map<String, Object> row = new java.util.LinkedHashMap<>();
                row.put("owner", call.session.uid);
                row.put("orgId", String.valueOf(sent.get(1)));
                row.put("departments", sent.get(0) == null ? new ArrayList<>() : sent.get(0));
                row.put("version", next);
                for (Map<String, Object> r : data.find(FREQUENT_DEPARTMENTS, "owner", call.session.uid)) {
                    if (BackendData.text(r, "orgId").equals(row.get("orgId"))) data.table(FREQUENT_DEPARTMENTS).remove(r);
                }
                data.table(FREQUENT_DEPARTMENTS).add(row);
                return Reply.ok(next, true);
            }
        });
        // checkUserFrequentOrgDepartment(version): each organisation's frequent departments of the caller, and the version.
        server.register("Contacts", "checkUserFrequentOrgDepartment", call -> {
            Wire.TypedList orgs = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
            for (Map<String, Object> r : data.find(FREQUENT_DEPARTMENTS, "owner", call.session.uid)) {
                Wire.TypedList ids = new Wire.TypedList(Wire.Type.of(Wire.INT));
                for (Object id : (List<?>) r.get("departments")) ids.add(Long.parseLong(String.valueOf(id)));
                orgs.add(new Wire.Struct(ids, Long.parseLong(BackendData.text(r, "orgId"))));
            }
            return Reply.ok(orgs, frequentVersion(data, call.session.uid));
        });
    }

    private static long frequentVersion(BackendData data, String owner) {
        long version = 0;
        for (Map<String, Object> r : data.find(FREQUENT_DEPARTMENTS, "owner", owner)) version = Math.max(version, version(r));
        return version;
    }

    /** A member as the User struct: the texts, the department and the place in it. */
    public static Wire.Struct user(Map<String, Object> row, long deptId, int sequence) {
        Wire.Struct s = new Wire.Struct();
        for (String f : USER_TEXTS) s.fields.add(BackendData.text(row, f));
        s.fields.add(deptId);
        s.fields.add(sequence);
        return s;
    }

    private static Wire.TypedMap longMap() {
        return new Wire.TypedMap(Wire.Type.of(Wire.INT), Wire.Type.of(Wire.INT));
    }

    private static long activeVersion(BackendData data, String orgId) {
        long signedIn = 0;
        for (Map<String, Object> user : data.find("users", "orgId", orgId)) {
            if (!BackendData.text(user, "loginToken").isEmpty()) signedIn++;
        }
        return signedIn;
    }

    private static long version(Map<String, Object> row) {
        String v = BackendData.text(row, "version");
        return v.isEmpty() ? 1L : Long.parseLong(v);
    }
}
