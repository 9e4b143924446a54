/*
 * Keeps the local greenDAO table of group space files and folders in step with server listings and
 * upload progress. Every method first fetches the DaoSession from AppContext and does nothing when
 * it is null. In that case the Observable and Completable wrappers still finish, either completing
 * or emitting an empty list. queryFiles builds the list a folder screen shows, and saveFiles
 * merges a server listing into the table while keeping each row's localPath. The remaining methods
 * change single columns (name, status, size, upload URL, parent folder) on matched rows.
 */
package com.zendarel.groupspace;

import android.os.Handler;
import android.text.TextUtils;

import com.belrebex.component.AppContext;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.db.entity.GroupSpaceFileEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.GroupSpaceFileEntityDao;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;
import com.belrebex.qoffice.biz.im.file.model.GroupSpaceFileVo;
import com.belrebex.qoffice.biz.im.file.model.mapper.GroupSpaceMapper;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupSpaceFileRepository {

    private Handler handler;

    public GroupSpaceFileRepository(Handler handler) {
        this.handler = handler;
    }

    /**
     * 查询群文件列表
     *
     * @param groupId 群id
     * @param dirId 文件夹id
     * @param orderType 排序方式，0 按更新时间 1 按名字排序
     * @return 查询结果
     */
    public Observable<List<GroupSpaceFileVo>> queryFiles(long groupId, long dirId, int orderType) {
        // The query runs only when a subscriber arrives, on that subscription's thread. It emits
        // one list and then completes. Observable.create routes anything thrown by the query to
        // the subscriber as onError.
        return Observable.create(emitter -> queryFilesInternal(groupId, dirId, orderType, emitter));
    }

    /**
     * Runs two queries over the same group and folder. The first takes finished rows of any kind.
     * The second takes unfinished rows that are not folders. Despite its name, dirs also holds
     * finished files.
     */
    private static void queryFilesInternal(long groupId, long dirId, int orderType, ObservableEmitter<List<GroupSpaceFileVo>> emitter) throws Exception{
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        // Starting from empty lists means a null session still yields an empty result, never a
        // null.
        List<GroupSpaceFileEntity> dirs = new ArrayList<GroupSpaceFileEntity>();
        List<GroupSpaceFileEntity> files = new ArrayList<GroupSpaceFileEntity>();
        if (daoSession != null) {
            QueryBuilder<GroupSpaceFileEntity> dirQuery = daoSession.getGroupSpaceFileEntityDao()
                    .queryBuilder();
            // where takes its extra conditions as an explicit WhereCondition array, and all of
            // them are joined with AND.
            dirQuery.where(GroupSpaceFileEntityDao.Properties.Status.eq(DiskFileState.FINISHED.value()),
                    new WhereCondition[]{GroupSpaceFileEntityDao.Properties.GroupId.eq(groupId),
                            GroupSpaceFileEntityDao.Properties.DirId.eq(dirId)});

            // orderType 0 sorts by time, newest first. Any other value, not only 1, sorts by name.
            // In both branches IsDir descending puts folders, stored as 1, ahead of files, stored
            // as 0.
            if (orderType == 0){
                dirQuery.orderDesc(GroupSpaceFileEntityDao.Properties.IsDir, GroupSpaceFileEntityDao.Properties.Time);
            } else {
                dirQuery.orderDesc(GroupSpaceFileEntityDao.Properties.IsDir)
                        .orderRaw(GroupSpaceFileEntityDao.Properties.Name.columnName+" COLLATE NOCASE ASC ");
            }
            dirs = dirQuery.list();
            // Unfinished uploads are always listed oldest first by time, whatever orderType says.
            files = daoSession.getGroupSpaceFileEntityDao()
                    .queryBuilder()
                    .where(GroupSpaceFileEntityDao.Properties.Status.notEq(DiskFileState.FINISHED.value()),
                            new WhereCondition[]{GroupSpaceFileEntityDao.Properties.IsDir.eq(false),
                                    GroupSpaceFileEntityDao.Properties.GroupId.eq(groupId),
                                    GroupSpaceFileEntityDao.Properties.DirId.eq(dirId)})
                    .orderAsc(GroupSpaceFileEntityDao.Properties.Time)
                    .list();


        }
        // Unfinished files go first, followed by the finished folders and then the finished files.
        // For example, one uploading file plus two finished folders yields [upload, folder,
        // folder].
        List<GroupSpaceFileVo> groupDiskFileVos = new ArrayList<>();
        groupDiskFileVos.addAll(GroupSpaceMapper.INSTANCE.entityToVo( files));
        groupDiskFileVos.addAll(GroupSpaceMapper.INSTANCE.entityToVo(dirs));
        emitter.onNext(groupDiskFileVos);
        emitter.onComplete();
    }

    /**
     * 保存和更新文件夹下的文件
     * @param companyId 群id
     * @param dirId 文件夹id
     * @param entities 文件列表
     */
    public void saveFiles(long companyId, long dirId, List<GroupSpaceFileEntity> entities){
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null){
            Map<Long, String> map = new HashMap<>();
            // Only finished local rows take part in the comparison. Unfinished uploads in this
            // folder are therefore never deleted or given paths by this method.
            List<GroupSpaceFileEntity> localFiles =
                    daoSession.getGroupSpaceFileEntityDao().queryBuilder()
                            .where(GroupSpaceFileEntityDao.Properties.GroupId.eq(companyId),
                                    new WhereCondition[]{GroupSpaceFileEntityDao.Properties.DirId.eq(dirId),
                                            GroupSpaceFileEntityDao.Properties.Status.eq(DiskFileState.FINISHED.value())})
                            .list();
            // When there are no finished local rows, the comparison and the path carry-over are
            // skipped, and the server entries are written exactly as received.
            if (CollectionUtils.isNotEmpty(localFiles)){
                List<Long> fileIds = new ArrayList<>();
                List<Long> remoteIds = new ArrayList<>();
                for(GroupSpaceFileEntity entity : entities){
                    remoteIds.add(entity.getId());
                }

                for(GroupSpaceFileEntity entity : localFiles){
                    map.put(entity.getId(), entity.localPath);
                    fileIds.add(entity.getId());
                }
                // Leaves the ids that exist locally but are absent from the server list. For
                // example, local finished ids 1, 2, 3 against server ids 2, 3, 4 leave [1]. Row 1
                // is deleted, and rows 2 to 4 are written at the end of the method.
                fileIds.removeAll(remoteIds);
                // Deletes through SQL without detaching, so entity objects already held in the
                // DAO's identity scope are left untouched.
                daoSession.getGroupSpaceFileEntityDao().queryBuilder()
                        .where(GroupSpaceFileEntityDao.Properties.GroupId.eq(companyId),
                                new WhereCondition[]{GroupSpaceFileEntityDao.Properties.DirId.eq(dirId),
                                        GroupSpaceFileEntityDao.Properties.Id.in(fileIds)})
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                // Each server entry takes the localPath of the local row with the same id. An
                // empty or missing local path leaves the server entry's own value in place.
                for(GroupSpaceFileEntity entity : entities){
                    String path = map.get(entity.getId());
                    if (!TextUtils.isEmpty(path)){
                        entity.localPath = path;
                    }
                }
            }

            // insertOrReplace keys on the id. Rows the server still lists overwrite their local
            // versions, and new ids are added.
            daoSession.getGroupSpaceFileEntityDao().insertOrReplaceInTx(entities);
        }
    }

    /**
     * 保存文件
     * @param entity 文件
     */
    public void saveFile(GroupSpaceFileEntity entity){
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null){
            // Inserts the row, or replaces the row with the same id.
            daoSession.getGroupSpaceFileEntityDao().insertOrReplace(entity);
        }
    }

    /**
     * 保存文件
     * @param entities 文件
     */
    public void saveFileList(List<GroupSpaceFileEntity> entities){
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null){
            // Performs the same upsert as saveFile for a whole list, inside one transaction.
            daoSession.getGroupSpaceFileEntityDao().insertOrReplaceInTx(entities);
        }
    }

    /**
     * 删除文件
     * @param companyId 群id
     * @param dirId 文件夹id
     * @param dirIds 文件夹
     * @param fileIds 文件
     */
    public Completable deleteFiles(long companyId, long dirId,
            ArrayList<Long> dirIds, ArrayList<Long> fileIds){
        // Nothing is deleted until subscription. The Completable finishes whether or not any row
        // matched.
        return Completable.create(emitter -> deleteFilesInternal(companyId, dirId, dirIds, fileIds, emitter));
    }

    private void deleteFilesInternal(long companyId, long dirId,
            ArrayList<Long> dirIds, ArrayList<Long> fileIds, CompletableEmitter emitter) throws Exception{
        // Folders and files are deleted in separate passes, each filtered on IsDir. An id placed
        // in the wrong list therefore matches nothing.
        deleteByIds(companyId, dirId, dirIds, true);
        deleteByIds(companyId, dirId, fileIds, false);
        emitter.onComplete();
    }

    /**
     * Removes only rows whose DirId is dirId. Rows inside a deleted folder have that folder's id
     * as their DirId, so they are not matched here.
     */
    private void deleteByIds(long companyId, long dirId, ArrayList<Long> ids, boolean isDir){
        if (CollectionUtils.isNotEmpty(ids)){
            DaoSession daoSession = AppContext.getInstance().getDaoSession();
            if (daoSession != null){
                daoSession.getGroupSpaceFileEntityDao().queryBuilder()
                        .where(GroupSpaceFileEntityDao.Properties.GroupId.eq(companyId),
                                new WhereCondition[]{GroupSpaceFileEntityDao.Properties.IsDir.eq(isDir),
                                        GroupSpaceFileEntityDao.Properties.DirId.eq(dirId),
                                        GroupSpaceFileEntityDao.Properties.Id.in(ids)})
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }
        }
    }

    /**
     * 重命名文件
     * @param companyId 群id
     * @param fileId 文件id
     * @param fileName 文件名称
     * @param isDir 是否文件夹
     */
    public void renameFile(long companyId, long fileId, String fileName, boolean isDir){
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null){
            // Matches one row by group, kind and id. greenDAO's unique returns null when nothing
            // matches and throws when more than one row does.
            GroupSpaceFileEntity entity = daoSession.getGroupSpaceFileEntityDao().queryBuilder()
                    .where(GroupSpaceFileEntityDao.Properties.GroupId.eq(companyId),
                            new WhereCondition[]{GroupSpaceFileEntityDao.Properties.IsDir.eq(isDir),
                                    GroupSpaceFileEntityDao.Properties.Id.eq(fileId)})
                    .build()
                    .unique();
            if (entity != null){
                entity.name = fileName;
                // Stamping the current time moves a renamed finished entry to the top of its kind
                // when queryFiles sorts with orderType 0.
                entity.time = System.currentTimeMillis();
                daoSession.getGroupSpaceFileEntityDao().update(entity);
            }
        }
    }

    /**
     * 更新文件状态
     * @param companyId 群id
     * @param fileId 文件id
     * @param status 文件状态
     */
    public Completable updateStatus(long companyId, long fileId, int status){
        return Completable.create(emitter -> updateStatusInternal(companyId, fileId, status, emitter));
    }

    private static void updateStatusInternal(long companyId, long fileId, int status, CompletableEmitter emitter) throws Exception{
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null){
            // Only non-folder rows are matched. A missing row is skipped, and the stream still
            // completes.
            GroupSpaceFileEntity entity = daoSession.getGroupSpaceFileEntityDao().queryBuilder()
                    .where(GroupSpaceFileEntityDao.Properties.GroupId.eq(companyId),
                            new WhereCondition[]{GroupSpaceFileEntityDao.Properties.IsDir.eq(false),
                                    GroupSpaceFileEntityDao.Properties.Id.eq(fileId)})
                    .unique();
            if (entity != null){
                entity.status = status;
                daoSession.getGroupSpaceFileEntityDao().updateInTx(entity);
            }
        }
        emitter.onComplete();
    }



    /**
     * 用新的文件id替换本地记录，并保存上传地址
     * @param companyId 群id
     * @param oldFileId 原文件id
     * @param fileId 新文件id
     * @param uploadUrl 上传地址
     */
    public void updateUploadUrl(long companyId, long oldFileId, long fileId, String uploadUrl){
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null){
            // The id is the primary key and cannot be changed in place. The row is deleted, and
            // the same object is then inserted under the new id, keeping its other fields.
            GroupSpaceFileEntity entity = daoSession.getGroupSpaceFileEntityDao().queryBuilder()
                    .where(GroupSpaceFileEntityDao.Properties.GroupId.eq(companyId),
                            new WhereCondition[]{GroupSpaceFileEntityDao.Properties.IsDir.eq(false),
                                    GroupSpaceFileEntityDao.Properties.Id.eq(oldFileId)})
                    .unique();
            if (entity != null){
                daoSession.getGroupSpaceFileEntityDao().delete(entity);
                entity.id = fileId;
                entity.uploadUrl = uploadUrl;
                // This is a plain insert, not insertOrReplace. If a row with fileId already
                // exists, SQLite rejects the insert with a constraint error.
                daoSession.getGroupSpaceFileEntityDao().insert(entity);
            }
        }
    }

    /**
     * 开始上传
     * @param companyId 群id
     * @param fileId 文件id
     * @param currentSize 当前大小
     */
    public Completable startUpload(long companyId, long fileId, long currentSize){
        return Completable.create(emitter -> startUploadInternal(companyId, fileId, currentSize, emitter));
    }

    private static void startUploadInternal(long companyId, long fileId, long currentSize, CompletableEmitter emitter) throws Exception{
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null){
            GroupSpaceFileEntity entity = daoSession.getGroupSpaceFileEntityDao().queryBuilder()
                    .where(GroupSpaceFileEntityDao.Properties.GroupId.eq(companyId),
                            new WhereCondition[]{GroupSpaceFileEntityDao.Properties.IsDir.eq(false),
                                    GroupSpaceFileEntityDao.Properties.Id.eq(fileId)})
                    .unique();
            if (entity != null){
                // Marks the file as started and stores currentSize exactly as given. Folder rows
                // and missing rows are left alone.
                entity.status = DiskFileState.START.value();
                entity.currentSize = currentSize;
                daoSession.getGroupSpaceFileEntityDao().updateInTx(entity);
            }
        }
        emitter.onComplete();
    }

    /**
     * 停止上传
     */
    public Completable stopAllUploads(){
        return Completable.create(GroupSpaceFileRepository::stopAllUploadsInternal);
    }

    private static void stopAllUploadsInternal(CompletableEmitter emitter) throws Exception{
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null){
            // 状态为开始或等待中的任意一种
            List<GroupSpaceFileEntity> entities = daoSession.getGroupSpaceFileEntityDao().queryBuilder()
                    .whereOr(GroupSpaceFileEntityDao.Properties.Status.eq(DiskFileState.START.value()),
                            GroupSpaceFileEntityDao.Properties.Status.eq(DiskFileState.WAITING.value()),
                            new WhereCondition[0])
                    .list();
            if (CollectionUtils.isNotEmpty(entities)){
                for(GroupSpaceFileEntity entity : entities){
                    // Every started or waiting row becomes stopped. A single transactional update
                    // then writes them all.
                    entity.status = DiskFileState.STOPPED.value();
                }
                daoSession.getGroupSpaceFileEntityDao().updateInTx(entities);
            }
        }
        emitter.onComplete();
    }

    /**
     * 移动文件（夹）
     * @param companyId 群id
     * @param dirId 源文件夹
     * @param targetDirId 目标文件夹
     * @param ids 文件id列表
     */
    public Completable moveFiles(long companyId, long dirId, long targetDirId, ArrayList<Long> ids){
        // The internal method takes ids before targetDirId, which is the reverse of this method's
        // parameter order. Keep the two orders matched when changing either signature.
        return Completable.create(emitter -> moveFilesInternal(companyId, dirId, ids, targetDirId, emitter));
    }

    private static void moveFilesInternal(long companyId, long dirId, ArrayList<Long> ids, long targetDirId, CompletableEmitter emitter) throws Exception{
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null){
            // Only ids that sit directly in dirId are moved, and others are ignored. Folders and
            // files are both matched because IsDir is not filtered.
            List<GroupSpaceFileEntity> entities = daoSession.getGroupSpaceFileEntityDao().queryBuilder()
                    .where(GroupSpaceFileEntityDao.Properties.GroupId.eq(companyId),
                            new WhereCondition[]{GroupSpaceFileEntityDao.Properties.DirId.eq(dirId),
                                    GroupSpaceFileEntityDao.Properties.Id.in(ids)})
                    .list();
            if (CollectionUtils.isNotEmpty(entities)){
                for(GroupSpaceFileEntity entity : entities){
                    // Changing DirId is the entire move. Afterward, queryFiles for targetDirId
                    // lists these rows and queryFiles for dirId no longer does.
                    entity.setDirId(targetDirId);
                }
                daoSession.getGroupSpaceFileEntityDao().updateInTx(entities);
            }
        }
        emitter.onComplete();
    }

}
