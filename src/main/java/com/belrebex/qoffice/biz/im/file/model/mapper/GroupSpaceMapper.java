/*
 * Turns the server's folder and file listings for a group space into entities to store, entities
 * into value objects for the screens, and a pending disk upload into both a stored entity and the
 * upload request the server takes. Every list method returns a new list, never null, walks its
 * input in order and hands each item to the single-item mapper where one exists. Entities built
 * from server listings are stamped finished, while an upload's entity carries the upload's own
 * status, so the status field tells listed items from ones still being sent. The mapper itself
 * holds no state.
 */
package com.belrebex.qoffice.biz.im.file.model.mapper;

import com.belrebex.base.core.db.entity.GroupSpaceFileEntity;
import com.belrebex.protocol.fileoptstruct.FileUploadBaseInfo;
import com.belrebex.protocol.groupspacestruct.GroupSpaceDirInfo;
import com.belrebex.protocol.groupspacestruct.GroupSpaceFileInfo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;
import com.belrebex.qoffice.biz.clouddisk.model.DiskUploadVo;
import com.belrebex.qoffice.biz.im.file.model.GroupSpaceFileVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies a chat group's space files between the server's structs, the stored entities and the value
 * objects. An entity's id is the server's id of the file or folder, dirId the folder it lies in.
 */
public class GroupSpaceMapper {

    /**
     * Shared by all callers; the mapper keeps no fields, so one instance serves every call.
     */
    public static GroupSpaceMapper INSTANCE = new GroupSpaceMapper();

    /**
     * Folders get no size, and the caller's group id is applied to every folder. A null list gives
     * an empty list.
     */
    public List<GroupSpaceFileEntity> dirAceToEntity(long groupId, List<GroupSpaceDirInfo> dirs) {
        List<GroupSpaceFileEntity> entities = new ArrayList<>();
        if (dirs != null) {
            for (GroupSpaceDirInfo dir : dirs) {
                GroupSpaceFileEntity entity = new GroupSpaceFileEntity();
                entity.id = dir.getId();
                entity.dirId = dir.getParentId();
                entity.groupId = groupId;
                entity.name = dir.getName();
                entity.time = dir.getTime();
                entity.isDir = true;
                entity.uid = dir.getUid();
                // Anything the server lists is already complete, unlike an upload's entity, whose
                // status is copied from the upload.
                entity.status = DiskFileState.FINISHED.value();
                entities.add(entity);
            }
        }
        return entities;
    }

    public List<GroupSpaceFileEntity> fileAceToEntity(long groupId, List<GroupSpaceFileInfo> files) {
        List<GroupSpaceFileEntity> entities = new ArrayList<>();
        if (files != null) {
            for (GroupSpaceFileInfo file : files) {
                GroupSpaceFileEntity entity = new GroupSpaceFileEntity();
                entity.id = file.getId();
                entity.dirId = file.getParentId();
                entity.groupId = groupId;
                entity.name = file.getName();
                entity.time = file.getTime();
                // The server's size is stored as currentSize, the only size an entity keeps.
                entity.currentSize = file.getSize();
                entity.isDir = false;
                entity.uid = file.getUid();
                entity.status = DiskFileState.FINISHED.value();
                entities.add(entity);
            }
        }
        return entities;
    }

    public GroupSpaceFileVo entityToVo(GroupSpaceFileEntity entity) {
        if (entity == null) {
            return null;
        }
        GroupSpaceFileVo vo = new GroupSpaceFileVo();
        // The entity's id is boxed and may be null, as for a row with no server id yet; the value
        // object then gets 0.
        vo.id = entity.id == null ? 0 : entity.id;
        vo.groupId = entity.groupId;
        vo.dirId = entity.dirId;
        vo.name = entity.name;
        vo.isDir = entity.isDir;
        // Both sizes take the stored currentSize, since the entity has no separate total.
        vo.fileSize = entity.currentSize;
        vo.currentSize = entity.currentSize;
        vo.localPath = entity.localPath;
        vo.uploadUrl = entity.uploadUrl;
        vo.status = entity.status;
        vo.time = entity.time;
        vo.sendMsg = entity.sendMsg;
        vo.uid = entity.uid;
        return vo;
    }

    /**
     * A null list gives an empty list; a null element maps to a null element, so positions stay
     * aligned with the input.
     */
    public List<GroupSpaceFileVo> entityToVo(List<GroupSpaceFileEntity> entities) {
        List<GroupSpaceFileVo> vos = new ArrayList<>();
        if (entities != null) {
            for (GroupSpaceFileEntity entity : entities) {
                vos.add(entityToVo(entity));
            }
        }
        return vos;
    }

    /**
     * Builds the stored row for a file being uploaded into folder dirId: the id is the upload's
     * file id, the time is the moment of mapping in milliseconds, and the status, upload url and
     * sent size come from the upload, so its progress is kept in the table.
     */
    public GroupSpaceFileEntity diskUploadVoToDb(long groupId, long dirId, DiskUploadVo vo) {
        GroupSpaceFileEntity entity = new GroupSpaceFileEntity();
        entity.id = vo.fileId;
        entity.groupId = groupId;
        entity.dirId = dirId;
        entity.name = vo.name;
        entity.localPath = vo.localPath;
        entity.uploadUrl = vo.uploadUrl;
        entity.currentSize = vo.currentSize;
        entity.isDir = false;
        entity.time = System.currentTimeMillis();
        entity.status = vo.status;
        return entity;
    }

    /**
     * Describes a file to the server before upload by its total size (fileSize, not the sent
     * currentSize), hash and mime type. vo must not be null.
     */
    public FileUploadBaseInfo toUploadInfo(DiskUploadVo vo) {
        FileUploadBaseInfo info = new FileUploadBaseInfo();
        info.setName(vo.name);
        info.setSize(vo.fileSize);
        info.setHashval(vo.hashval);
        info.setMimeType(vo.mimeType);
        return info;
    }

    /**
     * The batch form, in input order; a null list gives an empty list.
     */
    public ArrayList<FileUploadBaseInfo> toUploadInfo(List<DiskUploadVo> vos) {
        ArrayList<FileUploadBaseInfo> infos = new ArrayList<>();
        if (vos != null) {
            for (DiskUploadVo vo : vos) {
                infos.add(toUploadInfo(vo));
            }
        }
        return infos;
    }
}
