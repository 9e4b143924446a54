/*
 * Wraps blocking FileOptCenterClient copy, upload and link calls in RxJava sources so callers can
 * subscribe to them. Each public method builds an Observable or Completable whose create callback
 * forwards to a private emit method. That method runs the inherited network check, calls the
 * client once, and reads any extra results from holder objects passed in as out-parameters. A
 * return code of 0 leads to the holder value being emitted and then completion; any other code
 * becomes an AceException carrying that code. Nothing runs until subscription, each new
 * subscription repeats the server call, and one lazily created instance is shared.
 */
package com.zendarel.groupspace;

import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.fileoptcenter.FileOptCenterClient;
import com.belrebex.protocol.fileoptstruct.FileUploadBaseInfo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskUploadVo;
import com.belrebex.qoffice.biz.im.file.model.mapper.GroupSpaceMapper;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;
import com.zendarel.holder.StringHolder;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class CloudFileCopier extends NetworkChecker {
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees either null or a
     * fully constructed object, which double-checked locking depends on.
     */
    private static volatile CloudFileCopier instance;

    /**
     * Private so that getInstance is the only way to obtain an object.
     */
    private CloudFileCopier() {
    }

    public static CloudFileCopier getInstance() {
        // The first check skips locking once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from each creating an object.
        if (instance == null) {
            synchronized (CloudFileCopier.class) {
                if (instance == null) {
                    instance = new CloudFileCopier();
                }
            }
        }
        return instance;
    }

    public Observable<Long> copyCDiskToGSpace(final long userId, final String userName, final long parentId, final long fileId, final long dstSpaceId, final int dstFileId, final long fileSize) {
        // Observable.create defers the work, so the client call happens on whichever thread
        // subscribes, once per subscription, and an exception thrown by the emit method reaches
        // the subscriber as an error.
        return Observable.create(emitter -> emitCopyCDiskToGSpace(userId, userName, parentId, fileId, dstSpaceId, dstFileId, fileSize, emitter));
    }

    private void emitCopyCDiskToGSpace(long userId, String userName, long parentId, long fileId,
                                       long dstSpaceId, int dstFileId, long fileSize,
                                       ObservableEmitter<Long> emitter) throws Exception {
        // When the inherited check reports no connection, the method returns at once, the client
        // is never called, and this method emits nothing more.
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        // Filled by the client call as an out-parameter; its value is read only when the result
        // code is 0.
        LongHolder2 timeStamp = new LongHolder2();
        // dstFileId is narrowed to byte, so only its low 8 bits are sent: 5 arrives as 5, while
        // 200 arrives as -56.
        int result = FileOptCenterClient.get().copyFileCDisk2GSpace(
                userId, userName, parentId, fileId, dstSpaceId, (byte) dstFileId,
                fileSize, timeStamp
        );
        // 0 is the success code; any other value is passed unchanged into AceException so
        // subscribers can inspect it.
        if (result == 0) {
            emitter.onNext(timeStamp.get());
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Observable<String> copyGSpaceFile2(final long uid, final String name, final long dirId) {
        return Observable.create(emitter -> emitCopyGSpaceFile(uid, name, dirId, emitter));
    }

    private void emitCopyGSpaceFile(long uid, String name, long dirId,
                                    ObservableEmitter<String> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        // Receives the file code the server returns, which is the single item emitted on success.
        StringHolder fileCode = new StringHolder();
        int result = FileOptCenterClient.get().copyGSpaceFile(uid, name, dirId, fileCode);
        if (result == 0) {
            emitter.onNext(fileCode.get());
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Observable<Long> copyFileToGSpace(final long uid, final String name, final long dstSpaceId, final String fileName, final String fileCode) {
        return Observable.create(emitter -> emitCopyFileToGSpace(uid, name, dstSpaceId, fileName, fileCode, emitter));
    }

    private void emitCopyFileToGSpace(long uid, String name, long dstSpaceId, String fileName,
                                      String fileCode,
                                      ObservableEmitter<Long> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        // Receives the id of the file created in dstSpaceId, emitted only when the call succeeds.
        LongHolder2 fileId = new LongHolder2();
        int result = FileOptCenterClient.get().copyFile2GSpace(uid, name, dstSpaceId, fileName, fileCode, fileId);
        if (result == 0) {
            emitter.onNext(fileId.get());
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    /**
     * 拷贝云盘文件到网盘
     */
    public Observable<String> copyCDiskFile2(final long uid, final int fileId, final long capId, final long free) {
        return Observable.create(emitter -> emitCopyCDiskFile(uid, fileId, capId, free, emitter));
    }

    private void emitCopyCDiskFile(long uid, int fileId, long capId, long free,
                                   ObservableEmitter<String> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        StringHolder fileCode = new StringHolder();
        // fileId is narrowed to byte here as in copyCDiskToGSpace, keeping only its low 8 bits.
        int result = FileOptCenterClient.get().copyCDiskFile(uid, (byte) fileId, capId, free, fileCode);
        if (result == 0) {
            emitter.onNext(fileCode.get());
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    /**
     * 将文件直接保存到空间目录下
     */
    public Observable<String> copyFileAgain2(final String fileCode, final String name) {
        return Observable.create(emitter -> emitCopyFileAgain(fileCode, name, emitter));
    }

    private void emitCopyFileAgain(String fileCode, String name,
                                   ObservableEmitter<String> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        // A separate holder leaves the input fileCode untouched; the code emitted is the one the
        // server writes back.
        StringHolder fileCodeHolder = new StringHolder();
        int result = FileOptCenterClient.get().copyFileAgain(fileCode, name, fileCodeHolder);
        if (result == 0) {
            emitter.onNext(fileCodeHolder.get());
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Observable<String> getDownUrl(final String downUrl, final String fileCode) {
        return Observable.create(emitter -> emitGetDownUrl(downUrl, fileCode, emitter));
    }

    private void emitGetDownUrl(String downUrl, String fileCode,
                                ObservableEmitter<String> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        StringHolder urlHolder = new StringHolder();
        // Subscribers receive the link written into urlHolder, not the downUrl argument.
        int result = FileOptCenterClient.get().getCopyDownUrl(downUrl, fileCode, urlHolder);
        if (result == 0) {
            emitter.onNext(urlHolder.get());
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Observable<String> uploadSuccess(final String fileUrl) {
        return Observable.create(emitter -> emitDownUrl(fileUrl, emitter));
    }


    private void emitDownUrl(String fileUrl, ObservableEmitter<String> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        StringHolder fileCode = new StringHolder();
        StringHolder md5 = new StringHolder();
        // Emits the file code the server reports for fileUrl.
        int result = FileOptCenterClient.get().uploadSuc(fileUrl, fileCode, md5);
        if (result == 0) {
            emitter.onNext(fileCode.get());
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Observable<DiskUploadVo> readyUpload2(final DiskUploadVo uploadVo) {
        return Observable.create(emitter -> emitReadyUpload(uploadVo, emitter));
    }


    private void emitReadyUpload(DiskUploadVo uploadVo, ObservableEmitter<DiskUploadVo> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        BooleanHolder isExist = new BooleanHolder();
        StringHolder fileMd5 = new StringHolder();
        StringHolder uploadUrl = new StringHolder();
        StringHolder fileCode = new StringHolder();

        // The vo is mapped to the protocol struct for the request. On success the same vo object
        // is mutated with the four reply values and then emitted, so any caller still holding it
        // sees the changes.
        FileUploadBaseInfo uploadBaseInfo = GroupSpaceMapper.INSTANCE.toUploadInfo(uploadVo);
        int result = FileOptCenterClient.get().readyUpload(uploadBaseInfo, isExist, fileMd5, uploadUrl, fileCode);
        if (result == 0) {
            // isExist tells FileCopierImpl.uploadToServer whether it can skip sending the file's
            // bytes.
            uploadVo.isExist = isExist.get();
            uploadVo.checkCode = fileMd5.get();
            uploadVo.uploadUrl = uploadUrl.get();
            uploadVo.fileCode = fileCode.get();
            emitter.onNext(uploadVo);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    /**
     * A Completable is used because this copy yields only a result code and no payload.
     */
    public Completable copyGSpaceFileToCDisk(final long uid, final int fileId, final long capId, final long free, final long dstSpaceId, final long dstFileId, final String spaceName) {
        return Completable.create(emitter -> emitCopyGSpaceFileToCDisk(uid, fileId, capId, free, dstSpaceId, dstFileId, spaceName, emitter));
    }

    private void emitCopyGSpaceFileToCDisk(long uid, int fileId, long capId, long free, long dstSpaceId,
                                           long dstFileId, String spaceName,
                                           CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        // fileId is narrowed to byte before the call, so values outside -128 to 127 wrap around.
        int result = FileOptCenterClient.get().copyFileGSpace2CDisk(
                uid, (byte) fileId, capId, free, dstSpaceId, dstFileId, spaceName
        );
        if (result == 0) {
            // Success carries no value, so only completion is signalled.
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }

    public Completable copyFileToCDisk(final long uid, final int fileId, final long dstSpaceId, final long dstFileId, final String name, final String fileCode) {
        return Completable.create(emitter -> emitCopyFileToCDisk(uid, fileId, dstSpaceId, dstFileId, name, fileCode, emitter));
    }

    private void emitCopyFileToCDisk(long uid, int fileId, long dstSpaceId,
                                     long dstFileId, String name, String fileCode,
                                     CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        // As in the other CDisk copies, fileId is sent as a byte.
        int result = FileOptCenterClient.get().copyFile2CDisk(
                uid, (byte) fileId, dstSpaceId, dstFileId, name, fileCode
        );
        if (result == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(result));
        }
    }
}
