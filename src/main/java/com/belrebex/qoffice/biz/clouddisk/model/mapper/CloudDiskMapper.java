/*
 * Converts cloud disk data between the server's structs, the stored entities and the screens'
 * value objects, one direction per method, and keeps no state of its own. Every list method takes
 * a null list as empty and returns a new list, never null. The single-object methods return null
 * for null. Search hits and listed files and folders are marked FINISHED because they already
 * exist on the server.
 */
package com.belrebex.qoffice.biz.clouddisk.model.mapper;

import com.belrebex.base.core.db.entity.CloudDiskFileEntity;
import com.belrebex.base.core.db.entity.CloudDiskSpaceEntity;
import com.belrebex.protocol.clouddiskstruct.CloudDiskDirInfo;
import com.belrebex.protocol.clouddiskstruct.CloudDiskFileInfo;
import com.belrebex.protocol.clouddiskstruct.CloudDiskOrgShareGroupDept;
import com.belrebex.protocol.clouddiskstruct.CloudDiskOrgShareGroupInfo;
import com.belrebex.protocol.clouddiskstruct.CloudDiskOrgShareGroupUser;
import com.belrebex.protocol.fileoptstruct.FileUploadBaseInfo;
import com.belrebex.protocol.yunpansearch.FileInfo;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.qoffice.biz.clouddisk.model.CloudDiskSpaceVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;
import com.belrebex.qoffice.biz.clouddisk.model.DiskUploadVo;
import com.belrebex.qoffice.biz.clouddisk.model.ShareGroupDeptVo;
import com.belrebex.qoffice.biz.clouddisk.model.ShareGroupUserVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies the cloud disk's objects between the server's structs, the stored entities and the screens'
 * value objects. An entity's key and fileId are the server's id of the file or folder, its parentId
 * the folder it lies in.
 */
public class CloudDiskMapper {

    /**
     * The class has no fields, so this single instance serves every caller.
     */
    public static CloudDiskMapper INSTANCE = new CloudDiskMapper();

    /**
     * Turns search hits into value objects, with the hit's parent folder id in dirId. Fields a hit
     * does not carry, such as hashval, uploadUrl, optType and paths, are left null or 0 here.
     */
    public List<DiskFileInfoVo> ace2DiskFileInfoVos(List<FileInfo> files) {
        List<DiskFileInfoVo> vos = new ArrayList<>();
        if (files != null) {
            for (FileInfo info : files) {
                DiskFileInfoVo vo = new DiskFileInfoVo();
                vo.id = info.getId();
                vo.shareId = info.getShareId();
                vo.shareType = info.getShareType();
                vo.orgId = info.getOrgId();
                vo.dirId = info.getParentId();
                vo.name = info.getName();
                vo.isDir = info.getIsDir();
                vo.fileSize = info.getSize();
                vo.time = info.getTime();
                // A hit already lies on the server, so it is not an upload or download in
                // progress.
                vo.status = DiskFileState.FINISHED.value();
                vos.add(vo);
            }
        }
        return vos;
    }

    /**
     * Copies each person field by field; type keeps the server's role code unchanged.
     */
    public List<ShareGroupUserVo> ace2Vo(List<CloudDiskOrgShareGroupUser> users) {
        List<ShareGroupUserVo> vos = new ArrayList<>();
        if (users != null) {
            for (CloudDiskOrgShareGroupUser user : users) {
                ShareGroupUserVo vo = new ShareGroupUserVo();
                vo.uid = user.getUid();
                vo.name = user.getName();
                vo.type = user.getType();
                vos.add(vo);
            }
        }
        return vos;
    }

    /**
     * The server's deptId becomes the value object's id.
     */
    public List<ShareGroupDeptVo> ace2DeptVo(List<CloudDiskOrgShareGroupDept> depts) {
        List<ShareGroupDeptVo> vos = new ArrayList<>();
        if (depts != null) {
            for (CloudDiskOrgShareGroupDept dept : depts) {
                ShareGroupDeptVo vo = new ShareGroupDeptVo();
                vo.id = dept.getDeptId();
                vo.name = dept.getName();
                vo.type = dept.getType();
                vos.add(vo);
            }
        }
        return vos;
    }

    /**
     * Only name, size, digest and mime type are set on each upload struct, one struct per value
     * object in the same order. The destination space, folder and local path are not set here.
     */
    public ArrayList<FileUploadBaseInfo> DiskUploadVo2Aces(List<DiskUploadVo> vos) {
        ArrayList<FileUploadBaseInfo> infos = new ArrayList<>();
        if (vos != null) {
            for (DiskUploadVo vo : vos) {
                FileUploadBaseInfo info = new FileUploadBaseInfo();
                info.setName(vo.name);
                info.setSize(vo.fileSize);
                info.setHashval(vo.hashval);
                info.setMimeType(vo.mimeType);
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Org id and share type come from the caller rather than the struct, and are stamped on every
     * space of one answer. The struct's isSafe is stored as openSafe.
     */
    public ArrayList<CloudDiskSpaceEntity> ace2CloudDiskSpaceEntitys(long orgId, int shareType, List<CloudDiskOrgShareGroupInfo> infos) {
        ArrayList<CloudDiskSpaceEntity> entities = new ArrayList<>();
        if (infos != null) {
            for (CloudDiskOrgShareGroupInfo info : infos) {
                CloudDiskSpaceEntity entity = new CloudDiskSpaceEntity();
                entity.orgId = orgId;
                entity.shareType = shareType;
                entity.shareId = info.getShareId();
                entity.name = info.getName();
                entity.creatorId = info.getCreatorId();
                entity.creatorName = info.getCreatorName();
                entity.optType = info.getOptType();
                entity.openSafe = info.getIsSafe();
                entity.storageSize = info.getStorageSize();
                entity.time = info.getTime();
                entities.add(entity);
            }
        }
        return entities;
    }

    /**
     * For a folder listing, the caller's optType applies to every folder, while each folder keeps
     * its own isSafe and isAdmin from the struct.
     */
    public List<CloudDiskFileEntity> dirAce2CloudDiskFileEntitys(long orgId, int shareType, long shareId, int optType, List<CloudDiskDirInfo> dirs) {
        List<CloudDiskFileEntity> entities = new ArrayList<>();
        if (dirs != null) {
            for (CloudDiskDirInfo dir : dirs) {
                CloudDiskFileEntity entity = new CloudDiskFileEntity();
                entity.orgId = orgId;
                entity.shareType = shareType;
                entity.shareId = shareId;
                entity.optType = optType;
                entity.isDir = true;
                entity.id = dir.getId();
                entity.fileId = dir.getId();
                entity.parentId = dir.getParentId();
                entity.name = dir.getName();
                entity.uid = dir.getUid();
                entity.time = dir.getTime();
                entity.isSafe = dir.getIsSafe();
                entity.isAdmin = dir.getIsAdmin();
                entity.status = DiskFileState.FINISHED.value();
                entities.add(entity);
            }
        }
        return entities;
    }

    /**
     * Files get no optType or isAdmin here, unlike folders, so those stay at the entity's
     * defaults. A listed file counts as fully uploaded, so total and uploadSize both take its
     * size. For example, a 2048-byte file stores total 2048 and uploadSize 2048.
     */
    public List<CloudDiskFileEntity> fileAce2CloudDiskFileEntitys(long orgId, int shareType, long shareId, List<CloudDiskFileInfo> files) {
        List<CloudDiskFileEntity> entities = new ArrayList<>();
        if (files != null) {
            for (CloudDiskFileInfo file : files) {
                CloudDiskFileEntity entity = new CloudDiskFileEntity();
                entity.orgId = orgId;
                entity.shareType = shareType;
                entity.shareId = shareId;
                entity.isDir = false;
                entity.id = file.getId();
                entity.fileId = file.getId();
                entity.parentId = file.getParentId();
                entity.name = file.getName();
                entity.total = file.getSize();
                entity.uploadSize = file.getSize();
                // The server's hashval is kept in the md5 column, and entity2CloudDiskFileInfo
                // reads it back into hashval.
                entity.md5 = file.getHashval();
                entity.mimeType = file.getMimeType();
                entity.thumbUrl = file.getThumbUrl();
                entity.uid = file.getUid();
                entity.time = file.getTime();
                entity.isSafe = file.getIsSafe();
                entity.status = DiskFileState.FINISHED.value();
                entities.add(entity);
            }
        }
        return entities;
    }

    /**
     * vo.id takes fileId, not entity.id, and parentId becomes dirId. total maps to fileSize and
     * uploadSize to currentSize, so an unfinished upload keeps its progress. paths is not set, so
     * value objects built from entities show no location.
     */
    public DiskFileInfoVo entity2CloudDiskFileInfo(CloudDiskFileEntity entity) {
        if (entity == null) {
            return null;
        }
        DiskFileInfoVo vo = new DiskFileInfoVo();
        vo.id = entity.fileId;
        vo.orgId = entity.orgId;
        vo.shareType = entity.shareType;
        vo.shareId = entity.shareId;
        vo.dirId = entity.parentId;
        vo.name = entity.name;
        vo.isDir = entity.isDir;
        vo.isSafe = entity.isSafe;
        vo.isAdmin = entity.isAdmin;
        vo.fileSize = entity.total;
        vo.currentSize = entity.uploadSize;
        vo.hashval = entity.md5;
        vo.uploadUrl = entity.uploadUrl;
        vo.mimeType = entity.mimeType;
        vo.thumbUrl = entity.thumbUrl;
        vo.uid = entity.uid;
        vo.optType = entity.optType;
        vo.status = entity.status;
        vo.time = entity.time;
        vo.localPath = entity.localPath;
        return vo;
    }

    public List<DiskFileInfoVo> entity2CloudDiskFileInfos(List<CloudDiskFileEntity> entities) {
        List<DiskFileInfoVo> vos = new ArrayList<>();
        if (entities != null) {
            for (CloudDiskFileEntity entity : entities) {
                // A null entry in the list becomes a null element here instead of being skipped.
                vos.add(entity2CloudDiskFileInfo(entity));
            }
        }
        return vos;
    }

    /**
     * Copies the stored space and computes the name's pinyin with PinyinMatcher on every call; the
     * pinyin is not kept in the entity.
     */
    public CloudDiskSpaceVo entity2CloudDiskSpaceVo(CloudDiskSpaceEntity entity) {
        if (entity == null) {
            return null;
        }
        CloudDiskSpaceVo vo = new CloudDiskSpaceVo();
        vo.orgId = entity.orgId;
        vo.shareType = entity.shareType;
        vo.shareId = entity.shareId;
        vo.name = entity.name;
        vo.pinyin = PinyinMatcher.toPinyin(entity.name);
        vo.creatorId = entity.creatorId;
        vo.creatorName = entity.creatorName;
        vo.optType = entity.optType;
        vo.openSafe = entity.openSafe;
        vo.storageSize = entity.storageSize;
        vo.time = entity.time;
        return vo;
    }

    public List<CloudDiskSpaceVo> entity2CloudDiskSpaceVos(List<CloudDiskSpaceEntity> entities) {
        List<CloudDiskSpaceVo> vos = new ArrayList<>();
        if (entities != null) {
            for (CloudDiskSpaceEntity entity : entities) {
                // As with files, a null entity gives a null element in the result.
                vos.add(entity2CloudDiskSpaceVo(entity));
            }
        }
        return vos;
    }

    /**
     * Returns a new list that holds the same objects, typed as BaseFileInfo. Changing this list
     * leaves the caller's list untouched, but changing an element changes the caller's object.
     */
    public List<BaseFileInfo> toBaseFileInfo(List<? extends BaseFileInfo> vos) {
        return vos == null ? new ArrayList<>() : new ArrayList<>(vos);
    }
}
