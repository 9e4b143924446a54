/*
 * Stand-in for the app's backend (not the real server): the file centre's single uploads (interface
 * FileOptCenter), as a chat's file message uploads its file (FileCopierImpl.uploadFile).
 * - readyUpload(FileUploadBaseInfo name, size, hashval, mimeType) keeps the upload in the table
 *   "file_uploads" (key, uid, name, size, hashval, done) and answers: not there yet, its check code (the key),
 *   the file stand-in's address for its content (disk/upload/<key>) and its file code (the key).
 * - uploadSuc(checkCode) marks the upload done and answers its file code and hash; 404 for an unknown code.
 * - getCopyDownUrl(downUrl, fileCode), as a received chat file is opened (DownloadFragment, a DiskVo of type 1): the
 *   file stand-in's address for the content of that file code (disk/download/<key>); 404 for an unknown code.
 * - copyCDiskFile(orgId, shareType, shareId, fileId), as a cloud disk file sent to a single chat is copied: keeps a done
 *   upload of the disk file (CloudDiskService's disk_files, its content on the file stand-in copied under the new key)
 *   and answers its file code; 1502 for an unknown file.
 * - copyGSpaceFile(groupId, token, fileId), as a chat group's file sent to a single chat is copied: the same from
 *   GroupSpaceService's group_files; 1502 for an unknown file.
 */
package stubs.backend.services;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.FileServer;
import stubs.backend.Reply;
import stubs.backend.ServiceModule;
import stubs.backend.Wire;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class FileOptCenterService implements ServiceModule {
    public static final String UPLOADS = "file_uploads";
    private final AtomicLong ids = new AtomicLong(1);

    /** Keeps a done upload of the file src (its content under the file stand-in's key contentKey) and gives its code. */
    private String copy(BackendData data, Map<String, Object> src, String contentKey, String uid) {
        String key = "fo" + ids.getAndIncrement();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("key", key);
        row.put("uid", uid);
        row.put("name", CloudDiskService.text(src.get("name")));
        row.put("size", src.get("size"));
        row.put("hashval", CloudDiskService.text(src.get("hashval")));
        row.put("done", true);
        byte[] content = FileServer.content(contentKey);
        if (content != null) FileServer.STORE.put(key, content);
        synchronized (data) {
            data.table(UPLOADS).add(row);
        }
        return key;
    }

    @Override
    public void register(BackendServer server) {
        final BackendData data = server.data();
        server.register("FileOptCenter", "readyUpload", call -> {
            Wire.Struct info = (Wire.Struct) call.arg(0);
            String key = "fo" + ids.getAndIncrement();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("key", key);
            row.put("uid", call.session.uid);
            row.put("name", String.valueOf(info.get(0)));
            row.put("size", info.get(1));
            row.put("hashval", String.valueOf(info.get(2)));
            row.put("done", false);
            synchronized (data) {
                data.table(UPLOADS).add(row);
            }
            return Reply.ok(false, key, FileServer.urlBase() + "disk/upload/" + key + "?key=" + key, key);
        });
        server.register("FileOptCenter", "copyCDiskFile", call -> {
            Map<String, Object> src;
            synchronized (data) {
                src = CloudDiskService.spaceFile(data, call.arg(3), call.arg(0), call.arg(1), call.arg(2));
            }
            if (src == null) return Reply.error(CloudDiskService.NOT_FOUND);
            return Reply.ok(copy(data, src, String.valueOf(BackendData.num(src.get("id"))), call.session.uid));
        });
        // a group's file sent to a single chat (group id, token, file id): as copyCDiskFile
        server.register("FileOptCenter", "copyGSpaceFile", call -> {
            Map<String, Object> src = GroupSpaceService.file(data, CloudDiskService.num(call.arg(0)), CloudDiskService.num(call.arg(2)));
            if (src == null || CloudDiskService.bool(src.get("isDir"))) return Reply.error(CloudDiskService.NOT_FOUND);
            return Reply.ok(copy(data, src, CloudDiskService.text(src.get("id")), call.session.uid));
        });
        server.register("FileOptCenter", "uploadSuc", call -> {
            Map<String, Object> row;
            synchronized (data) {
                row = data.first(UPLOADS, "key", call.stringArg(0));
            }
            if (row == null) return Reply.error(404);
            row.put("done", true);
            return Reply.ok(row.get("key"), row.get("hashval"));
        });
        // the app sends the sender's uid (or nothing) first, then the file code
        server.register("FileOptCenter", "getCopyDownUrl", call -> {
            Map<String, Object> row;
            synchronized (data) {
                row = data.first(UPLOADS, "key", call.stringArg(1));
            }
            return row == null ? Reply.error(404) : Reply.ok(FileServer.urlBase() + "disk/download/" + row.get("key"));
        });
    }
}
