/*
 * Stand-in for the app's backend (not the real server): the cloud disk (interface "CloudDisk"). Spaces:
 * share type 1 is the signed-in user's own disk, 2 an organisation's public space (share id 0), 4 a
 * shared space of an organisation. Tables of the data file the run or test supplies (all optional):
 *   disk_files   id, orgId, shareType, shareId, owner (the user, in the own disk), parentId (0: the root),
 *                name, isDir, size, hashval, mimeType, uid (creator), time, isSafe, done (upload finished)
 *   disk_spaces  orgId, shareId, name, creatorId, creatorName, isSafe, storageSize (the shared spaces); getOrgShareInfo
 *                answers the creator as a member of type 1, transfOrgShareCreator hands the space on (the old creator
 *                stays, as an admin, type 2), delOrgShare removes it with its members and files
 *   disk_members orgId, shareId, uid, name, type, deptId (a department when deptId is set); setOrgShareMember replaces a type's members (the caller stays);
 *                quitOrgShareMember leaves the caller a row of type 0, which keeps him out whatever his department's row
 *                (getOrgShareInfo leaves such rows out: no member); getOrgData answers one with no rights there 1008
 *   disk_admins  orgId, fileId (0: the public space), uid, name; a folder's listing tells each user whether
 *                he is among its admins, and a public-space folder's creator becomes one (addOrgDir)
 *   disk_visible orgId, fileId, uid, deptId, name; a folder with rows is listed (getOrgData) and found with what it
 *                holds (the search) by those in them, by their row or their department, its admins and its creator;
 *                opened by id (getOrgData), it or a folder below it answers anyone else 1008 (no rights)
 * Rights (optType): 1 the own disk or a shared space's creator, 2 an admin (disk_admins of the org), else a
 * member's type in disk_members (his own row, else his department's), 3 (may edit) in the public space. Uploads: readyUpload* makes the file
 * rows (an unfinished one of the same file in that folder, a retry, is continued, under an address of its own) and gives
 * each an address on the file stand-in (FileServer, setting "qoffice.api.url");
 * uploadOrgEnd/uploadUserEnd finish them with the size the content reached there, or drop them.
 * A name already used in the same folder is refused with code 1501; an unknown file or folder is 1502; a folder moved
 * into itself or a folder below it, 1503.
 * The search ("YunpanSearch": bigSearch over the user's own disk and the given organisations, smallSearch in
 * one space) finds the files and folders whose name holds the keyword, ignoring case; getBatchFilePartInfo
 * gives each one's space name and the folders above it.
 * FileOptCenter.copyFileGSpace2CDisk saves a chat group's file (GroupSpaceService's group_files, its content
 * on the file stand-in) into a space's folder as a new disk_files row; FileOptCenter.copyFile2CDisk so saves a chat's
 * file by its file code (FileOptCenterService's file_uploads) under the name given, as the reader's "save to disk" of a
 * single chat's file does.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Call;
import stubs.backend.FileServer;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CloudDiskService implements ServiceModule {
    public static final String FILES = "disk_files", SPACES = "disk_spaces", MEMBERS = "disk_members",
            ADMINS = "disk_admins", VISIBLE = "disk_visible";
    public static final int NAME_USED = 1501, NOT_FOUND = 1502, INTO_ITSELF = 1503, NO_RIGHTS = 1008;
    /** The size of every organisation's public space and of the own disk (bytes). */
    public static final long CAPACITY = 10L * 1024 * 1024 * 1024;

    private BackendData data;

    static long num(Object v) {
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
        try {
            return v == null || v.toString().isEmpty() ? 0 : (long) Double.parseDouble(v.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(Object v) {
        return v instanceof Boolean ? (Boolean) v : "true".equals(String.valueOf(v)) || num(v) != 0;
    }

    static String text(Object v) {
        return v == null ? "" : v instanceof Double ? String.valueOf(num(v)) : v.toString();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object v) {
        return v instanceof List ? (List<Object>) v : new ArrayList<>();
    }

    /** The disk file of that id in the space the copy calls name (orgId, shareType, shareId); null for none. */
    static Map<String, Object> spaceFile(BackendData data, Object id, Object orgId, Object shareType, Object shareId) {
        Map<String, Object> found = null;
        for (Map<String, Object> row : data.find(FILES, "id", num(id))) {
            if (num(row.get("orgId")) == num(orgId) && num(row.get("shareType")) == num(shareType)
                    && num(row.get("shareId")) == num(shareId)) found = row;
        }
        return found;
    }

    private long lastId = 100;

    static Wire.TypedList structs() {
        return new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
    }

    /** An id no file or space has had: one deleted is not named again (the app keys its uploads by the file's address). */
    private synchronized long nextId() {
        long max = lastId;
        for (Map<String, Object> row : data.table(FILES)) max = Math.max(max, num(row.get("id")));
        for (Map<String, Object> row : data.table(SPACES)) max = Math.max(max, num(row.get("shareId")));
        return lastId = max + 1;
    }

    /** The rows of one folder of a space (the own disk of uid when shareType is 1). */
    private List<Map<String, Object>> children(String uid, long orgId, int shareType, long shareId, long parentId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : data.table(FILES)) {
            if (num(row.get("shareType")) != shareType || num(row.get("parentId")) != parentId) continue;
            if (shareType == 1 ? !text(row.get("owner")).equals(uid)
                    : num(row.get("orgId")) != orgId || num(row.get("shareId")) != shareId) continue;
            found.add(row);
        }
        return found;
    }

    private Map<String, Object> file(long id) {
        return data.first(FILES, "id", id);
    }

    /** The folder a file or folder lies in, or null at the root (parentId 0). */
    private Map<String, Object> parent(Map<String, Object> row) {
        return num(row.get("parentId")) == 0 ? null : file(num(row.get("parentId")));
    }

    private boolean nameUsed(String uid, long orgId, int shareType, long shareId, long parentId, String name, boolean isDir, long except) {
        for (Map<String, Object> row : children(uid, orgId, shareType, shareId, parentId)) {
            if (num(row.get("id")) != except && bool(row.get("isDir")) == isDir && text(row.get("name")).equals(name)) return true;
        }
        return false;
    }

    int optType(String uid, long orgId, int shareType, long shareId) {
        if (shareType == 1) return 1;
        for (Map<String, Object> space : data.find(SPACES, "shareId", shareId)) {
            if (shareType == 4 && text(space.get("creatorId")).equals(uid)) return 1;
        }
        for (Map<String, Object> row : data.find(ADMINS, "uid", uid)) {
            if (num(row.get("orgId")) == orgId && num(row.get("fileId")) == 0) return 2;
        }
        if (shareType == 4) {
            Map<String, Object> user = data.first("users", "uid", uid);
            int deptType = 0;
            for (Map<String, Object> m : data.find(MEMBERS, "shareId", shareId)) {
                if (text(m.get("uid")).equals(uid)) return (int) num(m.get("type"));
                if (m.get("deptId") != null && user != null && num(m.get("deptId")) == num(user.get("deptId"))) deptType = (int) num(m.get("type"));
            }
            return deptType;
        }
        return 3;
    }

    private void deleteTree(Map<String, Object> row) {
        if (bool(row.get("isDir"))) {
            for (Map<String, Object> child : new ArrayList<>(data.find(FILES, "parentId", row.get("id")))) {
                if (num(child.get("shareType")) == num(row.get("shareType"))) deleteTree(child);
            }
        }
        data.table(FILES).remove(row);
    }

    /** A file made safe, or lying in a folder or space made safe (setSafe). */
    private boolean safe(Map<String, Object> row) {
        for (Map<String, Object> r = row; r != null; r = parent(r)) {
            if (bool(r.get("isSafe"))) return true;
        }
        for (Map<String, Object> space : data.find(SPACES, "shareId", num(row.get("shareId")))) {
            if (num(space.get("orgId")) == num(row.get("orgId")) && bool(space.get("isSafe"))) return true;
        }
        return false;
    }

    /** The size of a space's finished files; shareType 4 with shareId -1: all the organisation's shared spaces. */
    private long usedSize(String uid, long orgId, int shareType, long shareId) {
        long used = 0;
        for (Map<String, Object> row : data.table(FILES)) {
            if (num(row.get("shareType")) != shareType || !bool(row.get("done"))) continue;
            if (shareType == 1 ? text(row.get("owner")).equals(uid)
                    : num(row.get("orgId")) == orgId && (shareType != 4 || shareId == -1 || num(row.get("shareId")) == shareId)) {
                used += num(row.get("size"));
            }
        }
        return used;
    }

    private List<Object> readyUpload(String uid, long orgId, int shareType, long shareId, long parentId, Object infos, boolean isSafe) {
        Wire.TypedList out = structs();
        for (Object o : list(infos)) {
            Wire.Struct info = (Wire.Struct) o;
            // an unfinished upload of the same file into the same folder by the same user (a retry) continues that file
            Map<String, Object> row = children(uid, orgId, shareType, shareId, parentId).stream().filter(r -> !bool(r.get("done"))
                    && text(r.get("uid")).equals(uid) && text(r.get("name")).equals(text(info.get(0)))
                    && text(r.get("hashval")).equals(text(info.get(2)))).findFirst().orElseGet(LinkedHashMap::new);
            boolean retry = !row.isEmpty();
            long id = retry ? num(row.get("id")) : nextId();
            row.put("id", id);
            row.put("orgId", orgId);
            row.put("shareType", shareType);
            row.put("shareId", shareId);
            row.put("owner", shareType == 1 ? uid : "");
            row.put("parentId", parentId);
            row.put("name", text(info.get(0)));
            row.put("isDir", false);
            row.put("size", num(info.get(1)));
            row.put("hashval", text(info.get(2)));
            row.put("mimeType", 0L);
            row.put("uid", uid);
            row.put("time", System.currentTimeMillis());
            row.put("isSafe", isSafe);
            row.put("done", false);
            if (!retry) data.table(FILES).add(row);
            // FileUploadInfo: hashval, fileId, uploadUrl (a retry's differs: the app queues an address it holds no task for)
            out.add(new Wire.Struct(text(info.get(2)), id, FileServer.urlBase() + "disk/upload/" + id + "?key=" + id
                    + (retry ? "&try=" + nextId() : "")));
        }
        return out;
    }

    /** Keeps a copied file in the target space's folder, as the user's, with the content stored under sourceKey. */
    private void addCopy(Map<String, Object> copy, String sourceKey, String uid, long orgId, int shareType, long shareId,
                         long parentId) {
        long newId = nextId();
        copy.put("id", newId);
        copy.put("orgId", orgId);
        copy.put("shareType", shareType);
        copy.put("shareId", shareId);
        copy.put("owner", shareType == 1 ? uid : "");
        copy.put("parentId", parentId);
        copy.put("uid", uid);
        byte[] content = FileServer.content(sourceKey);
        if (content != null) FileServer.STORE.put(String.valueOf(newId), content);
        data.table(FILES).add(copy);
    }

    /**
     * A FileOptCenter save of a file into a space's folder (orgId, shareType, shareId, folder, ...): the copy (its name,
     * size, ...) kept there as the caller's done file with the content stored under sourceKey; NAME_USED when the folder
     * holds that name.
     */
    private Reply saveCopy(Call call, Map<String, Object> copy, String sourceKey) {
        String uid = call.session.uid;
        long orgId = num(call.arg(0));
        int targetType = (int) num(call.arg(1));
        long targetShareId = num(call.arg(2));
        long targetParent = num(call.arg(3));
        if (nameUsed(uid, orgId, targetType, targetShareId, targetParent, text(copy.get("name")), false, -1)) {
            return Reply.error(NAME_USED);
        }
        copy.put("isDir", false);
        copy.put("time", System.currentTimeMillis());
        copy.put("done", true);
        addCopy(copy, sourceKey, uid, orgId, targetType, targetShareId, targetParent);
        return Reply.ok();
    }

    /** Copies a file, or a folder with what it holds, into the target folder. */
    private void copyTree(Map<String, Object> row, String uid, long orgId, int shareType, long shareId, long parentId) {
        List<Map<String, Object>> held = bool(row.get("isDir")) ? new ArrayList<>(data.find(FILES, "parentId", row.get("id"))) : new ArrayList<>();
        Map<String, Object> copy = new LinkedHashMap<>(row);
        addCopy(copy, text(row.get("id")), uid, orgId, shareType, shareId, parentId);
        for (Map<String, Object> child : held) {
            if (num(child.get("shareType")) == num(row.get("shareType"))) copyTree(child, uid, orgId, shareType, shareId, num(copy.get("id")));
        }
    }

    /** Gives a user one row of the type among a space's members (his other rows there go). */
    private void putMember(long orgId, long shareId, String uid, String name, long type) {
        for (Map<String, Object> m : data.find(MEMBERS, "shareId", shareId)) {
            if (text(m.get("uid")).equals(uid)) data.table(MEMBERS).remove(m);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("orgId", orgId);
        row.put("shareId", shareId);
        row.put("uid", uid);
        row.put("name", name);
        row.put("type", type);
        data.table(MEMBERS).add(row);
    }

    /** A file's download address on the file stand-in; NOT_FOUND for no such file. */
    private Reply downUrl(long fileId) {
        return file(fileId) == null ? Reply.error(NOT_FOUND) : Reply.ok(FileServer.urlBase() + "disk/download/" + fileId);
    }

    private Reply uploadEnd(long fileId, boolean isAdd) {
        Map<String, Object> row = file(fileId);
        if (row == null) return Reply.error(NOT_FOUND);
        if (isAdd) {
            byte[] content = FileServer.content(String.valueOf(fileId));
            row.put("size", content == null ? 0L : (long) content.length);
            row.put("done", true);
        } else {
            data.table(FILES).remove(row);
        }
        return Reply.ok("", String.valueOf(fileId));
    }

    /** CloudDiskDirInfo: id, parentId, name, uid, time, isSafe, isAdmin (uid is one of the folder's admins) */
    private Wire.Struct dirStruct(Map<String, Object> row, String uid) {
        return new Wire.Struct(num(row.get("id")), num(row.get("parentId")), text(row.get("name")), text(row.get("uid")),
                num(row.get("time")), bool(row.get("isSafe")), admin(row, uid));
    }

    private boolean admin(Map<String, Object> dir, String uid) {
        return rowsOf(ADMINS, num(dir.get("orgId")), num(dir.get("id"))).stream().anyMatch(a -> text(a.get("uid")).equals(uid));
    }

    private Wire.Struct fileStruct(Map<String, Object> row) {
        return new Wire.Struct(num(row.get("id")), num(row.get("parentId")), text(row.get("name")), num(row.get("size")), text(row.get("hashval")),
                num(row.get("mimeType")), "", text(row.get("uid")), num(row.get("time")), bool(row.get("isSafe")));
    }

    private Wire.Struct stat(long used) {
        return new Wire.Struct(used, CAPACITY);
    }

    private Wire.TypedMap userMap(List<Map<String, Object>> rows) {
        Wire.TypedMap map = new Wire.TypedMap(Wire.Type.of(Wire.STRING), Wire.Type.of(Wire.STRING));
        for (Map<String, Object> row : rows) {
            if (!text(row.get("uid")).isEmpty()) map.put(text(row.get("uid")), text(row.get("name")));
        }
        return map;
    }

    private List<Map<String, Object>> rowsOf(String table, long orgId, long fileId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : data.find(table, "fileId", fileId)) {
            if (num(row.get("orgId")) == orgId) found.add(row);
        }
        return found;
    }

    private void putUsers(String table, long orgId, long fileId, Object uids) {
        for (Object uid : list(uids)) {
            boolean known = false;
            for (Map<String, Object> row : rowsOf(table, orgId, fileId)) known |= text(row.get("uid")).equals(text(uid));
            if (known) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("orgId", orgId);
            row.put("fileId", fileId);
            row.put("uid", text(uid));
            Map<String, Object> user = data.first("users", "uid", text(uid));
            row.put("name", user == null ? text(uid) : BackendData.text(user, "name"));
            data.table(table).add(row);
        }
    }

    private void dropRows(String table, long orgId, long fileId, Object uids, Object deptIds) {
        for (Map<String, Object> row : rowsOf(table, orgId, fileId)) {
            boolean user = !text(row.get("uid")).isEmpty() && list(uids).stream().anyMatch(u -> text(u).equals(text(row.get("uid"))));
            boolean dept = row.get("deptId") != null && list(deptIds).stream().anyMatch(d -> num(d) == num(row.get("deptId")));
            if (user || dept) data.table(table).remove(row);
        }
    }

    /** A folder with a visible range is listed to those in it (their row or their department), its admins and its creator. */
    private boolean inRange(Map<String, Object> dir, String uid) {
        List<Map<String, Object>> range = rowsOf(VISIBLE, num(dir.get("orgId")), num(dir.get("id")));
        List<Map<String, Object>> rows = data.find("users", "uid", uid);
        return range.isEmpty() || text(dir.get("uid")).equals(uid) || admin(dir, uid) || range.stream().anyMatch(r ->
                text(r.get("uid")).equals(uid) || r.get("deptId") != null && rows.stream().anyMatch(u -> num(u.get("deptId")) == num(r.get("deptId"))));
    }

    private boolean visibleTo(Map<String, Object> row, String uid, List<Object> orgIds) {
        if (num(row.get("shareType")) == 1) return text(row.get("owner")).equals(uid);
        if (!bool(row.get("done"))) return false;
        for (Map<String, Object> r = row; r != null; r = parent(r)) {
            if (!inRange(r, uid)) return false;
        }
        for (Object orgId : orgIds) {
            if (num(orgId) == num(row.get("orgId"))) {
                return num(row.get("shareType")) != 4 || optType(uid, num(orgId), 4, num(row.get("shareId"))) != 0;
            }
        }
        return false;
    }

    private Wire.TypedList found(List<Map<String, Object>> rows, int limit) {
        Wire.TypedList out = structs();
        for (Map<String, Object> row : rows.subList(0, Math.min(limit, rows.size()))) {
            // FileInfo: id, shareId, shareType, orgId, parentId, name, isDir, size, time
            out.add(new Wire.Struct(num(row.get("id")), num(row.get("shareId")), num(row.get("shareType")), num(row.get("orgId")),
                    num(row.get("parentId")), text(row.get("name")), bool(row.get("isDir")), num(row.get("size")), num(row.get("time"))));
        }
        return out;
    }

    private static boolean matches(Map<String, Object> row, String keyword) {
        return keyword != null && !keyword.isEmpty() && text(row.get("name")).toLowerCase().contains(keyword.toLowerCase());
    }

    @Override
    public void register(BackendServer server) {
        data = server.data();
        final String I = "CloudDisk";
        server.register("YunpanSearch", "bigSearch", call -> {
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> row : data.table(FILES)) {
                if (matches(row, text(call.arg(1))) && visibleTo(row, call.session.uid, list(call.arg(0)))) hits.add(row);
            }
            return Reply.ok(found(hits, (int) num(call.arg(2))));
        });
        server.register("YunpanSearch", "smallSearch", call -> {
            List<Map<String, Object>> hits = new ArrayList<>();
            List<Object> org = new ArrayList<>();
            org.add(call.arg(0));
            for (Map<String, Object> row : data.table(FILES)) {
                if (matches(row, text(call.arg(3))) && num(row.get("shareType")) == num(call.arg(2))
                        && visibleTo(row, call.session.uid, org)) hits.add(row);
            }
            return Reply.ok(found(hits, (int) num(call.arg(4))));
        });
        server.register(I, "getBatchFilePartInfo", call -> {
            Wire.TypedList parts = structs();
            for (Object o : list(call.arg(1))) {
                Wire.Struct query = (Wire.Struct) o;   // shareType, fileId, shareId
                Map<String, Object> row = file(num(query.get(1)));
                if (row == null) continue;
                List<Object> paths = new Wire.TypedList(Wire.Type.of(Wire.STRUCT));
                Map<String, Object> parent = parent(row);
                while (parent != null) {
                    paths.add(0, new Wire.Struct(text(parent.get("name"))));
                    parent = parent(parent);
                }
                Map<String, Object> space = num(row.get("shareType")) == 4 ? data.first(SPACES, "shareId", num(row.get("shareId"))) : null;
                // CloudDiskFilePartInfo: fileId, shareId, shareType, shareName, paths, thumbnailUrl
                parts.add(new Wire.Struct(num(row.get("id")), num(row.get("shareId")), num(row.get("shareType")),
                        space == null ? "" : text(space.get("name")), paths, ""));
            }
            return Reply.ok(parts);
        });
        server.register(I, "getOrgData", call -> {
            long orgId = num(call.arg(0));
            int shareType = (int) num(call.arg(1));
            long shareId = num(call.arg(2));
            long dirId = num(call.arg(3));
            String uid = call.session.uid;
            // a shared space opened by one who is no (longer a) member, from a list shown before: no rights
            if (shareType == 4 && optType(uid, orgId, shareType, shareId) == 0) return Reply.error(NO_RIGHTS);
            // a folder opened by id (a list shown before its range changed) is kept to those its range lists too
            for (Map<String, Object> r = file(dirId); dirId != 0 && r != null; r = parent(r)) {
                if (!inRange(r, uid)) return Reply.error(NO_RIGHTS);
            }
            Wire.TypedList dirs = structs(), files = structs();
            for (Map<String, Object> row : children(uid, orgId, shareType, shareId, dirId)) {
                if (bool(row.get("isDir"))) {
                    if (inRange(row, uid)) dirs.add(dirStruct(row, uid));
                } else if (bool(row.get("done"))) files.add(fileStruct(row));
            }
            Map<String, Object> dir = dirId == 0 ? null : file(dirId);
            return Reply.ok(dirs, files, (long) optType(uid, orgId, shareType, shareId), dir != null && bool(dir.get("isSafe")));
        });
        server.register(I, "addOrgDir", call -> {
            long orgId = num(call.arg(0));
            int shareType = (int) num(call.arg(1));
            long shareId = num(call.arg(2));
            long parentId = num(call.arg(3));
            String name = text(call.arg(4));
            String uid = call.session.uid;
            if (name.trim().isEmpty()) return Reply.error(NOT_FOUND);
            if (nameUsed(uid, orgId, shareType, shareId, parentId, name, true, -1)) return Reply.error(NAME_USED);
            long id = nextId();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", id);
            row.put("orgId", orgId);
            row.put("shareType", shareType);
            row.put("shareId", shareId);
            row.put("owner", shareType == 1 ? uid : "");
            row.put("parentId", parentId);
            row.put("name", name);
            row.put("isDir", true);
            row.put("uid", uid);
            row.put("time", System.currentTimeMillis());
            row.put("isSafe", bool(call.arg(5)));
            row.put("done", true);
            data.table(FILES).add(row);
            if (shareType == 2) putUsers(ADMINS, orgId, id, java.util.Collections.singletonList(uid));
            return Reply.ok(id, name);
        });
        for (String method : new String[]{"modifyOrgFileName", "modifyOrgDirName"}) {
            server.register(I, method, call -> {
                Map<String, Object> row = file(num(call.arg(3)));
                String name = text(call.arg(4));
                if (row == null) return Reply.error(NOT_FOUND);
                if (nameUsed(call.session.uid, num(call.arg(0)), (int) num(call.arg(1)), num(call.arg(2)),
                        num(row.get("parentId")), name, bool(row.get("isDir")), num(row.get("id")))) {
                    return Reply.error(NAME_USED);
                }
                row.put("name", name);
                row.put("time", System.currentTimeMillis());
                return Reply.ok();
            });
        }
        server.register(I, "delOrgData", call -> {
            List<Object> ids = new ArrayList<>(list(call.arg(4)));
            ids.addAll(list(call.arg(5)));
            for (Object id : ids) {
                Map<String, Object> row = file(num(id));
                if (row != null) deleteTree(row);
            }
            return Reply.ok();
        });
        server.register(I, "moveOrgData", call -> {
            long target = num(call.arg(6));
            List<Object> ids = new ArrayList<>(list(call.arg(4)));
            ids.addAll(list(call.arg(5)));
            for (Object id : ids) {
                Map<String, Object> row = file(num(id));
                if (row == null) return Reply.error(NOT_FOUND);
                if (nameUsed(call.session.uid, num(call.arg(0)), (int) num(call.arg(1)), num(call.arg(2)), target,
                        text(row.get("name")), bool(row.get("isDir")), num(row.get("id")))) {
                    return Reply.error(NAME_USED);
                }
                for (Map<String, Object> up = file(target); up != null; up = parent(up)) {
                    if (up == row) return Reply.error(INTO_ITSELF);
                }
            }
            for (Object id : ids) file(num(id)).put("parentId", target);
            return Reply.ok();
        });
        server.register(I, "collectFile", call -> {
            // copies the files, and folders with what they hold, into the target space and folder (the content is shared by key)
            String uid = call.session.uid;
            long orgId = num(call.arg(0));
            int targetType = (int) num(call.arg(5));
            long targetShareId = num(call.arg(6));
            long targetParent = num(call.arg(7));
            for (Object id : list(call.arg(4))) {
                Map<String, Object> row = file(num(id));
                if (row == null) return Reply.error(NOT_FOUND);
                if (nameUsed(uid, orgId, targetType, targetShareId, targetParent, text(row.get("name")), bool(row.get("isDir")), -1)) {
                    return Reply.error(NAME_USED);
                }
                copyTree(row, uid, orgId, targetType, targetShareId, targetParent);
            }
            return Reply.ok();
        });
        server.register("FileOptCenter", "copyFileGSpace2CDisk", call -> {
            // a chat group's file saved into a space's folder: (orgId, shareType, shareId, folder, group file id, group id, token)
            Map<String, Object> src = GroupSpaceService.file(data, num(call.arg(5)), num(call.arg(4)));
            if (src == null) return Reply.error(NOT_FOUND);
            Map<String, Object> copy = new LinkedHashMap<>();
            copy.put("name", text(src.get("name")));
            copy.put("size", num(src.get("size")));
            return saveCopy(call, copy, text(src.get("id")));
        });
        server.register("FileOptCenter", "copyFile2CDisk", call -> {
            // a chat's file (a file code of FileOptCenterService's file_uploads) saved into a space's folder:
            // (orgId, shareType, shareId, folder, name, file code)
            Map<String, Object> src = data.first(FileOptCenterService.UPLOADS, "key", text(call.arg(5)));
            if (src == null) return Reply.error(NOT_FOUND);
            Map<String, Object> copy = new LinkedHashMap<>();
            copy.put("name", text(call.arg(4)));
            copy.put("size", num(src.get("size")));
            copy.put("hashval", text(src.get("hashval")));
            return saveCopy(call, copy, text(src.get("key")));
        });
        server.register(I, "readyUploadOrg", call -> Reply.ok(readyUpload(call.session.uid, num(call.arg(0)),
                (int) num(call.arg(1)), num(call.arg(2)), num(call.arg(3)), call.arg(4), bool(call.arg(5)))));
        server.register(I, "readyUploadUser", call -> Reply.ok(readyUpload(call.session.uid, 0, 1, 0,
                num(call.arg(0)), call.arg(1), false)));
        server.register(I, "uploadOrgEnd", call -> uploadEnd(num(call.arg(3)), bool(call.arg(4))));
        server.register(I, "uploadUserEnd", call -> uploadEnd(num(call.arg(0)), bool(call.arg(1))));
        server.register(I, "getOrgDownUrl", call -> downUrl(num(call.arg(3))));
        // the app sends the file's id first, then the link's kind
        server.register(I, "getSelfDownUrl", call -> downUrl(num(call.arg(0))));
        // a disk file opened from elsewhere by its ids and code (DownloadFragment, a DiskVo of another type): the app sends
        // (uid, orgId, file id, code, kind) for an organisation's file, (uid, file id, code, kind) for one of the own disk
        server.register(I, "getOtherOrgDownUrl", call -> downUrl(num(call.arg(2))));
        server.register(I, "getOtherUserDownUrl", call -> downUrl(num(call.arg(1))));
        server.register(I, "getAllStorageInfo", call -> {
            String uid = call.session.uid;
            Wire.TypedMap orgs = new Wire.TypedMap(Wire.Type.of(Wire.INT), Wire.Type.of(Wire.STRUCT));
            for (Object orgId : list(call.arg(0))) orgs.put(num(orgId), stat(usedSize(uid, num(orgId), 2, 0) + usedSize(uid, num(orgId), 4, -1)));
            return Reply.ok(stat(usedSize(uid, 0, 1, 0)), orgs);
        });
        server.register(I, "getOrgPublicData", call -> {
            long orgId = num(call.arg(0));
            boolean safe = false;
            for (Map<String, Object> row : data.find(SPACES, "orgId", orgId)) {
                if (num(row.get("shareId")) == 0) safe = bool(row.get("isSafe"));
            }
            return Reply.ok(CAPACITY, (long) optType(call.session.uid, orgId, 2, 0), safe, false);
        });
        server.register(I, "getOrgShareData", call -> {
            long orgId = num(call.arg(0));
            String uid = call.session.uid;
            Wire.TypedList out = structs();
            for (Map<String, Object> row : data.find(SPACES, "orgId", orgId)) {
                long shareId = num(row.get("shareId"));
                if (shareId == 0) continue;
                int opt = optType(uid, orgId, 4, shareId);
                if (opt == 0) continue;
                out.add(new Wire.Struct(shareId, text(row.get("name")), text(row.get("creatorId")), text(row.get("creatorName")),
                        (long) opt, bool(row.get("isSafe")), usedSize(uid, orgId, 4, shareId), num(row.get("time"))));
            }
            return Reply.ok(out);
        });
        server.register(I, "addOrgShare", call -> {
            long id = nextId();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("orgId", num(call.arg(0)));
            row.put("shareId", id);
            row.put("name", text(call.arg(1)));
            row.put("creatorId", call.session.uid);
            Map<String, Object> user = data.first("users", "uid", call.session.uid);
            row.put("creatorName", user == null ? "" : BackendData.text(user, "name"));
            row.put("isSafe", false);
            row.put("time", System.currentTimeMillis());
            data.table(SPACES).add(row);
            return Reply.ok(id);
        });
        server.register(I, "modifyOrgShareName", call -> {
            Map<String, Object> row = data.first(SPACES, "shareId", num(call.arg(1)));
            if (row == null) return Reply.error(NOT_FOUND);
            row.put("name", text(call.arg(2)));
            return Reply.ok();
        });
        server.register(I, "delOrgShare", call -> {
            data.table(SPACES).removeAll(data.find(SPACES, "shareId", num(call.arg(1))));
            data.table(MEMBERS).removeAll(data.find(MEMBERS, "shareId", num(call.arg(1))));
            data.table(FILES).removeIf(f -> num(f.get("shareType")) == 4 && num(f.get("shareId")) == num(call.arg(1)));
            return Reply.ok();
        });
        server.register(I, "transfOrgShareCreator", call -> {
            // (orgId, shareId, new creator's uid), by the creator: the new one leaves his member rows, the old one stays an admin
            Map<String, Object> space = data.first(SPACES, "shareId", num(call.arg(1)));
            Map<String, Object> user = data.first("users", "uid", text(call.arg(2)));
            if (space == null || user == null) return Reply.error(NOT_FOUND);
            if (!text(space.get("creatorId")).equals(call.session.uid)) return Reply.error(NO_RIGHTS);
            for (Map<String, Object> m : data.find(MEMBERS, "shareId", num(call.arg(1)))) {
                if (text(m.get("uid")).equals(text(call.arg(2)))) data.table(MEMBERS).remove(m);
            }
            putMember(num(call.arg(0)), num(call.arg(1)), call.session.uid, text(space.get("creatorName")), 2L);
            space.put("creatorId", text(call.arg(2)));
            space.put("creatorName", BackendData.text(user, "name"));
            return Reply.ok();
        });
        server.register(I, "quitOrgShareMember", call -> {
            // his own row of type 0 (no rights) keeps him out, as his row comes before his department's
            putMember(num(call.arg(0)), num(call.arg(1)), call.session.uid, "", 0L);
            return Reply.ok();
        });
        server.register(I, "setOrgShareMember", call -> {
            long orgId = num(call.arg(0));
            long shareId = num(call.arg(1));
            long type = num(call.arg(2));
            // the lists are the type's members in full (the member list screen sends them so): the
            // type's members left out leave the space, except the caller (left out of the admins' list)
            List<String> uids = new ArrayList<>();
            for (Object uid : list(call.arg(3))) uids.add(text(uid));
            List<Long> deptIds = new ArrayList<>();
            for (Object deptId : list(call.arg(4))) deptIds.add(num(deptId));
            for (Map<String, Object> old : data.find(MEMBERS, "shareId", shareId)) {
                if (num(old.get("orgId")) != orgId || num(old.get("type")) != type) continue;
                boolean kept = old.get("deptId") != null ? deptIds.contains(num(old.get("deptId")))
                        : uids.contains(text(old.get("uid"))) || text(old.get("uid")).equals(call.session.uid);
                if (!kept) data.table(MEMBERS).remove(old);
            }
            for (Object uid : list(call.arg(3))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("orgId", orgId);
                row.put("shareId", shareId);
                row.put("uid", text(uid));
                Map<String, Object> user = data.first("users", "uid", text(uid));
                row.put("name", user == null ? text(uid) : BackendData.text(user, "name"));
                row.put("type", type);
                for (Map<String, Object> old : data.find(MEMBERS, "shareId", shareId)) {
                    if (text(old.get("uid")).equals(text(uid))) data.table(MEMBERS).remove(old);
                }
                if (type != 0) data.table(MEMBERS).add(row);
            }
            for (Object deptId : list(call.arg(4))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("orgId", orgId);
                row.put("shareId", shareId);
                row.put("deptId", num(deptId));
                Map<String, Object> dept = data.first("departments", "deptId", num(deptId));
                row.put("name", dept == null ? text(deptId) : BackendData.text(dept, "name"));
                row.put("type", type);
                for (Map<String, Object> old : data.find(MEMBERS, "shareId", shareId)) {
                    if (old.get("deptId") != null && num(old.get("deptId")) == num(deptId)) data.table(MEMBERS).remove(old);
                }
                if (type != 0) data.table(MEMBERS).add(row);
            }
            return Reply.ok();
        });
        server.register(I, "getOrgShareInfo", call -> {
            Wire.TypedList users = structs(), depts = structs();
            // the creator first, as type 1 (the attributes count him among the admins, the admins' list shows his row)
            Map<String, Object> space = data.first(SPACES, "shareId", num(call.arg(1)));
            if (space != null && !text(space.get("creatorId")).isEmpty()) {
                users.add(new Wire.Struct(text(space.get("creatorId")), text(space.get("creatorName")), 1L));
            }
            for (Map<String, Object> m : data.find(MEMBERS, "shareId", num(call.arg(1)))) {
                if (num(m.get("type")) == 0) continue;
                if (m.get("deptId") != null) {
                    depts.add(new Wire.Struct(num(m.get("deptId")), text(m.get("name")), num(m.get("type"))));
                } else {
                    users.add(new Wire.Struct(text(m.get("uid")), text(m.get("name")), num(m.get("type"))));
                }
            }
            return Reply.ok(users, depts);
        });
        server.register(I, "getOrgDirAdmin", call -> Reply.ok(userMap(rowsOf(ADMINS, num(call.arg(0)), num(call.arg(1))))));
        server.register(I, "addOrgDirAdmin", call -> {
            putUsers(ADMINS, num(call.arg(0)), num(call.arg(1)), call.arg(2));
            return Reply.ok();
        });
        server.register(I, "setOrgDirAdmin", call -> {
            data.table(ADMINS).removeAll(rowsOf(ADMINS, num(call.arg(0)), num(call.arg(1))));
            putUsers(ADMINS, num(call.arg(0)), num(call.arg(1)), call.arg(2));
            return Reply.ok();
        });
        server.register(I, "delOrgDirAdmin", call -> {
            dropRows(ADMINS, num(call.arg(0)), num(call.arg(1)), call.arg(2), null);
            return Reply.ok();
        });
        server.register(I, "getOrgDirVisible", call -> {
            List<Map<String, Object>> rows = rowsOf(VISIBLE, num(call.arg(0)), num(call.arg(1)));
            Wire.TypedMap depts = new Wire.TypedMap(Wire.Type.of(Wire.INT), Wire.Type.of(Wire.STRING));
            for (Map<String, Object> row : rows) {
                if (row.get("deptId") != null) depts.put(num(row.get("deptId")), text(row.get("name")));
            }
            return Reply.ok(userMap(rows), depts);
        });
        server.register(I, "setOrgDirVisible", call -> {
            long orgId = num(call.arg(0));
            long fileId = num(call.arg(1));
            putUsers(VISIBLE, orgId, fileId, call.arg(2));
            for (Object deptId : list(call.arg(3))) {
                dropRows(VISIBLE, orgId, fileId, null, java.util.Collections.singletonList(deptId));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("orgId", orgId);
                row.put("fileId", fileId);
                row.put("deptId", num(deptId));
                Map<String, Object> dept = data.first("departments", "deptId", num(deptId));
                row.put("name", dept == null ? text(deptId) : BackendData.text(dept, "name"));
                data.table(VISIBLE).add(row);
            }
            return Reply.ok();
        });
        server.register(I, "delOrgDirVisible", call -> {
            dropRows(VISIBLE, num(call.arg(0)), num(call.arg(1)), call.arg(2), call.arg(3));
            return Reply.ok();
        });
        server.register(I, "getOrgShareFileOptType", call -> {
            // the caller's rights, then the file's safe kind as the download reads it (1 a safe file or one in a safe folder or space, 0 a plain one)
            int opt = optType(call.session.uid, num(call.arg(0)), (int) num(call.arg(1)), num(call.arg(2)));
            Map<String, Object> row = file(num(call.arg(3)));
            return Reply.ok((long) opt, row != null && safe(row) ? 1L : 0L);
        });
        server.register(I, "setSafe", call -> {
            long orgId = num(call.arg(0));
            long shareId = num(call.arg(2));
            // the last argument names a folder of the space (its settings page); 0 the space itself
            if (num(call.arg(4)) != 0) {
                Map<String, Object> folder = file(num(call.arg(4)));
                if (folder == null) return Reply.error(NOT_FOUND);
                folder.put("isSafe", bool(call.arg(3)));
                return Reply.ok();
            }
            Map<String, Object> space = null;
            for (Map<String, Object> row : data.find(SPACES, "shareId", shareId)) {
                if (num(row.get("orgId")) == orgId) space = row;
            }
            if (space == null) {
                space = new LinkedHashMap<>();
                space.put("orgId", orgId);
                space.put("shareId", shareId);
                data.table(SPACES).add(space);
            }
            space.put("isSafe", bool(call.arg(3)));
            return Reply.ok();
        });
        server.register(I, "setFileSafe", call -> {
            Map<String, Object> row = file(num(call.arg(5)));
            if (row == null) return Reply.error(NOT_FOUND);
            row.put("isSafe", bool(call.arg(3)));
            return Reply.ok();
        });
    }
}
