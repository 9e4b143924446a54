/*
 * Helper routines for the cloud disk screens. They filter file lists by a numeric category, map
 * download URLs to local cache paths, and read byte chunks of a file. They also check local files
 * before upload, decide access and selection state, save images to the gallery, and check whether
 * the current user may manage a group's files. The methods are static and share no state, and most
 * return synchronously. The upload preparers return Observables that report a missing or
 * zero-length file as an error, and checkGroupPermission answers through a callback,
 * asynchronously for department groups.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zendarel.account.AccountManager2;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.FileHelper;
import com.zendarel.utils.FileNameUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.FileExtensions;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.utils.StorageUtils;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskUploadVo;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.im.model.GroupVo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Utility methods for cloud disk files.
 */
public class DiskFileUtils {
    /** Filter files by category type. Returns all files for type 0, filters by extension for others. */
    public static List<DiskFileInfoVo> filterByCategory(List<DiskFileInfoVo> files, int type) {
        // Null or empty input gets a fresh empty list. For type 0 the caller gets back the very
        // list it passed in, not a copy, so a change to one shows in the other.
        List<DiskFileInfoVo> fileList = new ArrayList<>();
        if (!CollectionUtils.isNotEmpty(files)) {
            return fileList;
        }
        // 查看全部文件的
        if (type == 0) {
            return files;
        }
        // Directories are dropped in every category except 0. For type 1, a file passes if its
        // name matches any of the four image, video, audio or document lists.
        for (DiskFileInfoVo file : files) {
            if (11 == type) {
                addIfExtensionMatches(fileList, file, FileExtensions.imageExts);
            } else if (12 == type) {
                addIfExtensionMatches(fileList, file, FileExtensions.videoExts);
            } else if (13 == type) {
                addIfExtensionMatches(fileList, file, FileExtensions.audioExts);
            } else if (14 == type) {
                addIfExtensionMatches(fileList, file, FileExtensions.documentExts);
            } else if (2 == type) {
                addIfExtensionMatches(fileList, file, FileExtensions.pdfExts);
            } else if (3 == type) {
                addIfExtensionMatches(fileList, file, FileExtensions.spreadsheetExts);
            } else if (5 == type) {
                addIfExtensionMatches(fileList, file, FileExtensions.presentationExts);
            } else if (4 == type) {
                addIfExtensionMatches(fileList, file, FileExtensions.archiveExts);
            } else if (1 == type) {
                addIfExtensionMatches(fileList, file, FileExtensions.imageExts);
                addIfExtensionMatches(fileList, file, FileExtensions.videoExts);
                addIfExtensionMatches(fileList, file, FileExtensions.audioExts);
                addIfExtensionMatches(fileList, file, FileExtensions.documentExts);
            } else if (!file.isDir && !FileExtensions.knownExts.contains(FileHelper.getFileExtension(file.name))) {
                fileList.add(file);
            }
        }
        return fileList;
    }

    /**
     * Matching is a suffix test on the lowercased name with a dot added, so "Photo.JPG" matches
     * the entry "jpg" but "photojpg" does not. The break stops after the first hit, so one call
     * adds the file at most once, and a directory never matches.
     */
    private static void addIfExtensionMatches(List<DiskFileInfoVo> result, DiskFileInfoVo file, List<String> allowedExtensions) {
        for (String ext : allowedExtensions) {
            if (!file.isDir && file.name.toLowerCase().endsWith("." + ext)) {
                result.add(file);
                break;
            }
        }
    }

    /** Get local cache file path for a download URL, ignoring its token and "e" query values. */
    public static String getDownloadPathFromUrl(String cacheDirName, String fileUrl) {
        // Every occurrence of the token and "e" values is stripped from the whole URL string, so
        // links to the same file that differ only in those query values map to one cache file. For
        // example, "...?token=T&e=E" becomes "...?token=&e=" before it is sanitized.
        String url = fileUrl;
        try {
            Uri uri = Uri.parse(fileUrl);
            String token = uri.getQueryParameter("token");
            String expire = uri.getQueryParameter("e");
            if (!TextUtils.isEmpty(token)) {
                url = fileUrl.replace(token, "");
            }
            if (!TextUtils.isEmpty(expire)) {
                url = url.replace(expire, "");
            }
        } catch (Exception ignored) {
        }
        return getCacheFilePath(cacheDirName, FileNameUtils.sanitizeFileName(url));
    }

    /** Get cache file absolute path. */
    public static String getCacheFilePath(String cacheDirName, String fileName) {
        String dirPath = FileHelper.getCacheDir(AppContext.getContext());
        // The extension comes from cacheDirName, not from fileName. If it yields "pdf", a fileName
        // of "abc" resolves to abc.pdf in the app cache directory.
        String extension = FileHelper.getFileExtension(cacheDirName);
        File file = new File(dirPath + File.separator + fileName + "." + extension);
        return file.getAbsolutePath();
    }

    /** Read a chunk of bytes from a file at the given offset. */
    public static byte[] readFileChunk(long position, File file, int len) {
        // Returns at most len bytes, starting at position. A short read, as at the end of the
        // file, gives an array trimmed to the bytes actually read. A position at or past the end,
        // or any IOException, gives null. For example, a 10-byte file read at position 8 with len
        // 4 returns 2 bytes.
        byte[] data = new byte[len];
        int byteRead;
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            randomAccessFile.seek(position);
            if ((byteRead = randomAccessFile.read(data)) != -1) {
                // if end of file
                if (byteRead != len) {
                    byte[] readBytes = new byte[byteRead];
                    System.arraycopy(data, 0, readBytes, 0, byteRead);
                    data = readBytes;
                }
                return data;
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /** Returns the input if it is not empty, else the parts joined and sanitized. */
    public static String joinIfEmpty(String input, String... parts) {
        // Null input counts as empty. joinIfEmpty("", "a", "b") returns sanitizeFileName("ab"),
        // while joinIfEmpty("x", "a") returns "x" untouched. With no parts, an empty input becomes
        // "".
        String result = input;
        if (TextUtils.isEmpty(result)) {
            result = "";
            if (CollectionUtils.isArrayNotEmpty(parts)) {
                for (String part : parts) {
                    result += part;
                }
                result = FileNameUtils.sanitizeFileName(result);
            }
        }
        return result;
    }

    /** Prepare uploads: validate files and return upload VO list. */
    public static Observable<List<DiskUploadVo>> prepareUploads(String[] paths) {
        // The whole array is checked inside map, so a single missing or zero-length file fails the
        // batch with onError and no list is emitted.
        return Observable.just(paths)
                .map(filePaths -> buildUploadVos(filePaths));
    }

    /**
     * Existence is checked first because length() of a missing file also reads as 0. The
     * FileNotFoundException carries only the file name, and map delivers either exception to
     * onError.
     */
    private static List buildUploadVos(String[] paths) throws Exception {
        List<DiskUploadVo> vos = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            if (!file.exists()) {
                throw new FileNotFoundException(file.getName());
            }
            if (file.length() == 0) {
                throw new AceException(AppContext.getInstance().getBaseContext()
                        .getString(R.string.disk_upload_file_size_is_0));
            }
            vos.add(new DiskUploadVo(file));
        }
        return vos;
    }

    /** Create upload VO from a file path. Rx-safe: errors are delivered via onError. */
    public static Observable<DiskUploadVo> createSingleUpload(String path) {
        // Emits one DiskUploadVo and then completes, or emits a single error, using the same
        // checks as buildUploadVos. The file is checked when the Observable is subscribed, not
        // when this method is called.
        return Observable.create(new ObservableOnSubscribe<DiskUploadVo>() {
            @Override
            public void subscribe(ObservableEmitter<DiskUploadVo> emitter) throws Exception {
                File file = new File(path);
                if (!file.exists()) {
                    emitter.onError(new FileNotFoundException(file.getName()));
                    return;
                }
                if (file.length() == 0) {
                    emitter.onError(new AceException(AppContext.getInstance().getBaseContext()
                            .getString(R.string.disk_upload_file_size_is_0)));
                    return;
                }
                emitter.onNext(new DiskUploadVo(file));
                emitter.onComplete();
            }
        });
    }

    /** Check if has file access for the given permission type and file. */
    public static boolean hasFileAccess(int hasRight, String createrUid) {
        // Rights 1, 2 and 3 grant access outright. Right 4 grants it only when the current user id
        // equals createrUid. Any other value, 0 included, denies access.
        if (hasRight == 1 || hasRight == 2 || hasRight == 3) {
            return true;
        } else if (hasRight == 4) {
            return AccountManager2.getInstance().getUserId().equals(createrUid);
        }
        return false;
    }

    /** Determine selection type from a list of selected files. */
    public static int getSelectionType(List<BaseFileInfo> selectedFiles) {
        // Result codes: 0 for a null or empty list, 1 for one file, 2 for one directory, and 3 for
        // two or more items of any kind.
        int selectionType = 0;
        if (CollectionUtils.isNotEmpty(selectedFiles)) {
            if (selectedFiles.size() == 1) {
                selectionType = selectedFiles.get(0).isDir ? 2 : 1;
            } else {
                selectionType = 3;
            }
        }
        return selectionType;
    }

    /** Check if a file extension is in the given list. */
    public static boolean isExtensionIn(String name, List<String> extensions) {
        // This is exact list membership of whatever getFileExtension returns, with no case folding
        // here, unlike the lowercasing in addIfExtensionMatches.
        return extensions.contains(FileHelper.getFileExtension(name));
    }

    /** Save an image file to the system gallery. */
    public static void saveImageToGallery(Context context, String localPath) {
        try {
            // The copy gets a fresh random UUID name that keeps the source extension, so repeated
            // saves do not overwrite one another. A false result from copyFile is turned into an
            // exception so that it reaches the same failure toast as any thrown error.
            String saveDir = StorageUtils.getSaveDir();
            File cacheFile = new File(localPath);
            String ext = FileHelper.getFileExtension(cacheFile.getName());
            String fileName = UUID.randomUUID().toString() + "." + ext;
            if (!FileHelper.copyFile(cacheFile, new File(saveDir + File.separator + fileName))) {
                throw new IOException("not saved: " + localPath);
            }
            DensityUtils.insertImageToGallery(context, saveDir, fileName);
            ToastUtils.show(context, R.string.wage_save_image_success);
        } catch (Exception e) {
            ToastUtils.show(context, com.belrebex.base.R.string.save_image_fail);
        }
    }

    /**
     * Looks up the group by updaterId and reports through dataCallback whether the current user
     * may act for it. Department groups query the org's admin list and answer later on the main
     * thread. Ordinary groups and unknown ids answer at once, with true only for the group's
     * creator.
     */
    public static void checkGroupPermission(long orgId, long updaterId, DataCallback<Boolean> dataCallback) {
        GroupVo currentGroup = RepoProvider.getInstance().getFriendRepo().getGroup(updaterId);
        if (currentGroup != null) {
            if (currentGroup.isDepartmentGroup()) {
                // 部门群
                String userId = AccountManager2.getInstance().getUserId();
                RepoProvider.getInstance().getContactGroupRepo().getAdmins(orgId)
                        .map(data -> {
                            // Picks the admin record whose uid equals the current user. When no
                            // record matches, the subscription ends in the error handler below,
                            // which reports false.
                            if (data != null && !data.isEmpty()) {
                                for (AdminInfo adminInfo : data) {
                                    if (adminInfo.getUid().equals(userId)) {
                                        return adminInfo;
                                    }
                                }
                            }
                            return null;
                        })
                        .compose(RxSchedulers.ioToMainTransformer())
                        .subscribe(data -> {
                            // Roles 0 and 5 grant access outright. Role 3 grants it only when the
                            // group's department lies within the admin's branch departments. No
                            // roles, or any other role, denies access. For example, roles [3] with
                            // deptIds that cover the group's department gives true.
                            if (CollectionUtils.isNotEmpty(data.getRoles())) {
                                if (data.getRoles().contains(0) || data.getRoles().contains(5)) {
                                    dataCallback.onDataReceived(true);
                                } else if (data.getRoles().contains(3)) {
                                    if (RepoProvider.getInstance().getContactGroupRepo().isInBranches(orgId, currentGroup.departmentId, data.getDeptIds())) {
                                        dataCallback.onDataReceived(true);
                                    } else {
                                        //没有权限
                                        dataCallback.onDataReceived(false);
                                    }
                                } else {
                                    //没有权限
                                    dataCallback.onDataReceived(false);
                                }
                            } else {
                                //没有权限
                                dataCallback.onDataReceived(false);
                            }
                        }, throwable -> {
                            //没有权限
                            dataCallback.onDataReceived(false);
                        });

            } else {
                // 普通群
                if (AccountManager2.getInstance().getUserId().equals(currentGroup.createId)) {
                    // 创建人
                    dataCallback.onDataReceived(true);
                } else {
                    dataCallback.onDataReceived(false);
                }
            }
        } else {
            //没有权限
            dataCallback.onDataReceived(false);
        }
    }
}
