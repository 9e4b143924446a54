/*
 * Exposes the copy operations by forwarding each one unchanged to the shared CloudFileCopier
 * instance, and adds a single-file upload pipeline. uploadFile creates an upload descriptor for a
 * local path and asks the server to prepare the upload. It then either finishes at once when the
 * server already holds the content, or sends the file in chunks and reports success to obtain a
 * file code. The same DiskUploadVo object travels through every step and is filled in along the
 * way.
 */
package com.zendarel.groupspace;

import com.zendarel.upload.ChunkedUploadTask;
import com.belrebex.qoffice.biz.clouddisk.DiskFileUtils;
import com.belrebex.qoffice.biz.clouddisk.model.DiskUploadVo;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class FileCopierImpl implements FileCopier {

    public Observable<Long> copyCDiskToGSpace(long uid, String name, long parentId, long fileId, long dstSpaceId, int dstFileId, long fileSize) {
        return CloudFileCopier.getInstance()
                .copyCDiskToGSpace(uid, name, parentId, fileId, dstSpaceId, dstFileId, fileSize);
    }

    public Completable copyGSpaceFileToCDisk(long uid, int fileId, long capId, long free,
                                              long dstSpaceId, long dstFileId, String spaceName) {
        return CloudFileCopier.getInstance()
                .copyGSpaceFileToCDisk(uid, fileId, capId, free, dstSpaceId, dstFileId, spaceName);
    }

    public Observable<String> copyGSpaceFile(long uid, String name, long dirId) {
        return CloudFileCopier.getInstance().copyGSpaceFile2(uid, name, dirId);
    }

    public Completable copyFileToCDisk(long uid, int fileId, long dstSpaceId, long dstFileId, String name, String fileCode) {
        return CloudFileCopier.getInstance()
                .copyFileToCDisk(uid, fileId, dstSpaceId, dstFileId, name, fileCode);
    }

    public Observable<Long> copyFileToGSpace(long uid, String name, long dstSpaceId, String fileName, String fileCode) {
        return CloudFileCopier.getInstance()
                .copyFileToGSpace(uid, name, dstSpaceId, fileName, fileCode);
    }

    public Observable<String> copyCDiskFile(long uid, int fileId, long capId, long free) {
        return CloudFileCopier.getInstance().copyCDiskFile2(uid, fileId, capId, free);
    }

    public Observable<String> copyFileAgain(String fileCode, String name) {
        return CloudFileCopier.getInstance().copyFileAgain2(fileCode, name);
    }

    public Observable<String> getDownUrl(String uid, String fileCode) {
        return CloudFileCopier.getInstance().getDownUrl(uid, fileCode);
    }

    /**
     * 上传单个文件
     */
    public Observable<DiskUploadVo> uploadFile(String filePath) {
        // flatMap runs each step only after the previous one emits, and an error at any step ends
        // the whole stream.
        return DiskFileUtils.createSingleUpload(filePath)
                .flatMap(FileCopierImpl::prepareUpload)
                .flatMap(FileCopierImpl::uploadToServer);
    }

    /**
     * 准备上传单个文件
     */
    private static ObservableSource<DiskUploadVo> prepareUpload(DiskUploadVo vo) throws Exception {
        return CloudFileCopier.getInstance().readyUpload2(vo);
    }

    private static ObservableSource<DiskUploadVo> uploadToServer(DiskUploadVo uploadVo) throws Exception {
        // When the content already exists, the fileCode set by readyUpload2 is kept and no bytes
        // are sent.
        if (uploadVo.isExist) {
            return Observable.just(uploadVo);
        }
        try {
            // The chunked upload runs synchronously inside the flatMap function, on whichever
            // thread the preparation step emitted.
            new ChunkedUploadTask(uploadVo.uploadUrl, uploadVo.localPath,
                    0L).upload();
        } catch (Throwable throwable) {
            // Catching Throwable turns any upload failure, Errors included, into a stream error
            // rather than letting it escape the mapper.
            return Observable.error(throwable);
        }
        // Success is reported only after the upload returns, using the checkCode from preparation;
        // the code sent back replaces the vo's fileCode.
        return CloudFileCopier.getInstance().uploadSuccess(uploadVo.checkCode).map(fileCode ->
                withFileCode(uploadVo, fileCode));
    }

    private static DiskUploadVo withFileCode(DiskUploadVo uploadVo, String fileCode) throws Exception {
        uploadVo.setFileCode(fileCode);
        return uploadVo;
    }
}
