/*
 * Implements the cloud-disk API by pairing a server repository with a local cache repository. Most
 * changes run the remote call first and chain the cache update with andThen, so the cache changes
 * only after the server call completes. Space and disk reads emit cached data first and server
 * data second. Uploads check local files, ask the server to prepare them, and save the answers as
 * cache entities that are waiting or finished. Share-group users merge an org admin list with
 * share members, and a one-element array carries an admin flag between the stream steps.
 */
package com.zendarel.clouddisk;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.zendarel.account.AccountManager2;
import com.zendarel.functions.MapFunction;
import com.belrebex.component.AppContext;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.FileHelper;
import com.belrebex.base.core.db.entity.CloudDiskFileEntity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.DiskTaskManager;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.qoffice.biz.clouddisk.model.CloudDiskSpaceVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;
import com.belrebex.qoffice.biz.clouddisk.model.DiskIndexInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskUploadVo;
import com.belrebex.qoffice.biz.clouddisk.model.ShareGroupUserVo;
import com.belrebex.qoffice.biz.clouddisk.model.ShareMemberVo;
import com.belrebex.qoffice.biz.clouddisk.model.VisibleRangeItemVo;
import com.belrebex.qoffice.biz.clouddisk.model.mapper.CloudDiskMapper;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactsRepository;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * The cache is taken from AppContext once, in the constructor, so it stays fixed for the life of
 * each instance.
 */
public class CloudDiskManagerImpl implements CloudDiskApi {
  private static String TAG = "CloudDiskManagerImpl";

  /**
   * Server calls go through this field, except the admin lookup in getShareGroupUsers, which uses
   * ContactsRepository.
   */
  private CloudDiskRepository remoteSource;
  /**
   * Read by the paging and space queries, and written after remote moves, deletes, renames and
   * safe-flag changes.
   */
  private CloudDiskRepository2 localCache;

  public CloudDiskManagerImpl() {
    remoteSource = new CloudDiskRepository();
    localCache = AppContext.getInstance().getCloudDiskRepository();
  }

  /**
   * Passes the org id list straight to the storage-info request; no cache is involved.
   */
  @Override
  public Observable<DiskIndexInfoVo> getIndexInfo(ArrayList<Long> orgIds) {
    return remoteSource.getStorageInfos(orgIds);
  }

  /**
   * The remote pair supplies only the directory item. Its child list is dropped and replaced by a
   * page read from the cache once that response arrives.
   */
  @Override
  public Observable<Pair<DiskFileInfoVo, List<DiskFileInfoVo>>> listFilesPage(long orgId, int shareType, long userId, long id, int pageSize) {
    return remoteSource.getOrgFiles(orgId, shareType, userId, id).map(cloudPair -> combineFileWithChildren(orgId, shareType, userId, id, pageSize, cloudPair));
  }

  /**
   * Runs once for each remote emission; pageSize limits only the cached query.
   */
  private Pair<DiskFileInfoVo, List<DiskFileInfoVo>> combineFileWithChildren(long orgId, int shareType, long userId, long id, int pageSize, Pair<DiskFileInfoVo, List<DiskFileInfoVo>> cloudPair) throws Exception {
    return new Pair<>(cloudPair.first, localCache.queryFiles(orgId, shareType, userId, id, pageSize));
  }

  /**
   * Emits the cached space flagged false, then the server space flagged true. Concat subscribes to
   * the server call only after the cache stream completes, so a cache stream that never completes
   * holds back the server value.
   */
  @Override
  public Observable<Pair<Boolean, CloudDiskSpaceVo>> getSpaceInfo(long orgId) {
    return Observable.concat(localCache.observeSpaces(orgId, 2).map(entities -> spacePairFromList(entities)),
            remoteSource.getOrgPublicSpace(orgId).map(item -> spacePairFromVo(item)));
  }

  /**
   * When the cached list has no entries, a blank CloudDiskSpaceVo is returned so the first
   * emission still carries a value; otherwise only the first cached space is used.
   */
  private static Pair<Boolean, CloudDiskSpaceVo> spacePairFromList(List<CloudDiskSpaceVo> entities) throws Exception {
    if (CollectionUtils.isNotEmpty(entities)) {
      return new Pair<>(false, entities.get(0));
    }

    return new Pair<>(false, new CloudDiskSpaceVo());
  }

  /**
   * The true flag marks the value as coming from the server.
   */
  private static Pair<Boolean, CloudDiskSpaceVo> spacePairFromVo(CloudDiskSpaceVo remote) throws Exception {
    return new Pair<>(true, remote);
  }

  /**
   * Same cache-then-server order as getSpaceInfo, but with 4 and with no flag, so callers can tell
   * the two emissions apart only by their order.
   */
  @Override
  public Observable<List<CloudDiskSpaceVo>> listDisks(long orgId) {
    return Observable.concat(localCache.observeSpaces(orgId, 4), remoteSource.getOrgShares(orgId));
  }

  @Override
  public Observable<ShareMemberVo> getShareMember(long orgId, long shareId) {
    return remoteSource.getOrgShareMemberList(orgId, shareId);
  }

  /**
   * Sends the parent id, directory flag and name to addOrgDir2; the cache is not updated here.
   */
  @Override
  public Observable<DiskFileInfoVo> getFileInfo(long orgId, int shareType, long userId, long parentId, boolean isDir, String name) {
    return remoteSource.addOrgDir2(orgId, shareType, userId, parentId, isDir, name);
  }

  /**
   * With isInOrg only myOrgId and newName go to addOrgShare2. Otherwise the share is renamed on
   * the server and then, only if that completes, in the repository from AppContext.
   */
  @Override
  public Observable<CloudDiskSpaceVo> getSpaceSummary(boolean isInOrg, long myOrgId, long orgId, String newName) {
    if (isInOrg) {
      return remoteSource.addOrgShare2(myOrgId, newName);
    }

    return remoteSource.renameOrgShare(myOrgId, orgId, newName).andThen(AppContext.getInstance().getCloudDiskRepository().renameSpace(myOrgId, orgId, newName));
  }

  /**
   * The server gets the ids split into directories and files, while the cache gets one combined
   * list. An error from the remote move skips the cache move.
   */
  @Override
  public Completable moveFiles(long orgId, int shareType, long userId, long dirId, long targetId, List<? extends BaseFileInfo> childList) {
    ArrayList<Long> dirList = new ArrayList<>();
    ArrayList<Long> fileList = new ArrayList<>();
    ArrayList<Long> allList = new ArrayList<>();
    splitFileIds(childList, dirList, fileList);
    // Directories come first: children [file 7, dir 3] give dirList [3], fileList [7] and allList
    // [3, 7].
    allList.addAll(dirList);
    allList.addAll(fileList);
    return remoteSource.moveOrgFiles(orgId, shareType, userId, dirId, dirList, fileList, targetId).andThen(localCache.moveFiles(orgId, shareType, userId, dirId, targetId, allList));
  }

  /**
   * A non-directory is sent to the server only when its status equals FINISHED, but every child is
   * removed from the cache. For example, a finished file 5 and a waiting file 6 send fileList [5]
   * yet delete [5, 6] locally.
   */
  @Override
  public Completable deleteFiles(long orgId, int shareType, long userId, long dirId, List<? extends BaseFileInfo> childList) {
    ArrayList<Long> dirList = new ArrayList<>();
    ArrayList<Long> fileList = new ArrayList<>();
    ArrayList<Long> allList = new ArrayList<>();
    if (CollectionUtils.isNotEmpty(childList)) {
      for (BaseFileInfo baseFileInfo : childList) {
        // Added before the type and status checks, so directories and unfinished files still leave
        // the cache.
        allList.add(baseFileInfo.id);
        if (baseFileInfo.isDir) {
          dirList.add(baseFileInfo.id);
          continue;
        }

        if (baseFileInfo.status == DiskFileState.FINISHED.value()) {
          fileList.add(baseFileInfo.id);
        }
      }
    }
    return remoteSource.deleteOrgFiles(orgId, shareType, userId, dirId, dirList, fileList).andThen(localCache.deleteFiles(orgId, shareType, userId, allList));
  }

  /**
   * Single-item delete with no status check. The file's shareId is passed as the user id and its
   * dirId as the directory.
   */
  public Completable deleteFile(DiskFileInfoVo file) {
    ArrayList<Long> allList = new ArrayList<>();
    ArrayList<Long> dirList = new ArrayList<>();
    ArrayList<Long> fileList = new ArrayList<>();
    if (file.isDir) {
      dirList.add(file.id);
    } else {
      fileList.add(file.id);
    }

    // One of the two lists holds exactly the one id, so allList always ends with a single element.
    if (CollectionUtils.isNotEmpty(dirList)) {
      allList.addAll(dirList);
    }

    if (CollectionUtils.isNotEmpty(fileList)) {
      allList.addAll(fileList);
    }
    return remoteSource.deleteOrgFiles(file.orgId, file.shareType, file.shareId, file.dirId, dirList, fileList).andThen(localCache.deleteFiles(file.orgId, file.shareType, file.shareId, allList));
  }

  /**
   * Renames the item whose id is dirId. isDir picks the directory or the file rename call, and
   * both branches then rename the same item in the cache after the server call completes.
   */
  @Override
  public Observable<DiskFileInfoVo> createFolder(boolean isDir, long orgId, int shareType, long userId, long dirId, String name) {
    if (isDir) {
      return remoteSource.renameOrgDir(orgId, shareType, userId, dirId, name).andThen(localCache.renameFile(orgId, shareType, userId, dirId, name, isDir));
    }
    return remoteSource.renameOrgFile(orgId, shareType, userId, dirId, name).andThen(localCache.renameFile(orgId, shareType, userId, dirId, name, isDir));
  }

  /**
   * fromMe picks between deleting the share and quitting it; neither path touches the cache.
   */
  @Override
  public Completable setAutoSync(boolean fromMe, long myOrgId, long orgId) {
    return fromMe ?
            remoteSource.deleteOrgShare(myOrgId, orgId) :
            remoteSource.quitOrgShare(myOrgId, orgId);
  }

  @Override
  public Completable addShareMembers(long myOrgId, long orgId, int shareType, ArrayList<String> ids, ArrayList<Long> dirList) {
    return remoteSource.setOrgShareMembers(myOrgId, orgId, shareType, ids, dirList);
  }

  /**
   * Builds the per-item server preparation step used by getFileDetail. Share type 1 sends only
   * dirId and the upload item, while other types also send org, share type, user and the safe
   * flag. The branch is fixed when the function is built, not chosen per item.
   */
  private MapFunction<DiskUploadVo, ObservableSource<DiskUploadVo>> buildUploadFunction(long orgId, int shareType, long userId, boolean safe, long dirId) {
    return shareType == 1 ?
            new MapFunction<DiskUploadVo, ObservableSource<DiskUploadVo>>() {
              @Override
              public ObservableSource<DiskUploadVo> apply(DiskUploadVo diskUploadVo) throws Exception {
                return remoteSource.readyUploadSingleUser(dirId, diskUploadVo);
              }
            } :
            new MapFunction<DiskUploadVo, ObservableSource<DiskUploadVo>>() {
              @Override
              public ObservableSource<DiskUploadVo> apply(DiskUploadVo diskUploadVo) throws Exception {
                return remoteSource.readyUploadSingleOrg(orgId, shareType, userId, dirId, safe, diskUploadVo);
              }
            };
  }

  /**
   * Turns the server's upload answer into a cache entity. The lookup uses the caller's fileId: a
   * found entity is updated in place, otherwise a new one is saved. Returns the mapped view of the
   * stored entity.
   */
  private MapFunction<DiskUploadVo, DiskFileInfoVo> buildSaveEntityFunction(long orgId, int shareType, long userId, long fileId, long parentId) {
    return new MapFunction<DiskUploadVo, DiskFileInfoVo>() {
      @Override
      public DiskFileInfoVo apply(DiskUploadVo diskUpVo) throws Exception {
        boolean update = false;
        CloudDiskFileEntity fileEntity = localCache.findFile(orgId, shareType, userId, fileId);
        if (fileEntity != null) {
          update = true;
        } else {
          fileEntity = new CloudDiskFileEntity();
        }
        fileEntity.isDir = false;
        // Overwritten with the id from the upload answer, which may differ from the fileId used
        // for the lookup.
        fileEntity.fileId = diskUpVo.fileId;
        fileEntity.total = diskUpVo.fileSize;
        fileEntity.localPath = diskUpVo.localPath;
        fileEntity.shareId = userId;
        fileEntity.md5 = diskUpVo.getHashval();
        fileEntity.shareType = shareType;
        fileEntity.parentId = parentId;
        fileEntity.name = diskUpVo.name;
        fileEntity.time = System.currentTimeMillis();
        setThumbUrl(fileEntity, diskUpVo.localPath);
        // A non-empty upload URL means bytes still have to be sent, so the item waits; an empty or
        // null URL marks it finished at once.
        if (!TextUtils.isEmpty(diskUpVo.uploadUrl)) {
          // Only an entity whose status is ERROR restarts from zero; other existing entities keep
          // their previous uploadSize.
          if (fileEntity.status == DiskFileState.ERROR.value()) {
            fileEntity.uploadSize = 0;
          }
          fileEntity.status = DiskFileState.WAITING.value();
        } else {
          fileEntity.status = DiskFileState.FINISHED.value();
        }
        fileEntity.uploadUrl = diskUpVo.uploadUrl;
        fileEntity.mimeType = diskUpVo.mimeType;
        fileEntity.orgId = orgId;
        if (update) {
          // The write goes through the repository from AppContext, not the localCache field.
          AppContext.getInstance().getCloudDiskRepository().updateFile(fileEntity);
        } else {
          AppContext.getInstance().getCloudDiskRepository().saveFile(fileEntity);
        }

        return CloudDiskMapper.INSTANCE.entity2CloudDiskFileInfo(fileEntity);
      }
    };
  }

  /**
   * Sets a local-file thumbnail only when the extension of the entity's name, not of localPath, is
   * jpg, jpeg, bmp or png as compared by List.contains. The name must be set before the call, and
   * other types keep any earlier thumbUrl.
   */
  private void setThumbUrl(CloudDiskFileEntity fileEntity, String localPath) {
    String postFix = FileHelper.getExtension(fileEntity.getName());
    if (Arrays.asList("jpg", "jpeg", "bmp", "png").contains(postFix)) {
      fileEntity.thumbUrl = "file:///" + localPath;
    }
  }

  /**
   * Uploads new local files as one batch: the paths are checked, the whole list is prepared on the
   * server in one request, and each answer becomes a new cache entity. Share type 1 uses the user
   * batch call; other types use the org call with safe set to false.
   */
  @Override
  public Observable<List<DiskFileInfoVo>> searchFiles(long orgId, int shareType, long userId, long parentId, String[] paths) {
    MapFunction<List<DiskUploadVo>, ObservableSource<List<DiskUploadVo>>> uploadFunction;
    if (shareType == 1) {
      uploadFunction = uploadList -> uploadList(parentId, uploadList);
    } else {
      uploadFunction = uploadList -> uploadListInFolder(orgId, shareType, userId, parentId, false, uploadList);
    }
    return Observable.just(paths).map(new MapFunction<String[], List<DiskUploadVo>>() {
      @Override
      public List<DiskUploadVo> apply(String[] pathList) throws Exception {
        List<DiskUploadVo> uploadList = new ArrayList<>();
        // Validation stops at the first missing or empty file, so no request is made. The error
        // carries the file name or the size-zero message.
        for (String path : pathList) {
          File file = new File(path);
          if (!file.exists()) {
            throw new FileNotFoundException(file.getName());
          }

          if (file.length() == 0) {
            throw new AceException(com.belrebex.component.AppContext.getInstance().getBaseContext().getString(R.string.disk_upload_file_size_is_0));
          }
          uploadList.add(new DiskUploadVo(file));
        }
        return uploadList;
      }
    }).flatMap(uploadFunction).map(new MapFunction<List<DiskUploadVo>, List<DiskFileInfoVo>>() {
      @Override
      public List<DiskFileInfoVo> apply(List<DiskUploadVo> uploadVoList) throws Exception {
        List<CloudDiskFileEntity> saveList = new ArrayList<>();
        for (DiskUploadVo diskUpVo : uploadVoList) {
          CloudDiskFileEntity fileEntity = new CloudDiskFileEntity();
          fileEntity.isDir = false;
          // id and fileId both take the server's fileId for each new entity.
          fileEntity.id = diskUpVo.fileId;
          fileEntity.fileId = diskUpVo.fileId;
          fileEntity.total = diskUpVo.fileSize;
          fileEntity.localPath = diskUpVo.localPath;
          fileEntity.shareId = userId;
          fileEntity.md5 = diskUpVo.getHashval();
          fileEntity.shareType = shareType;
          fileEntity.parentId = parentId;
          fileEntity.name = diskUpVo.name;
          fileEntity.time = System.currentTimeMillis();
          fileEntity.uploadUrl = diskUpVo.uploadUrl;
          fileEntity.mimeType = diskUpVo.mimeType;
          fileEntity.orgId = orgId;
          fileEntity.isSafe = false;
          // Stamped with the current account's user id; buildSaveEntityFunction does not set uid.
          fileEntity.uid = AccountManager2.getInstance().getUserId();
          setThumbUrl(fileEntity, diskUpVo.localPath);
          // Same waiting or finished rule as buildSaveEntityFunction, with no uploadSize reset
          // because every entity here is new.
          if (!TextUtils.isEmpty(diskUpVo.uploadUrl)) {
            fileEntity.status = DiskFileState.WAITING.value();
          } else {
            fileEntity.status = DiskFileState.FINISHED.value();
          }
          saveList.add(fileEntity);
        }

        // All entities are saved in one call, then the list is mapped back for the caller.
        AppContext.getInstance().getCloudDiskRepository().saveFiles(saveList);

        return CloudDiskMapper.INSTANCE.entity2CloudDiskFileInfos(saveList);
      }
    });
  }

  private ObservableSource<List<DiskUploadVo>> uploadList(long dirId, List<DiskUploadVo> uploadList) throws Exception {
    return remoteSource.readyUploadUsers(dirId, uploadList);
  }

  /**
   * searchFiles always passes safe as false.
   */
  private ObservableSource<List<DiskUploadVo>> uploadListInFolder(long orgId, int shareType, long userId, long id, boolean safe, List<DiskUploadVo> uploadList) throws Exception {
    return remoteSource.readyUploadOrg2(orgId, shareType, userId, id, safe, uploadList);
  }

  /**
   * The file check runs inside the stream, so a missing file arrives as onError when subscribed
   * rather than as a throw from this method. The name and hashval come from the existing item.
   */
  public Observable<DiskUploadVo> prepareUpload(DiskFileInfoVo fileInfoVo) {
    return Observable.just(fileInfoVo.localPath).map(new MapFunction<String, DiskUploadVo>() {
      @Override
      public DiskUploadVo apply(String localPath) throws Exception {
        File file = new File(fileInfoVo.localPath);
        if (!file.exists()) {
          throw new FileNotFoundException("file not find");
        }
        return new DiskUploadVo(file, fileInfoVo.name, fileInfoVo.hashval);
      }
    });
  }

  /**
   * Re-uploads one existing item. It checks the local file, asks the server to prepare it in the
   * item's directory with safe false, then updates or creates the cache entry. shareId is passed
   * as the user id and dirId as the parent.
   */
  @Override
  public Observable<DiskFileInfoVo> getFileDetail(DiskFileInfoVo fileInfo) {
    return prepareUpload(fileInfo).flatMap(buildUploadFunction(fileInfo.orgId, fileInfo.shareType, fileInfo.shareId, false, fileInfo.dirId)).map(buildSaveEntityFunction(fileInfo.orgId, fileInfo.shareType, fileInfo.shareId, fileInfo.id, fileInfo.dirId));
  }

  /**
   * Share type 1 reports completion with only parentId and isDir; other types pass the full org
   * context. The cache is not changed.
   */
  public Completable removeFile(long orgId, int shareType, long userId, long parentId, boolean isDir) {
    if (shareType == 1) {
      return remoteSource.finishUserUpload(parentId, isDir);
    }
    return remoteSource.finishOrgUpload(orgId, shareType, userId, parentId, isDir);
  }

  /**
   * Share type 1 needs only the file id and expiry; other types also need org, share type and
   * user.
   */
  @Override
  public Observable<String> getShareLink(long orgId, int shareType, long userId, long fileId, int expire) {
    if (shareType == 1) {
      return remoteSource.getSelfDownloadUrl(fileId, expire);
    }
    return remoteSource.getOrgDownloadUrl(orgId, shareType, userId, fileId, expire);
  }

  /**
   * An empty or null name fails at once with an error Observable and no request. An orgId of 0
   * picks the other-user call; any other value picks the org call.
   */
  @Override
  public Observable<String> getDownloadUrl(String url, long orgId, long fileId, int onetime, String name) {
    if (TextUtils.isEmpty(name)) {
      return Observable.error(new Exception("文件已不存在，操作失败"));
    }
    return orgId == 0 ?
            remoteSource.getOtherUserDownloadUrl(url, fileId, onetime, name) :
            remoteSource.getOtherOrgDownloadUrl(url, orgId, fileId, onetime, name);
  }

  @Override
  public Observable<List<DiskFileInfoVo>> listFilesByName(String key, long orgId) {
    return remoteSource.searchFiles(key, orgId);
  }

  @Override
  public Observable<List<DiskFileInfoVo>> listShareFolders(long orgId, long fromId, int fromShareType, String dirname) {
    return remoteSource.searchFilesInDir(orgId, fromId, fromShareType, dirname);
  }

  @Override
  public Observable<Pair<Integer, Integer>> getFileCount(long orgId, int shareType, long itemId, long requestParentId) {
    return remoteSource.getOrgShareFileOptTypes(orgId, shareType, itemId, requestParentId);
  }

  /**
   * Sends the name through transferOrgShare; the cache is not updated.
   */
  @Override
  public Completable renameFile(long myOrgId, long orgId, String name) {
    return remoteSource.transferOrgShare(myOrgId, orgId, name);
  }

  /**
   * After the server call succeeds, the cache update gets true as its fifth argument.
   * setSharedStateForGroup passes false there, and apart from that it differs only in its server
   * call.
   */
  @Override
  public Completable setSharedState(long orgId, int shareType, long userId, boolean safe, long fileId) {
    return remoteSource.setSafe2(orgId, shareType, userId, safe, fileId).andThen(localCache.setSafe(orgId, shareType, userId, fileId, true, safe));
  }

  @Override
  public Completable setSharedStateForGroup(long orgId, int shareType, long userId, boolean safe, long groupId, long fileId) {
    return remoteSource.setFileSafe2(orgId, shareType, userId, safe, groupId, fileId).andThen(localCache.setSafe(orgId, shareType, userId, fileId, false, safe));
  }

  @Override
  public Completable updateShareSettings(int shareType, long orgId, long userId, int mode, long parentId, long id, ArrayList<Long> idList) {
    return remoteSource.collectFiles(shareType, orgId, userId, mode, parentId, id, idList);
  }

  /**
   * Cancels the task keyed by the item's uploadUrl and then, with updateLocal, deletes the cached
   * item. Nothing is sent to the server.
   */
  @Override
  public Completable updateFileVisibility(DiskFileInfoVo vo, boolean updateLocal) {
    // Completable.create defers the cancel until subscription, so calling this method alone does
    // nothing.
    Completable completable = Completable.create(new CompletableOnSubscribe() {
      @Override
      public void subscribe(CompletableEmitter emitter) throws Exception {
        DiskTaskManager.getInstance().cancelDownload(vo.uploadUrl);
        emitter.onComplete();
      }
    });

    if (updateLocal) {
      completable = completable.andThen(AppContext.getInstance().getCloudDiskRepository().deleteFile(vo));
    }
    return completable;
  }

  /**
   * Returns the share's admins as a uid-to-name map, which toShareUsers converts into list
   * entries.
   */
  public Observable<TreeMap<String, String>> getShareMembers(long orgId, long shareId) {
    return remoteSource.getOrgDirAdmins(orgId, shareId);
  }

  /**
   * Returns the member list and a flag saying whether the current user is among the matching org
   * admins. filterAdmins writes the flag and withAdminFlag reads it. When orgId is non-zero the
   * admin stream is never subscribed, so the flag stays false.
   */
  @Override
  public Observable<Pair<Boolean, List<ShareGroupUserVo>>> getShareGroupUsers(long myOrgId, long orgId) {
    // Single-element holder so the lambda can flag the current user as an admin
    Boolean[] isUserAdmin = new Boolean[]{false};
    // Read once when the method is called, not at subscription.
    String currentUid = AccountManager2.getInstance().getUserId();
    Observable<List<ShareGroupUserVo>> orgObservable = new ContactsRepository().getAdmins(myOrgId).map(results -> filterAdmins(isUserAdmin, currentUid, results));
    Observable<List<ShareGroupUserVo>> usersObservable = getShareMembers(myOrgId, orgId).map(results -> toShareUsers(results));

    // For orgId 0, zip waits for both lists and puts the admin entries (type 0) ahead of the share
    // members (type 1), so the flag is set before withAdminFlag runs.
    if (orgId == 0) {
      usersObservable =
              Observable.zip(orgObservable, usersObservable, (results1, results2) -> mergeLists(results1, results2));
    }
    return usersObservable.map(results -> withAdminFlag(isUserAdmin, results));
  }

  /**
   * Keeps only admins whose roles include 0 or 5, each as a type-0 entry; admins with null or
   * empty roles are dropped. The flag turns true once the current uid is found and is never
   * cleared.
   */
  private static List<ShareGroupUserVo> filterAdmins(Boolean[] isUserAdmin, String uid, List<AdminInfo> results) throws Exception {
    List<ShareGroupUserVo> orgList = new ArrayList<>();
    if (!CollectionUtils.isEmpty(results)) {
      for (AdminInfo adminInfo : results) {
        List<Integer> roles = adminInfo.getRoles();
        if (!CollectionUtils.isEmpty(roles)) {
          if (roles.contains(0) || roles.contains(5)) {
            if (!isUserAdmin[0]) {
              if (uid.equals(adminInfo.getUid())) {
                isUserAdmin[0] = true;
              }
            }
            ShareGroupUserVo shareUser = new ShareGroupUserVo();
            shareUser.setType(0);
            shareUser.setUid(adminInfo.getUid());
            shareUser.setName(adminInfo.getUserName());

            orgList.add(shareUser);
          }
        }
      }
    }

    return orgList;
  }

  /**
   * Keys become uids and values become names, with type 1. Iteration follows TreeMap key order, so
   * the list is sorted by uid string.
   */
  private static List<ShareGroupUserVo> toShareUsers(TreeMap<String, String> results) throws Exception {
    List<ShareGroupUserVo> shareList = new ArrayList<>();
    if (CollectionUtils.isNotEmpty(results)) {
      for (String uid : results.keySet()) {
        ShareGroupUserVo shareUser = new ShareGroupUserVo();
        shareUser.setType(1);
        shareUser.setUid(uid);
        shareUser.setName(results.get(uid));

        shareList.add(shareUser);
      }
    }

    return shareList;
  }

  /**
   * Org entries come first; a user found in both lists appears twice.
   */
  private static List<ShareGroupUserVo> mergeLists(List<ShareGroupUserVo> orgMap, List<ShareGroupUserVo> userMap) throws Exception {
    List<ShareGroupUserVo> allMap = new ArrayList<>();
    allMap.addAll(orgMap);
    allMap.addAll(userMap);
    return allMap;
  }

  private static Pair<Boolean, List<ShareGroupUserVo>> withAdminFlag(Boolean[] isUserAdmin, List<ShareGroupUserVo> results) throws Exception {
    return new Pair<>(isUserAdmin[0], results);
  }

  /**
   * Sends the ids to addOrgDirAdmins; cancelShare and restoreFiles below use deleteOrgDirAdmins
   * and setOrgDirAdmins in the same way.
   */
  @Override
  public Completable removeShareMembers(long myOrgId, long orgId, ArrayList<String> idList) {
    return remoteSource.addOrgDirAdmins(myOrgId, orgId, idList);
  }

  @Override
  public Completable cancelShare(long myOrgId, long orgId, ArrayList<String> ids) {
    return remoteSource.deleteOrgDirAdmins(myOrgId, orgId, ids);
  }

  @Override
  public Completable restoreFiles(long myOrgId, long orgId, ArrayList<String> ids) {
    return remoteSource.setOrgDirAdmins(myOrgId, orgId, ids);
  }

  @Override
  public Observable<Pair<ArrayList<VisibleRangeItemVo>, ArrayList<VisibleRangeItemVo>>> getVisibleRange(long myOrgId, long orgId) {
    return remoteSource.getOrgDirVisibility(myOrgId, orgId).map(results -> toVisibleRangeItems(results));
  }

  /**
   * Group and user maps become two lists in ascending key order. An empty map gives an empty list,
   * so both lists are always non-null. For example, groups {12: "A"} yield one item with id 12.
   */
  private static Pair<ArrayList<VisibleRangeItemVo>, ArrayList<VisibleRangeItemVo>> toVisibleRangeItems(Pair<TreeMap<Long, String>, TreeMap<String, String>> results) throws Exception {
    ArrayList<VisibleRangeItemVo> groups = new ArrayList<>();
    ArrayList<VisibleRangeItemVo> users = new ArrayList<>();

    TreeMap<Long, String> allGroups = results.first;
    TreeMap<String, String> allUsers = results.second;
    if (CollectionUtils.isNotEmpty(allGroups)) {
      for (long key : allGroups.keySet()) {
        VisibleRangeItemVo item = new VisibleRangeItemVo(key, allGroups.get(key));
        groups.add(item);
      }
    }

    if (CollectionUtils.isNotEmpty(allUsers)) {
      for (String key : allUsers.keySet()) {
        VisibleRangeItemVo item = new VisibleRangeItemVo(key, allUsers.get(key));
        users.add(item);
      }
    }

    return new Pair<>(groups, users);
  }

  /**
   * String ids and Long ids go together to deleteOrgDirVisibility; the next method sends the same
   * arguments to setOrgDirVisibility.
   */
  @Override
  public Completable removeShareMembersWithIds(long myOrgId, long orgId, ArrayList<String> idList, ArrayList<Long> ids) {
    return remoteSource.deleteOrgDirVisibility(myOrgId, orgId, idList, ids);
  }

  @Override
  public Completable cancelShareWithIds(long myOrgId, long orgId, ArrayList<String> idList, ArrayList<Long> ids) {
    return remoteSource.setOrgDirVisibility(myOrgId, orgId, idList, ids);
  }

  /**
   * Appends to the caller's lists without clearing them; a null or empty childList leaves both
   * unchanged. Unlike deleteFiles, file status is ignored.
   */
  private void splitFileIds(List<? extends BaseFileInfo> childList, ArrayList<Long> dirList, ArrayList<Long> fileList) {
    if (CollectionUtils.isNotEmpty(childList)) {
      for (BaseFileInfo baseFileInfo : childList) {
        if (baseFileInfo.isDir) {
          dirList.add(baseFileInfo.id);
        } else {
          fileList.add(baseFileInfo.id);
        }
      }
    }
  }
}
