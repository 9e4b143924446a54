/*
 * Declares the upload, download, avatar, digest and mail-sharing operations in two styles: RxJava
 * Observables that emit a single String result, and void methods that report through a
 * ResultCallback. The boolean imageSizeType parameter is passed through to the implementation,
 * which for uploadFileTo uses it to choose the calling or a worker thread and elsewhere adds it to
 * the upload query.
 */
package com.zendarel.upload2;

import android.graphics.Bitmap;

import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.protocol.emailshare.EmailInfo;

import io.reactivex.Observable;

public interface FileUploadService {

    /**
     * 上传头像
     */
    Observable<String> uploadAvatarRx(Bitmap avatar);

    /**
     * 上传图片
     */
    Observable<String> uploadImageRx(Bitmap avatar, boolean imageSizeType);

    /**
     * 发送邮件
     *
     * @param emailInfo 邮件信息
     */
    Observable<String> shareEmailRx(EmailInfo emailInfo);

    /**
     * 上传文件
     *
     * @param filePath 要上传的文件路径
     */
    Observable<String> uploadFileRx(String filePath, boolean imageSizeType);

    /**
     * 上传头像
     */
    void uploadAvatarFile(String avatar, ResultCallback<Void> callback);

    /**
     * 删除头像
     */
    void deleteAvatar(ResultCallback<Void> callback);

    /**
     * 对比文件摘要
     */
    void verifyFileDigest(String url, String digest, ResultCallback<Boolean> callback);

    /**
     * 下载文件
     */
    void downloadFile(String url, String folderPath, ResultCallback<String> callback);

    /**
     * 上传文件到指定地址
     */
    void uploadFileTo(String url, String filePath, boolean imageSizeType, ResultCallback<String> callback);


    /**
     * 异步上传文件
     *
     * @param filePath 文件的路径
     */
    void uploadFileAsync(String filePath, boolean imageSizeType, ResultCallback<String> callback);
}
