/*
 * Drives one cloud-disk folder screen: it lists the folder from the server or from the local
 * store, and runs safe-state changes, uploads, re-uploads, deletes and visibility updates,
 * reporting each result to the FileListView. Every request runs on the IO scheduler, is observed
 * on the main thread through RxSchedulers and is added to one CompositeDisposable. Server listings
 * and local reloads share the serverLists counter: a local read whose start precedes a later
 * server listing is discarded, so its store data does not replace the server data. The safe flag
 * is worked out once in the constructor from the locally stored space and folder.
 */
package com.belrebex.qoffice.biz.clouddisk.filelist;

import android.support.v4.util.Pair;

import com.google.common.base.Preconditions;
import com.belrebex.component.AppContext;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.clouddisk.CloudDiskApi;
import com.zendarel.clouddisk.CloudDiskManagerImpl;
import com.belrebex.base.core.db.entity.CloudDiskFileEntity;
import com.belrebex.base.core.db.entity.CloudDiskSpaceEntity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.clouddisk.DiskFileUtils;
import com.belrebex.qoffice.biz.clouddisk.DiskTaskManager;
import com.belrebex.qoffice.biz.clouddisk.filelist.adapter.FileViewHolder;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class FileListPresenter {
    /**
     * Space, space type, parent and folder id identify the listed folder; the listing, reload,
     * safe-state, upload and delete requests all pass them unchanged.
     */
    private long spaceId;
    private int spaceType;
    private long parentId;
    private long fileId;
    private FileListContract.FileListView view;
    private CloudDiskApi diskRepository;
    private CompositeDisposable disposables;
    /**
     * Set only in the constructor: true when the space has its safe turned on, otherwise the
     * stored folder's own isSafe; read back through getSafe.
     */
    private boolean safe = false;
    /**
     * Safe flag of the last server listing's folder, overwritten by each listing and by
     * setListSafe, and handed to the view with the list.
     */
    private boolean listSafe;
    /** Server listings shown so far: a store read started before the latest of them is older and is not shown. */
    private int serverLists;

    /**
     * Package-private; throws NullPointerException when view is null, and reads the local store on
     * the calling thread to settle the safe flag.
     */
    FileListPresenter(FileListContract.FileListView view, long spaceId, int spaceType, long parentId,
                      long fileId) {
        this.diskRepository = new CloudDiskManagerImpl();
        this.disposables = new CompositeDisposable();
        this.view = Preconditions.checkNotNull(view, "tasksView cannot be null!");
        this.spaceId = spaceId;
        this.spaceType = spaceType;
        this.fileId = fileId;
        this.parentId = parentId;
        CloudDiskSpaceEntity entity = AppContext.getInstance().getCloudDiskRepository().findSpace(spaceId, 2, 0L);
        if (entity != null && entity.openSafe) {
            // 空间开启保险箱时不再查询单个文件
            safe = true;
        } else {

            safe = false;
            // With fileId 0 no folder is looked up and safe stays false; the same holds when the
            // folder has no stored entry.
            if (fileId != 0) {
                CloudDiskFileEntity fileEntity = AppContext.getInstance().getCloudDiskRepository().findDir(spaceId,
                        spaceType, parentId, fileId);
                if (fileEntity != null) {
                    safe = fileEntity.isSafe;
                }
            }
        }
    }

    /**
     * false skips the network and delegates to reloadFileList; true requests the folder page from
     * the server with the view's current sort type.
     */
    public void loadFileList(boolean requestServer) {
         if (!requestServer) {
             reloadFileList();
             return;
         }
        int sortType = view.getSortType();
        Observable<Pair<DiskFileInfoVo, List<DiskFileInfoVo>>> observable
                = diskRepository.listFilesPage(spaceId, spaceType, parentId, fileId, sortType);
        DisposableObserver<Pair<DiskFileInfoVo, List<DiskFileInfoVo>>> diskFileVoE = new DisposableObserver<Pair<DiskFileInfoVo, List<DiskFileInfoVo>>>() {

            @Override
            public void onNext(Pair<DiskFileInfoVo, List<DiskFileInfoVo>> start) {
                // The pair's first element describes the listed folder and supplies the safe flag
                // and optType; the second holds its entries, filtered by the view's file type
                // before display.
                listSafe = start.first.isSafe;
                // Counted before the view is updated, so a local read already running drops its
                // result: a reload that captured 0 finds 1 here and returns without showing
                // anything.
                serverLists++;
                view.onGetFileList(listSafe, start.first.optType, DiskFileUtils
                        .filterByCategory(start.second, view.getFileType()));
            }

            @Override
            public void onError(Throwable throwable) {
                // ErrorHandler turns the throwable into a code and a message; the message is
                // always shown before the code is checked.
                ErrorHandler.handle(throwable, (code, message) -> handleError(code, message));
            }

            private void handleError(Integer code, String message) {
                view.onError(message);
                // 1008: 无权限
                if (code.intValue() == 1008) {
                    view.onNoAuthority();
                }

            }

            @Override
            public void onComplete() {

            }
        };

        // Work runs on the IO scheduler with results delivered on the main thread; the disposable
        // is kept in the presenter's shared composite.
        disposables.add(observable
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(diskFileVoE));
    }

    /**
     * Fixed at construction; later safe-state changes of single files do not update it.
     */
    public boolean getSafe() {
        return safe;
    }

    /**
     * Lets the view replace the flag from the last listing; the next server listing overwrites it
     * again.
     */
    public void setListSafe(boolean listSafe) {
        this.listSafe = listSafe;
    }

    /**
     * Local-only reload with the view's current sort type. On error nothing is reported, and the
     * list on screen stays as it was; so does a server listing shown while the store was read.
     */
    public void reloadFileList() {
        int sortType = view.getSortType();
        // Snapshot of the server listing count taken when the read starts, compared on every
        // emission.
        int listed = serverLists;
        disposables.add(AppContext.getInstance().getCloudDiskRepository().observeFiles(spaceId, spaceType, parentId, fileId, sortType)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<List<DiskFileInfoVo>>() {
                    @Override
                    public void onNext(List<DiskFileInfoVo> list) {
                        // serverLists only grows, so once a server listing arrives after the
                        // snapshot, this emission and every later one from the same subscription
                        // are dropped; e.g. snapshot 2, a listing raises it to 3, and store
                        // updates stop reaching the view.
                        if (listed != serverLists) {
                            return;
                        }
                        // Uses the overload without the safe flag and optType, which only the
                        // server listing supplies.
                        view.onGetFileList(DiskFileUtils
                                .filterByCategory(list, view.getFileType()));
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * The safe argument shadows the field and applies to one file; the progress dialog opens
     * before the request and is hidden on both success and error.
     */
    public void changeSafeState(boolean safe, DiskFileInfoVo file, FileViewHolder holder) {
        view.showProgressDialog();
        Completable observable = diskRepository.setSharedStateForGroup(spaceId, spaceType, parentId,
                safe, fileId, file.id);

        disposables.add(observable
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // The local file object changes only after the server accepts it, with
                        // safeOptType 1 for safe and 0 otherwise, and only this row's icon is
                        // refreshed rather than the whole list; on error the file keeps its old
                        // state.
                        file.isSafe = safe;
                        file.safeOptType = safe ? 1 : 0;
                        holder.updateSafeIcon();
                        view.hideLoading();
                    }

                    private void handleError(Integer code, String message) {
                        view.onError(message);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ErrorHandler.handle(throwable, (code, message) -> handleError(code, message));
                        view.hideLoading();

                    }
                }));
    }

    /**
     * searchFiles resolves the local paths into disk entries for this folder; each emitted batch
     * is queued for upload and shown, and the dialog, when requested, is hidden on each batch or
     * on error.
     */
    public void uploadFiles(String[] paths, boolean showProgress) {
        if (showProgress) {
            view.showProgressDialog();
        }
        disposables.add(
                diskRepository.searchFiles(spaceId, spaceType, parentId, fileId, paths)
                        .compose(RxSchedulers.ioToMainTransformer())
                        .subscribeWith(new DisposableObserver<List<DiskFileInfoVo>>() {
                            @Override
                            public void onNext(List<DiskFileInfoVo> fileInfoVos) {
                                // The whole batch is queued, but the view only gets the entries
                                // matching its file type, so entries outside the current category
                                // are queued without being shown.
                                DiskTaskManager.getInstance().enqueueUploads(fileInfoVos);
                                view.onUpload(DiskFileUtils.filterByCategory(fileInfoVos, view.getFileType()));
                                if (showProgress) {
                                    view.hideLoading();
                                }
                            }

                            private void handleError(Integer code, String message) {
                                view.onError(message);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                ErrorHandler.handle(throwable, (code, message) -> handleError(code, message));
                                if (showProgress) {
                                    view.hideLoading();
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        })
        );
    }

    /**
     * Fetches a fresh detail for a failed file and queues it again; on error the view is told the
     * upload failed for the same row.
     */
    public void reUpload(DiskFileInfoVo file, FileViewHolder holder) {
        disposables.add(
                diskRepository.getFileDetail(file)
                        .compose(RxSchedulers.ioToMainTransformer())
                        .subscribeWith(new DisposableObserver<DiskFileInfoVo>() {
                            @Override
                            public void onNext(DiskFileInfoVo diskFileInfoVo) {
                                DiskTaskManager.getInstance().enqueueUpload(diskFileInfoVo);
                                // Copies the new upload URL and id into the existing object
                                // instead of replacing it, so the entry already held by the list
                                // stays the same instance passed to onReUpload.
                                file.uploadUrl = diskFileInfoVo.uploadUrl;
                                file.id = diskFileInfoVo.id;
                                view.onReUpload(file);
                            }

                            private void handleError(Integer code, String message) {
                                view.onError(message);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                ErrorHandler.handle(throwable, (code, message) -> handleError(code, message));
                                view.onUploadError(file);
                            }

                            @Override
                            public void onComplete() {

                            }
                        })
        );
    }

    /**
     * 删除文件
     *
     * @param files 删除的文件列表
     */
    public void deleteFiles(List<DiskFileInfoVo> files) {
        // The view removes the files only after the call completes; on error only the message is
        // shown and the list is unchanged.
        disposables.add(
                diskRepository.deleteFiles(spaceId, spaceType, parentId, fileId, files)
                        .compose(RxSchedulers.completableIoToMain())
                        .subscribeWith(new DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                // Loading is shown, the files removed and loading hidden in one
                                // main-thread pass.
                                view.showLoading();
                                view.onDelFiles(files);
                                view.hideLoading();
                            }

                            private void handleError(Integer code, String message) {
                                view.onError(message);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                ErrorHandler.handle(throwable, (code, message) -> handleError(code, message));
                            }
                        })
        );
    }

    /**
     * Asks the repository to change the file's visibility; after success the row is either removed
     * (removeFromData) or kept and the whole list redrawn, while on error only the message is
     * shown.
     */
    public void removeFileItem(DiskFileInfoVo file, boolean removeFromData) {
        disposables.add
                (
                        diskRepository.updateFileVisibility(file, removeFromData)
                                .compose(RxSchedulers.completableIoToMain())
                                .subscribeWith(new DisposableCompletableObserver() {
                                    @Override
                                    public void onComplete() {
                                        if (removeFromData) {
                                            view.remove(file);
                                        } else {
                                            view.getAdapter().notifyDataSetChanged();
                                        }
                                    }

                                    private void handleError(Integer code, String message) {
                                        view.onError(message);
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        ErrorHandler.handle(throwable, (code, message) -> handleError(code, message));
                                    }
                                })
                );
    }
}
