/*
 * Shows a folder's files in a RecyclerView, one row per entry plus a trailing footer row that
 * counts folders and files; when the list is empty it reports no rows and instead makes the
 * separate footerView visible. Each file row's holder follows its upload. bind finds the upload
 * task in DiskTaskManager by the file's uploadUrl, copies its state and progress into the file and
 * registers itself as the task's groupListener. The UploadListener callbacks then rewrite the
 * status and redraw the row's buttons. Row taps are forwarded to ItemActionListener, and editMode
 * only decides whether folders show the more icon.
 */
package com.belrebex.qoffice.biz.im.file.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.time.TimeUtils;
import com.zendarel.util.CollectionUtils;
import com.zendarel.upload.GroupFileUploadTask;
import com.zendarel.upload.UploadListener;
import com.belrebex.base.core.utils.FileIconUtils;
import com.zendarel.utils.FileHelper;
import com.belrebex.base.core.widget.FileIcon;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.DiskTaskManager;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;
import com.belrebex.qoffice.biz.im.file.model.GroupSpaceFileVo;

import java.util.List;

public class GroupFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The footer type is used only for position files.size(), one past the last file.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FOOT = 1;
    private LayoutInflater inflater;
    private Context context;
    private ItemActionListener listener;
    /**
     * Held as given, not copied, so the caller's later changes appear after a notify call.
     */
    private List<GroupSpaceFileVo> files;
    private DiskTaskManager diskManager;

    private boolean editMode;

    /**
     * Separate view outside the list, shown only while the list is empty; getItemCount toggles it.
     */
    private View footerView;

    /**
     * cancelUpload is called with pause false from the stop button; reUpload gets resume false
     * from the retry text and true from the start button.
     */
    public interface ItemActionListener {
        void itemClick(GroupSpaceFileVo fileVo);

        void itemMoreClick(GroupSpaceFileVo fileVo);

        void onClickDel(GroupSpaceFileVo fileVo);

        void cancelUpload(GroupSpaceFileVo fileVo, boolean pause);

        void reUpload(GroupSpaceFileVo fileVo, boolean resume);

        void edit(GroupSpaceFileVo fileVo);
    }

    public GroupFileAdapter(Context context, List<GroupSpaceFileVo> files, ItemActionListener listener, View footerView) {
        this.context = context;
        this.files = files;
        this.inflater = LayoutInflater.from(this.context);
        this.listener = listener;
        this.footerView = footerView;
        diskManager = DiskTaskManager.getInstance();
    }

    /**
     * Every row is redrawn because editMode reaches holders only through bind.
     */
    public void setEditMode(boolean edit) {
        this.editMode = edit;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_NORMAL) {
            view = inflater.inflate(R.layout.item_group_file, parent, false);
            return new NomalViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_group_file_foot, parent, false);
            return new FootViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NomalViewHolder) {
            NomalViewHolder vh = (NomalViewHolder) holder;
            // Normal rows only occur below files.size(), so this index is in range.
            final GroupSpaceFileVo file = files.get(position);
            vh.titleTv.setText(file.name);
            vh.bottomTv1.setText(TimeUtils.formatTime(file.time));
            FileIconUtils.setIcon(vh.icon, file.name, file.isDir, "");
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps open a file only once it is FINISHED; the status is read at tap time,
                    // so upload callbacks that change it take effect without a rebind.
                    if (listener != null && file.status == DiskFileState.FINISHED.value()) {
                        listener.itemClick(file);
                    }
                }
            });
            // The checkbox is hidden for every row regardless of editMode.
            vh.itemCb.setVisibility(View.GONE);
            // Returning true consumes the long press, so the normal tap listener does not also
            // fire.
            vh.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.edit(file);
                    }
                    return true;
                }
            });
            // The debouncing listener ignores repeated taps arriving before the next frame, so a
            // quick double tap opens the menu once.
            vh.moreIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (listener != null) {
                        listener.itemMoreClick(file);
                    }
                }
            });
            vh.reUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.reUpload(file, false);
                    }
                }
            });
            vh.delBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickDel(file);
                    }
                }
            });
            vh.stopBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.cancelUpload(file, false);
                    }
                }
            });
            vh.startBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.reUpload(file, true);
                    }
                }
            });
            // bind runs after the listeners are set and decides from the status which of these
            // buttons are visible.
            vh.bind(file, diskManager, editMode);
        } else {
            FootViewHolder vh = (FootViewHolder) holder;
            vh.fileSizeTv.setText(buildFooterText());
        }
    }

    /**
     * Builds the footer text: for 5 entries of which 2 are folders, it is the folder string for 2,
     * a comma, then the file string for 3; with only folders or only files the comma is left out,
     * and with no entries the result is empty.
     */
    private String buildFooterText() {
        int fileSize = files.size();
        int dirSize = countDirs();
        // files.size() counts folders too, so plain files are the difference.
        int count = fileSize - dirSize;
        String result = "";
        if(dirSize != 0) {
            result += context.getString(R.string.disk_dir_size, dirSize);
        }
        if(count > 0) {
            if(dirSize > 0) {
                result += ",";
            }
            result += context.getString(R.string.disk_file_size, count, context.getString(R.string.disk_file));
        }
        return result;
    }

    /**
     * Counts entries marked isDir; an empty list gives 0.
     */
    private int countDirs() {
        int result = 0;
        if(CollectionUtils.isNotEmpty(files)) {
            for (GroupSpaceFileVo fileServiceVO : files) {
                if (fileServiceVO.isDir) {
                    result ++;
                }
            }
        }
        return result;
    }

    /**
     * With 3 files, positions 0 to 2 are file rows and position 3 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        // the row after the last file is the summary footer
        if (position == files.size()) {
            return TYPE_FOOT;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * Also toggles footerView each time RecyclerView asks for the count: a non-empty list hides it
     * and adds one for the footer row, while an empty list shows it and reports 0, so no footer
     * row appears.
     */
    @Override
    public int getItemCount() {
        if (CollectionUtils.isNotEmpty(files)) {
            if (footerView != null && footerView.getVisibility() == View.VISIBLE) {
                footerView.setVisibility(View.GONE);
            }

            return files.size() + 1;
        }
        if (footerView != null && footerView.getVisibility() == View.GONE) {
            footerView.setVisibility(View.VISIBLE);
        }
        return 0;
    }

    static class FootViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.file_count_tv)
        TextView fileSizeTv;

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row holder that doubles as the upload task's listener, so task events redraw the row without
     * a full notify.
     */
    static class NomalViewHolder extends RecyclerView.ViewHolder implements UploadListener {
        @BindView(R.id.item_cb)
        CheckBox itemCb;
        @BindView(com.belrebex.base.R.id.icon)
        FileIcon icon;
        @BindView(R.id.re_upload)
        TextView reUpload;
        @BindView(R.id.start_btn)
        FontIcon startBtn;
        @BindView(R.id.stop_btn)
        FontIcon stopBtn;
        @BindView(R.id.del_btn)
        FontIcon delBtn;
        @BindView(com.belrebex.base.R.id.menu_layout)
        LinearLayout menuLayout;
        @BindView(R.id.more_icon)
        FontIcon moreIcon;
        @BindView(R.id.right_layout)
        LinearLayout rightLayout;
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.progressbar)
        ProgressBar progressbar;
        @BindView(R.id.status_tv)
        TextView statusTv;
        @BindView(R.id.bottom_tv1)
        TextView bottomTv1;
        @BindView(R.id.bottom_tv2)
        TextView bottomTv2;
        @BindView(R.id.bottom_layout)
        LinearLayout bottomLayout;
        @BindView(R.id.line)
        View line;
        @BindView(com.belrebex.base.R.id.root_layout)
        RelativeLayout rootLayout;

        /**
         * Task this holder last looked up; kept after a rebind so bind can detach the holder from
         * it.
         */
        private GroupFileUploadTask uploadTask;

        /**
         * File currently shown; the upload callbacks mutate its status and currentSize.
         */
        private GroupSpaceFileVo file;
        private boolean editMode;

        NomalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets the size text, detaches from the previous task, then attaches to the task for the
         * new file's uploadUrl. With an uploadUrl but no matching task, uploadTask becomes null
         * and the file keeps whatever status it already had; with no uploadUrl the file is marked
         * FINISHED.
         */
        public void bind(GroupSpaceFileVo file, DiskTaskManager taskManager, boolean editMode) {
            this.file = file;
            this.editMode = editMode;
            if (file.isDir) {
                bottomTv2.setVisibility(View.GONE);
            } else {
                bottomTv2.setVisibility(View.VISIBLE);
                bottomTv2.setText(FileHelper.formatFileSize(file.fileSize));
            }
            // Detach only if this holder is still the listener, so a task already reassigned to
            // another holder keeps it; otherwise a recycled row could be redrawn by the old file's
            // upload.
            if (uploadTask != null && uploadTask.groupListener == this) {
                uploadTask.groupListener = null;
            }
            if (!TextUtils.isEmpty(file.uploadUrl)) {
                // group uploads are registered under their upload url as callbacks (registerCallback)
                uploadTask = taskManager.getCallback(file.uploadUrl);
                if (uploadTask != null) {
                    // The task's state and byte count overwrite the file's, so the row shows live
                    // progress even if the list data is older.
                    file.status = uploadTask.getState();
                    file.currentSize = uploadTask.getUploadedBytes();
                    uploadTask.groupListener = this;
                }
            } else {
                file.status = DiskFileState.FINISHED.value();
            }
            updateBtnView();
        }

        /**
         * Sets visibility from file.status: the retry text is hidden first and shown again only
         * for ERROR; folders show the more icon only in edit mode, files only when FINISHED. A
         * status other than the five handled ones leaves the remaining views as they were.
         */
        public void updateBtnView() {
            int status = file.status;
            reUpload.setVisibility(View.GONE);
            if (file.isDir) {
                moreIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
            } else {
                if (status == DiskFileState.FINISHED.value()) {
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    moreIcon.setVisibility(View.GONE);
                }
            }
            // FINISHED hides progress and actions and shows the bottom line with time and size.
            if (status == DiskFileState.FINISHED.value()) {
                progressbar.setVisibility(View.GONE);
                statusTv.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.GONE);

            } else if (status == DiskFileState.WAITING.value()) {
                bottomLayout.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText(R.string.disk_status_waiting);
                menuLayout.setVisibility(View.VISIBLE);
                startBtn.setVisibility(View.GONE);
                stopBtn.setVisibility(View.GONE);
                delBtn.setVisibility(View.VISIBLE);
            } else if (status == DiskFileState.START.value()) {
                bottomLayout.setVisibility(View.GONE);
                updateProgress();
                statusTv.setVisibility(View.GONE);
                menuLayout.setVisibility(View.VISIBLE);
                startBtn.setVisibility(View.GONE);
                stopBtn.setVisibility(View.VISIBLE);
                delBtn.setVisibility(View.VISIBLE);
            } else if (status == DiskFileState.STOPPED.value()) {
                progressbar.setVisibility(View.VISIBLE);
                updateProgress();
                bottomLayout.setVisibility(View.GONE);
                statusTv.setVisibility(View.GONE);
                menuLayout.setVisibility(View.VISIBLE);
                startBtn.setVisibility(View.VISIBLE);
                stopBtn.setVisibility(View.GONE);
                delBtn.setVisibility(View.VISIBLE);
            } else if (status == DiskFileState.ERROR.value()) {
                progressbar.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText(R.string.disk_status_error);
                reUpload.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.VISIBLE);
                startBtn.setVisibility(View.GONE);
                stopBtn.setVisibility(View.GONE);
                delBtn.setVisibility(View.VISIBLE);
            }
        }

        private void updateProgress() {
            progressbar.setVisibility(View.VISIBLE);
            // Percent of bytes sent: 512 of 2048 gives 25. With fileSize 0 the double division
            // yields infinity, which the cast turns into Integer.MAX_VALUE, or NaN when
            // currentSize is also 0, which becomes 0.
            int pro = (int) ((double) file.currentSize * 100d / file.fileSize);
            // Skipping an unchanged value avoids a redundant setProgress on every progress tick.
            if (progressbar.getProgress() != pro) {
                progressbar.setProgress(pro);
            }
        }

        /**
         * Each upload callback acts only when isSameTask holds, then sets the matching status and
         * redraws; cancel maps to STOPPED.
         */
        @Override
        public void onCancel() {
            if (isSameTask()) {
                file.status = DiskFileState.STOPPED.value();
                updateBtnView();
            }

        }

        @Override
        public void onComplete() {
            if (isSameTask()) {
                file.status = DiskFileState.FINISHED.value();
                updateBtnView();
            }
        }

        @Override
        public void onProgress(long currentSize) {
            if (isSameTask()) {
                file.status = DiskFileState.START.value();
                file.currentSize = currentSize;
                updateBtnView();
            }
        }

        @Override
        public void onFailed(Throwable throwable) {
            if (isSameTask()) {
                file.status = DiskFileState.ERROR.value();
                updateBtnView();
            }
        }

        // the holder may have been rebound to another file since the task was attached
        private boolean isSameTask() {
            // Matches when the current file's uploadUrl equals the attached task's url; false when
            // either is missing.
            if (uploadTask != null && !TextUtils.isEmpty(file.uploadUrl) && file.uploadUrl.equals(uploadTask.getUrl())) {
                return true;
            }
            return false;
        }
    }
}
