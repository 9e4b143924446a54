/*
 * Implements the group-space file gateway by pairing remote calls on GroupSpaceFileService with
 * writes to the local group-space file repository taken from AppContext. Listing saves the
 * server's results locally and then reads them back from the database. Move, delete and rename run
 * the server call first and touch the local store only after it completes. Uploads form a
 * pipeline: paths become DiskUploadVo items, the service prepares them, and saveUploads stores the
 * entities and registers a GroupFileUploadTask with DiskTaskManager under each upload URL.
 * updateFile later unregisters that task, and refreshFile posts a finished file into the group's
 * conversation.
 */
package com.zendarel.groupspace;

import android.text.TextUtils;
import android.util.Pair;

import com.zendarel.account.AccountManager2;
import com.zendarel.functions.OnCompleteAction;
import com.belrebex.component.AppContext;
import com.zendarel.cache2.ChatMessageView;
import com.zendarel.repo.RepoProvider;
import com.zendarel.upload.ChunkedUploadTask;
import com.zendarel.upload.GroupFileUploadTask;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.db.entity.GroupSpaceFileEntity;
import com.belrebex.base.core.model.DiskVo;
import com.belrebex.qoffice.biz.clouddisk.DiskFileUtils;
import com.belrebex.qoffice.biz.clouddisk.DiskTaskManager;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;
import com.belrebex.qoffice.biz.clouddisk.model.DiskUploadVo;
import com.belrebex.qoffice.biz.im.file.model.GroupSpaceFileVo;
import com.belrebex.qoffice.biz.im.file.model.mapper.GroupSpaceMapper;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class GroupSpaceFileRepository2 implements GroupSpaceFileGateway {

    @Override
    public Observable<List<GroupSpaceFileVo>> listFiles(final long groupId, String userId, final long dirId, final int level) {
        // The server list is handled in three steps. doOnNext saves the entities for this group
        // and directory, and map converts them to value objects. flatMap then replaces that list
        // with queryFiles on the local store, called with dirId and level, so subscribers get
        // database rows rather than the raw server reply.
        return GroupSpaceFileService.getInstance().listFiles(groupId, userId, dirId)
                .doOnNext(new Consumer<List<GroupSpaceFileEntity>>() { // 服务器网络请求返回的数据保存到本地缓存
                    @Override
                    public void accept(List<GroupSpaceFileEntity> groupSpaceFileEntities) throws Exception {
                        AppContext.getInstance().getGroupSpaceFileRepository().saveFiles(groupId, dirId, groupSpaceFileEntities);
                    }
                })
                .map(new Function<List<GroupSpaceFileEntity>, List<GroupSpaceFileVo>>() { // 实体转值对象
                    @Override
                    public List<GroupSpaceFileVo> apply(List<GroupSpaceFileEntity> list) throws Exception {
                        return GroupSpaceMapper.INSTANCE.entityToVo(list);
                    }
                })
                .flatMap(new Function<List<GroupSpaceFileVo>, ObservableSource<? extends List<GroupSpaceFileVo>>>() { // 前一个接口已经把网络请求返回的文件保存到本地数据库，
                    // 统一从本地数据库获取。
                    @Override
                    public ObservableSource<? extends List<GroupSpaceFileVo>> apply(List<GroupSpaceFileVo> groupSpaceFileVos) throws Exception {
                        return AppContext.getInstance().getGroupSpaceFileRepository().queryFiles(groupId, dirId, level);
                    }
                });
    }

    @Override
    public Observable<GroupSpaceFileVo> addDir(final long groupId, String userId, final long dirId, String dirName) {
        // The new directory entity is saved locally before it is mapped, so a subscriber receiving
        // the value object finds its row already in the local store.
        return GroupSpaceFileService.getInstance().addDir2(groupId, userId, dirId, dirName)
                .doOnNext(new Consumer<GroupSpaceFileEntity>() {
                    @Override
                    public void accept(GroupSpaceFileEntity groupSpaceFileEntity) throws Exception {
                        AppContext.getInstance().getGroupSpaceFileRepository().saveFile(groupSpaceFileEntity);
                    }
                })
                .map(new Function<GroupSpaceFileEntity, GroupSpaceFileVo>() {
                    @Override
                    public GroupSpaceFileVo apply(GroupSpaceFileEntity groupSpaceFileEntity) throws Exception {
                        return GroupSpaceMapper.INSTANCE.entityToVo(groupSpaceFileEntity);
                    }
                });
    }

    /**
     * Splits items by isDir into two id lists and keeps input order within each; an empty list
     * gives two empty lists. Example: [dir 5, file 7, dir 9] gives first=[5, 9] and second=[7].
     */
    private Pair<ArrayList<Long>, ArrayList<Long>> splitDirsAndFiles(List<? extends BaseFileInfo> list) {
        ArrayList<Long> dirIds = new ArrayList<>();
        ArrayList<Long> fileIds = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(list)) {
            for (BaseFileInfo file : list) {
                if (file.isDir) {
                    dirIds.add(file.id);
                } else {
                    fileIds.add(file.id);
                }
            }
        }

        return new Pair<>(dirIds, fileIds);
    }

    @Override
    public Completable transferFiles(long groupId, String userId, long currentDirId, long targetDirId, List<? extends BaseFileInfo> fileList) {
        // The server move takes directories and files as separate lists, while the local move
        // takes one combined list with directories first; with the example above, newList is [5,
        // 9, 7].
        final Pair<ArrayList<Long>, ArrayList<Long>> dirsAndFiles = splitDirsAndFiles(fileList);
        ArrayList<Long> newList = new ArrayList<>();
        newList.addAll(dirsAndFiles.first);
        newList.addAll(dirsAndFiles.second);
        // andThen holds back the local move until the server move completes, so a server error
        // leaves the local rows untouched.
        return GroupSpaceFileService.getInstance().moveFiles(groupId, userId, currentDirId, targetDirId, dirsAndFiles.first, dirsAndFiles.second)
                .andThen(AppContext.getInstance().getGroupSpaceFileRepository().moveFiles(groupId, currentDirId, targetDirId, newList));
    }

    @Override
    public Completable deleteFiles(long groupId, String userId, long dirId, List<? extends BaseFileInfo> fileList) {
        final ArrayList<Long> dirIds = new ArrayList<>();
        final ArrayList<Long> fileIds = new ArrayList<>();

        // Only items whose status equals DiskFileState.FINISHED are collected; any other item is
        // left out of both id lists and so out of both deletes.
        for (BaseFileInfo file : fileList) {
            if (file.status != DiskFileState.FINISHED.value()) {
                continue;
            }

            if (file.isDir) {
                dirIds.add(file.id);
            } else {
                fileIds.add(file.id);
            }
        }
        // The local delete runs only after the server delete completes, and it uses the same
        // filtered id lists.
        return GroupSpaceFileService.getInstance().deleteFiles(groupId, userId, dirId, dirIds, fileIds)
                .andThen(AppContext.getInstance().getGroupSpaceFileRepository().deleteFiles(groupId, dirId, dirIds, fileIds));
    }

    @Override
    public Completable renameItem(final long groupId, String userId, final long dirId, final String newName, final boolean isDir) {
        // isDir picks the directory or the file rename endpoint, and dirId is passed as the item's
        // id in both cases. The local rename sits in doOnComplete, so it runs only when the server
        // call succeeds.
        return (isDir ? GroupSpaceFileService.getInstance().modifyDirName2(groupId, userId, dirId, newName)
                : GroupSpaceFileService.getInstance().modifyFileName2(groupId, userId, dirId, newName))
                .doOnComplete(new OnCompleteAction() {
                    @Override
                    public void run() throws Exception {
                        AppContext.getInstance().getGroupSpaceFileRepository().renameFile(groupId, dirId, newName, isDir);
                    }
                });


    }

    @Override
    public Observable<List<GroupSpaceFileVo>> findFiles(final long groupId, String userId,
                                               final long dirId, String[] paths, final boolean
                                                       isFromGroupChat) {

        // Paths become DiskUploadVo items, the server fills them in through prepareUploads, and
        // saveUploads then stores them and starts uploads. isFromGroupChat is passed as sendMsg,
        // so when it is true, items the server returns without an upload URL are posted to the
        // group chat at once.
        return DiskFileUtils.prepareUploads(paths)
                .flatMap(new Function<List<DiskUploadVo>, ObservableSource<List<DiskUploadVo>>>() {
                    @Override
                    public ObservableSource<List<DiskUploadVo>> apply(List<DiskUploadVo> list) throws Exception {
                        return GroupSpaceFileService.getInstance().prepareUploads(groupId, userId, dirId, list);
                    }
                })
                .flatMap(new Function<List<DiskUploadVo>, ObservableSource<List<GroupSpaceFileVo>>>() {
                    @Override
                    public ObservableSource<List<GroupSpaceFileVo>> apply(List<DiskUploadVo> list) throws Exception {
                        return saveUploads(groupId, dirId, list, isFromGroupChat);
                    }
                });
    }

    /**
     * Single-path upload that writes nothing to the local store. readyUploadOne prepares the item,
     * then startChunkedUpload sends the bytes and calls uploadEnd.
     */
    public Observable<DiskUploadVo> uploadFile(final long groupId, String userId, String path) {
        return DiskFileUtils.createSingleUpload(path)
                .flatMap(new Function<DiskUploadVo, ObservableSource<DiskUploadVo>>() {
                    @Override
                    public ObservableSource<DiskUploadVo> apply(DiskUploadVo vo) throws Exception {
                        return readyUploadOne(groupId, userId, vo);
                    }
                })
                .flatMap(new Function<DiskUploadVo, Observable<DiskUploadVo>>() {
                    @Override
                    public Observable<DiskUploadVo> apply(DiskUploadVo vo) throws Exception {
                        return startChunkedUpload(groupId, vo);
                    }
                });
    }

    @Override
    public Observable<GroupSpaceFileVo> saveFile(final long groupId,
                                        String userId,
                                        final long dirId,
                                        final GroupSpaceFileVo vo,
                                        final boolean resume) {

        // On resume no server call is made: a GroupFileUploadTask is rebuilt from the stored URL,
        // local path and currentSize and registered under vo.uploadUrl, and vo is emitted
        // unchanged.
        if (resume) {
            return Observable.create(
                    new ObservableOnSubscribe<GroupSpaceFileVo>() {
                        @Override
                        public void subscribe(ObservableEmitter<GroupSpaceFileVo> emitter)
                                throws Exception {
                            GroupFileUploadTask task = new GroupFileUploadTask(vo, vo.getUploadUrl(), vo.localPath, vo.currentSize);
                            DiskTaskManager.getInstance().registerCallback(vo.uploadUrl, task);
                            emitter.onNext(vo);
                            emitter.onComplete();
                        }
                    });
        }

        // A fresh upload copies only size, hash, MIME type, name and local path into a one-item
        // list, because prepareUploads works on lists.
        List<DiskUploadVo> uploadVoList = new ArrayList<>();
        DiskUploadVo uploadVo = new DiskUploadVo();
        uploadVo.fileSize = vo.fileSize;
        uploadVo.hashval = vo.hashval;
        uploadVo.mimeType = vo.mimeType;
        uploadVo.name = vo.name;
        uploadVo.localPath = vo.localPath;

        uploadVoList.add(uploadVo);
        return Observable.just(uploadVoList)
                .flatMap(new Function<List<DiskUploadVo>, ObservableSource<List<DiskUploadVo>>>() {
                    @Override
                    public ObservableSource<List<DiskUploadVo>> apply(List<DiskUploadVo> list) throws Exception {
                        return prepareUploads(groupId, userId, dirId, list);
                    }
                })
                .map(new Function<List<DiskUploadVo>, List<DiskUploadVo>>() {
                    @Override
                    public List<DiskUploadVo> apply(List<DiskUploadVo> list) throws Exception {
                        // The existing local row, found by vo.id, receives the fileId and upload
                        // URL the server just assigned. saveUploads then builds entities from the
                        // same list.
                        DiskUploadVo uploadVo = list.get(0);
                        AppContext.getInstance().getGroupSpaceFileRepository().updateUploadUrl(groupId, vo.id, uploadVo.fileId, uploadVo.uploadUrl);
                        return list;
                    }
                })
                .flatMap(new Function<List<DiskUploadVo>, ObservableSource<List<GroupSpaceFileVo>>>() {
                    @Override
                    public ObservableSource<List<GroupSpaceFileVo>> apply(List<DiskUploadVo> list) throws Exception {
                        return startUploads(groupId, dirId, vo.sendMsg, list);
                    }
                })
                .map(new Function<List<GroupSpaceFileVo>, GroupSpaceFileVo>() {
                    @Override
                    public GroupSpaceFileVo apply(List<GroupSpaceFileVo> fileVos) throws Exception {
                        // Takes the first value object, which matches the single item that was
                        // sent.
                        return fileVos.get(0);
                    }
                });
    }

    @Override
    public Completable uploadEnd(long groupId, long shareId, boolean sendMsg) {
        return GroupSpaceFileService.getInstance().uploadEnd2(groupId, shareId, sendMsg);
    }

    @Override
    public void refreshFile(GroupSpaceFileVo fileVo) {
        // Posts the file into the group's conversation as a forwarded message that carries the
        // file's id, hash, name and size. When getConversation returns null for the group id
        // string, nothing is sent.
        long groupId = fileVo.groupId;
        ChatMessageView chatMessageView = RepoProvider.getInstance().getImRepo().getConversation(
                String.valueOf(groupId));
        if (chatMessageView == null) {
            return;
        }
        DiskVo vo = new DiskVo();
        vo.setFileId(String.valueOf(fileVo.id));
        vo.setType(2);
        vo.setMd5(fileVo.hashval);
        vo.setFileName(fileVo.name);
        vo.setFileSize(fileVo.fileSize);
        ForwardMessageVo msg = new ForwardMessageVo();
        msg.setContent(fileVo.name);
        msg.setDisk(vo);
        msg.setType(43);
        chatMessageView.forwardMessage(groupId, msg, false);
    }

    @Override
    public Completable updateFile(final GroupSpaceFileVo vo, boolean isFailed) {
        // The callback registered under vo.uploadUrl is removed when the Completable is
        // subscribed, not when updateFile is called.
        Completable completable = Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                DiskTaskManager.getInstance().unregisterCallback(vo.uploadUrl);
                emitter.onComplete();
            }
        });
        // A failed upload also has its row removed from the local store. Its id is passed as a
        // file id, with null for the directory list.
        if (isFailed) {
            ArrayList<Long> ids = new ArrayList<>();
            ids.add(vo.id);
            completable = completable.andThen(AppContext.getInstance().getGroupSpaceFileRepository()
                    .deleteFiles(vo.groupId, vo.dirId, null, ids));
        }
        return completable;
    }

    public Observable<Long> uploadOtherFile(final long groupId, String userId, long dirId, long fileSize, long sourceId, String mimeType) {
        return GroupSpaceFileService.getInstance().uploadOtherFile2(groupId, userId, dirId, fileSize, sourceId, mimeType);
    }

    @Override
    public Observable<String> getDownUrl(long groupId, String userId, long fileId) {
        return GroupSpaceFileService.getInstance().getDownUrl2(groupId, userId, fileId);
    }

    // 保存文件并开始上传
    private Observable<List<GroupSpaceFileVo>> saveUploads(final long groupId, final long dirId, final List<DiskUploadVo> uploadList, final boolean sendMsg) {

        // Each upload item becomes an entity for this group and directory, stamped with sendMsg
        // and the current user's id, before anything is saved.
        return Observable.create(new ObservableOnSubscribe<List<GroupSpaceFileEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GroupSpaceFileEntity>> emitter) throws Exception {
                List<GroupSpaceFileEntity> fileEntityList = new ArrayList<>();

                for (DiskUploadVo uploadVo : uploadList) {
                    GroupSpaceFileEntity fileEntity = GroupSpaceMapper.INSTANCE.diskUploadVoToDb(groupId, dirId, uploadVo);
                    fileEntity.sendMsg = sendMsg;
                    fileEntity.uid = AccountManager2.getInstance().getUserId();
                    fileEntityList.add(fileEntity);
                }
                emitter.onNext(fileEntityList);
                emitter.onComplete();
            }

        }).map(new Function<List<GroupSpaceFileEntity>, List<GroupSpaceFileVo>>() {
            @Override
            public List<GroupSpaceFileVo> apply(List<GroupSpaceFileEntity> entities) throws Exception {
                // All entities are saved before any task is registered, so a task's callbacks can
                // find their row.
                AppContext.getInstance().getGroupSpaceFileRepository().saveFileList(entities);
                List<GroupSpaceFileVo> fileVoList = GroupSpaceMapper.INSTANCE.entityToVo(entities);

                // Items with an upload URL get a GroupFileUploadTask keyed by that URL. Items
                // without one have nothing to upload, and when sendMsg is set they are posted to
                // the chat at once.
                for (GroupSpaceFileVo fileVo : fileVoList) {

                    //开始上传文件
                    if (!TextUtils.isEmpty(fileVo.uploadUrl)) {
                        GroupFileUploadTask task = new GroupFileUploadTask(fileVo, fileVo.getUploadUrl(), fileVo.localPath, fileVo.currentSize);
                        DiskTaskManager.getInstance().registerCallback(fileVo.uploadUrl, task);
                    } else if (fileVo.sendMsg) {
                        refreshFile(fileVo);
                    }
                }
                return fileVoList;
            }
        });
    }

    // 分片上传文件
    private Observable<DiskUploadVo> startChunkedUpload(long groupId, final DiskUploadVo uploadVo) {

        // An empty upload URL means there is nothing to send, so the item passes through without
        // uploadEnd being called.
        if (TextUtils.isEmpty(uploadVo.getUploadUrl())) {
            return Observable.just(uploadVo);
        }

        ChunkedUploadTask task = new ChunkedUploadTask(uploadVo.getUploadUrl(), uploadVo.localPath, 0L);
        try {
            // upload() runs synchronously inside this method, on the thread of the enclosing
            // flatMap. A throw is returned as an error Observable.
            task.upload();
        } catch (Throwable e) {
            return Observable.error(e);
        }

        // uploadEnd is sent for fileId with sendMsg true only after upload() returns, and the same
        // item is emitted once uploadEnd completes.
        return uploadEnd(groupId, uploadVo.fileId, true).andThen(Observable.just(uploadVo));
    }

    private ObservableSource<List<GroupSpaceFileVo>> startUploads(long groupId, long dirId, boolean sendMsg, List<DiskUploadVo> uploadList) {
        return saveUploads(groupId, dirId, uploadList, sendMsg);
    }

    private static ObservableSource<List<DiskUploadVo>> prepareUploads(long groupId, String userId, long dirId, List<DiskUploadVo> list) throws Exception {
        return GroupSpaceFileService.getInstance().prepareUploads(groupId, userId, dirId, list);
    }

    private static ObservableSource<DiskUploadVo> readyUploadOne(long groupId, String userId, DiskUploadVo vo) throws Exception {
        // Passes 0L in the position where prepareUploads passes dirId.
        return GroupSpaceFileService.getInstance().readyUploadOne(groupId, userId, 0L, vo);
    }
}
