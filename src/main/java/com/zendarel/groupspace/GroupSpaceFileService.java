/*
 * Wraps blocking GroupSpaceClient calls for a group's shared space in RxJava sources. These cover
 * listing a folder, creating folders, moving, deleting and renaming entries, preparing and ending
 * uploads, copying a file in from elsewhere and fetching download links. Each operation has the
 * same shape: a public method creates an Observable or Completable that calls a private emit
 * method on subscription. The emit method checks connectivity, calls the client once, and maps
 * result code 0 to success and any other code to an AceException. Upload preparation sends one
 * batch request and writes the per-file reply back into the caller's DiskUploadVo objects by
 * matching hash values. One lazily created instance is shared.
 */
package com.zendarel.groupspace;

import android.text.TextUtils;

import com.zendarel.util.CollectionUtils;
import com.zendarel.functions.MapFunction;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.db.entity.GroupSpaceFileEntity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.fileoptstruct.FileUploadBaseInfo;
import com.belrebex.protocol.fileoptstruct.FileUploadInfo;
import com.belrebex.protocol.groupspace.GroupSpaceClient;
import com.belrebex.protocol.groupspacestruct.GroupSpaceDirInfo;
import com.belrebex.protocol.groupspacestruct.GroupSpaceFileInfo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskUploadVo;
import com.belrebex.qoffice.biz.im.file.model.mapper.GroupSpaceMapper;
import com.zendarel.holder.LongHolder2;
import com.zendarel.holder.StringHolder;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

public class GroupSpaceFileService extends NetworkChecker {


    /**
     * Volatile so that the unlocked read in getInstance never observes a partly constructed
     * object.
     */
    private static volatile GroupSpaceFileService instance;

    private GroupSpaceFileService() {
    }

    /**
     * Double-checked locking: the outer test avoids the lock after creation, and the inner test
     * stops two racing threads from each building an instance.
     */
    public static GroupSpaceFileService getInstance() {
        if (instance == null) {
            synchronized (GroupSpaceFileService.class) {
                if (instance == null) {
                    instance = new GroupSpaceFileService();
                }
            }
        }
        return instance;
    }

    public Observable<List<GroupSpaceFileEntity>> listFiles(long groupId, String uid, long parentId) {
        // Deferred until subscription; each subscriber triggers a fresh listing request.
        return Observable.create(emitter -> emitListFiles(groupId, uid, parentId, emitter));
    }

    private void emitListFiles(long groupId, String uid, long parentId,
                               ObservableEmitter<List<GroupSpaceFileEntity>> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        // The client fills two separate lists. They are merged so that folders come first,
        // followed by files, each in the order the client returned them.
        List<GroupSpaceFileEntity> groupSpaceFileEntities = new ArrayList<>();
        ArrayList<GroupSpaceDirInfo> groupSpaceDirInfos = new ArrayList<>();
        ArrayList<GroupSpaceFileInfo> groupSpaceFileInfos = new ArrayList<>();
        int result = GroupSpaceClient.get().getData(groupId, uid, parentId, groupSpaceDirInfos, groupSpaceFileInfos);

        if (result == 0) {
            // groupId is passed to the mapper so each converted entity is tagged with the group it
            // belongs to.
            groupSpaceFileEntities.addAll(GroupSpaceMapper.INSTANCE.dirAceToEntity(groupId, groupSpaceDirInfos));
            groupSpaceFileEntities.addAll(GroupSpaceMapper.INSTANCE.fileAceToEntity(groupId, groupSpaceFileInfos));
            emitter.onNext(groupSpaceFileEntities);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Observable<GroupSpaceFileEntity> addDir2(long groupId, final String uid, final long parentId, final String name) {
        return Observable.create(emitter -> emitAddDir(groupId, uid, parentId, name, emitter));
    }

    private void emitAddDir(long groupId, String uid, long parentId, String name,
                            ObservableEmitter<GroupSpaceFileEntity> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        LongHolder2 dirId = new LongHolder2();
        int result = GroupSpaceClient.get().addDir(groupId, uid, parentId, name, dirId);
        if (result == 0) {
            // The entity is built locally from the request arguments plus the new id, so showing
            // the folder needs no second fetch.
            GroupSpaceFileEntity fileEntity = new GroupSpaceFileEntity();
            fileEntity.id = dirId.get();
            fileEntity.groupId = groupId;
            fileEntity.name = name;
            fileEntity.dirId = parentId;
            fileEntity.isDir = true;
            // The time comes from the device clock when the reply arrives, not from the server.
            fileEntity.time = System.currentTimeMillis();
            emitter.onNext(fileEntity);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Completable moveFiles(long groupId, String uid, long srcParentId, long destParentId, final ArrayList<Long> files, final ArrayList<Long> dirs) {
        return Completable.create(emitter -> emitMoveFiles(files,dirs,groupId,uid,srcParentId,destParentId,emitter));
    }

    private void emitMoveFiles(ArrayList<Long> files, ArrayList<Long> dirs, long groupId,
                               String uid, long srcParentId, long destParentId,
                               CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        // This check runs after the network check, so with no connection it is never reached. When
        // CollectionUtils reports both lists empty, the stream fails with NullPointerException and
        // the server is not called.
        if (CollectionUtils.isEmpty(files) && CollectionUtils.isEmpty(dirs)) {
            emitter.onError(new NullPointerException());
            return;
        }
        // A single request moves every listed file and folder from srcParentId to destParentId.
        int result = GroupSpaceClient.get().moveData(groupId, uid, srcParentId, files, dirs, destParentId);
        if (result == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Completable deleteFiles(long groupId, final String uid, final long parentId, final ArrayList<Long> files, final ArrayList<Long> dirs) {
        return Completable.create(emitter -> emitDeleteFiles(files,dirs,groupId,uid,parentId,emitter));
    }

    private void emitDeleteFiles(ArrayList<Long> files, ArrayList<Long> dirs, long groupId,
                                 String uid, long parentId, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        // Same guard as emitMoveFiles: with nothing to delete, the stream fails before any server
        // call.
        if (CollectionUtils.isEmpty(files) && CollectionUtils.isEmpty(dirs)) {
            emitter.onError(new NullPointerException());
            return;
        }
        int result = GroupSpaceClient.get().delData(groupId, uid, parentId, files, dirs);
        if (result == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }


    /**
     * 准备上传。
     *
     * @param vos 文件属性
     * @return 文件属性
     */
    public Observable<List<DiskUploadVo>> prepareUploads(long groupId, final String uid, final long parentId, final List<DiskUploadVo> vos) {
        return Observable.create(emitter -> emitPrepareUploads(vos, groupId, uid, parentId, emitter));
    }

    private void emitPrepareUploads(List<DiskUploadVo> vos, long groupId, String uid,
                                    long parentId, ObservableEmitter<List<DiskUploadVo>> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        ArrayList<FileUploadInfo> fileInfoList = new ArrayList<>();
        // All vos are converted and sent in one request, and the client fills fileInfoList from
        // the reply. applyUploadInfo pairs the reply with the vos by hash value, not by position.
        ArrayList<FileUploadBaseInfo> fileUploadBaseInfos = GroupSpaceMapper.INSTANCE.toUploadInfo(vos);
        int result = GroupSpaceClient.get().readyUpload(
                groupId, uid, parentId, fileUploadBaseInfos, fileInfoList);
        if (result == 0) {
            applyUploadInfo(vos, fileInfoList);
            // The list the caller passed in is emitted as the same object, with its elements
            // updated in place.
            emitter.onNext(vos);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Observable<DiskUploadVo> readyUploadOne(long groupId, String uid, long parentId, DiskUploadVo uploadVo) {
        // Wraps one vo in a one-element list to reuse the batch path, then unwraps element 0.
        // Because prepareUploads emits the very list it was given, that element is the original
        // uploadVo object.
        return Observable.just(uploadVo)
                .flatMap(vo -> buildUploadList(groupId, uid,parentId, vo))
                .map(new MapFunction<List<DiskUploadVo>, DiskUploadVo>() {
                    @Override
                    public DiskUploadVo apply(List<DiskUploadVo> vos) throws Exception {
                        // buildUploadList always supplies exactly one element, so index 0 is the
                        // only entry.
                        return vos.get(0);
                    }
                });
    }

    private ObservableSource<List<DiskUploadVo>> buildUploadList(long groupId, String uid, long parentId, DiskUploadVo uploadVo) throws Exception {
        List<DiskUploadVo> vos = new ArrayList<>();
        vos.add(uploadVo);
        return prepareUploads(groupId, uid,parentId,vos);
    }

    /**
     * For each reply entry, every vo whose hashval equals the entry's hash gets that entry's
     * fileId and uploadUrl, and an empty or null URL marks the vo as already present. Vos with no
     * matching entry keep their old values, and vos sharing a hash all receive the same data. If
     * several entries match one vo, the last one wins. A vo with a null hashval makes equals throw
     * NullPointerException.
     */
    private void applyUploadInfo(List<DiskUploadVo> vos, ArrayList<FileUploadInfo> fileInfoList) {
        for (FileUploadInfo info : fileInfoList) {
            for (DiskUploadVo vo : vos) {
                if (vo.hashval.equals(info.getHashval())) {
                    vo.fileId = info.getFileId();
                    vo.uploadUrl = info.getUploadUrl();
                    vo.isExist = TextUtils.isEmpty(info.getUploadUrl());
                }
            }
        }
    }

    public Completable modifyFileName2(long groupId, final String uid, final long oldParentId, final String newParentId) {
        return Completable.create(emitter -> emitModifyFileName(groupId, uid, oldParentId, newParentId, emitter));
    }

    private void emitModifyFileName(long groupId, String uid, long oldParentId, String newParentId,
                                    CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        // The arguments are forwarded to the client in the same order, and success carries no
        // data.
        int result = GroupSpaceClient.get().modifyFileName(groupId, uid, oldParentId, newParentId);
        if (result == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Completable modifyDirName2(long groupId, final String uid, final long parentId, final String newDirId) {
        return Completable.create(emitter -> emitModifyDirName(groupId, uid, parentId, newDirId, emitter));
    }

    private void emitModifyDirName(long groupId, String uid, long parentId, String newDirId,
                                   CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        int result = GroupSpaceClient.get().modifyDirName(groupId, uid, parentId, newDirId);
        if (result == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    /**
     * Tells the server that the upload of fileId has ended, with upSuc passed through as given.
     */
    public Completable uploadEnd2(long groupId, final long fileId, final boolean upSuc) {
        return Completable.create(emitter -> emitUploadEnd(groupId, fileId, upSuc, emitter));
    }

    private void emitUploadEnd(long groupId, long fileId, boolean upSuc,
                               CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        StringHolder fileUrl = new StringHolder();
        int result = GroupSpaceClient.get().uploadEnd(groupId, fileId, upSuc, fileUrl);
        if (result == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }


    public Observable<Long> uploadOtherFile2(final long sourceGroupSpaceFileId, final String fileCode, final long destinationSpaceId, final long sourceFileId, final long size, final String fileName) {
        return Observable.create(emitter -> emitUploadOtherFile(sourceGroupSpaceFileId, fileCode, destinationSpaceId, sourceFileId, size, fileName, emitter));
    }

    private void emitUploadOtherFile(long sourceGroupSpaceFileId, String fileCode,
                                     long destinationSpaceId, long sourceFileId, long size, String fileName,
                                     ObservableEmitter<Long> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        LongHolder2 fileId = new LongHolder2();
        // The id written into the holder is emitted only when the call succeeds.
        int result = GroupSpaceClient.get().uploadOtherFile(
                sourceGroupSpaceFileId, fileCode, destinationSpaceId, sourceFileId, size, fileName, fileId
        );
        if (result == 0) {
            emitter.onNext(fileId.get());
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Observable<String> getDownUrl2(final long groupId, final String uid, final long fileId) {
        return Observable.create(emitter -> emitDownUrl(groupId, uid, fileId, emitter));
    }

    private void emitDownUrl(long groupId, String uid, long fileId,
                             ObservableEmitter<String> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        StringHolder downUrl = new StringHolder();
        // The emitted link is whatever the client writes into downUrl; the holder is not read when
        // the call fails.
        int result = GroupSpaceClient.get().getDownUrl(groupId, uid, fileId, downUrl);
        if (result == 0) {
            emitter.onNext(downUrl.get());
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

}
