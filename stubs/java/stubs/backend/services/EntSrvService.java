/*
 * Stand-in for the app's backend (not the real server): the organisation admin's calls of the "EntSrv"
 * interface, over the tables "departments" (deptId, orgId, name, parentId, order, judgeExist), "users"
 * (uid, orgId, deptId, name, mobile, title, email, workPhone, shortNum, virtualCellPhone (the short number), virtualCode, sequence; one row per department a
 * user is in) and "orgs" (orgId, orgName, customName, logo, encrypt). Each write answers an EntAdminResult
 * (success, id, message); a refused one has success false and the message the admin screens show. Each change of
 * departments or members (saveDept, delClientDept, saveUser, delUserInfo, replaceMobile, cancelUser, migrationMobile)
 * moves the "version" of each organisation changed, which the contacts sync (ContactsService) compares, so that the
 * members' next sync brings it; their phones signed in (the caller's own aside) are told at once (Contacts.notifyOrg).
 * - saveDept: a new department (deptId 0) under its parent, with the next free id, or an edit of one; a
 *   name already used under the same parent is refused ("部门名称已存在").
 * - delClientDept: removes an empty department; one with members or sub-departments is refused
 *   ("请删除部门下面的人员").
 * - getDeptInfoDetail: the department's fields, its heads (the uids saveDept sent) with their names as principals. getSequence(orgId, deptId, type): the next sequence under the
 *   department, of its members (type 0) or of its sub-departments (type 1).
 * - saveUser: each ClientUser as a member of its department (a mobile no user has gets the next free uid, a
 *   known one, of this org or another, keeps its uid; oldDeptId moves the member out of that department; a member's
 *   new department row takes his own data, password, login token, signature, ..., from his row in the org, and a new member
 *   who has signed in elsewhere his login token); answers the refused
 *   mobiles (one already a member of that department) and the saved members with their uids; a known member
 *   (uid sent: the edit page) or one the add page sends to a department (it names that department as oldDeptId) not
 *   allowed to log in (isallowlogin false) is kept "loginDenied", which IMLoginService refuses; members the imports
 *   add (they leave isallowlogin unset) may log in.
 * - checkUserDept(orgId, mobile): the departments (ClientUserKey: deptId, uid, userKey) the mobile is a
 *   member of, with their names (";" between) as the message, which the add page's dialog names. getUserInfoDetail(UserQuery): the member's rows, each with its department's name.
 *   delUserInfo(ClientUser with deptIds): takes the member out of those departments; his last one gone, one row
 *   with no organisation keeps his account.
 * - listNoActivation(orgId, offset, pageSize): the organisation's members who have not signed in yet (no
 *   "loginToken" in their row), each once, from offset on, at most pageSize of them. A member's ClientUser is
 *   activated (1) once he has signed in.
 * - encryptContact / getEncryptContact: the organisation's watermark switch (1 on, 0 off).
 * - setMobileType / getMobileType: the departments (ids, 0 the whole organisation) whose members' numbers the
 *   organisation's number check shows, kept on its row ("mobileDepts").
 * - saveOrgLogo, saveOrgCustom: the organisation's logo and custom name; Contacts.getOrgsCustomName answers
 *   the custom names of the organisations asked for.
 * - saveOrgExtra(orgId, type, extra): the organisation's industry (an id of the "industries" table's sub
 *   industries, kept as "industry"); getOrgExtra answers its name (OrgExtraData).
 * - saveUserSignature(signature): the caller's signature, kept in his "users" rows as "signature";
 *   getUserSignature(uid) answers that user's.
 * - verifyPasswd(uid, password MD5): 0 when it is the user's password, else 308 (301 no such user).
 * - sendAuthCode(mobile, codeType, event): a new code for the mobile, kept as IMLogin.getCheckCode keeps it. The
 *   three calls below answer 303 ("验证码错误") for a code that is not the one last sent to that mobile; "his" is the
 *   user signed in on the connection (301 when the mobile is not his).
 * - replaceMobile(his mobile, new mobile, code sent to the new one): his rows take the new mobile.
 * - cancelUser(his mobile, code sent to it): his rows are removed, so the account no longer signs in.
 * - migrationMobile(old mobile, new mobile, code sent to the old one; none when the caller is the old one's user):
 *   the old mobile's rows take the new one, which the rows that had it lose.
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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EntSrvService implements ServiceModule {
    public static final String DEPARTMENTS = "departments";
    public static final String USERS = "users";
    public static final String ORGS = "orgs";
    public static final String NAME_USED = "部门名称已存在";
    public static final String NOT_EMPTY = "请删除部门下面的人员";
    public static final String WRONG_CODE = "验证码错误";

    private static Wire.Struct result(boolean success, long id, String message) {
        return new Wire.Struct(success, id, message);
    }

    private static long num(Object v) {
        if (v == null) return 0;
        if (v instanceof Number) return ((Number) v).longValue();
        String t = v.toString();
        return t.isEmpty() ? 0 : (long) Double.parseDouble(t);
    }

    private static String text(Object v) {
        return v == null ? "" : v.toString();
    }

    private static boolean same(Map<String, Object> row, String field, Object value) {
        return BackendData.text(row, field).equals(String.valueOf(value));
    }

    private static List<Map<String, Object>> rows(BackendData data, String table, long orgId) {
        return data.find(table, "orgId", String.valueOf(orgId));
    }

    /** The organisation's members who have not signed in yet (no "loginToken"), each once (his first row). */
    public static List<Map<String, Object>> notSignedIn(BackendData data, long orgId) {
        List<Map<String, Object>> found = new ArrayList<>();
        List<String> listed = new ArrayList<>();
        for (Map<String, Object> u : rows(data, USERS, orgId)) {
            String uid = BackendData.text(u, "uid");
            if (!BackendData.text(u, "loginToken").isEmpty() || listed.contains(uid)) continue;
            listed.add(uid);
            found.add(u);
        }
        return found;
    }

    private static Map<String, Object> dept(BackendData data, long orgId, long deptId) {
        for (Map<String, Object> d : rows(data, DEPARTMENTS, orgId)) {
            if (same(d, "deptId", deptId)) return d;
        }
        return null;
    }

    private static Wire.Struct deptStruct(BackendData data, Map<String, Object> d) {
        Wire.TypedList uids = new Wire.TypedList(Wire.Type.of(Wire.INT));
        Wire.TypedList principals = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
        for (Object uid : d.containsKey("heads") ? (List<?>) d.get("heads") : new ArrayList<>()) {
            uids.add(num(uid));
            Map<String, Object> u = data.first(USERS, "uid", String.valueOf(num(uid)));
            principals.add(new Wire.Struct(String.valueOf(num(uid)), u == null ? "" : BackendData.text(u, "name")));
        }
        return new Wire.Struct(num(d.get("orgId")), num(d.get("deptId")), BackendData.text(d, "name"),
                num(d.get("parentId")), (int) num(d.get("order")), Boolean.TRUE.equals(d.get("judgeExist")), uids, principals);
    }

    /** A member's row as the ClientUser struct (fields in the struct's order). */
    private static Wire.Struct userStruct(Map<String, Object> u) {
        Wire.TypedList deptIds = new Wire.TypedList(Wire.Type.of(Wire.INT));
        deptIds.add(num(u.get("deptId")));
        return new Wire.Struct(BackendData.text(u, "uid"), num(u.get("orgId")), num(u.get("deptId")),
                BackendData.text(u, "email"), "", !Boolean.TRUE.equals(u.get("loginDenied")), BackendData.text(u, "mobile"), BackendData.text(u, "name"),
                "", (int) num(u.get("sequence")), BackendData.text(u, "shortNum"), BackendData.text(u, "title"),
                BackendData.text(u, "virtualCellPhone"), BackendData.text(u, "virtualCode"), BackendData.text(u, "workPhone"),
                BackendData.text(u, "loginToken").isEmpty() ? 0 : 1, 0L, deptIds, "", 0L);
    }

    private static Reply wrongCode() {
        return Reply.of(IMLoginService.RET_WRONG_CODE, Arrays.<Object>asList(result(false, 0, WRONG_CODE)));
    }

    /** The rows of the user who has mobile, when that user is the caller (signed in on this connection). */
    private static List<Map<String, Object>> callersRows(BackendData data, Call call, String mobile) {
        List<Map<String, Object>> rows = data.find(USERS, "mobile", mobile);
        rows.removeIf(u -> !same(u, "uid", call.session.uid));
        return rows;
    }

    /**
     * The organisation's departments or members changed: its version moves, so that its members' next sync brings it,
     * and their phones signed in (the caller's own aside; with no call, every one) are told to sync now (Contacts.notifyOrg).
     */
    static void changed(BackendServer server, Call call, long orgId) {
        Map<String, Object> org = server.data().first(ORGS, "orgId", String.valueOf(orgId));
        if (org != null) org.put("version", Math.max(1L, num(org.get("version"))) + 1);
        Set<String> told = new HashSet<>();
        for (Map<String, Object> u : rows(server.data(), USERS, orgId)) {
            String uid = BackendData.text(u, "uid");
            if (told.add(uid)) server.pushToOthers(call == null ? null : call.session, uid, "Contacts", "notifyOrg", orgId, System.currentTimeMillis(), 0);
        }
    }

    private static long nextId(List<Map<String, Object>> table, String field) {
        long max = 0;
        for (Map<String, Object> row : table) max = Math.max(max, num(row.get(field)));
        return max + 1;
    }

    @Override
    public void register(BackendServer server) {
        final BackendData data = server.data();
        server.register("EntSrv", "verifyPasswd", call -> {
            Map<String, Object> user = data.first("users", "uid", call.stringArg(0));
            if (user == null) return Reply.error(IMLoginService.RET_NO_USER);
            return IMLoginService.sentAs(call.stringArg(1), BackendData.text(user, "password")) ? Reply.ok()
                    : Reply.error(IMLoginService.RET_WRONG_PASSWORD);
        });
        server.register("EntSrv", "sendAuthCode", call -> {
            IMLoginService.sendCode(data, call.stringArg(0));
            return Reply.ok(result(true, 0, ""));
        });
        server.register("EntSrv", "replaceMobile", call -> {
            if (!IMLoginService.codeMatches(data, call.stringArg(1), call.stringArg(2))) return wrongCode();
            synchronized (data) {
                List<Map<String, Object>> rows = callersRows(data, call, call.stringArg(0));
                if (rows.isEmpty()) return Reply.error(IMLoginService.RET_NO_USER);
                for (Map<String, Object> u : rows) {
                    u.put("mobile", call.stringArg(1));
                    changed(server, call, num(u.get("orgId")));
                }
            }
            return Reply.ok(result(true, 0, ""));
        });
        server.register("EntSrv", "cancelUser", call -> {
            if (!IMLoginService.codeMatches(data, call.stringArg(0), call.stringArg(1))) return wrongCode();
            synchronized (data) {
                List<Map<String, Object>> rows = callersRows(data, call, call.stringArg(0));
                if (rows.isEmpty()) return Reply.error(IMLoginService.RET_NO_USER);
                data.table(USERS).removeAll(rows);
                for (Map<String, Object> u : rows) changed(server, call, num(u.get("orgId")));
            }
            return Reply.ok(result(true, 0, ""));
        });
        server.register("EntSrv", "migrationMobile", call -> {
            String old = call.stringArg(0);
            String mobile = call.stringArg(1);
            synchronized (data) {
                if (callersRows(data, call, old).isEmpty() && !IMLoginService.codeMatches(data, old, call.stringArg(2))) return wrongCode();
                for (Map<String, Object> u : data.find(USERS, "mobile", mobile)) {
                    u.put("mobile", "");
                    changed(server, call, num(u.get("orgId")));
                }
                for (Map<String, Object> u : data.find(USERS, "mobile", old)) {
                    u.put("mobile", mobile);
                    changed(server, call, num(u.get("orgId")));
                }
            }
            return Reply.ok(result(true, 0, ""));
        });
        server.register("EntSrv", "saveDept", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.Struct info = call.structArg(0);
                long orgId = num(info.get(0));
                long deptId = num(info.get(1));
                String name = text(info.get(2));
                long parentId = num(info.get(3));
                synchronized (data) {
                    for (Map<String, Object> d : rows(data, DEPARTMENTS, orgId)) {
                        if (same(d, "parentId", parentId) && BackendData.text(d, "name").equals(name)
                                && !same(d, "deptId", deptId)) {
                            return Reply.ok(result(false, 0, NAME_USED));
                        }
                    }
                    Map<String, Object> d = deptId == 0 ? null : dept(data, orgId, deptId);
                    if (d == null) {
                        d = new LinkedHashMap<>();
                        d.put("deptId", String.valueOf(nextId(data.table(DEPARTMENTS), "deptId")));
                        d.put("orgId", String.valueOf(orgId));
                        data.table(DEPARTMENTS).add(d);
                    }
                    d.put("name", name);
                    d.put("parentId", String.valueOf(parentId));
                    d.put("order", num(info.get(4)));
                    d.put("judgeExist", Boolean.TRUE.equals(info.get(5)));
                    d.put("heads", new ArrayList<Object>((List<?>) info.get(6)));
                    changed(server, call, orgId);
                    return Reply.ok(result(true, num(d.get("deptId")), ""));
                }
            }
        });
        server.register("EntSrv", "delClientDept", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.Struct info = call.structArg(0);
                long orgId = num(info.get(0));
                long deptId = num(info.get(1));
                synchronized (data) {
                    Map<String, Object> d = dept(data, orgId, deptId);
                    if (d == null) return Reply.ok(result(false, 0, ""));
                    for (Map<String, Object> u : rows(data, USERS, orgId)) {
                        if (same(u, "deptId", deptId)) return Reply.ok(result(false, 0, NOT_EMPTY));
                    }
                    for (Map<String, Object> c : rows(data, DEPARTMENTS, orgId)) {
                        if (same(c, "parentId", deptId)) return Reply.ok(result(false, 0, NOT_EMPTY));
                    }
                    data.table(DEPARTMENTS).remove(d);
                    changed(server, call, orgId);
                    return Reply.ok(result(true, deptId, ""));
                }
            }
        });
        server.register("EntSrv", "getDeptInfoDetail", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> d = dept(data, num(call.arg(0)), num(call.arg(1)));
                if (d == null) return Reply.ok(result(false, 0, ""), deptStruct(data, new LinkedHashMap<String, Object>()));
                return Reply.ok(result(true, num(d.get("deptId")), ""), deptStruct(data, d));
            }
        });
        server.register("EntSrv", "getSequence", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                long orgId = num(call.arg(0));
                long deptId = num(call.arg(1));
                boolean depts = num(call.arg(2)) == 1;
                long count = 0;
                for (Map<String, Object> row : rows(data, depts ? DEPARTMENTS : USERS, orgId)) {
                    if (same(row, depts ? "parentId" : "deptId", deptId)) count++;
                }
                return Reply.ok(result(true, 0, ""), count + 1);
            }
        });
        server.register("EntSrv", "saveUser", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.TypedList refused = new Wire.TypedList(Wire.Type.of(Wire.STRING));
                Wire.TypedList saved = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                synchronized (data) {
                    for (Object o : (List<?>) call.arg(0)) {
                        Wire.Struct cu = (Wire.Struct) o;
                        long orgId = num(cu.get(1));
                        long deptId = num(cu.get(2));
                        String mobile = text(cu.get(6));
                        long oldDeptId = num(cu.get(19));
                        String uid = text(cu.get(0));
                        Map<String, Object> row = null;
                        Map<String, Object> own = null;
                        for (Map<String, Object> u : data.table(USERS)) {
                            if (uid.isEmpty() && same(u, "mobile", mobile)) uid = BackendData.text(u, "uid");
                        }
                        for (Map<String, Object> u : rows(data, USERS, orgId)) {
                            if (uid.isEmpty() || !same(u, "uid", uid)) continue;
                            own = u;
                            if (same(u, "deptId", deptId) || oldDeptId != 0 && same(u, "deptId", oldDeptId)) row = u;
                        }
                        if (row != null && same(row, "deptId", deptId) && text(cu.get(0)).isEmpty()) {
                            refused.add(mobile);
                            continue;
                        }
                        if (uid.isEmpty()) uid = String.valueOf(nextId(data.table(USERS), "uid"));
                        if (row == null) {
                            // a member's new department row keeps his own data (password, login token, signature, ...)
                            row = own == null ? new LinkedHashMap<>() : new LinkedHashMap<>(own);
                            row.put("uid", uid);
                            row.put("orgId", String.valueOf(orgId));
                            row.put("loginToken", BackendData.text(data.first(USERS, "uid", uid), "loginToken"));
                            data.table(USERS).add(row);
                        }
                        row.put("deptId", String.valueOf(deptId));
                        row.put("email", text(cu.get(3)));
                        row.put("mobile", mobile);
                        row.put("name", text(cu.get(7)));
                        row.put("sequence", num(cu.get(9)));
                        row.put("shortNum", text(cu.get(10)));
                        row.put("title", text(cu.get(11)));
                        row.put("virtualCellPhone", text(cu.get(12)));
                        row.put("virtualCode", text(cu.get(13)));
                        row.put("workPhone", text(cu.get(14)));
                        if (!text(cu.get(0)).isEmpty() || oldDeptId != 0 && oldDeptId == deptId) row.put("loginDenied", !Boolean.TRUE.equals(cu.get(5)));
                        saved.add(userStruct(row));
                        changed(server, call, orgId);
                    }
                }
                return Reply.ok(result(true, 0, ""), refused, saved);
            }
        });
        server.register("EntSrv", "checkUserDept", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.TypedList keys = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                List<String> depts = new ArrayList<>();
                for (Map<String, Object> u : rows(data, USERS, num(call.arg(0)))) {
                    if (same(u, "mobile", call.stringArg(1))) {
                        Map<String, Object> d = dept(data, num(call.arg(0)), num(u.get("deptId")));
                        if (d != null) depts.add(BackendData.text(d, "name"));
                        keys.add(new Wire.Struct(num(u.get("deptId")), BackendData.text(u, "uid"), 0L));
                    }
                }
                return Reply.ok(result(true, 0, String.join(";", depts)), keys);
            }
        });
        server.register("EntSrv", "getUserInfoDetail", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.Struct query = call.structArg(0);
                Wire.TypedList users = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                for (Map<String, Object> u : rows(data, USERS, num(query.get(0)))) {
                    if (!same(u, "uid", num(query.get(1)))) continue;
                    Wire.Struct user = userStruct(u);
                    user.fields.set(18, BackendData.text(dept(data, num(query.get(0)), num(u.get("deptId"))), "name"));
                    users.add(user);
                }
                return Reply.ok(result(true, 0, ""), users);
            }
        });
        server.register("EntSrv", "delUserInfo", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.Struct cu = call.structArg(0);
                String uid = text(cu.get(0));
                List<?> deptIds = (List<?>) cu.get(17);
                synchronized (data) {
                    List<Map<String, Object>> gone = new ArrayList<>();
                    for (Map<String, Object> u : rows(data, USERS, num(cu.get(1)))) {
                        if (!same(u, "uid", uid)) continue;
                        for (Object deptId : deptIds) {
                            if (same(u, "deptId", num(deptId))) gone.add(u);
                        }
                    }
                    if (!gone.isEmpty() && gone.size() == data.find(USERS, "uid", uid).size()) {
                        Map<String, Object> kept = gone.remove(0);
                        for (String f : new String[] {"orgId", "orgName", "deptId"}) kept.remove(f);
                    }
                    data.table(USERS).removeAll(gone);
                    changed(server, call, num(cu.get(1)));
                    // his own phones are told too: their sync drops what he left
                    server.pushToOthers(call.session, uid, "Contacts", "notifyOrg", num(cu.get(1)), System.currentTimeMillis(), 0);
                }
                return Reply.ok(result(true, 0, ""));
            }
        });
        server.register("EntSrv", "listNoActivation", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.TypedList page = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                List<Map<String, Object>> waiting = notSignedIn(data, num(call.arg(0)));
                for (int i = (int) num(call.arg(1)); i < waiting.size() && page.size() < num(call.arg(2)); i++) {
                    page.add(userStruct(waiting.get(i)));
                }
                return Reply.ok(page, result(true, 0, ""));
            }
        });
        server.register("EntSrv", "encryptContact", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> org = data.first(ORGS, "orgId", call.stringArg(0));
                if (org == null) return Reply.ok(result(false, 0, ""));
                org.put("encrypt", num(call.arg(1)));
                return Reply.ok(result(true, 0, ""));
            }
        });
        server.register("EntSrv", "setMobileType", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> org = data.first(ORGS, "orgId", call.stringArg(0));
                if (org == null) return Reply.ok(result(false, 0, ""));
                org.put("mobileDepts", new ArrayList<Object>((List<?>) call.arg(1)));
                return Reply.ok(result(true, 0, ""));
            }
        });
        server.register("EntSrv", "getMobileType", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.TypedList deptIds = new Wire.TypedList(Wire.Type.of(Wire.INT));
                Map<String, Object> org = data.first(ORGS, "orgId", call.stringArg(0));
                if (org == null) return Reply.ok(new Wire.Struct(deptIds, ""), result(false, 0, ""));
                for (Object id : (List<?>) org.getOrDefault("mobileDepts", new ArrayList<Object>())) deptIds.add(num(id));
                return Reply.ok(new Wire.Struct(deptIds, ""), result(true, 0, ""));
            }
        });
        server.register("EntSrv", "getEncryptContact", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> org = data.first(ORGS, "orgId", call.stringArg(0));
                if (org == null) return Reply.ok(0L, result(false, 0, ""));
                return Reply.ok(num(org.get("encrypt")), result(true, 0, ""));
            }
        });
        server.register("EntSrv", "saveOrgLogo", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.Struct logo = call.structArg(0);
                Map<String, Object> org = data.first(ORGS, "orgId", String.valueOf(num(logo.get(0))));
                if (org == null) return Reply.ok(result(false, 0, ""));
                org.put("logo", text(logo.get(1)));
                return Reply.ok(result(true, 0, ""));
            }
        });
        server.register("EntSrv", "saveOrgCustom", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.Struct custom = call.structArg(0);
                Map<String, Object> org = data.first(ORGS, "orgId", String.valueOf(num(custom.get(0))));
                if (org == null) return Reply.ok(result(false, 0, ""));
                org.put("customName", text(custom.get(1)));
                return Reply.ok(result(true, 0, ""));
            }
        });
        server.register("EntSrv", "saveOrgExtra", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> org = data.first(ORGS, "orgId", call.stringArg(0));
                if (org == null) return Reply.error(1);
                org.put("industry", call.stringArg(2));
                return Reply.ok();
            }
        });
        server.register("EntSrv", "getOrgExtra", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> org = data.first(ORGS, "orgId", call.stringArg(0));
                String name = "";
                for (Map<String, Object> row : data.table(TeamSrvService.INDUSTRIES)) {
                    for (Object sub : (List<?>) row.get("sub")) {
                        Map<?, ?> industry = (Map<?, ?>) sub;
                        if (org != null && BackendData.text(org, "industry").equals(text(industry.get("id")))) name = text(industry.get("name"));
                    }
                }
                return Reply.ok(new Wire.Struct(name));
            }
        });
        server.register("EntSrv", "saveUserSignature", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                for (Map<String, Object> u : data.find(USERS, "uid", call.session.uid)) u.put("signature", call.stringArg(0));
                return Reply.ok();
            }
        });
        server.register("EntSrv", "getUserSignature", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> u = data.first(USERS, "uid", call.stringArg(0));
                return Reply.ok(u == null ? "" : BackendData.text(u, "signature"));
            }
        });
        server.register("Contacts", "getOrgsCustomName", new MethodHandler() {
            @Override
            public Reply handle(Call call) {
                Wire.TypedMap names = new Wire.TypedMap(Wire.Type.of(Wire.INT), Wire.Type.of(Wire.STRING));
                for (Object id : (List<?>) call.arg(0)) {
                    Map<String, Object> org = data.first(ORGS, "orgId", String.valueOf(num(id)));
                    if (org != null && !BackendData.text(org, "customName").isEmpty()) {
                        names.put(num(id), BackendData.text(org, "customName"));
                    }
                }
                return Reply.ok(names);
            }
        });
    }
}
