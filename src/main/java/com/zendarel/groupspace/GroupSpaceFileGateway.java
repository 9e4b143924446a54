package com.zendarel.groupspace;

import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.qoffice.biz.im.file.model.GroupSpaceFileVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

/**
 * 组空间文件相关的网关
 */
public interface GroupSpaceFileGateway {
    /**
     * 保存文件
     */
    Observable<GroupSpaceFileVo> saveFile(long groupId, String uid, long dirId, GroupSpaceFileVo groupSpaceFileVo, boolean isFile);

    /**
     * 刷新文件
     */
    void refreshFile(GroupSpaceFileVo infoVo);

    /**
     * 获取下载地址
     */
    Observable<String> getDownUrl(long groupId, String uid, long fileId);

    /**
     * 获取文件列表
     */
    Observable<List<GroupSpaceFileVo>> listFiles(long groupId, String uid, long dirId, int cDiskId);

    /**
     * 查找文件
     */
    Observable<List<GroupSpaceFileVo>> findFiles(long groupId, String uid, long dirId, String[] keyList, boolean ignoreCase);

    /**
     * 添加文件夹
     *
     * @param dirName 文件夹名称
     */
    Observable<GroupSpaceFileVo> addDir(long groupId, String uid, long dirId, String dirName);

    /**
     * 移动文件/文件夹
     *
     * @param dirId                当前所在文件夹id
     * @param descDirId            移动的目标文件夹id
     * @param groupSpaceFileVoList 空间文件
     */
    Completable transferFiles(long groupId, String uid, long dirId, long descDirId, List<? extends BaseFileInfo> groupSpaceFileVoList);

    /**
     * 删除文件/文件夹
     *
     * @param dirId                当前所在文件夹id
     * @param groupSpaceFileVoList 空间文件
     */
    Completable deleteFiles(long groupId, String uid, long dirId, List<? extends BaseFileInfo> groupSpaceFileVoList);

    /**
     * 更改条目名称（文件、文件夹均可）
     */
    Completable renameItem(long groupId, String uid, long id, String newName, boolean isChangeFileName);

    /**
     * 更新文件
     */
    Completable updateFile(GroupSpaceFileVo groupSpaceFileVo, boolean isNew);

    /**
     * 通知上传文件结束
     */
    Completable uploadEnd(long orgId, long spaceId, boolean upSuc);
}
