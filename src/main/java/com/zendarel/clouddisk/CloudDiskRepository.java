/*
 * Exposes cloud disk server operations as lazy RxJava Completable and Observable streams. Each
 * public method wraps a private emit helper in create(), so the blocking CloudDiskClient or
 * YunpanSearchClient call runs only when something subscribes, on the subscriber's thread or
 * scheduler, and runs again on every resubscription. Each emit helper first passes its emitter to
 * the inherited isThereInternetConnection check, then treats a result code of 0 as success and
 * wraps any other code in AceException. Several helpers also hand the returned folders, spaces or
 * upload states to AppContext's cloud disk repository before emitting. The two search methods
 * chain a second request that adds readable paths and thumbnails to the hits.
 */
package com.zendarel.clouddisk;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.IntHolder;
import com.zendarel.holder.LongHolder;
import com.zendarel.holder.StringHolder;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.db.entity.CloudDiskFileEntity;
import com.belrebex.base.core.db.entity.CloudDiskSpaceEntity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.haxc.R;
import com.belrebex.protocol.clouddisk.CloudDiskClient;
import com.belrebex.protocol.clouddiskstruct.CloudDiskDirInfo;
import com.belrebex.protocol.clouddiskstruct.CloudDiskFileInfo;
import com.belrebex.protocol.clouddiskstruct.CloudDiskFilePartInfo;
import com.belrebex.protocol.clouddiskstruct.CloudDiskOrgShareGroupDept;
import com.belrebex.protocol.clouddiskstruct.CloudDiskOrgShareGroupInfo;
import com.belrebex.protocol.clouddiskstruct.CloudDiskOrgShareGroupUser;
import com.belrebex.protocol.clouddiskstruct.CloudDiskPathInfo;
import com.belrebex.protocol.clouddiskstruct.CloudDiskQueryFile;
import com.belrebex.protocol.clouddiskstruct.CloudDiskStatInfo;
import com.belrebex.protocol.fileoptstruct.FileUploadBaseInfo;
import com.belrebex.protocol.fileoptstruct.FileUploadInfo;
import com.belrebex.protocol.yunpansearch.FileInfo;
import com.belrebex.protocol.yunpansearch.YunpanSearchClient;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.clouddisk.model.CloudDiskSpaceVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;
import com.belrebex.qoffice.biz.clouddisk.model.DiskIndexInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskUploadVo;
import com.belrebex.qoffice.biz.clouddisk.model.ShareMemberVo;
import com.belrebex.qoffice.biz.clouddisk.model.mapper.CloudDiskMapper;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * Extends NetworkChecker only to reuse isThereInternetConnection. The class declares no fields, so
 * its methods share state only through the client singletons, the current account in
 * AccountManager2 and the repository obtained from AppContext.
 */
public class CloudDiskRepository extends NetworkChecker {
    /**
     * Sends one collectFile request for the listed source files. The org id is read from the
     * current account when the stream is subscribed, not when collectFiles is called, so switching
     * orgs in between changes where the request goes.
     */
    private void emitCollectFiles(int shareType, long shareId, long parentId, ArrayList<Long> files, int targetShareType, long targetShareId, long targetParentId, CompletableEmitter emitter) throws Exception {
        // The emitter is passed to the check. When the check returns false, no request is sent and
        // this method emits nothing further. Every emit helper below uses the same guard.
        if (this.isThereInternetConnection(emitter)) {
            // Both share types are narrowed to byte, so any value above 127 wraps; for example 200
            // arrives as -56. The share types 1, 2 and 4 used in this class fit unchanged.
            int result = CloudDiskClient.get().collectFile(AccountManager2.getInstance().getCurrentOrgId(), (byte) shareType, shareId, parentId, files, (byte) targetShareType, targetShareId, targetParentId);
            // Zero is the only success code. Any other value reaches subscribers through onError
            // as the code carried by AceException, never through onComplete.
            if (result == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }

    // The first three arguments describe the target, the next three the source of the collected files.
    public Completable collectFiles(int targetShareType, long targetShareId, long targetParentId, int shareType, long shareId, long parentId, ArrayList<Long> files) {
        // Nothing is sent until subscription, and each new subscriber triggers a fresh collectFile
        // request.
        return Completable.create((CompletableEmitter emitter) -> {
            this.emitCollectFiles(shareType, shareId, parentId, files, targetShareType, targetShareId, targetParentId, emitter);
        });
    }

    /**
     * Toggles the safe flag of a whole space, identified by org, share type and share id. The
     * password travels as a long alongside the flag.
     */
    private void emitSetSafe(long orgId, int shareType, long shareId, boolean isSafe, long password, CompletableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            int result = CloudDiskClient.get().setSafe(orgId, (byte) shareType, shareId, isSafe, password);
            if (result == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }

    /**
     * Completes when the server returns 0; otherwise it fails with the returned code.
     */
    public Completable setSafe2(long orgId, int shareType, long shareId, boolean isSafe, long password) {
        return Completable.create((CompletableEmitter emitter) -> {
            this.emitSetSafe(orgId, shareType, shareId, isSafe, password, emitter);
        });
    }

    /**
     * Same flow as emitSetSafe but scoped to a single file, whose id is the last client argument
     * after the password.
     */
    private void emitSetFileSafe(long orgId, int shareType, long shareId, boolean isSafe, long password, long fileId, CompletableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            int result = CloudDiskClient.get().setFileSafe(orgId, (byte) shareType, shareId, isSafe, password, fileId);
            if (result == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }

    public Completable setFileSafe2(long orgId, int shareType, long shareId, boolean isSafe, long password, long fileId) {
        return Completable.create((CompletableEmitter emitter) -> {
            this.emitSetFileSafe(orgId, shareType, shareId, isSafe, password, fileId, emitter);
        });
    }

    /**
     * Hands the creator role of an org share to the user whose id is given as a string. The share
     * type is not sent.
     */
    private void emitTransferOrgShare(long orgId, long shareId, String newCreatorId, CompletableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            int result = CloudDiskClient.get().transfOrgShareCreator(orgId, shareId, newCreatorId);
            if (result == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }

    public Completable transferOrgShare(long orgId, long shareId, String newCreatorId) {
        return Completable.create((CompletableEmitter emitter) -> {
            this.emitTransferOrgShare(orgId, shareId, newCreatorId, emitter);
        });
    }

    /**
     * Builds a lazy Observable that adds paths and thumbnails to search hits. Both search chains
     * reach it through flatMap, so this second request starts only after the search itself
     * succeeds.
     */
    private Observable<List<DiskFileInfoVo>> createFileVoObservable(long orgId, ArrayList<FileInfo> files) {
        return Observable.create((emitter) -> {
            this.emitFileVosWithPaths(files, orgId, emitter);
        });
    }

    /**
     * Works in two steps. One batch request fetches path and thumbnail parts for all hits, then
     * each part is matched back to the mapped vo by file id, share id and share type. A vo with no
     * matching part keeps whatever the mapper gave it. An empty part list skips matching and emits
     * the plain mapped list.
     */
    private void emitFileVosWithPaths(ArrayList<FileInfo> files, long orgId, ObservableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            // i first holds the batch result code and is later reused as the path loop index.
            // After any loop has run it no longer holds the result code. The error branch reads it
            // only in the case where no loop ran.
            int i;
            ArrayList<CloudDiskQueryFile> queens = new ArrayList();
            ArrayList<CloudDiskFilePartInfo> fileParts = new ArrayList();
            Iterator fileIterator = files.iterator();

            while (fileIterator.hasNext()) {
                FileInfo info = (FileInfo) fileIterator.next();
                // Each query carries only the three keys that the matching step below compares;
                // the share type is narrowed to byte here.
                CloudDiskQueryFile file = new CloudDiskQueryFile();
                file.setFileId(info.getId());
                file.setShareId(info.getShareId());
                file.setShareType((byte) info.getShareType());
                queens.add(file);
            }

            // fileParts is an out parameter filled by the client. One request covers the whole hit
            // list, whatever its size.
            i = CloudDiskClient.get().getBatchFilePartInfo(orgId, queens, fileParts);
            if (i == 0) {
                // Vos are mapped from the raw hits before matching, so the emitted order follows
                // the search results, not the order of fileParts.
                List<DiskFileInfoVo> vos = CloudDiskMapper.INSTANCE.ace2DiskFileInfoVos(files);
                if (CollectionUtils.isNotEmpty(fileParts)) {
                    // The nested scan compares every part with every vo. With 50 hits and 50 parts
                    // that is 2500 checks, which is small at the search limit of 50 but grows
                    // quadratically for longer lists.
                    Iterator partIterator = fileParts.iterator();

                    while (partIterator.hasNext()) {
                        CloudDiskFilePartInfo part = (CloudDiskFilePartInfo) partIterator.next();
                        Iterator voIterator = vos.iterator();

                        while (voIterator.hasNext()) {
                            DiskFileInfoVo vo = (DiskFileInfoVo) voIterator.next();
                            // All three keys must match. Two hits with the same file id but a
                            // different share id or share type each get only their own part.
                            if (part.getFileId() == vo.getId() && part.getShareId() == vo.getShareId() && part.getShareType() == vo.getShareType()) {
                                // Readable location: space root, share name for shared spaces, then the parent folders.
                                StringBuilder path = new StringBuilder();
                                // Types 1, 2 and 4 get a localized root label. Any other type gets
                                // no prefix, so its path starts directly with the folder names.
                                if (vo.shareType == 1) {
                                    path.append(YbApplication.getInstance().getString(R.string.disk_my_file));
                                    path.append("/");
                                } else if (vo.shareType == 2) {
                                    path.append(YbApplication.getInstance().getString(R.string.disk_public_item));
                                    path.append("/");
                                } else if (vo.shareType == 4) {
                                    path.append(YbApplication.getInstance().getString(R.string.disk_share_item));
                                    path.append("/");
                                    // The share name is optional. When it is empty, both the name
                                    // and its slash are left out, so no double slash appears.
                                    if (!TextUtils.isEmpty(part.getShareName())) {
                                        path.append(part.getShareName());
                                        path.append("/");
                                    }
                                }

                                // Example: type 4 with share name "Team" and paths A then B gives
                                // "<share label>/Team/A/B". With no paths, the string ends with
                                // the slash after the last prefix segment.
                                if (CollectionUtils.isNotEmpty(part.getPaths())) {
                                    for (i = 0; i < part.getPaths().size(); ++i) {
                                        path.append(((CloudDiskPathInfo) part.getPaths().get(i)).getName());
                                        // A slash is added only between names, never after the
                                        // last one.
                                        if (i != part.getPaths().size() - 1) {
                                            path.append("/");
                                        }
                                    }
                                }

                                // Both setters run for each matching part, so if the server
                                // returned duplicate parts for one vo, the last one wins.
                                vo.setPaths(path.toString());
                                vo.setThumbUrl(part.getThumbnailUrl());
                            }
                        }
                    }
                }

                // The list is emitted once, even when some or all vos got no path.
                emitter.onNext(vos);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(i));
            }
        }

    }

    /**
     * Searches one scope with a cap of 50 hits. The raw FileInfo list is emitted unmapped so that
     * the flatMap step can enrich it.
     */
    private void emitSmallSearch(long orgId, long shareId, int shareType, String keyword, ObservableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            ArrayList<FileInfo> files = new ArrayList();
            int result = YunpanSearchClient.get().smallSearch(orgId, shareId, shareType, keyword, 50, files);
            if (result == 0) {
                emitter.onNext(files);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    /**
     * Named target for the flatMap lambda; it adds nothing beyond createFileVoObservable.
     */
    private ObservableSource<List<DiskFileInfoVo>> mapSmallSearchResults(long orgId, ArrayList<FileInfo> list) throws Exception {
        return this.createFileVoObservable(orgId, list);
    }

    /**
     * Runs two sequential network requests: the search, then the batch path lookup. An error in
     * the first ends the chain before the second is built, and each step checks connectivity on
     * its own.
     */
    public Observable<List<DiskFileInfoVo>> searchFilesInDir(long orgId, long parentId, int shareType, String keyword) {
        return Observable.<ArrayList<FileInfo>>create((emitter) -> {
            this.emitSmallSearch(orgId, parentId, shareType, keyword, emitter);
        }).flatMap((list) -> {
            return this.mapSmallSearchResults(orgId, list);
        });
    }

    /**
     * One bigSearch call covers a list holding 0 followed by the given org id, with the same
     * 50-hit cap as the scoped search.
     */
    private void emitBigSearch(long orgId, String keyword, ObservableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            ArrayList<Long> orgIds = new ArrayList();
            orgIds.add(0L);
            orgIds.add(orgId);
            ArrayList<FileInfo> list = new ArrayList();
            int result = YunpanSearchClient.get().bigSearch(orgIds, keyword, 50, list);
            if (result == 0) {
                emitter.onNext(list);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    private ObservableSource<List<DiskFileInfoVo>> mapBigSearchResults(long orgId, ArrayList<FileInfo> list) throws Exception {
        return this.createFileVoObservable(orgId, list);
    }

    /**
     * Takes the keyword first and the org id second, the reverse of the other public methods here.
     */
    public Observable<List<DiskFileInfoVo>> searchFiles(String keyword, long orgId) {
        return Observable.<ArrayList<FileInfo>>create((emitter) -> {
            this.emitBigSearch(orgId, keyword, emitter);
        }).flatMap((list) -> {
            return this.mapBigSearchResults(orgId, list);
        });
    }

    /**
     * Reads a single URL from the StringHolder out parameter filled by the client.
     */
    private void emitOtherOrgDownloadUrl(String downloadKey, long orgId, long shareId, String key, int type, ObservableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            StringHolder url = new StringHolder();
            int result = CloudDiskClient.get().getOtherOrgDownUrl(downloadKey, orgId, shareId, key, type, url);
            if (result == 0) {
                // If the holder's value is null, RxJava 2's create emitter turns the null onNext
                // into a NullPointerException delivered through onError rather than an emitted
                // item.
                emitter.onNext(url.get());
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    /**
     * The public order is type then key, while the helper takes key then type. The lambda swaps
     * them back, so callers must follow this method's order.
     */
    public Observable<String> getOtherOrgDownloadUrl(String downloadKey, long orgId, long shareId, int type, String key) {
        return Observable.create((emitter) -> {
            this.emitOtherOrgDownloadUrl(downloadKey, orgId, shareId, key, type, emitter);
        });
    }

    /**
     * Same flow for a file of another user, addressed by user id instead of org and share.
     */
    private void emitOtherUserDownloadUrl(String downloadKey, long userId, String key, int type, ObservableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            StringHolder url = new StringHolder();
            int result = CloudDiskClient.get().getOtherUserDownUrl(downloadKey, userId, key, type, url);
            if (result == 0) {
                emitter.onNext(url.get());
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    /**
     * Same type-then-key order as getOtherOrgDownloadUrl, swapped again inside the lambda.
     */
    public Observable<String> getOtherUserDownloadUrl(String downloadKey, long userId, int type, String key) {
        return Observable.create((emitter) -> {
            this.emitOtherUserDownloadUrl(downloadKey, userId, key, type, emitter);
        });
    }

    /**
     * Download URL for a file inside an org space; the share type is narrowed to byte before the
     * call.
     */
    private void emitOrgDownloadUrl(long orgId, int shareType, long shareId, long fileId, int type, ObservableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            StringHolder url = new StringHolder();
            int result = CloudDiskClient.get().getOrgDownUrl(orgId, (byte) shareType, shareId, fileId, type, url);
            if (result == 0) {
                emitter.onNext(url.get());
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    public Observable<String> getOrgDownloadUrl(long orgId, int shareType, long shareId, long fileId, int type) {
        return Observable.create((emitter) -> {
            this.emitOrgDownloadUrl(orgId, shareType, shareId, fileId, type, emitter);
        });
    }

    /**
     * The file id here is an int, unlike the long ids elsewhere, so ids above Integer.MAX_VALUE
     * cannot pass through this path.
     */
    private void emitSelfDownloadUrl(long orgId, int fileId, ObservableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            StringHolder url = new StringHolder();
            int result = CloudDiskClient.get().getSelfDownUrl(orgId, fileId, url);
            if (result == 0) {
                emitter.onNext(url.get());
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    public Observable<String> getSelfDownloadUrl(long orgId, int fileId) {
        return Observable.create((emitter) -> {
            this.emitSelfDownloadUrl(orgId, fileId, emitter);
        });
    }

    /**
     * Fetches the users and departments of a share in one call and maps both lists into a single
     * ShareMemberVo. Either list may come back empty without failing the stream.
     */
    private void emitOrgShareMemberList(long orgId, long shareId, ObservableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            ArrayList<CloudDiskOrgShareGroupUser> usersAce = new ArrayList();
            ArrayList<CloudDiskOrgShareGroupDept> deptsAce = new ArrayList();
            int result = CloudDiskClient.get().getOrgShareInfo(orgId, shareId, usersAce, deptsAce);
            if (result == 0) {
                ShareMemberVo vo = new ShareMemberVo();
                vo.setShareGroupUserVos(CloudDiskMapper.INSTANCE.ace2Vo(usersAce));
                vo.setShareGroupDepts(CloudDiskMapper.INSTANCE.ace2DeptVo(deptsAce));
                emitter.onNext(vo);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    public Observable<ShareMemberVo> getOrgShareMemberList(long orgId, long shareId) {
        return Observable.create((emitter) -> {
            this.emitOrgShareMemberList(orgId, shareId, emitter);
        });
    }

    /**
     * Ends an org upload and records the outcome through AppContext's repository before signalling
     * the subscriber. The status is FINISHED only when the server returns 0 and isAdd is true. A
     * successful call with isAdd false, and any failed call, record ERROR.
     */
    private void emitFinishOrgUpload(long shareId, int shareType, long orgId, long parentId, boolean isAdd, CompletableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            // message and key are out parameters required by the client signature; neither is read
            // afterwards.
            StringHolder message = new StringHolder();
            StringHolder key = new StringHolder();
            int result = CloudDiskClient.get().uploadOrgEnd(shareId, (byte) shareType, orgId, parentId, isAdd, message, key);
            if (result == 0) {
                // The status is written before onComplete, so a subscriber reacting to completion
                // already finds the new status in the repository.
                AppContext.getInstance().getCloudDiskRepository().updateStatus(shareId, shareType, orgId, parentId, isAdd ? DiskFileState.FINISHED.value() : DiskFileState.ERROR.value());
                emitter.onComplete();
            } else {
                // The error status is written first, then the error is emitted, in the same order
                // as the success path.
                AppContext.getInstance().getCloudDiskRepository().updateStatus(shareId, shareType, orgId, parentId, DiskFileState.ERROR.value());
                emitter.onError(new AceException(result));
            }
        }

    }

    public Completable finishOrgUpload(long shareId, int shareType, long orgId, long parentId, boolean isAdd) {
        return Completable.create((CompletableEmitter emitter) -> {
            this.emitFinishOrgUpload(shareId, shareType, orgId, parentId, isAdd, emitter);
        });
    }

    /**
     * User-space variant. The status update is keyed with share id 0, share type 1 and org id 0,
     * with this method's orgId as the fourth argument. Status values follow the same isAdd rule as
     * the org variant.
     */
    private void emitFinishUserUpload(long orgId, boolean isAdd, CompletableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            StringHolder message = new StringHolder();
            StringHolder key = new StringHolder();
            int result = CloudDiskClient.get().uploadUserEnd(orgId, isAdd, message, key);
            if (result == 0) {
                AppContext.getInstance().getCloudDiskRepository().updateStatus(0L, 1, 0L, orgId, isAdd ? DiskFileState.FINISHED.value() : DiskFileState.ERROR.value());
                emitter.onComplete();
            } else {
                AppContext.getInstance().getCloudDiskRepository().updateStatus(0L, 1, 0L, orgId, DiskFileState.ERROR.value());
                emitter.onError(new AceException(result));
            }
        }

    }

    public Completable finishUserUpload(long orgId, boolean isAdd) {
        return Completable.create((CompletableEmitter emitter) -> {
            this.emitFinishUserUpload(orgId, isAdd, emitter);
        });
    }

    /**
     * Copies the server-assigned fileId and uploadUrl onto the caller's vos by matching hashval,
     * mutating them in place. Two vos with the same hash both get the same id and URL. If two
     * infos share a hash, the later one wins. Vos with no match keep their previous values.
     */
    private void bindUploadInfos(List<DiskUploadVo> uploads, ArrayList<FileUploadInfo> fileUploadInfos) {
        Iterator infoIterator = fileUploadInfos.iterator();

        while (infoIterator.hasNext()) {
            FileUploadInfo info = (FileUploadInfo) infoIterator.next();
            Iterator uploadIterator = uploads.iterator();

            while (uploadIterator.hasNext()) {
                DiskUploadVo vo = (DiskUploadVo) uploadIterator.next();
                // equals is called on the vo's hash, so vo.hashval must not be null. A null hash
                // from the server simply fails to match.
                if (vo.hashval.equals(info.getHashval())) {
                    vo.fileId = info.getFileId();
                    vo.uploadUrl = info.getUploadUrl();
                }
            }
        }

    }

    /**
     * Registers a batch of uploads in an org space. bindUploadInfos fills the vos in place, and
     * the same list instance is emitted.
     */
    private void emitReadyUploadOrg(List<DiskUploadVo> vos, long orgId, int shareType, long shareId, long parentId, boolean isSafe, ObservableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            ArrayList<FileUploadInfo> fileUploadInfos = new ArrayList();
            // The mapper turns the vos into the base infos the request expects. The server's
            // answers come back separately in fileUploadInfos.
            ArrayList<FileUploadBaseInfo> fileUploadBaseInfos = CloudDiskMapper.INSTANCE.DiskUploadVo2Aces(vos);
            int result = CloudDiskClient.get().readyUploadOrg(orgId, (byte) shareType, shareId, parentId, fileUploadBaseInfos, isSafe, fileUploadInfos);
            if (result == 0) {
                this.bindUploadInfos(vos, fileUploadInfos);
                emitter.onNext(vos);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    public Observable<List<DiskUploadVo>> readyUploadOrg2(long orgId, int shareType, long shareId, long parentId, boolean isSafe, List<DiskUploadVo> vos) {
        return Observable.create((emitter) -> {
            this.emitReadyUploadOrg(vos, orgId, shareType, shareId, parentId, isSafe, emitter);
        });
    }

    /**
     * Wraps the single vo in a one-element list to reuse the batch mapper and binder, then emits
     * the vo itself. It carries fileId and uploadUrl only if the server returned a matching hash.
     */
    private void emitReadyUploadSingleOrg(DiskUploadVo vo, long orgId, int shareType, long shareId, long parentId, boolean isSafe, ObservableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            ArrayList<FileUploadInfo> fileUploadInfos = new ArrayList();
            List<DiskUploadVo> vos = new ArrayList();
            vos.add(vo);
            ArrayList<FileUploadBaseInfo> fileUploadBaseInfos = CloudDiskMapper.INSTANCE.DiskUploadVo2Aces(vos);
            int result = CloudDiskClient.get().readyUploadOrg(orgId, (byte) shareType, shareId, parentId, fileUploadBaseInfos, isSafe, fileUploadInfos);
            if (result == 0) {
                this.bindUploadInfos(vos, fileUploadInfos);
                emitter.onNext(vo);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    public Observable<DiskUploadVo> readyUploadSingleOrg(long orgId, int shareType, long shareId, long parentId, boolean isSafe, DiskUploadVo vo) {
        return Observable.create((emitter) -> {
            this.emitReadyUploadSingleOrg(vo, orgId, shareType, shareId, parentId, isSafe, emitter);
        });
    }

    /**
     * User-space single upload. readyUploadUser takes no share type, parent folder or safe flag.
     */
    private void emitReadyUploadSingleUser(DiskUploadVo vo, long shareId, ObservableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            ArrayList<FileUploadInfo> fileUploadInfos = new ArrayList();
            List<DiskUploadVo> vos = new ArrayList();
            vos.add(vo);
            ArrayList<FileUploadBaseInfo> fileUploadBaseInfos = CloudDiskMapper.INSTANCE.DiskUploadVo2Aces(vos);
            int result = CloudDiskClient.get().readyUploadUser(shareId, fileUploadBaseInfos, fileUploadInfos);
            if (result == 0) {
                this.bindUploadInfos(vos, fileUploadInfos);
                emitter.onNext(vo);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    public Observable<DiskUploadVo> readyUploadSingleUser(long shareId, DiskUploadVo vo) {
        return Observable.create((emitter) -> {
            this.emitReadyUploadSingleUser(vo, shareId, emitter);
        });
    }

    /**
     * Batch user-space variant with the same in-place binding; the emitted list is the caller's
     * list.
     */
    private void emitReadyUploadUsers(List<DiskUploadVo> vos, long orgId, ObservableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            ArrayList<FileUploadInfo> fileUploadInfos = new ArrayList();
            ArrayList<FileUploadBaseInfo> fileUploadBaseInfos = CloudDiskMapper.INSTANCE.DiskUploadVo2Aces(vos);
            int result = CloudDiskClient.get().readyUploadUser(orgId, fileUploadBaseInfos, fileUploadInfos);
            if (result == 0) {
                this.bindUploadInfos(vos, fileUploadInfos);
                emitter.onNext(vos);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    public Observable<List<DiskUploadVo>> readyUploadUsers(long orgId, List<DiskUploadVo> vos) {
        return Observable.create((emitter) -> {
            this.emitReadyUploadUsers(vos, orgId, emitter);
        });
    }

    /**
     * Creates a folder on the server, saves an entity describing it through AppContext's
     * repository, then emits that entity mapped to a vo.
     */
    private void emitAddOrgDir(long orgId, int shareType, long shareId, long parentId, String dirName, boolean isSafe, ObservableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            LongHolder fileId = new LongHolder();
            StringHolder newDirName = new StringHolder();
            // fileId and newDirName are out parameters. The saved name is the server's newDirName,
            // not the requested dirName.
            int result = CloudDiskClient.get().addOrgDir(orgId, (byte) shareType, shareId, parentId, dirName, isSafe, fileId, newDirName);
            if (result == 0) {
                List<CloudDiskFileEntity> fileEntities = new ArrayList();
                CloudDiskFileEntity fileEntity = new CloudDiskFileEntity();
                fileEntity.isDir = true;
                // Both id and fileId take the id returned by the server.
                fileEntity.id = fileId.get();
                fileEntity.fileId = fileId.get();
                fileEntity.shareId = shareId;
                fileEntity.shareType = shareType;
                fileEntity.parentId = parentId;
                fileEntity.name = newDirName.get();
                fileEntity.orgId = orgId;
                fileEntity.isSafe = isSafe;
                // The time is the device clock when the response arrived, not a server timestamp.
                fileEntity.time = System.currentTimeMillis();
                // Folders created in a type 2 space are flagged as admin. Other types leave
                // isAdmin at its default.
                if (shareType == 2) {
                    fileEntity.isAdmin = true;
                }

                fileEntities.add(fileEntity);
                // The entity is saved before it is emitted, so subscribers reacting to onNext find
                // it already handed to the repository.
                AppContext.getInstance().getCloudDiskRepository().saveFiles(fileEntities);
                emitter.onNext(CloudDiskMapper.INSTANCE.entity2CloudDiskFileInfo(fileEntity));
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    public Observable<DiskFileInfoVo> addOrgDir2(long orgId, int shareType, long shareId, long parentId, boolean isSafe, String dirName) {
        return Observable.create((emitter) -> {
            this.emitAddOrgDir(orgId, shareType, shareId, parentId, dirName, isSafe, emitter);
        });
    }

    /**
     * Creates an org share, then saves a space entity for it with share type 4, optType 1 and the
     * current account as creator. The stored name is the requested name, since the client returns
     * only the new share id.
     */
    private void emitAddOrgShare(long orgId, String shareName, ObservableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            LongHolder shareId = new LongHolder();
            int result = CloudDiskClient.get().addOrgShare(orgId, shareName, shareId);
            if (result == 0) {
                CloudDiskSpaceEntity entity = new CloudDiskSpaceEntity();
                entity.orgId = orgId;
                entity.shareId = shareId.get();
                entity.name = shareName;
                entity.optType = 1;
                entity.shareType = 4;
                entity.creatorName = AccountManager2.getInstance().getUserName();
                entity.creatorId = AccountManager2.getInstance().getUserId();
                AppContext.getInstance().getCloudDiskRepository().saveSpace(entity);
                emitter.onNext(CloudDiskMapper.INSTANCE.entity2CloudDiskSpaceVo(entity));
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    public Observable<CloudDiskSpaceVo> addOrgShare2(long orgId, String shareName) {
        return Observable.create((emitter) -> {
            this.emitAddOrgShare(orgId, shareName, emitter);
        });
    }

    /**
     * Grants visibility of a folder to the listed users and departments in one request.
     */
    private void emitSetOrgDirVisibility(long orgId, long fileId, ArrayList<String> users, ArrayList<Long> deptIds, CompletableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            int result = CloudDiskClient.get().setOrgDirVisible(orgId, fileId, users, deptIds);
            if (result == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    public Completable setOrgDirVisibility(long orgId, long fileId, ArrayList<String> users, ArrayList<Long> deptIds) {
        return Completable.create((CompletableEmitter emitter) -> {
            this.emitSetOrgDirVisibility(orgId, fileId, users, deptIds, emitter);
        });
    }

    /**
     * Removes visibility for the listed users and departments in one request.
     */
    private void emitDeleteOrgDirVisibility(long orgId, long fileId, ArrayList<String> users, ArrayList<Long> deptIds, CompletableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            int result = CloudDiskClient.get().delOrgDirVisible(orgId, fileId, users, deptIds);
            if (result == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    public Completable deleteOrgDirVisibility(long orgId, long fileId, ArrayList<String> users, ArrayList<Long> deptIds) {
        return Completable.create((CompletableEmitter emitter) -> {
            this.emitDeleteOrgDirVisibility(orgId, fileId, users, deptIds, emitter);
        });
    }

    /**
     * Reads visibility into two TreeMaps, so entries come back sorted by key: departments by
     * numeric id, users by string id.
     */
    private void emitOrgDirVisibility(long orgId, long fileId, ObservableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            TreeMap<String, String> users = new TreeMap();
            TreeMap<Long, String> depts = new TreeMap();
            int result = CloudDiskClient.get().getOrgDirVisible(orgId, fileId, users, depts);
            if (result == 0) {
                // Departments come first and users second, matching the public return type. The
                // raw Pair bypasses generic checks, so swapping them would compile and fail only
                // when a caller reads a value.
                emitter.onNext(new Pair(depts, users));
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    public Observable<Pair<TreeMap<Long, String>, TreeMap<String, String>>> getOrgDirVisibility(long orgId, long fileId) {
        return Observable.create((emitter) -> {
            this.emitOrgDirVisibility(orgId, fileId, emitter);
        });
    }

    /**
     * Sends the user list with setOrgDirAdmin; adding and removing admins use separate client
     * calls below.
     */
    private void emitSetOrgDirAdmins(long orgId, long fileId, ArrayList<String> userIds, CompletableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            int result = CloudDiskClient.get().setOrgDirAdmin(orgId, fileId, userIds);
            if (result == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    public Completable setOrgDirAdmins(long orgId, long fileId, ArrayList<String> users) {
        return Completable.create((CompletableEmitter emitter) -> {
            this.emitSetOrgDirAdmins(orgId, fileId, users, emitter);
        });
    }

    /**
     * Removes the listed users as folder admins in one request.
     */
    private void emitDeleteOrgDirAdmins(long orgId, long fileId, ArrayList<String> userIds, CompletableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            int result = CloudDiskClient.get().delOrgDirAdmin(orgId, fileId, userIds);
            if (result == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    public Completable deleteOrgDirAdmins(long orgId, long fileId, ArrayList<String> userIds) {
        return Completable.create((CompletableEmitter emitter) -> {
            this.emitDeleteOrgDirAdmins(orgId, fileId, userIds, emitter);
        });
    }

    /**
     * Adds the listed users as folder admins in one request.
     */
    private void emitAddOrgDirAdmins(long orgId, long fileId, ArrayList<String> userId, CompletableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            int result = CloudDiskClient.get().addOrgDirAdmin(orgId, fileId, userId);
            if (result == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    public Completable addOrgDirAdmins(long orgId, long fileId, ArrayList<String> users) {
        return Completable.create((CompletableEmitter emitter) -> {
            this.emitAddOrgDirAdmins(orgId, fileId, users, emitter);
        });
    }

    /**
     * Returns the admins as a map sorted by user id string.
     */
    private void emitOrgDirAdmins(long orgId, long fileId, ObservableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            TreeMap<String, String> users = new TreeMap();
            int result = CloudDiskClient.get().getOrgDirAdmin(orgId, fileId, users);
            if (result == 0) {
                emitter.onNext(users);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    public Observable<TreeMap<String, String>> getOrgDirAdmins(long orgId, long fileId) {
        return Observable.create((emitter) -> {
            this.emitOrgDirAdmins(orgId, fileId, emitter);
        });
    }

    /**
     * Reads two permission values in one call. Pair.create boxes them to Integer, with optType
     * first and shareOptType second.
     */
    private void emitOrgShareFileOptTypes(long orgId, int shareType, long shareId, long fileId, ObservableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            IntHolder optType = new IntHolder();
            IntHolder shareOptType = new IntHolder();
            int result = CloudDiskClient.get().getOrgShareFileOptType(orgId, (byte) shareType, shareId, fileId, optType, shareOptType);
            if (result == 0) {
                emitter.onNext(Pair.create(optType.get(), shareOptType.get()));
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    public Observable<Pair<Integer, Integer>> getOrgShareFileOptTypes(long orgId, int shareType, long shareId, long fileId) {
        return Observable.create((emitter) -> {
            this.emitOrgShareFileOptTypes(orgId, shareType, shareId, fileId, emitter);
        });
    }

    /**
     * Renames a file in an org space; only completion or the error code is reported, with no new
     * name echoed back.
     */
    private void emitRenameOrgFile(long orgId, int shareType, long shareId, long parentId, String newName, CompletableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            int result = CloudDiskClient.get().modifyOrgFileName(orgId, (byte) shareType, shareId, parentId, newName);
            if (result == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }


    }

    public Completable renameOrgFile(long orgId, int shareType, long shareId, long parentId, String newName) {
        return Completable.create((CompletableEmitter emitter) -> {
            this.emitRenameOrgFile(orgId, shareType, shareId, parentId, newName, emitter);
        });
    }


    /**
     * Same flow as the file rename, but through modifyOrgDirName for folders.
     */
    private void emitRenameOrgDir(long orgId, int shareType, long shareId, long parentId, String newName, CompletableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            int i = CloudDiskClient.get().modifyOrgDirName(orgId, (byte) shareType, shareId, parentId, newName);
            if (i == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(i));
            }
        }

    }

    public Completable renameOrgDir(long orgId, int shareType, long shareId, long parentId, String newName) {
        return Completable.create((CompletableEmitter emitter) -> {
            this.emitRenameOrgDir(orgId, shareType, shareId, parentId, newName, emitter);
        });
    }


    /**
     * Renames an org share itself; no share type is sent.
     */
    private void emitRenameOrgShare(long orgId, long shareId, String newName, CompletableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            int result = CloudDiskClient.get().modifyOrgShareName(orgId, shareId, newName);
            if (result == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    public Completable renameOrgShare(long orgId, long shareId, String newName) {
        return Completable.create((CompletableEmitter emitter) -> {
            this.emitRenameOrgShare(orgId, shareId, newName, emitter);
        });
    }

    /**
     * Files and folders go as separate id lists and are moved together in one request to
     * targetDirId.
     */
    private void emitMoveOrgFiles(long orgId, int shareType, long shareId, long parentId, ArrayList<Long> fileIds, ArrayList<Long> dirIds, long targetDirId, CompletableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            int i = CloudDiskClient.get().moveOrgData(orgId, (byte) shareType, shareId, parentId, fileIds, dirIds, targetDirId);
            if (i == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(i));
            }
        }

    }

    public Completable moveOrgFiles(long orgId, int shareType, long shareId, long parentId, ArrayList<Long> fileIds, ArrayList<Long> dirIds, long targetDirId) {
        return Completable.create((CompletableEmitter emitter) -> {
            this.emitMoveOrgFiles(orgId, shareType, shareId, parentId, fileIds, dirIds, targetDirId, emitter);
        });
    }

    /**
     * Deletes files and folders, passed as separate id lists, in one request.
     */
    private void emitDeleteOrgFiles(long orgId, int shareType, long shareId, long parentId, ArrayList<Long> fileIds, ArrayList<Long> dirIds, CompletableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            int i = CloudDiskClient.get().delOrgData(orgId, (byte) shareType, shareId, parentId, fileIds, dirIds);
            if (i == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(i));
            }
        }

    }

    public Completable deleteOrgFiles(long orgId, int shareType, long shareId, long parentId, ArrayList<Long> fileIds, ArrayList<Long> dirIds) {
        return Completable.create((CompletableEmitter emitter) -> {
            this.emitDeleteOrgFiles(orgId, shareType, shareId, parentId, fileIds, dirIds, emitter);
        });
    }

    /**
     * The type value is passed to setOrgShareMember unchanged, without narrowing.
     */
    private void emitSetOrgShareMembers(long orgId, long shareId, int type, ArrayList<String> users, ArrayList<Long> deptIds, CompletableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            int result = CloudDiskClient.get().setOrgShareMember(orgId, shareId, type, users, deptIds);
            if (result == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    public Completable setOrgShareMembers(long orgId, long shareId, int type, ArrayList<String> users, ArrayList<Long> deptIds) {
        return Completable.create((CompletableEmitter emitter) -> {
            this.emitSetOrgShareMembers(orgId, shareId, type, users, deptIds, emitter);
        });
    }

    private void emitDeleteOrgShare(long shareId, long fileId, CompletableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            int result = CloudDiskClient.get().delOrgShare(shareId, fileId);
            if (result == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    public Completable deleteOrgShare(long orgId, long shareId) {
        return Completable.create((CompletableEmitter emitter) -> {
            this.emitDeleteOrgShare(orgId, shareId, emitter);
        });
    }

    private void emitQuitOrgShare(long shareId, long quitId, CompletableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            int result = CloudDiskClient.get().quitOrgShareMember(shareId, quitId);
            if (result == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    public Completable quitOrgShare(long orgId, long quitId) {
        return Completable.create((CompletableEmitter emitter) -> {
            this.emitQuitOrgShare(orgId, quitId, emitter);
        });
    }

    /**
     * Fetches the org's public space and builds a single entity with share type 2 and share id 0.
     * It passes a one-element list to saveSpaces for this org and type 2, then emits the entity
     * mapped to a vo.
     */
    private void emitOrgPublicSpace(long orgId, ObservableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            LongHolder capacity = new LongHolder();
            IntHolder type = new IntHolder();
            BooleanHolder isSafe = new BooleanHolder();
            BooleanHolder isCollected = new BooleanHolder();
            int result = CloudDiskClient.get().getOrgPublicData(orgId, capacity, type, isSafe, isCollected);
            if (result == 0) {
                CloudDiskSpaceEntity entity = new CloudDiskSpaceEntity();
                entity.setOptType(type.get());
                entity.setOrgId(orgId);
                entity.setShareType(2);
                entity.setShareId(0L);
                // The name comes from a localized resource rather than the server. The server's
                // capacity goes to storageSize and its safe flag to openSafe.
                entity.name = YbApplication.getInstance().getString(R.string.disk_public_item);
                entity.storageSize = capacity.get();
                entity.openSafe = isSafe.get();
                ArrayList<CloudDiskSpaceEntity> entities = new ArrayList();
                entities.add(entity);
                AppContext.getInstance().getCloudDiskRepository().saveSpaces(orgId, 2, entities);
                emitter.onNext(CloudDiskMapper.INSTANCE.entity2CloudDiskSpaceVo(entity));
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    public Observable<CloudDiskSpaceVo> getOrgPublicSpace(long orgId) {
        return Observable.create((emitter) -> {
            this.emitOrgPublicSpace(orgId, emitter);
        });
    }

    /**
     * Lists the org's type 4 shares, maps them to entities and saves them, then maps those same
     * entities to vos. The saved and emitted data therefore come from one mapping.
     */
    private void emitOrgShares(long orgId, ObservableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            ArrayList<CloudDiskOrgShareGroupInfo> infos = new ArrayList();
            int result = CloudDiskClient.get().getOrgShareData(orgId, (byte) 4, infos);
            if (result == 0) {
                ArrayList<CloudDiskSpaceEntity> entities = CloudDiskMapper.INSTANCE.ace2CloudDiskSpaceEntitys(orgId, 4, infos);
                AppContext.getInstance().getCloudDiskRepository().saveSpaces(orgId, 4, entities);
                List<CloudDiskSpaceVo> vos = CloudDiskMapper.INSTANCE.entity2CloudDiskSpaceVos(entities);
                emitter.onNext(vos);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    public Observable<List<CloudDiskSpaceVo>> getOrgShares(long orgId) {
        return Observable.create((emitter) -> {
            this.emitOrgShares(orgId, emitter);
        });
    }

    /**
     * Loads one folder level. Dirs and files are out lists, and optType and isSafe describe the
     * folder itself.
     */
    private void emitOrgFiles(long orgId, int shareType, long shareId, long dirId, ObservableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            List<CloudDiskFileEntity> fileEntities = new ArrayList();
            ArrayList<CloudDiskDirInfo> dirs = new ArrayList();
            ArrayList<CloudDiskFileInfo> files = new ArrayList();
            IntHolder optType = new IntHolder();
            BooleanHolder isSafe = new BooleanHolder();
            int result = CloudDiskClient.get().getOrgData(orgId, (byte) shareType, shareId, dirId, dirs, files, optType, isSafe);
            if (result == 0) {
                // For type 1, optType is forced to 1 whatever the server returned. This happens
                // before it is used for folder mapping and for the header vo.
                if (shareType == 1) {
                    optType.set(1);
                }

                // Folders are added before files, so the emitted list puts all folders first. Only
                // the folder mapper receives optType.
                fileEntities.addAll(CloudDiskMapper.INSTANCE.dirAce2CloudDiskFileEntitys(orgId, shareType, shareId, optType.get(), dirs));
                fileEntities.addAll(CloudDiskMapper.INSTANCE.fileAce2CloudDiskFileEntitys(orgId, shareType, shareId, files));
                // replaceFiles gets the full folder key and the merged list before anything is
                // emitted.
                AppContext.getInstance().getCloudDiskRepository().replaceFiles(orgId, shareType, shareId, dirId, fileEntities);
                // The header vo carries the folder's own optType and safe flag. It is paired with
                // the child list in the emitted Pair.
                DiskFileInfoVo vo = new DiskFileInfoVo(orgId, shareType, shareId, dirId);
                vo.optType = optType.get();
                vo.isSafe = isSafe.get();
                emitter.onNext(new Pair<>(vo, CloudDiskMapper.INSTANCE.entity2CloudDiskFileInfos(fileEntities)));
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    public Observable<Pair<DiskFileInfoVo, List<DiskFileInfoVo>>> getOrgFiles(long orgId, int shareType, long shareId, long dirId) {
        return Observable.create((emitter) -> {
            this.emitOrgFiles(orgId, shareType, shareId, dirId, emitter);
        });
    }

    /**
     * Fetches overall storage totals plus per-share statistics keyed by share id in a sorted
     * TreeMap, and wraps both in one DiskIndexInfoVo.
     */
    private void emitStorageInfos(ArrayList<Long> shareIds, ObservableEmitter emitter) throws Exception {
        if (this.isThereInternetConnection(emitter)) {
            CloudDiskStatInfo stats = new CloudDiskStatInfo();
            TreeMap<Long, CloudDiskStatInfo> infos = new TreeMap();
            int result = CloudDiskClient.get().getAllStorageInfo(shareIds, stats, infos);
            if (result == 0) {
                DiskIndexInfoVo vo = new DiskIndexInfoVo(stats, infos);
                emitter.onNext(vo);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }

    }

    public Observable<DiskIndexInfoVo> getStorageInfos(ArrayList<Long> shareIds) {
        return Observable.create((emitter) -> {
            this.emitStorageInfos(shareIds, emitter);
        });
    }
}
