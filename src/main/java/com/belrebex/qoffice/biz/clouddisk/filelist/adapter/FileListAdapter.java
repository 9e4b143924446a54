/*
 * Adapter for the normal cloud-disk file list: each row is bound from a DiskFileInfoVo, and its
 * taps, long presses and more button are forwarded to FileActionListener. The last row also
 * carries a footer counting folders and files, worded by the current category. mode decides
 * whether long press starts editing, hideSafe hides the safe icon on every row, and the holder
 * finishes each row with the task manager.
 */
package com.belrebex.qoffice.biz.clouddisk.filelist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.chat.CommonHelper;
import com.zendarel.util.CollectionUtils;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.core.utils.FileIconUtils;
import com.zendarel.utils.FileHelper;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.DiskTaskManager;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter {
    private Context context;
    private FileActionListener listener;
    /**
     * The caller's list itself, not a copy.
     */
    private List<DiskFileInfoVo> fileList = new ArrayList<>();
    private DiskTaskManager diskFileManager;
    /**
     * Mode 4 removes long-press editing; setMode redraws all rows so the listeners are reset.
     */
    private int mode;
    /**
     * Index 0 counts folders and index 1 files; rebuilt each time the footer is drawn.
     */
    private int[] counts = {0, 0};
    /**
     * Picks the file word in the footer; setCategory does not redraw, so it shows once the last
     * row binds again.
     */
    private int category;
    private boolean hideSafe = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FileViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public interface FileActionListener {
        //         点击触发事件
        void itemClick(DiskFileInfoVo file);

        //         长按触发批量编辑
        void edit(DiskFileInfoVo file);

        // 点击右侧按钮
        void itemMoreClick(DiskFileInfoVo file, FileViewHolder holder);

        // 失败上传重传
        void reUpload(DiskFileInfoVo file, FileViewHolder holder);

        // 取消上传
        void cancelUpload(DiskFileInfoVo file, boolean listRefresh);

        // 删除文件
        void onClickDel(DiskFileInfoVo file);
    }

    /**
     * Fetches the DiskTaskManager singleton once and passes it to every holder.
     */
    public FileListAdapter(FileActionListener listener, Context context, boolean hideSafe,
                           List<DiskFileInfoVo> fileList) {
        this.listener = listener;
        this.fileList = fileList;
        this.context = context;
        diskFileManager = DiskTaskManager.getInstance();
        this.hideSafe = hideSafe;
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * Example: 2 folders and 3 files in category 14 give the folder string for 2, a comma, then
     * the file string for 3 with PDF.
     */
    private void updateFooterCount(TextView fileCountTv) {
        counts = new int[]{0, 0};
        for (DiskFileInfoVo e : fileList) {
            if (e.isDir) {
                counts[0]++;
            } else {
                counts[1]++;
            }
        }

        String str = "";
        if (counts[0] > 0) {
            str += context.getString(R.string.disk_dir_size, counts[0]);
        }

        if (counts[1] > 0) {
            String fileType = context.getString(R.string.disk_file);
            // A category not listed here keeps the generic file word.
            switch (category) {
                case 11:
                    fileType = "DOC";
                    break;
                case 12:
                    fileType = "XLS";
                    break;
                case 13:
                    fileType = "PPT";
                    break;
                case 14:
                    fileType = "PDF";
                    break;
                case 2:
                    fileType = context.getString(R.string.disk_file_index_pic);
                    break;
                case 4:
                    fileType = context.getString(R.string.disk_file_index_video);
                    break;
                case 5:
                    fileType = context.getString(R.string.disk_file_index_audio);
                    break;
                case 3:
                    fileType = context.getString(R.string.disk_file_index_zip);
                    break;
                case 1:
                    fileType = context.getString(R.string.disk_file_index_word);
                    break;
            }

            String sizeStr = context.getString(R.string.disk_file_size, counts[1], fileType);
            // The comma goes in only when a folder part comes first.
            if (TextUtils.isEmpty(str)) {
                str = sizeStr;
            } else {
                str += "," + sizeStr;
            }
        }

        if (!TextUtils.isEmpty(str)) {
            fileCountTv.setText(str);
            fileCountTv.setVisibility(View.VISIBLE);
        } else {
            fileCountTv.setVisibility(View.GONE);
        }
    }

    public FileViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.disk_index_item, parent, false);
        return new FileViewHolder(view);
    }

    public void bindItem(FileViewHolder holder, int position) {
        DiskFileInfoVo info = fileList.get(position);
        holder.titleTv.setText(info.name);
        holder.bottomTv1.setText(TimeUtils.formatTime(info.time));

        if (info.isDir) {
            holder.bottomTv2.setVisibility(View.GONE);
        } else {
            holder.bottomTv2.setVisibility(View.VISIBLE);
            holder.bottomTv2.setText(FileHelper.formatFileSize(info.fileSize));
        }

        FileIconUtils.setFileIcon(holder.icon, info.name, info.isDir, CommonHelper.appendAuthParams(info.thumbUrl));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items not in the finished state ignore taps.
                if (listener != null && info.status == DiskFileState.FINISHED.value()) {
                    listener.itemClick(info);
                }
            }
        });

        // Folders always show the more icon; files only once finished.
        if (info.isDir) {
            holder.moreIcon.setVisibility(View.VISIBLE);
        } else {
            if (info.status == DiskFileState.FINISHED.value()) {
                holder.moreIcon.setVisibility(View.VISIBLE);
            } else {
                holder.moreIcon.setVisibility(View.GONE);
            }
        }

        holder.itemCb.setVisibility(View.GONE);
        // 模式 4 下不支持长按编辑
        holder.itemView.setOnLongClickListener(mode == 4 ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.edit(info);
                }
                return true;
            }
        });

        // The debouncing listener drops repeat taps in quick succession, so one press triggers one
        // action.
        holder.moreIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    listener.itemMoreClick(info, holder);
                }
            }
        });

        holder.line.setVisibility(View.VISIBLE);
        // The safe icon is set both ways because a recycled holder may still show a previous row's
        // state.
        if (!hideSafe) {
            holder.safeIconView.setVisibility(info.isSafe ? View.VISIBLE : View.GONE);
        } else {
            holder.safeIconView.setVisibility(View.GONE);
        }

        // Only the last row shows the footer; other rows hide it because a recycled holder may
        // have been last before.
        if (position == fileList.size() - 1) {
            updateFooterCount(holder.fileCountTv);
        } else {
            holder.fileCountTv.setVisibility(View.GONE);
        }

        // Called after the shared fields are set, handing the holder the task manager and listener
        // for its own binding.
        holder.bind(context, info, diskFileManager, listener);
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
