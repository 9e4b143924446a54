/*
 * Keeps a local greenDAO copy of cloud-disk files, folders and spaces and answers list, lookup and
 * edit requests from it. File rows are matched by org, share type, share id, parent id and file
 * id; space rows by org, share type and share id. Some methods run on the caller's thread. Others
 * return RxJava Observables or Completables that do their work only when subscribed, and the two
 * space writers post their work to the handler given at construction. Every method fetches the
 * DaoSession from AppContext on each call; when it is null, setSafe signals an error and the other
 * methods do nothing, or emit or return an empty or null result.
 */
package com.zendarel.clouddisk;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.belrebex.component.AppContext;
import org.greenrobot.greendao.query.QueryBuilder;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.db.entity.CloudDiskFileEntity;
import com.belrebex.base.core.db.entity.CloudDiskSpaceEntity;
import com.belrebex.base.core.db.generator.CloudDiskFileEntityDao;
import com.belrebex.base.core.db.generator.CloudDiskSpaceEntityDao;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.model.CloudDiskSpaceVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;
import com.belrebex.qoffice.biz.clouddisk.model.mapper.CloudDiskMapper;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no data besides the handler, and every read goes to the database. A write is seen by the
 * next read once it has run, which for the posted space writers may be later than the call.
 */
public class CloudDiskRepository2 {

    /**
     * Handler onto whose thread saveSpaces and saveSpace post their database work; no other method
     * uses it.
     */
    private Handler mainHandler;

    /**
     * The handler must be non-null before saveSpaces or saveSpace is called, since both post to it
     * without a check.
     */
    public CloudDiskRepository2(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    /**
     * Cold: the query runs at each subscription, on whichever scheduler the subscriber uses, and
     * then one list is emitted before completion. The cast picks the ObservableOnSubscribe
     * overload for the lambda.
     */
    public Observable<List<DiskFileInfoVo>> observeFiles(long orgId, int shareType, long shareId, long parentId, int itemSortType) {
        return Observable.create((ObservableOnSubscribe<List<DiskFileInfoVo>>) emitter ->
                emitFiles(orgId, shareType, shareId, parentId, itemSortType, emitter));
    }

    /**
     * Emits queryFiles' result once and completes, so a null session still yields one empty list
     * rather than no item.
     */
    private void emitFiles(long orgId, int shareType, long shareId, long parentId, int itemSortType, ObservableEmitter emitter) throws Exception {
        emitter.onNext(queryFiles(orgId, shareType, shareId, parentId, itemSortType));
        emitter.onComplete();
    }

    /**
     * Builds a folder listing in which unfinished files come first, oldest first, followed by
     * finished rows in the chosen sort order.
     */
    public List<DiskFileInfoVo> queryFiles(long orgId, int shareType, long shareId, long parentId, int itemSortType) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        List<CloudDiskFileEntity> list = new ArrayList<>();
        // Both lists start empty, so with no session the mapper gets empty lists and an empty
        // result is returned instead of null.
        List<CloudDiskFileEntity> tempList = new ArrayList<>();
        if (daoSession != null) {
            // Finished rows of this exact folder, folders and files alike.
            QueryBuilder<CloudDiskFileEntity> queryBuilder = daoSession.getCloudDiskFileEntityDao().queryBuilder();
            queryBuilder
                    .where(CloudDiskFileEntityDao.Properties.Status.eq(DiskFileState.FINISHED.value()),
                            CloudDiskFileEntityDao.Properties.ShareType.eq(shareType),
                            CloudDiskFileEntityDao.Properties.ShareId.eq(shareId),
                            CloudDiskFileEntityDao.Properties.OrgId.eq(orgId),
                            CloudDiskFileEntityDao.Properties.ParentId.eq(parentId)
                    );
            // Sort type 0 puts folders above files (IsDir stored as 1/0, descending), then newest
            // Time first within each group, because orderDesc applies to both properties. Any
            // other value puts folders first, then names ascending with letter case ignored, e.g.
            // "apple", "Banana", "cherry".
            if (itemSortType == 0) {
                queryBuilder.orderDesc(CloudDiskFileEntityDao.Properties.IsDir, CloudDiskFileEntityDao.Properties.Time);
            } else {
                // orderRaw appends this SQL text as-is after the IsDir ordering, so it depends on
                // the generated column name of Name.
                queryBuilder.orderDesc(CloudDiskFileEntityDao.Properties.IsDir).orderRaw(CloudDiskFileEntityDao.Properties.Name.columnName + " COLLATE NOCASE ASC ");
            }
            list = queryBuilder.list();

            // files that are not finished yet are listed ahead of the finished ones
            tempList = daoSession.getCloudDiskFileEntityDao().queryBuilder()
                    .where(CloudDiskFileEntityDao.Properties.Status.notEq(DiskFileState.FINISHED.value()),
                            CloudDiskFileEntityDao.Properties.IsDir.eq(false),
                            CloudDiskFileEntityDao.Properties.ShareType.eq(shareType),
                            CloudDiskFileEntityDao.Properties.ShareId.eq(shareId),
                            CloudDiskFileEntityDao.Properties.OrgId.eq(orgId),
                            CloudDiskFileEntityDao.Properties.ParentId.eq(parentId)
                    ).orderAsc(CloudDiskFileEntityDao.Properties.Time)
                    .list();
        }
        // The order of the two addAll calls sets the result order; swapping them would put pending
        // transfers after the finished items.
        List<DiskFileInfoVo> infos = new ArrayList<>();
        infos.addAll(CloudDiskMapper.INSTANCE.entity2CloudDiskFileInfos(tempList));
        infos.addAll(CloudDiskMapper.INSTANCE.entity2CloudDiskFileInfos(list));
        return infos;
    }

    /**
     * Makes the finished rows of one folder match fileVos. Stored ids missing from fileVos are
     * deleted, fileVos are written over the rest, and stored local paths carry over. Example:
     * stored 10, 11, 12 and new 11, 13 delete 10 and 12; 11 takes its stored path when that path
     * is non-empty; 13 is inserted.
     */
    public void replaceFiles(long orgId, int shareType, long shareId, long pid, List<CloudDiskFileEntity> fileVos) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            Map<Long, String> oldLocalPath = new HashMap<>();
            // Only finished rows are collected as old, so pending or stopped rows in this folder
            // are never used as a source of removed ids or of local paths.
            List<CloudDiskFileEntity> oldList = daoSession.getCloudDiskFileEntityDao().queryBuilder()
                    .where(CloudDiskFileEntityDao.Properties.OrgId.eq(orgId),
                    CloudDiskFileEntityDao.Properties.ShareId.eq(shareId),
                    CloudDiskFileEntityDao.Properties.ParentId.eq(pid),
                    CloudDiskFileEntityDao.Properties.Status.eq(DiskFileState.FINISHED.value()),
                    CloudDiskFileEntityDao.Properties.ShareType.eq(shareType)).list();
            // With no stored finished rows, the delete and the path copy are skipped and fileVos
            // are written as they are.
            if (CollectionUtils.isNotEmpty(oldList)) {
                List<Long> oldIds = new ArrayList<>();
                List<Long> ids = new ArrayList<>();
                for (CloudDiskFileEntity fileVo : fileVos) {
                    ids.add(fileVo.getFileId());
                }
                for (CloudDiskFileEntity cloudDiskFileEntity : oldList) {
                    // Maps file id to stored localPath; if an id appears twice, the last row's
                    // path wins.
                    oldLocalPath.put(cloudDiskFileEntity.getFileId(), cloudDiskFileEntity.localPath);
                    oldIds.add(cloudDiskFileEntity.getFileId());
                }
                // drop the stored files that are no longer in the new list
                oldIds.removeAll(ids);
                // The delete filter has no status condition, so a row of any status in this folder
                // with one of the removed ids is deleted as well.
                daoSession.getCloudDiskFileEntityDao().queryBuilder()
                        .where(CloudDiskFileEntityDao.Properties.OrgId.eq(orgId),
                                CloudDiskFileEntityDao.Properties.ParentId.eq(pid),
                                CloudDiskFileEntityDao.Properties.ShareType.eq(shareType),
                                CloudDiskFileEntityDao.Properties.ShareId.eq(shareId),
                                CloudDiskFileEntityDao.Properties.FileId.in(oldIds)
                        ).buildDelete().executeDeleteWithoutDetachingEntities();
                // keep the local paths of files that were already downloaded
                for (CloudDiskFileEntity e : fileVos) {
                    String path = oldLocalPath.get(e.getFileId());
                    // An empty or null stored path leaves the new entity's own localPath
                    // untouched; a non-empty one overwrites it even when the new entity has a path
                    // of its own.
                    if (!TextUtils.isEmpty(path)) {
                        e.localPath = path;
                    }
                }

            }
            // Runs whether or not old rows existed, writing the whole list in one transaction.
            daoSession.getCloudDiskFileEntityDao().insertOrReplaceInTx(fileVos);
        }
    }

    /**
     * Writes the entities in one transaction without removing anything; unlike replaceFiles, it
     * does not carry over stored local paths.
     */
    public void saveFiles(List<CloudDiskFileEntity> fileVos) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getCloudDiskFileEntityDao().insertOrReplaceInTx(fileVos);
        }
    }

    /**
     * Same as saveFiles for a single entity, still inside its own transaction.
     */
    public void saveFile(CloudDiskFileEntity fileVo) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getCloudDiskFileEntityDao().insertOrReplaceInTx(fileVo);
        }
    }

    /**
     * Posted to the handler, so the method returns before any row changes, and the work runs later
     * on the handler's thread, in post order with saveSpace. For the spaces of one org and share
     * type, stored share ids missing from spaceVos are deleted, then spaceVos are written.
     * Example: stored 3, 4 and new 4, 5 delete 3 and write 4 and 5.
     */
    public void saveSpaces(long orgId, int shareType, ArrayList<CloudDiskSpaceEntity> spaceVos) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
            DaoSession daoSession = AppContext.getInstance().getDaoSession();
            if (daoSession != null) {
                List<CloudDiskSpaceEntity> oldList = daoSession.getCloudDiskSpaceEntityDao().queryBuilder()
                        .where(CloudDiskSpaceEntityDao.Properties.OrgId.eq(orgId),
                                CloudDiskSpaceEntityDao.Properties.ShareType.eq(shareType))
                        .list();

                // With nothing stored, no delete runs and spaceVos are inserted directly.
                if (CollectionUtils.isNotEmpty(oldList)) {
                    List<Long> oldIds = new ArrayList<>();
                    List<Long> ids = new ArrayList<>();
                    for (CloudDiskSpaceEntity fileVo : spaceVos) {
                        ids.add(fileVo.getShareId());
                    }
                    for (CloudDiskSpaceEntity cloudDiskFileEntity : oldList) {
                        oldIds.add(cloudDiskFileEntity.getShareId());
                    }
                    oldIds.removeAll(ids);
                    // Within the org and share type, a space is matched by its share id alone.
                    daoSession.getCloudDiskSpaceEntityDao().queryBuilder()
                            .where(CloudDiskSpaceEntityDao.Properties.OrgId.eq(orgId),
                                    CloudDiskSpaceEntityDao.Properties.ShareType.eq(shareType),
                                    CloudDiskSpaceEntityDao.Properties.ShareId.in(oldIds)
                            ).buildDelete().executeDeleteWithoutDetachingEntities();
                }
                // Writes the whole new list in one transaction, whether or not anything was
                // deleted.
                daoSession.getCloudDiskSpaceEntityDao().insertOrReplaceInTx(spaceVos);
            }
            }
        });
    }

    /**
     * Posted like saveSpaces, so a read made right after this call may still see the old row.
     */
    public void saveSpace(CloudDiskSpaceEntity spaceEntity) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
            DaoSession daoSession = AppContext.getInstance().getDaoSession();
            if (daoSession != null) {
                daoSession.getCloudDiskSpaceEntityDao().insertOrReplace(spaceEntity);
            }
            }
        });
    }

    /**
     * Returns a raw Observable of CloudDiskSpaceVo whose work runs at subscription. The lookup
     * matches share type 4 only and emits the renamed space once; with no match or no session it
     * completes without an item. unique() throws if several rows match, and that reaches the
     * subscriber as onError.
     */
    public Observable renameSpace(long orgId, long shareId, String newName) {
        return Observable.create(new ObservableOnSubscribe<CloudDiskSpaceVo>() {
            @Override
            public void subscribe(ObservableEmitter<CloudDiskSpaceVo> emitter) throws Exception {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    CloudDiskSpaceEntity cloudDiskSpaceEntity = daoSession.getCloudDiskSpaceEntityDao().queryBuilder()
                            .where(CloudDiskSpaceEntityDao.Properties.OrgId.eq(orgId),
                                    CloudDiskSpaceEntityDao.Properties.ShareId.eq(shareId),
                                    CloudDiskSpaceEntityDao.Properties.ShareType.eq(4))
                            .unique();
                    if (cloudDiskSpaceEntity != null) {
                        cloudDiskSpaceEntity.name = newName;
                        daoSession.getCloudDiskSpaceEntityDao().update(cloudDiskSpaceEntity);
                        emitter.onNext(CloudDiskMapper.INSTANCE.entity2CloudDiskSpaceVo(cloudDiskSpaceEntity));
                    }
                }
                emitter.onComplete();
            }
        });
    }

    /**
     * Gives a folder's title: the name of the stored row whose FileId equals pid, or else a
     * default for the share type. Example: shareType 5 with no stored row and a stored space named
     * "Team" gives "Team"; without that space it gives the disk_group_item string.
     */
    public String resolveFileName(Context context, long orgId, int shareType, long shareId, long pid) {
        String name = "";
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            CloudDiskFileEntity parentFileVo = daoSession.getCloudDiskFileEntityDao().queryBuilder()
                    .where(CloudDiskFileEntityDao.Properties.OrgId.eq(orgId),
                            CloudDiskFileEntityDao.Properties.ShareId.eq(shareId),
                            CloudDiskFileEntityDao.Properties.ShareType.eq(shareType),
                            CloudDiskFileEntityDao.Properties.FileId.eq(pid))
                    .unique();
            if (parentFileVo != null) {
                name = parentFileVo.name;
            }
        }
        // fall back to the space name or a default title for the share type
        if (TextUtils.isEmpty(name)) {
            // Type 1 and any unlisted type share the disk_my_file text. Only types 4 and 5 consult
            // the space table, and a found space's name replaces the default even when that name
            // is null or empty.
            switch (shareType) {
                case 1:
                    name = context.getString(R.string.disk_my_file);
                    break;
                case 2:
                    name = context.getString(R.string.disk_public_item);
                    break;
                case 5:
                    name = context.getString(R.string.disk_group_item);
                    CloudDiskSpaceEntity groupSpace = findSpace(orgId, shareType, shareId);
                    if (groupSpace != null) {
                        name = groupSpace.name;
                    }
                    break;
                case 4:
                    name = context.getString(R.string.disk_share_item);
                    CloudDiskSpaceEntity shareSpace = findSpace(orgId, shareType, shareId);
                    if (shareSpace != null) {
                        name = shareSpace.name;
                    }
                    break;
                default:
                    name = context.getString(R.string.disk_my_file);
                    break;
            }
        }
        return name;

    }

    /**
     * Emits the renamed item once. If no row matches the id with the given isDir flag, it emits
     * the item with its ids and new name.
     */
    public Observable<DiskFileInfoVo> renameFile(long orgId, int shareType, long shareId, long fileId, String newName, boolean isDir) {
        // Runs at subscription like renameSpace. The match also requires isDir, so a file and a
        // folder with the same id are kept apart.
        return Observable.create(new ObservableOnSubscribe<DiskFileInfoVo>() {
            @Override
            public void subscribe(ObservableEmitter<DiskFileInfoVo> emitter) throws Exception {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    CloudDiskFileEntity cloudDiskFileEntity = daoSession.getCloudDiskFileEntityDao().queryBuilder()
                            .where(CloudDiskFileEntityDao.Properties.OrgId.eq(orgId),
                                    CloudDiskFileEntityDao.Properties.ShareType.eq(shareType),
                                    CloudDiskFileEntityDao.Properties.ShareId.eq(shareId),
                                    CloudDiskFileEntityDao.Properties.IsDir.eq(isDir),
                                    CloudDiskFileEntityDao.Properties.FileId.eq(fileId))
                            .unique();
                    if (cloudDiskFileEntity != null) {
                        cloudDiskFileEntity.name = newName;
                        // Time is set to now, so under sort type 0 the renamed item moves to the
                        // top of its group in queryFiles.
                        cloudDiskFileEntity.time = System.currentTimeMillis();
                        daoSession.getCloudDiskFileEntityDao().update(cloudDiskFileEntity);
                        emitter.onNext(CloudDiskMapper.INSTANCE.entity2CloudDiskFileInfo(cloudDiskFileEntity));
                    } else {
                        // not kept on the phone (a search's hit in a folder never opened): renamed all the same
                        DiskFileInfoVo renamed = new DiskFileInfoVo(orgId, shareType, shareId, fileId);
                        renamed.name = newName;
                        renamed.isDir = isDir;
                        emitter.onNext(renamed);
                    }
                }
                // Reached after either branch. With no session the stream completes with no item,
                // unlike the no-row case.
                emitter.onComplete();
            }
        });
    }

    /**
     * Returns the single matching space row, or null when none matches or there is no session;
     * unique() throws if more than one row matches.
     */
    public CloudDiskSpaceEntity findSpace(long orgId, int shareType, long shareId) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            return daoSession.getCloudDiskSpaceEntityDao().queryBuilder()
                    .where(CloudDiskSpaceEntityDao.Properties.OrgId.eq(orgId),
                            CloudDiskSpaceEntityDao.Properties.ShareType.eq(shareType),
                            CloudDiskSpaceEntityDao.Properties.ShareId.eq(shareId))
                    .unique();
        }
        return null;
    }

    /**
     * At subscription, sets the space row's openSafe when fileId is 0, otherwise the matching
     * row's isSafe. Completes after the update and calls onError when the session or the row is
     * missing, so subscribers must handle errors, unlike the other Completables here.
     */
    public Completable setSafe(long orgId, int itemType, long shareId, long fileId, boolean isDir, boolean isSafe) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter observer) throws Exception {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                // a file id of 0 refers to the space itself
                if(fileId==0){
                   CloudDiskSpaceEntityDao cloudDiskSpaceEntityDao = daoSession != null ? daoSession.getCloudDiskSpaceEntityDao() : null;
                   if (daoSession != null && cloudDiskSpaceEntityDao != null) {
                       CloudDiskSpaceEntity cloudDiskSpaceEntity = cloudDiskSpaceEntityDao.queryBuilder()
                               .where(CloudDiskSpaceEntityDao.Properties.OrgId.eq(orgId),
                                       CloudDiskSpaceEntityDao.Properties.ShareType.eq(itemType),
                                       CloudDiskSpaceEntityDao.Properties.ShareId.eq(shareId))
                               .unique();
                       if (cloudDiskSpaceEntity != null) {
                           cloudDiskSpaceEntity.openSafe = isSafe;
                           cloudDiskSpaceEntityDao.update(cloudDiskSpaceEntity);
                           observer.onComplete();
                       } else {
                           observer.onError(new Exception("cloudDiskSpaceEntity is null"));
                       }
                   } else {
                       observer.onError(new Exception("session or dao is null"));
                   }
               }else{
                    CloudDiskFileEntityDao cloudDiskFileEntityDao = daoSession != null ? daoSession.getCloudDiskFileEntityDao() : null;
                   if (daoSession != null && cloudDiskFileEntityDao != null) {
                       // The file branch also matches isDir, while the space branch ignores it.
                       CloudDiskFileEntity cloudDiskFileEntity = cloudDiskFileEntityDao.queryBuilder()
                               .where(CloudDiskFileEntityDao.Properties.OrgId.eq(orgId),
                                       CloudDiskFileEntityDao.Properties.IsDir.eq(isDir),
                                       CloudDiskFileEntityDao.Properties.ShareType.eq(itemType),
                                       CloudDiskFileEntityDao.Properties.FileId.eq(fileId),
                                       CloudDiskFileEntityDao.Properties.ShareId.eq(shareId))
                               .unique();
                       if (cloudDiskFileEntity != null) {
                           cloudDiskFileEntity.isSafe = isSafe;
                           cloudDiskFileEntityDao.update(cloudDiskFileEntity);
                           observer.onComplete();
                       } else {
                           observer.onError(new Exception("cloudDiskSpaceEntity is null"));
                       }
                   } else {
                       observer.onError(new Exception("session or dao is null"));
                   }
               }
            }
        });
    }

    /**
     * Finds a non-folder row by its ids, whatever its parent or status; returns null when absent
     * or when there is no session.
     */
    public CloudDiskFileEntity findFile(long orgId, int shareType, long shareId, long fileId) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            return daoSession.getCloudDiskFileEntityDao().queryBuilder()
                    .where(CloudDiskFileEntityDao.Properties.OrgId.eq(orgId),
                            CloudDiskFileEntityDao.Properties.ShareType.eq(shareType),
                            CloudDiskFileEntityDao.Properties.ShareId.eq(shareId),
                            CloudDiskFileEntityDao.Properties.IsDir.eq(false),
                            CloudDiskFileEntityDao.Properties.FileId.eq(fileId))
                    .unique();
        }
        return null;
    }

    /**
     * Same lookup as findFile, restricted to folder rows.
     */
    public CloudDiskFileEntity findDir(long orgId, int shareType, long shareId, long fileId) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            return daoSession.getCloudDiskFileEntityDao().queryBuilder()
                    .where(CloudDiskFileEntityDao.Properties.OrgId.eq(orgId),
                            CloudDiskFileEntityDao.Properties.ShareType.eq(shareType),
                            CloudDiskFileEntityDao.Properties.ShareId.eq(shareId),
                            CloudDiskFileEntityDao.Properties.IsDir.eq(true),
                            CloudDiskFileEntityDao.Properties.FileId.eq(fileId))
                    .unique();
        }
        return null;
    }

    /**
     * Updates the given entity's row in one transaction; unlike saveFile, it never inserts a row.
     */
    public void updateFile(CloudDiskFileEntity fileEntity) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getCloudDiskFileEntityDao().updateInTx(fileEntity);
        }
    }

    /**
     * Emits one list of every space for the org and share type, then completes; with no session
     * the mapped empty list is still emitted.
     */
    public Observable<List<CloudDiskSpaceVo>> observeSpaces(long orgId, int itemType) {
        return Observable.create(new ObservableOnSubscribe<List<CloudDiskSpaceVo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CloudDiskSpaceVo>> emitter) throws Exception {
                List<CloudDiskSpaceEntity> cloudDiskSpaceEntities = new ArrayList<>();
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    cloudDiskSpaceEntities = daoSession.getCloudDiskSpaceEntityDao().queryBuilder()
                            .where(CloudDiskSpaceEntityDao.Properties.OrgId.eq(orgId),
                                    CloudDiskSpaceEntityDao.Properties.ShareType.eq(itemType))
                            .list();

                }
                emitter.onNext(CloudDiskMapper.INSTANCE.entity2CloudDiskSpaceVos(cloudDiskSpaceEntities));
                emitter.onComplete();

            }
        });
    }

    /**
     * Moves the listed items within one space at subscription. Only parentId changes, so org,
     * share type and share id stay as they were. doMoveFiles takes the same values in a different
     * order, so edits must keep each argument in its slot.
     */
    public Completable moveFiles(long orgId, int shareType, long currentShareId, long currentPid,
                             long targetPid, ArrayList<Long> fileIds) {
        return Completable.create(e -> doMoveFiles(orgId, shareType, currentPid, fileIds,
                currentShareId, targetPid, e));
    }

    private static void doMoveFiles(long orgId, int shareType, long currentPid, ArrayList<Long> fileIds,
                                    long currentShareId, long targetPid, CompletableEmitter e) throws Exception {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // Only rows still under currentPid move; ids not found there are skipped without
            // error, and the stream completes either way. Example: ids 7 and 8, with only 7 under
            // currentPid, move 7 alone.
            List<CloudDiskFileEntity> files = daoSession.getCloudDiskFileEntityDao().queryBuilder()
                    .where(
                            CloudDiskFileEntityDao.Properties.OrgId.eq(orgId),
                            CloudDiskFileEntityDao.Properties.ShareType.eq(shareType),
                            CloudDiskFileEntityDao.Properties.ParentId.eq(currentPid),
                            CloudDiskFileEntityDao.Properties.FileId.in(fileIds),
                            CloudDiskFileEntityDao.Properties.ShareId.eq(currentShareId)
                    ).list();

            if (CollectionUtils.isNotEmpty(files)) {
                for (CloudDiskFileEntity file : files) {
                    file.setParentId(targetPid);
                }
                daoSession.getCloudDiskFileEntityDao().updateInTx(files);
            }
        }
        e.onComplete();
    }

    /**
     * Sets the status of the row found by its ids, file or folder, under any parent, on the
     * caller's thread. Returns that updated entity, or null when nothing matches or there is no
     * session.
     */
    public CloudDiskFileEntity updateStatus(long orgId, int shareType, long shareId, long fileId, int status) {
        CloudDiskFileEntity fileEntity = null;
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            fileEntity = daoSession.getCloudDiskFileEntityDao().queryBuilder()
                    .where(CloudDiskFileEntityDao.Properties.OrgId.eq(orgId),
                            CloudDiskFileEntityDao.Properties.ShareType.eq(shareType),
                            CloudDiskFileEntityDao.Properties.FileId.eq(fileId),
                            CloudDiskFileEntityDao.Properties.ShareId.eq(shareId)
                    ).unique();
            if (fileEntity != null) {
                fileEntity.status = status;
                daoSession.getCloudDiskFileEntityDao().updateInTx(fileEntity);
            }
        }
        return fileEntity;
    }

    /**
     * Marks every START or WAITING row, across all orgs and spaces, as STOPPED in one transaction,
     * then completes; rows in other states are left alone.
     */
    public Completable stopTasks() {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                DaoSession daoSession = AppContext.getInstance().getDaoSession();
                if (daoSession != null) {
                    List<CloudDiskFileEntity> fileEntities = daoSession.getCloudDiskFileEntityDao().queryBuilder()
                            .whereOr(CloudDiskFileEntityDao.Properties.Status.eq(DiskFileState.START.value()),
                                    CloudDiskFileEntityDao.Properties.Status.eq(DiskFileState.WAITING.value())
                            ).list();
                    if (CollectionUtils.isNotEmpty(fileEntities)) {
                        for (CloudDiskFileEntity fileEntity : fileEntities) {
                            fileEntity.status = DiskFileState.STOPPED.value();
                        }
                        daoSession.getCloudDiskFileEntityDao().updateInTx(fileEntities);
                    }
                }
                e.onComplete();
            }
        });
    }

    /**
     * Deletes the listed ids within one space at subscription, files and folders alike and under
     * any parent. Rows whose parent is a deleted folder are not removed. Entities already loaded
     * stay in greenDAO's identity scope, because the delete does not detach them.
     */
    public Completable deleteFiles(long orgId, int shareType, long shareId, ArrayList<Long> deleteIds) {
        return Completable.create(e -> doDeleteFiles(orgId, shareType, deleteIds, shareId, e));
    }

    private static void doDeleteFiles(long orgId, int shareType, ArrayList<Long> deleteIds, long shareId, CompletableEmitter e) throws Exception {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getCloudDiskFileEntityDao().queryBuilder()
                    .where(CloudDiskFileEntityDao.Properties.OrgId.eq(orgId),
                            CloudDiskFileEntityDao.Properties.ShareType.eq(shareType),
                            CloudDiskFileEntityDao.Properties.FileId.in(deleteIds),
                            CloudDiskFileEntityDao.Properties.ShareId.eq(shareId)
                    ).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        e.onComplete();
    }

    /**
     * Deletes the single row matching infoVo's org, share type, id and share id. It completes even
     * when that row or the session is missing.
     */
    public Completable deleteFile(DiskFileInfoVo infoVo) {
        return Completable.create(e -> doDeleteFile(infoVo, e));
    }

    private static void doDeleteFile(DiskFileInfoVo infoVo, CompletableEmitter e) throws Exception {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getCloudDiskFileEntityDao().queryBuilder()
                    .where(CloudDiskFileEntityDao.Properties.OrgId.eq(infoVo.orgId),
                            CloudDiskFileEntityDao.Properties.ShareType.eq(infoVo.shareType),
                            CloudDiskFileEntityDao.Properties.FileId.eq(infoVo.id),
                            CloudDiskFileEntityDao.Properties.ShareId.eq(infoVo.shareId)
                    ).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        e.onComplete();
    }
}
