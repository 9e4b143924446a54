/*
 * Adapter for a batch-selection list of files, keeping the selection as a map from file id to true
 * so it does not depend on row positions. Rows toggle selection on click, and each change reported
 * to ItemSelectListener passes the current selection size. Edit mode shows the checkboxes, and
 * switching mode in either direction clears the selection.
 */
package com.belrebex.qoffice.biz.clouddisk.filelist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendarel.chat.CommonHelper;
import com.zendarel.util.CollectionUtils;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.core.utils.FileIconUtils;
import com.zendarel.utils.FileHelper;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.DiskFileUtils;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileEditListAdapter extends RecyclerView.Adapter {
    private Context context;
    private boolean editMode = false;
    /**
     * Only true is ever stored and deselecting removes the key, so size() is the selected count;
     * files sharing an id share one entry.
     */
    private Map<Long, Boolean> selectedMap = new HashMap<>();
    /**
     * The constructor stores the caller's list itself, so the caller's changes show after the next
     * notify.
     */
    private List<BaseFileInfo> fileList = new ArrayList<>();
    private ItemSelectListener selectListener;
    private int userId;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FileViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public interface ItemSelectListener {
        void onItemSelect(int count);
    }

    public FileEditListAdapter(ItemSelectListener selectListener, Context context,
                               List<BaseFileInfo> fileList) {
        this.selectListener = selectListener;
        this.fileList = fileList;
        this.context = context;
    }

    /**
     * Clears the selection whether entering or leaving edit mode, without telling selectListener,
     * then redraws every row.
     */
    public void setEditMode(boolean editMode) {
        selectedMap.clear();
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Reports the count even when the id was already selected; the size is then unchanged.
     */
    public void selectItem(long id) {
        selectedMap.put(id, true);
        notifyDataSetChanged();
        if (selectListener != null) {
            selectListener.onItemSelect(selectedMap.size());
        }
    }

    /**
     * Replaces the selection with every id in the list; with an empty list the selection is left
     * as it is, yet the listener still hears its size.
     */
    public void selectAll() {
        if (CollectionUtils.isNotEmpty(fileList)) {
            selectedMap.clear();
            for (BaseFileInfo e : fileList) {
                selectedMap.put(e.id, true);
            }
            notifyDataSetChanged();
        }

        if (selectListener != null) {
            selectListener.onItemSelect(selectedMap.size());
        }
    }

    public void clearSelection() {
        selectedMap.clear();
        if (selectListener != null) {
            selectListener.onItemSelect(selectedMap.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Compares sizes only: 3 files with 3 selected ids gives true, and an empty list with nothing
     * selected also gives true; duplicate ids keep it false because they make one map entry.
     */
    public boolean isAllSelected() {
        return selectedMap.size() == fileList.size();
    }

    /**
     * Scans the whole list for each selected id, so the result follows the map's order rather than
     * the list's, and a duplicated id adds every matching file.
     */
    public ArrayList<BaseFileInfo> getSelectedFiles() {
        ArrayList<BaseFileInfo> selectedList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(fileList) && !selectedMap.isEmpty()) {
            for (Map.Entry<Long, Boolean> entry : selectedMap.entrySet()) {
                if (entry.getValue()) {
                    for (BaseFileInfo e : fileList) {
                        if (e.id == entry.getKey()) {
                            selectedList.add(e);
                        }
                    }
                }
            }
        }

        return selectedList;
    }

    /**
     * Checks for null before unboxing, so an id never selected reads as false.
     */
    private boolean isSelected(long id) {
        return selectedMap.get(id) != null && selectedMap.get(id);
    }

    public FileViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.disk_index_item, parent, false);
        return new FileViewHolder(view);
    }

    public void bindItem(FileViewHolder holder, int position) {
        BaseFileInfo info = fileList.get(position);
        holder.titleTv.setText(info.name);
        holder.bottomTv1.setText(TimeUtils.formatTime(info.time));

        if (info.isDir) {
            holder.bottomTv2.setVisibility(View.GONE);
        } else {
            holder.bottomTv2.setVisibility(View.VISIBLE);
            holder.bottomTv2.setText(FileHelper.formatFileSize(info.fileSize));
        }

        FileIconUtils.setFileIcon(holder.icon, info.name, info.isDir, CommonHelper.appendAuthParams(info.thumbUrl));
        // Toggles the selection and this row's checkbox directly, without a full redraw, in either
        // mode; the checkbox is only visible in edit mode.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSelected(info.id)) {
                    selectedMap.put(info.id, true);
                    holder.itemCb.setChecked(true);
                } else {
                    selectedMap.remove(info.id);
                    holder.itemCb.setChecked(false);
                }

                if (selectListener != null) {
                    selectListener.onItemSelect(selectedMap.size());
                }
            }
        });

        // Edit mode swaps the more icon for a checkbox showing the stored selection and removes
        // long press.
        if (editMode) {
            holder.moreIcon.setVisibility(View.GONE);
            holder.itemCb.setVisibility(View.VISIBLE);
            holder.itemCb.setChecked(isSelected(info.id));
            holder.itemView.setOnLongClickListener(null);
        } else {

            // Outside edit mode owners see the more icon on any finished item, folders included;
            // others only on finished files.
            if (isOwner(info)) {
                if (info.status == DiskFileState.FINISHED.value()) {
                    holder.moreIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.moreIcon.setVisibility(View.GONE);
                }
            } else {
                if (!info.isDir && info.status == DiskFileState.FINISHED.value()) {
                    holder.moreIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.moreIcon.setVisibility(View.GONE);
                }
            }

            holder.itemCb.setVisibility(View.GONE);
        }

        holder.line.setVisibility(View.VISIBLE);
    }

    private boolean isOwner(BaseFileInfo info) {
        return DiskFileUtils.hasFileAccess(userId, info.uid);
    }

    /**
     * Returns 0 for a null or empty list.
     */
    @Override
    public int getItemCount() {
        if (CollectionUtils.isNotEmpty(fileList)) {
            return fileList.size();
        }

        return 0;
    }
}
