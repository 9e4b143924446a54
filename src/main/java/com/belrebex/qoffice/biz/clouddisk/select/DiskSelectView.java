/*
 * Screen callbacks that DiskSelectPresenter drives: the filtered file list, error messages,
 * completion of a move or share update, and the result of a file copy.
 */
package com.belrebex.qoffice.biz.clouddisk.select;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;

import java.util.List;

public interface DiskSelectView extends LoadingView {

    void showFiles(List<BaseFileInfo> fileList);

    void showError12(String msg);

    void onRefreshComplete();

    void onDeleteComplete();

    /**
     * The third argument receives 0 or the copied file size from the presenter.
     */
    void showFileInfo(DiskFileInfoVo fileInfo, String path, long clientId);
}
