/*
 * Drives a cloud-disk file selection screen: it loads file lists, moves files, updates share
 * settings and copies a file, then reports each result to the attached DiskSelectView. Every
 * request runs through an RxSchedulers transformer that switches from io to the main thread, and
 * its subscription is registered with addDisposable. Listing concatenates two sources, a
 * repository from AppContext and then a listing call, so showFiles can be called once per source.
 * Only entries whose status equals DiskFileState.FINISHED are passed on. All failures go through
 * ErrorHandler, and the message it supplies is shown on the view.
 */
package com.belrebex.qoffice.biz.clouddisk.select;

import android.text.TextUtils;

import com.belrebex.component.AppContext;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.clouddisk.CloudDiskApi;
import com.zendarel.clouddisk.CloudDiskManagerImpl;
import com.zendarel.functions.BooleanConsumer;
import com.zendarel.groupspace.FileCopierImpl;
import com.zendarel.groupspace.GroupSpaceFileGateway;
import com.zendarel.groupspace.GroupSpaceFileRepository2;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class DiskSelectPresenter extends RequestPresenter<DiskSelectView> {

    private final int initialOffset = 0;
    /**
     * Cloud-disk backend, used for the cloud-disk listing, for moves when gspaceId is empty and
     * for share updates.
     */
    private CloudDiskApi listRepo;
    /**
     * Group-space backend, used for the group-space listing and for transfers when gspaceId is
     * non-empty.
     */
    private GroupSpaceFileGateway searchRepo;

    private DisposableObserver<List<BaseFileInfo>> listObserver = new DisposableObserver<List<BaseFileInfo>>() {
        @Override
        public void onNext(List<BaseFileInfo> fileList) {
            // Unfinished entries are collected first and removed afterwards, because removing them
            // while iterating would throw a ConcurrentModificationException.
            List<BaseFileInfo> needDropFiles = new ArrayList<>();
            for (BaseFileInfo fileInfo : fileList) {
                if (fileInfo.status != DiskFileState.FINISHED.value()) {
                    needDropFiles.add(fileInfo);
                }
            }
            // The list can be changed in place because each source maps its result into a fresh
            // ArrayList before it gets here.
            fileList.removeAll(needDropFiles);
            getView().showFiles(fileList);
        }

        @Override
        public void onError(Throwable e) {
            ErrorHandler.handle(e, (code, msg) -> getView().showError12(msg));
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Shared by both moveFiles paths. Success reports onRefreshComplete.
     */
    private DisposableCompletableObserver deleteObserver = new DisposableCompletableObserver() {
        @Override
        public void onError(Throwable e) {
            ErrorHandler.handle(e, (code, msg) -> getView().showError12(msg));
        }

        @Override
        public void onComplete() {
            getView().onRefreshComplete();
        }
    };

    /**
     * The view is attached before anything else, so the observers' getView() calls have a target.
     * Both repositories are created directly here.
     */
    public DiskSelectPresenter(DiskSelectView view) {
        attachView(view);
        listRepo = new CloudDiskManagerImpl();
        searchRepo = new GroupSpaceFileRepository2();
    }

    public void loadFiles(String clientId, long uid, long packageId, int addrType,
                          long bizType, long groupId, int selectMode) {
        // A non-empty clientId lists group-space files unless selectMode is 3. For example,
        // clientId "" or selectMode 3 both take the cloud-disk branch.
        if (!TextUtils.isEmpty(clientId) && selectMode != 3) {
            Observable<List<BaseFileInfo>> groupFiles =
                    AppContext.getInstance().getGroupSpaceFileRepository().queryFiles(uid, groupId, 0).map(ArrayList::new);
            Observable<List<BaseFileInfo>> files = searchRepo.listFiles(uid, clientId, groupId, 0).map(ArrayList::new);
            // concat subscribes to the second source only after the first completes, so the cached
            // list is shown first and the fetched list replaces it. listObserver's methods serve
            // as callbacks; the object itself is not subscribed.
            addDisposable(Observable.concat(groupFiles, files)
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(listObserver::onNext, listObserver::onError));
        } else {
            if (addrType == 1) {
                // With addrType 1, both queries below receive packageId 0, whatever the caller
                // passed.
                packageId = 0;
            }
            Observable<List<BaseFileInfo>> groupFiles =
                    AppContext.getInstance().getCloudDiskRepository().observeFiles(packageId, addrType,
                            bizType, groupId, 0).map(ArrayList::new);
            // Only the second element of the page result is listed, starting at offset 0.
            Observable<List<BaseFileInfo>> files = listRepo.listFilesPage(packageId, addrType, bizType,
                    groupId, 0).map(result -> new ArrayList<>(result.second));
            addDisposable(Observable.concat(groupFiles, files)
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(listObserver::onNext, listObserver::onError));
        }
    }

    public void moveFiles(long uid, int addrType, long bizType, long groupId,
                            long orgId, String gspaceId, long orId,
                            List<? extends BaseFileInfo> fileInfos) {
        // An empty gspaceId moves through the cloud-disk repository. Otherwise the group-space
        // repository is used, keyed by orId.
        if (TextUtils.isEmpty(gspaceId)) {
            addDisposable(
                    listRepo.moveFiles(uid, addrType, bizType, orgId,
                            groupId, fileInfos)
                            .compose(RxSchedulers.completableIoToMain())
                            .subscribe(deleteObserver::onComplete, deleteObserver::onError));
        } else {
            addDisposable(
                    searchRepo.transferFiles(orId, gspaceId, orgId,
                            groupId, fileInfos)
                            .compose(RxSchedulers.completableIoToMain())
                            .subscribe(deleteObserver::onComplete, deleteObserver::onError));
        }
    }

    /**
     * The single file id is wrapped in a list, and the file's share type, share id and dir id are
     * sent together with it. Success calls onDeleteComplete.
     */
    public void copyFile(int addrType, long uid, long orgId, DiskFileInfoVo fileInfo) {
        ArrayList<Long> fileIds = new ArrayList<>();
        fileIds.add(fileInfo.id);
        addDisposable(listRepo.updateShareSettings(addrType, uid, orgId,
                fileInfo.shareType, fileInfo.shareId, fileInfo.dirId,
                fileIds)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(e, (code, msg) -> getView().showError12(msg));
                    }

                    @Override
                    public void onComplete() {
                        getView().onDeleteComplete();
                    }
                }));
    }

    /**
     * Applies the same error routing as the observers, in a form usable as a method reference.
     */
    private void handleError(Throwable error) throws Exception {
        ErrorHandler.handle(error, (code, msg) -> getView().showError12(msg));
    }

    public void loadFileInfo(DiskFileInfoVo fileInfo, long fileServerId, String staffName) {
        BooleanConsumer<Throwable> errorHandler = this::handleError;
        // Without a file server id or a staff name, the file is copied within the cloud disk, and
        // the emitted path is shown with size 0. Otherwise it is copied to group space, and the
        // emitted size is shown with an empty path.
        if (fileServerId == 0 || TextUtils.isEmpty(staffName)) {
            addDisposable(new FileCopierImpl().copyCDiskFile(fileInfo.orgId, fileInfo.shareType,
                    fileInfo.shareId, fileInfo.id)
                    .compose(RxSchedulers.ioToMainTransformer())
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(path -> {
                        getView().showFileInfo(fileInfo, path, 0);
                    }, errorHandler));
        } else {
            addDisposable(new FileCopierImpl().copyCDiskToGSpace(fileServerId, staffName,
                    0, fileInfo.id, fileInfo.orgId, fileInfo.shareType, fileInfo.shareId)
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(fileSize -> {
                        getView().showFileInfo(fileInfo, "", fileSize);
                    }, errorHandler));
        }
    }
}
