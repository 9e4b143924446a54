/*
 * Declares the view side of the cloud-disk file list. The view hands out its FileListAdapter and
 * reports the current sort and file-type values. It receives file lists, upload, re-upload and
 * delete results, and no-authority and error states, and it shows or hides a progress dialog.
 */
package com.belrebex.qoffice.biz.clouddisk.filelist;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.clouddisk.filelist.adapter.FileListAdapter;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;

import java.util.List;

public interface FileListContract {

    interface FileListView extends LoadingView {

        FileListAdapter getAdapter();

        void onNoAuthority();

        void onDelFiles(List<DiskFileInfoVo> deletedFiles);

        void onUpload(List<DiskFileInfoVo> list);

        void onUploadError(DiskFileInfoVo source);

        void hideProgressDialog();

        int getSortType();

        int getFileType();

        void onError(String msg);

        boolean isNoAuthority();

        void showProgressDialog();

        void remove(DiskFileInfoVo statusFile);

        void onReUpload(DiskFileInfoVo target);

        void onGetFileList(List<DiskFileInfoVo> list);

        /**
         * The overload with hasMore and sortType also passes whether more pages exist and which
         * sort order produced the list.
         */
        void onGetFileList(boolean hasMore, int sortType, List<DiskFileInfoVo> list);


    }
}
