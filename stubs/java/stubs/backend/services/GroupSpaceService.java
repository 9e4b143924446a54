/*
 * Stand-in for the app's backend (not the real server): a chat group's file space (interface
 * "GroupSpace"), over the table "group_files" (id, groupId, parentId, name, isDir, size, hashval,
 * mimeType, uid, time, done) of the data file the run or test supplies; a new folder's or file's uid is the caller's
 * (the chat sends the group's token as the second argument). Uploads get an address on the
 * file stand-in (FileServer, setting "qoffice.api.url"); uploadEnd finishes a file with the size its
 * content reached there, or drops it. Codes: 1501 a name already used in the folder, 1502 unknown.
 * FileOptCenter.copyFileCDisk2GSpace copies a cloud disk file (CloudDiskService's disk_files, its content on the file
 * stand-in) into the group's folder, as a disk file sent to a group chat goes there, taken beside a file of its name as
 * an upload is, and answers the new file's id; GroupSpace.uploadOtherFile copies another group's file so, as a group's
 * file sent to a group chat goes there.
 */
package stubs.backend.services;

import stubs.backend.BackendServer;
import stubs.backend.FileServer;
import stubs.backend.MethodHandler;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;
import stubs.backend.BackendData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.backend.services.CloudDiskService.bool;
import static stubs.backend.services.CloudDiskService.list;
import static stubs.backend.services.CloudDiskService.num;
import static stubs.backend.services.CloudDiskService.structs;
import static stubs.backend.services.CloudDiskService.text;

public class GroupSpaceService implements ServiceModule {
    public static final String FILES = "group_files";
    private BackendData data;

    private synchronized long nextId() {
        long max = 5000;
        for (Map<String, Object> row : data.table(FILES)) max = Math.max(max, num(row.get("id")));
        return max + 1;
    }

    private List<Map<String, Object>> children(long groupId, long parentId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : data.find(FILES, "groupId", groupId)) {
            if (num(row.get("parentId")) == parentId) found.add(row);
        }
        return found;
    }

    private boolean nameUsed(long groupId, long parentId, String name, boolean isDir, long except) {
        for (Map<String, Object> row : children(groupId, parentId)) {
            if (num(row.get("id")) != except && bool(row.get("isDir")) == isDir && text(row.get("name")).equals(name)) return true;
        }
        return false;
    }

    private void deleteTree(Map<String, Object> row) {
        if (bool(row.get("isDir"))) {
            for (Map<String, Object> child : children(num(row.get("groupId")), num(row.get("id")))) deleteTree(child);
        }
        data.table(FILES).remove(row);
    }

    private Map<String, Object> row(long groupId, long id) {
        return file(data, groupId, id);
    }

    /** The group's file or folder of the id, or null. */
    static Map<String, Object> file(BackendData data, long groupId, long id) {
        for (Map<String, Object> row : data.find(FILES, "id", id)) {
            if (num(row.get("groupId")) == groupId) return row;
        }
        return null;
    }

    @Override
    public void register(BackendServer server) {
        data = server.data();
        final String I = "GroupSpace";
        server.register(I, "getData", call -> {
            Wire.TypedList dirs = structs(), files = structs();
            for (Map<String, Object> row : children(num(call.arg(0)), num(call.arg(2)))) {
                if (bool(row.get("isDir"))) {
                    dirs.add(new Wire.Struct(num(row.get("id")), num(row.get("parentId")), text(row.get("name")), text(row.get("uid")), num(row.get("time"))));
                } else if (bool(row.get("done"))) {
                    files.add(new Wire.Struct(num(row.get("id")), num(row.get("parentId")), text(row.get("name")), num(row.get("size")),
                            text(row.get("hashval")), text(row.get("mimeType")), text(row.get("uid")), num(row.get("time"))));
                }
            }
            return Reply.ok(dirs, files);
        });
        server.register(I, "addDir", call -> {
            long groupId = num(call.arg(0));
            long parentId = num(call.arg(2));
            String name = text(call.arg(3));
            if (nameUsed(groupId, parentId, name, true, -1)) return Reply.error(CloudDiskService.NAME_USED);
            long id = nextId();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", id);
            row.put("groupId", groupId);
            row.put("parentId", parentId);
            row.put("name", name);
            row.put("isDir", true);
            row.put("uid", call.session.uid);
            row.put("time", System.currentTimeMillis());
            row.put("done", true);
            data.table(FILES).add(row);
            return Reply.ok(id);
        });
        for (String method : new String[]{"modifyFileName", "modifyDirName"}) {
            server.register(I, method, call -> {
                Map<String, Object> row = row(num(call.arg(0)), num(call.arg(2)));
                if (row == null) return Reply.error(CloudDiskService.NOT_FOUND);
                String name = text(call.arg(3));
                if (nameUsed(num(call.arg(0)), num(row.get("parentId")), name, bool(row.get("isDir")), num(row.get("id")))) {
                    return Reply.error(CloudDiskService.NAME_USED);
                }
                row.put("name", name);
                return Reply.ok();
            });
        }
        server.register(I, "delData", call -> {
            List<Object> ids = new ArrayList<>(list(call.arg(3)));
            ids.addAll(list(call.arg(4)));
            for (Object id : ids) {
                Map<String, Object> row = row(num(call.arg(0)), num(id));
                if (row != null) deleteTree(row);
            }
            return Reply.ok();
        });
        server.register(I, "moveData", call -> {
            long groupId = num(call.arg(0));
            long target = num(call.arg(5));
            List<Object> ids = new ArrayList<>(list(call.arg(3)));
            ids.addAll(list(call.arg(4)));
            for (Object id : ids) {
                Map<String, Object> row = row(groupId, num(id));
                if (row == null) return Reply.error(CloudDiskService.NOT_FOUND);
                if (nameUsed(groupId, target, text(row.get("name")), bool(row.get("isDir")), num(id))) {
                    return Reply.error(CloudDiskService.NAME_USED);
                }
            }
            for (Object id : ids) row(groupId, num(id)).put("parentId", target);
            return Reply.ok();
        });
        server.register(I, "readyUpload", call -> {
            Wire.TypedList out = structs();
            for (Object o : list(call.arg(3))) {
                Wire.Struct info = (Wire.Struct) o;
                long id = nextId();
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", id);
                row.put("groupId", num(call.arg(0)));
                row.put("parentId", num(call.arg(2)));
                row.put("name", text(info.get(0)));
                row.put("isDir", false);
                row.put("size", num(info.get(1)));
                row.put("hashval", text(info.get(2)));
                row.put("mimeType", String.valueOf(num(info.get(3))));
                row.put("uid", call.session.uid);
                row.put("time", System.currentTimeMillis());
                row.put("done", false);
                data.table(FILES).add(row);
                out.add(new Wire.Struct(text(info.get(2)), id, FileServer.urlBase() + "disk/upload/" + id + "?key=" + id));
            }
            return Reply.ok(out);
        });
        server.register(I, "uploadEnd", call -> {
            Map<String, Object> row = row(num(call.arg(0)), num(call.arg(1)));
            if (row == null) return Reply.error(CloudDiskService.NOT_FOUND);
            if (bool(call.arg(2))) {
                byte[] content = FileServer.content(text(row.get("id")));
                row.put("size", content == null ? 0L : (long) content.length);
                row.put("done", true);
            } else {
                data.table(FILES).remove(row);
            }
            return Reply.ok(text(row.get("name")));
        });
        MethodHandler copy = call -> {
            // (group id, token, folder, disk file id, its orgId, shareType, shareId); uploadOtherFile's (group id,
            // token, folder, the other group's file id, that group's id, its token)
            long groupId = num(call.arg(0));
            long parentId = num(call.arg(2));
            Map<String, Object> src = call.method.equals("uploadOtherFile") ? row(num(call.arg(4)), num(call.arg(3)))
                    : CloudDiskService.spaceFile(data, call.arg(3), call.arg(4), call.arg(5), call.arg(6));
            if (src == null || bool(src.get("isDir"))) return Reply.error(CloudDiskService.NOT_FOUND);
            long id = nextId();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", id);
            row.put("groupId", groupId);
            row.put("parentId", parentId);
            row.put("name", text(src.get("name")));
            row.put("isDir", false);
            row.put("size", num(src.get("size")));
            row.put("hashval", text(src.get("hashval")));
            row.put("uid", call.session.uid);
            row.put("time", System.currentTimeMillis());
            row.put("done", true);
            byte[] content = FileServer.content(text(src.get("id")));
            if (content != null) FileServer.STORE.put(String.valueOf(id), content);
            data.table(FILES).add(row);
            return Reply.ok(id);
        };
        server.register("FileOptCenter", "copyFileCDisk2GSpace", copy);
        server.register(I, "uploadOtherFile", copy);
        server.register(I, "getDownUrl", call -> row(num(call.arg(0)), num(call.arg(2))) == null
                ? Reply.error(CloudDiskService.NOT_FOUND)
                : Reply.ok(FileServer.urlBase() + "disk/download/" + num(call.arg(2))));
    }
}
