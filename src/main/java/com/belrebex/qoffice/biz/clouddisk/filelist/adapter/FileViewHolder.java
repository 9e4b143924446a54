/*
 * Renders one cloud-disk file row in a RecyclerView and keeps it in step with that file's upload
 * task. bind looks up the task by the item's uploadUrl, copies the task's uploaded bytes and state
 * into the item, and registers this holder as the task's listener2 so the UploadListener callbacks
 * below reach it. The button handlers and the callbacks each write a new status into the shared
 * item and then call updateButtons. updateButtons maps that status onto the visibility of the
 * progress bar, status text, bottom info and action buttons. Button actions are handed to
 * DiskTaskManager and to the adapter's FileActionListener.
 */
package com.belrebex.qoffice.biz.clouddisk.filelist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendarel.upload.DiskFileUploadTask;
import com.zendarel.upload.UploadListener;
import com.belrebex.base.core.widget.FileIcon;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.DiskTaskManager;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;

public class FileViewHolder extends RecyclerView.ViewHolder implements UploadListener {
    @BindView(R.id.item_cb)
    CheckBox itemCb;
    @BindView(R.id.icon)
    FileIcon icon;
    @BindView(R.id.more_icon)
    FontIcon moreIcon;
    @BindView(R.id.size_tv)
    TextView sizeTv;
    @BindView(R.id.right_layout)
    LinearLayout rightLayout;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_tip_tv)
    TextView titleTipTv;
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
    @BindView(R.id.menu_layout)
    View menuLayout;
    @BindView(R.id.start_btn)
    View startBtn;
    @BindView(R.id.stop_btn)
    View stopBtn;
    @BindView(R.id.del_btn)
    View delBtn;
    @BindView(R.id.re_upload)
    View reUpload;
    @BindView(R.id.file_count_tv)
    TextView fileCountTv;
    @BindView(R.id.setting_btn)
    View settingBtn;
    @BindView(R.id.icon_view)
    View safeIconView;
    /**
     * Task whose listener2 may point at this holder; kept so the next bind can detach it and so
     * the callbacks can check its URL against the current item.
     */
    private DiskFileUploadTask uploadTask;
    /**
     * Item currently shown. Status and currentSize are written back into it, so the item itself
     * carries the row state, and a later bind of the same item without a live task starts from it.
     */
    private DiskFileInfoVo diskFileInfo;
    private Context context;

    FileViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Must run on every use of the holder, because it rewires the task listener and the button
     * handlers to the new item before drawing its state.
     */
    public void bind(Context context, DiskFileInfoVo diskFileInfoVo, DiskTaskManager diskTaskManager, FileListAdapter.FileActionListener listener) {
        // Holders are recycled, so the task of the previously shown item may still call back here.
        // It is detached only if it still points at this holder, which leaves alone a task another
        // holder has since claimed.
        if (null != uploadTask && uploadTask.listener2 == this) {
            uploadTask.listener2 = null;
        }
        uploadTask = diskTaskManager.getUploadTask(diskFileInfoVo.uploadUrl);
        if (null != uploadTask) {
            // A live task overrides the item's stored size and status, so the row shows the task's
            // current progress; without a task the item's own status is used as is.
            diskFileInfoVo.setCurrentSize(uploadTask.getUploadedBytes());
            diskFileInfoVo.setStatus(uploadTask.getState());
            this.diskFileInfo = diskFileInfoVo;
            uploadTask.listener2 = this;
        } else {
            this.diskFileInfo = diskFileInfoVo;
        }
        this.context = context;
        updateButtons(diskFileInfo.status);

        // The handlers are replaced on every bind and read the diskFileInfo field when clicked, so
        // they act on whatever item this holder shows at that moment.
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row shows the waiting state right away; the returned task, if any, is then
                // bound so its progress callbacks move the row on to later states.
                uploadTask = DiskTaskManager.getInstance().enqueueUpload(diskFileInfo);
                diskFileInfo.status = DiskFileState.WAITING.value();
                if (null != uploadTask) {
                    uploadTask.listener2 = FileViewHolder.this;
                }
                updateButtons(diskFileInfo.status);
            }
        });

        stopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's listener, if present, is told first; then the task is removed from
                // the manager and the row switches to the stopped layout with its progress kept.
                if (listener != null) {
                    listener.cancelUpload(diskFileInfo, false);
                }
                DiskTaskManager.getInstance().removeUploadTask(diskFileInfo, false);
                diskFileInfo.status = DiskFileState.STOPPED.value();
                updateButtons(diskFileInfo.status);
            }
        });

        reUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is set to waiting before the listener is called, and the holder
                // itself is passed along with the item.
                diskFileInfo.status = DiskFileState.WAITING.value();
                listener.reUpload(diskFileInfo, FileViewHolder.this);
                updateButtons(diskFileInfo.status);
            }
        });

        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickDel(diskFileInfo);
            }
        });
    }

    /**
     * Each branch sets the views its status needs; reUpload is hidden first, so only the error
     * branch shows it. A status matching none of the five values changes nothing else, leaving the
     * views as the previous item or state left them.
     */
    private void updateButtons(int status) {
        reUpload.setVisibility(View.GONE);
        // The finished branch hides the whole menu, so it leaves the start, stop and delete
        // buttons as they were.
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
            // updateProgress also makes the progress bar visible, which this branch does not do on
            // its own.
            updateProgress(diskFileInfo.currentSize, diskFileInfo.fileSize);
            statusTv.setVisibility(View.GONE);
            menuLayout.setVisibility(View.VISIBLE);
            startBtn.setVisibility(View.GONE);
            stopBtn.setVisibility(View.VISIBLE);
            delBtn.setVisibility(View.VISIBLE);
        } else if (status == DiskFileState.STOPPED.value()) {
            // A stopped upload keeps its partial progress on screen and offers start in place of
            // stop.
            progressbar.setVisibility(View.VISIBLE);
            updateProgress(diskFileInfo.currentSize, diskFileInfo.fileSize);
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

    /**
     * Converts bytes to a whole percent using double arithmetic, so large long sizes cannot
     * overflow the multiply: 250 of 1000 gives 25.0, cast to 25. The cast truncates, so 999 of
     * 1000 shows 99.
     */
    private void updateProgress(long currentSize, long totalSize) {
        progressbar.setVisibility(View.VISIBLE);
        int progress = (int) (100.0 * currentSize / totalSize);
        // The call is skipped when the percent is unchanged, since onProgress redraws through here
        // on every callback while the bar only moves in whole-percent steps.
        if (progressbar.getProgress() != progress) {
            progressbar.setProgress(progress);
        }
    }

    @Override
    public void onCancel() {
        // Events are acted on only while the bound task's URL still equals the item's uploadUrl,
        // so a task left attached to a row that now shows another file does not change that row.
        if (null != uploadTask && uploadTask.getUrl().equals(diskFileInfo.uploadUrl)) {
            diskFileInfo.status = DiskFileState.STOPPED.value();
            updateButtons(diskFileInfo.status);
        }
    }

    @Override
    public void onComplete() {
        // Same URL guard as onCancel; completion also reveals the more icon, which updateButtons
        // never touches.
        if (null != uploadTask && uploadTask.getUrl().equals(diskFileInfo.uploadUrl)) {
            diskFileInfo.status = DiskFileState.FINISHED.value();
            updateButtons(diskFileInfo.status);
            moreIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgress(long progress) {
        if (null != uploadTask && uploadTask.getUrl().equals(diskFileInfo.uploadUrl)) {
            diskFileInfo.status = DiskFileState.START.value();
            // The reported value becomes currentSize, which updateProgress compares with fileSize
            // to get the percent.
            diskFileInfo.currentSize = progress;
            updateButtons(diskFileInfo.status);
        }
    }

    @Override
    public void onFailed(Throwable e) {
        if (null != uploadTask && uploadTask.getUrl().equals(diskFileInfo.uploadUrl)) {
            // Same guard; the error layout is the one that shows the re-upload button.
            diskFileInfo.status = DiskFileState.ERROR.value();
            updateButtons(diskFileInfo.status);
        }
    }

    /**
     * Reads diskFileInfo, so this is meaningful only after bind has set an item.
     */
    public void updateSafeIcon() {
        if (null != safeIconView)
            safeIconView.setVisibility(diskFileInfo.isSafe ? View.VISIBLE : View.GONE);
    }
}
