/*
 * Callbacks the group file presenter drives, on top of the inherited loading and error calls:
 * results for listing, search, save, batch completion and permission, plus the list adapter the
 * presenter redraws after a non-adding update.
 */
package com.belrebex.qoffice.biz.im.file;

import android.support.v7.widget.RecyclerView;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.im.file.model.GroupSpaceFileVo;

import java.util.List;

public interface GroupFileView extends LoadingView {
    void showFiles(List<GroupSpaceFileVo> files);

    void onFileAdded(GroupSpaceFileVo fileVo);

    void showSearchResult(List<GroupSpaceFileVo> files);

    void onFilesUploaded(List<GroupSpaceFileVo> files);

    RecyclerView.Adapter getAdapter();

    void setEditEnabled(boolean editEnabled);

    void onFileEdited(GroupSpaceFileVo local, GroupSpaceFileVo server);
}
