/*
 * Drives a group-space file screen: it lists a folder's files from the local store and, when
 * asked, from the server. It also searches by file type, saves or updates single files, sends a
 * batch of files to the gateway, and checks whether the group allows editing, pushing each result
 * or error message to a GroupFileView. setParams must run before the gateway calls, since they
 * read the space, path, folder and group ids from fields. Each Rx call is composed with an
 * RxSchedulers transformer and added to the inherited disposables. Failures go through
 * ErrorHandler.handleError, whose message reaches showError while the code is dropped.
 */
package com.belrebex.qoffice.biz.im.file;

import android.content.Context;

import com.annimon.stream.function.BiConsumer;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.CollectionUtils;
import com.belrebex.component.AppContext;
import com.zendarel.groupspace.FileCopier;
import com.zendarel.groupspace.FileCopierImpl;
import com.zendarel.groupspace.GroupSpaceFileGateway;
import com.zendarel.groupspace.GroupSpaceFileRepository2;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.clouddisk.DiskFileUtils;
import com.belrebex.qoffice.biz.im.file.model.GroupSpaceFileVo;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableCompletableObserver;

import java.util.List;

public class GroupFilePresenter extends RequestPresenter<GroupFileView> {
    /**
     * Gateway for the list, search, save, delete and update calls, built here as
     * GroupSpaceFileRepository2; local listing goes through the app-wide repository instead.
     */
    private GroupSpaceFileGateway fileApi;
    private FileCopier diskApi;
    /**
     * Kept only to build the DataCallback in checkEditEnabled.
     */
    private Context context;

    /**
     * Set by setParams; until then the ids are 0 and filePath is null, and those are the values
     * the gateway calls would receive.
     */
    private long spaceId;
    private String filePath;
    private long dirId;
    private long groupId;

    GroupFilePresenter(Context context) {
        this.context = context;
        fileApi = new GroupSpaceFileRepository2();
        diskApi = new FileCopierImpl();
    }

    /**
     * Stores the ids and path that later calls read, with dir becoming dirId; calling it again
     * retargets later calls but not ones already running, since each call passes the values it
     * read.
     */
    public void setParams(long groupId, long spaceId, String filePath, long dir) {
        this.groupId = groupId;
        this.spaceId = spaceId;
        this.filePath = filePath;
        this.dirId = dir;
    }

    /**
     * offset goes to the remote query (paging is the caller's job); the local store gives the folder's files by update time.
     * With isload true, showFiles runs once per source with the server list last, and an error in
     * the local query ends the chain before the server is asked.
     */
    public void loadFileList(boolean isload, int offset) {
        Observable<List<GroupSpaceFileVo>> remote = fileApi.listFiles(spaceId, filePath, dirId, offset);
        // The local query always starts at offset 0, so a paging offset has no effect on it.
        Observable<List<GroupSpaceFileVo>> local = AppContext.getInstance().getGroupSpaceFileRepository().queryFiles(spaceId, dirId, 0);
        // local results first, then the server's when a reload is asked for
        Observable<List<GroupSpaceFileVo>> observable = isload ? Observable.concat(local, remote) : local;
        // Added to disposables so it can be disposed together with the presenter's other requests.
        disposables.add(observable.compose(RxSchedulers.ioToMainTransformer())

                .subscribe(this::onFilesLoaded, this::onLoadError));
    }

    private void onFilesLoaded(List<GroupSpaceFileVo> files)throws Exception {
        getView().showFiles(files);
    }

    private void onLoadError(Throwable throwable)throws Exception {
        // ErrorHandler reduces the throwable to a code and a message; only the message is shown.
        ErrorHandler.handleError(throwable, new BiConsumer<Integer, String>() {
            @Override
            public void accept(Integer integer, String s) {
                getView().showError(s);
            }
        });
    }

    public void searchFiles(String[] fileTypes, boolean isDeep) {
        // fileTypes and isDeep pass unchanged to findFiles; hits go to showSearchResult rather
        // than showFiles, so a search is reported apart from the folder listing.
        disposables.add(fileApi.findFiles(spaceId, filePath, dirId, fileTypes, isDeep)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(this::onSearchLoaded, this::onSearchError));

    }

    private void onSearchLoaded(List<GroupSpaceFileVo> files) throws Exception {
        getView().showSearchResult(files);
    }

    private void onSearchError(Throwable throwable) throws Exception {
        ErrorHandler.handleError(throwable, this::showSearchError);
    }

    private void showSearchError(Integer errCode, String msg) {
        getView().showError(msg);
    }

    public void updateFile(GroupSpaceFileVo fileVo, boolean add) {
        // The lambda keeps fileVo so the object the caller holds can be patched with the server's
        // reply.
        disposables.add(fileApi.saveFile(spaceId, filePath, dirId, fileVo, add).compose(RxSchedulers.ioToMainTransformer())
                .subscribe(result -> onFileUpdated(fileVo, result),
                        this::onUpdateError));
    }

    /**
     * Copies id, uploadUrl and status from the server copy into the caller's object in place, so
     * any list holding it sees them; the adapter later looks up the upload task by that uploadUrl.
     */
    private void onFileUpdated(GroupSpaceFileVo local, GroupSpaceFileVo server) throws Exception {
        local.id = server.id;
        local.uploadUrl = server.uploadUrl;
        local.status = server.status;
        getView().onFileEdited(local, server);
    }

    private void onUpdateError(Throwable throwable) throws Exception {
        ErrorHandler.handleError(throwable, this::showFileError);
    }

    private void showFileError(Integer errCode, String msg) {
        getView().showError(msg);
    }

    public void uploadFiles(List<GroupSpaceFileVo> files) {
        // An empty list does nothing, not even the loading indicator.
        if (CollectionUtils.isNotEmpty(files)) {
            getView().showLoading();
            // Passes the whole list to the gateway's deleteFiles; on completion the same list is
            // handed to onFilesUploaded, and both outcomes hide the loading shown above.
            disposables.add(fileApi.deleteFiles(spaceId, filePath, dirId, files)
                    .compose(RxSchedulers.completableIoToMain())
                    .subscribeWith(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            getView().hideLoading();
                            getView().onFilesUploaded(files);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            getView().hideLoading();
                            ErrorHandler.handleError(throwable, this::showFileError);
                        }

                        private void showFileError(Integer errCode, String msg) {
                            getView().showError(msg);
                        }

                    }));
        }

    }

    /**
     * Shows loading, then calls updateFile for the one file; on success add true reports it
     * through onFileAdded, while add false just redraws every row of the view's adapter, skipped
     * when the view has none.
     */
    public void refreshFile(GroupSpaceFileVo file, boolean add) {
        getView().showLoading();
        disposables.add(fileApi.updateFile(file, add).compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                        if (add) {
                            getView().onFileAdded(file);
                        } else if (getView().getAdapter() != null) {
                            getView().getAdapter().notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        getView().hideLoading();
                        ErrorHandler.handleError(throwable, this::showFileError);
                    }

                    private void showFileError(Integer errCode, String msg) {
                        getView().showError(msg);
                    }

                }));
    }

    /**
     * Asks DiskFileUtils for the group's edit permission with a DataCallback built on the stored
     * context; a success result arrives as Object, is cast to Boolean, and hides loading before
     * reaching setEditEnabled.
     */
    public void checkEditEnabled() {
        getView().showLoading();
        DiskFileUtils.checkGroupPermission(groupId, spaceId, new DataCallback(context) {
            @Override
            protected void onDataSuccess(Object data) {
                Boolean editEnabled = (Boolean) data;
                applyEditEnabled(editEnabled);
            }

            protected void applyEditEnabled(Boolean editEnabled) {
                getView().hideLoading();
                getView().setEditEnabled(editEnabled);
            }
        });

    }
}
