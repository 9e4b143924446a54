/*
 * Binds a transfer task into a list row reached through a CommonHolder. The row shows a file icon
 * or thumbnail, the name, size text, status text and a circular progress bar. bindTransferItem
 * resets the row, loads the icon and the name, then branches on task state. Completed rows get
 * total size and finish time, waiting rows get nothing more, and all other rows run size
 * visibility, then status, then progress. refreshItem runs those same three updates without a
 * reset, for rows that are already bound. A network check on each update decides whether size text
 * is visible and can replace the status text with the waiting-for-network message.
 */
package com.chinamobile.mcloud.transfer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloud.common.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.common.util.FileUtils;
import com.chinamobile.mcloud.common.util.NetworkUtil;
import com.chinamobile.mcloud.common.util.imageloader.GlideImageLoader;
import com.chinamobile.mcloud.transfer.R;
import com.chinamobile.mcloud.transfer.model.TransferTask;
import com.chinamobile.mcloud.transfer.util.TransferNodeFactory;
import com.chinamobile.mcloud.transfer.image.FileTypeUtil;
import com.chinamobile.mcloud.transfer.image.config.TransferConfig;
import com.chinamobile.mcloud.transfer.widget.CircleProgressBar;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TransferItemHelper {

    /**
     * The circular bar takes whole percent values, so a completed/total ratio is multiplied by
     * this; for example 0.25 becomes 25.
     */
    private static final double PERCENT_MAX = 100.0;
    private static SimpleDateFormat uploadTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Binds a row that is labelled with the task's own file name, since taskName is passed as
     * null.
     */
    public static void bind(Context context, View rootView, TransferTask task, CommonHolder holder) {
        bindTransferItem(context, rootView, task, holder, null, false);
    }

    /***
     * 渲染转移框上的控件
     * @param context
     * @param rootView
     * @param task
     * @param holder
     * @param taskName
     * @param isAlbumBackUpTask
     */
    public static void bindTransferItem(Context context, View rootView, TransferTask task, CommonHolder holder, String taskName, boolean isAlbumBackUpTask) {

        // Runs before anything else so a recycled row does not keep the previous task's progress,
        // video badge or thumbnail while the new icon loads.
        resetItemViews(holder);

        TextView fileName = (TextView) holder.getView(R.id.file_name);

        ImageView fileType = (ImageView) holder.getView(R.id.file_type);
        if(fileType != null) {
            loadFileIcon(context, task, fileType, true);
        }
        if(fileName !=  null) {
            // A null taskName falls back to the task's file name; a non-null value replaces it as
            // the row label.
            if (taskName == null) {
                setFileName(task, fileName);
            } else {
                fileName.setText(taskName);
            }
        }
        //刷新状态及进度条

        if(task.isCompleted()){//已完成任务
            // This view is null-checked, but tv_upload_time below is not, so a completed row's
            // layout must contain tv_upload_time.
            TextView textView = ((TextView) holder.getView(R.id.file_size));
            if(textView != null){
                textView.setText(FileTypeUtil.formatSize(task.getFileSize()));
            }
            //上传时间
            if (task != null && task.getRecord() != null) {
                long fileLastTime = task.getRecord().getFinishTime();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = new Date();
                // A finish time of 0 leaves the Date at the current moment, so a record without a
                // finish time shows the time the row was bound.
                if (fileLastTime != 0L) {
                    date.setTime(fileLastTime);
                }
                String fileClassifyDate = simpleDateFormat.format(date);
                TextView tv_uploadtime = (TextView) holder.getView(R.id.tv_upload_time);//上传时间
                tv_uploadtime.setText(fileClassifyDate);
            }
        } else if (task.isWaiting()){//正在准备任务

        } else {
            // Order matters: updateStatus may hide the size view again when offline, and progress
            // is drawn last from the task's size values.
            updateSizeVisibility(task, holder);
            updateStatus(task, holder, rootView);
            updateProgress(task, holder);
        }
    }

    /***
     * 刷新列表项
     * @param view
     * @param task
     * @param commonHolder
     */
    public static void refreshItem(View view, TransferTask task, CommonHolder commonHolder){
        // Needs no reset, so it suits repeated progress updates on a row that bindTransferItem has
        // already filled.
        updateSizeVisibility(task, commonHolder);
        updateStatus(task, commonHolder, view);
        updateProgress(task, commonHolder);
    }
    /**
     * Puts a ready bitmap in the icon and sets the name text; the icon's parent must be a
     * FrameLayout that contains iv_video_bg.
     */
    public static void showThumbnail(View view, CommonHolder holder, Bitmap bitmap, String fileName, String url){
        ImageView fileType = (ImageView) holder.getView(R.id.file_type);
        TextView fileName_TextView = (TextView) holder.getView(R.id.file_name);
        fileType.setImageBitmap(bitmap);
        fileName_TextView.setText(fileName);
        FrameLayout frameLayout = (FrameLayout) fileType.getParent();
        // The video badge is a sibling of the icon inside the same FrameLayout, so it is found
        // through the icon's parent.
        View video_bg = frameLayout.findViewById(R.id.iv_video_bg);
        video_bg.setVisibility(View.INVISIBLE);
    }

    /***
     * 重置列表项
     * @param holder
     */
    private static void resetItemViews(CommonHolder holder) {
        ImageView fileType = (ImageView) holder.getView(R.id.file_type);
        CircleProgressBar circleProgressBar = (CircleProgressBar) holder.getView(R.id.pb_transfertask);
        if(circleProgressBar != null){
            // Zeroes the bar so that statuses which never reach updateProgress, such as waiting,
            // start from empty.
            circleProgressBar.setProgress(0);
        }
        if (fileType != null) {
            FrameLayout frameLayout = (FrameLayout) fileType.getParent();
            View video_bg = frameLayout.findViewById(R.id.iv_video_bg);
            // INVISIBLE keeps the badge's layout space; loadFileIcon later sets it GONE when
            // isFading is true.
            video_bg.setVisibility(View.INVISIBLE);
        }
        if(fileType != null)
            fileType.setImageResource(R.drawable.mcloud_sdk_transfer_default_album_image);
    }

    /**
     * Picks the icon by file type: type 1 gets a thumbnail, type 3 gets a thumbnail or default
     * icon plus the video badge, and other types go through the default loader. For types 1 and 3,
     * task type 2 (upload) reads local data and other task types use the thumbnail URL.
     */
    public static void loadFileIcon(Context mContext, TransferTask task, ImageView imageView, boolean isFading) {
        // 显示视频，其它类型文件显示小图标
        imageView.setVisibility(View.VISIBLE);
        String file_icon = FileTypeUtil.getIconName(task
                .getFileName());
        // Despite the name, this holds the file type, not the transfer status.
        int taskStatus = task.getFileType();
        // 重置ImageView
        imageView.setBackgroundResource(0);
        FrameLayout flImageBottom = (FrameLayout) (imageView.getParent());
        // Clears leftover backgrounds on both the icon and its container so a recycled view starts
        // plain.
        flImageBottom.setBackgroundResource(0);
        if (taskStatus == 1) {
            // Type-1 icons carry a 0 under the border tag; every other type clears that tag so a
            // recycled view does not keep it.
            imageView.setTag(R.id.mcloud_sdk_transfer_tag_imageview_broder, 0);
        } else {
            imageView.setTag(R.id.mcloud_sdk_transfer_tag_imageview_broder, null);
        }
        if (isFading){
            FrameLayout frameLayout = (FrameLayout) imageView.getParent();
            View video_bg = frameLayout.findViewById(R.id.iv_video_bg);
            // With isFading the badge starts GONE; only the type-3 branches below make it visible
            // again.
            video_bg.setVisibility(View.GONE);
        }
        // Cleared on every call and set again only for type 3 with isFading, so the tag always
        // refers to the current task's badge.
        imageView.setTag(R.id.mcloud_sdk_transfer_tag_videoview_bg, null);
        // 缩略图相关 start

        // 设置缩略图到ImageView
        imageView.setTag(R.id.mcloud_sdk_transfer_tag_imageview, task.getFileId());
        if (TextUtils.equals((String) imageView.getTag(R.id.mcloud_sdk_transfer_tag_imageview),
                task.getFileId())) {
            // An empty file id skips the type-specific branches and uses the thumbnail URL with a
            // default icon.
            if (!TextUtils.isEmpty(task.getFileId())) {
                if (taskStatus == 1) {
                    if (task.getTaskType() == 2) {//向上传
                        //去缓存图片目录下取到缩略图
                        String filePath = task.getLocalPath();
                        // Upload thumbnails are first looked for in the cache as thumbnailCacheDir
                        // + name + ".png", where the name comes from the local path.
                        String name = FileTypeUtil.getThumbnailName(filePath);
                        String cachePicPath = TransferConfig.thumbnailCacheDir + name + ".png";

                        // If no cached copy exists, the original local file is decoded instead.
                        if(new File(cachePicPath).exists()) filePath = cachePicPath;

                        Uri targetUri = Uri.fromFile(new File(filePath));
                        // If loading fails, Glide shows an error icon chosen from the file name.
                        Glide.with(mContext)
                                .load(targetUri)
                                .apply(new RequestOptions().error(FileTypeUtil.getErrorIcon(task
                                        .getFileName())))
                                .into(imageView);
                    } else {
                        //加载网络图片
                        GlideImageLoader.create(imageView).loadImage(task.getThumbnailUrl(), FileTypeUtil.getDefaultIcon(task.getFileName(), taskStatus));
                    }
                    StringUtil.isNullOrEmpty(file_icon);
                } else if (taskStatus == 3) {
                    if (task.getTaskType() == 2) {
                        File file = new File(task.getLocalPath());
                        long time = 0;
                        if (file.exists()) {
                            time = file.lastModified();
                        }
                        FrameLayout flImage = (FrameLayout) (imageView.getParent());
                        View video_bg = flImage.findViewById(R.id.iv_video_bg);
                        // With isFading the badge view is stored on the icon under the video-bg
                        // tag.
                        if (isFading)
                            imageView.setTag(R.id.mcloud_sdk_transfer_tag_videoview_bg, video_bg);
                        //视频标记
                        if (!TextUtils.isEmpty(task.getThumbnailUrl())) {
                            //加载网络图片
                            GlideImageLoader.create(imageView)
                                    .loadImage(task.getThumbnailUrl(), FileTypeUtil.getDefaultIcon(task.getFileName(), taskStatus));

                            if (video_bg != null)
                                video_bg.setVisibility(View.VISIBLE);
                        } else {
                            imageView.setImageResource(FileTypeUtil.getDefaultIcon(task.getFileName(), taskStatus));
                            if (video_bg != null)
                                video_bg.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // For downloaded videos the remote URL is always used, and the badge is
                        // shown without a null check, so the container must hold iv_video_bg.
                        FrameLayout flImage = (FrameLayout) (imageView.getParent());
                        View video_bg = flImage.findViewById(R.id.iv_video_bg);
                        if (isFading)
                            imageView.setTag(R.id.mcloud_sdk_transfer_tag_videoview_bg, video_bg);
                        GlideImageLoader.create(imageView)
                                .loadImage(task.getThumbnailUrl(), FileTypeUtil.getDefaultIcon(task.getFileName(), taskStatus));
                        video_bg.setVisibility(View.VISIBLE);
                    }

                } else {
                    //加载网络图片
                    GlideImageLoader.create(imageView)
                            .loadImage(task.getThumbnailUrl(), FileTypeUtil.getDefaultIcon(task.getFileName(), taskStatus));
                }
            } else {
                //加载网络图片
                GlideImageLoader.create(imageView)
                        .loadImage(task.getThumbnailUrl(), FileTypeUtil.getDefaultIcon(task.getFileName(), taskStatus));
            }
        } else {
            Glide.with(mContext).clear(imageView);
        }
    }
    /***
     * 设置任务名称
     * @param task
     * @param fileName
     */
    private static void setFileName(TransferTask task, TextView fileName) {
        // A null task leaves the text unchanged.
        if(task != null){
            fileName.setText(task.getFileName());
        }
    }

    /***
     * 设置任务大小
     * @param task
     * @param holder
     */
    private static void bindSizeText(TransferTask task, CommonHolder holder) {
        // Builds "completed/total" from the two formatted sizes; for example, halfway through a
        // file both values are formatted and joined with a slash.
        long totalValue = task.getFileSize();
        long completeValue = task.getCompleteSize();

        TextView view = (TextView) holder.getView(R.id.file_size);
        String total = FileTypeUtil.formatSize(totalValue);
        String complete = FileTypeUtil.formatSize(completeValue);

        // A missing file_size view is skipped here, but updateSizeVisibility calls setVisibility
        // on it directly, so that view is required.
        if(view != null)
            view.setText(complete + "/" + total);
    }

    /***
     * 更新任务大小显示
     * @param task
     * @param holder
     */
    public static void updateSizeVisibility(TransferTask task, CommonHolder holder) {
        boolean hasNetwork = NetworkUtil.checkNetwork(holder.itemView.getContext());
        // Offline rows hide the size entirely instead of showing figures that are not changing.
        if (!hasNetwork) {
            holder.getView(R.id.file_size).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.file_size).setVisibility(View.VISIBLE);
            bindSizeText(task, holder);
        }
    }

    /***
     * 更新任务状态
     * @param task
     * @param holder
     * @param rootView
     */
    private static void updateStatus(TransferTask task, CommonHolder holder, View rootView) {
        // Maps status codes to text and bar styling: 0 waiting, 1 in progress, 2 paused, 3 failed
        // and 5 waiting for network. Any other code skips the switch, but the offline check at the
        // end still runs.
        CircleProgressBar circleProgressBar = (CircleProgressBar) holder.getView(R.id.pb_transfertask);
        TextView tvTransferStatus = (TextView) holder.getView(R.id.tv_transfer_status);
        boolean hasNetwork = NetworkUtil.checkNetwork(rootView.getContext());
        switch (task.getStatusCode()){
            case 0://等待中
                if(tvTransferStatus != null) {
                    tvTransferStatus.setTextColor(rootView.getContext().getResources().getColor(R.color.mcloud_sdk_transfer_bg_title_color));
                    // Task type 2 selects the upload wording and icons; any other task type
                    // selects the download ones.
                    if (task.getTaskType() == 2) {
                        tvTransferStatus.setText(R.string.mcloud_sdk_transfer_upload_task_wait);
                    } else {
                        tvTransferStatus.setText(R.string.mcloud_sdk_transfer_download_task_wait);
                    }

                    // The texts override one another in order: the base wait text, then
                    // no-network, then the paused-on-mobile-data text, which wins if it applies.
                    if (!NetworkUtil.checkNetwork(rootView.getContext())) {
                        tvTransferStatus.setText(R.string.mcloud_sdk_transfer_task_wait_net);
                    }
                    if(TransferNodeFactory.isPausedOnMobileData(rootView.getContext(), task.getNode())){
                        tvTransferStatus.setText(R.string.mcloud_sdk_transfer_task_wait_wifi);
                    }
                }
                updateSizeVisibility(task, holder);
                if(circleProgressBar != null) {
                    // Opaque red in ARGB, used for the waiting, paused and network-wait states.
                    circleProgressBar.setProgressColor(0xFFFF0000);
                    if (task.getTaskType() == 2) {
                        circleProgressBar.setCenterImage(rootView.getContext().getResources().getDrawable(R.drawable.mcloud_sdk_transfer_transfer_task_upload_icon));
                    } else {
                        circleProgressBar.setCenterImage(rootView.getContext().getResources().getDrawable(R.drawable.mcloud_sdk_transfer_transfer_task_down_icon));
                    }
                }
                onItemBound(task, holder);
                break;

            case 1://进行中
                /***进行中的任务有可能是进行中，也有可能是暂停**/
                updateSizeVisibility(task, holder);
                if (task.getStatusCode() == 2) {
                    if (circleProgressBar != null) {
                        circleProgressBar.setProgressColor(0xFFFF0000);
                        if (task.getTaskType() == 2) {
                            circleProgressBar.setCenterImage(rootView.getContext().getResources().getDrawable(R.drawable.mcloud_sdk_transfer_transfer_task_upload_icon));
                        } else {
                            circleProgressBar.setCenterImage(rootView.getContext().getResources().getDrawable(R.drawable.mcloud_sdk_transfer_transfer_task_down_icon));
                        }
                    }
                } else {

                    // A task that is running shows its display speed as text, a blue bar and the
                    // suspend icon in the centre.
                    if (tvTransferStatus != null) {
                        tvTransferStatus.setTextColor(rootView.getResources().getColor(R.color.mcloud_sdk_transfer_bg_title_color));
                        tvTransferStatus.setText(String.valueOf(task.getDisplaySpeed()));
                    }
                    if (circleProgressBar != null) {
                        circleProgressBar.setProgressColor(Color.parseColor("#5e88ff"));
                        if (2 == task.getTaskType()) {
                            circleProgressBar.setCenterImage(rootView.getContext().getResources().getDrawable(R.drawable.mcloud_sdk_transfer_transfer_task_suspend_icon));
                        } else {
                            circleProgressBar.setCenterImage(rootView.getContext().getResources().getDrawable(R.drawable.mcloud_sdk_transfer_transfer_task_suspend_icon));
                        }
                    }
                }
                onItemBound(task, holder);
                break;
            // Paused rows keep the direction icon with the red bar and show the pause text.
            case 2://暂停
                if (tvTransferStatus != null) {
                    tvTransferStatus.setText(R.string.mcloud_sdk_transfer_task_pause);
                }
                updateSizeVisibility(task, holder);
                onItemBound(task, holder);
                if (circleProgressBar != null) {
                    circleProgressBar.setProgressColor(0xFFFF0000);
                    if (task.getTaskType() == 2) {
                        circleProgressBar.setCenterImage(rootView.getContext().getResources().getDrawable(R.drawable.mcloud_sdk_transfer_transfer_task_upload_icon));
                    } else {
                        circleProgressBar.setCenterImage(rootView.getContext().getResources().getDrawable(R.drawable.mcloud_sdk_transfer_transfer_task_down_icon));
                    }
                }
                break;
            case 3://失败
                onItemBound(task, holder);
                //上传失败原因
                if (task.getTaskType() == 2) {
                    String file = task.getLocalPath();
                    // The flag is true only when the path is non-empty and no file exists there.
                    // An empty path therefore gets the generic upload-failed text.
                    boolean isExist = false;
                    if (!StringUtil.isNullOrEmpty(file)) {
                        isExist = !FileUtils.isFileExist(file);
                    }
                    if (tvTransferStatus != null) {
                        if (isExist) {//不存在
                            tvTransferStatus.setText(R.string.mcloud_sdk_transfer_upload_task_fail_because_not_exits);
                        } else {
                            tvTransferStatus.setText(R.string.mcloud_sdk_transfer_upload_task_fail);
                        }
                    }
                } else {
                    if (tvTransferStatus != null) {
                        //下载失败原因
                        String errMsg = "";
                        String download_err = rootView.getResources().getString(R.string.mcloud_sdk_transfer_download_task_fail_with_reason_format);
                        // An empty reason selects the plain download-failed string; a non-empty
                        // one would be inserted into the reason format.
                        String error = TextUtils.isEmpty(errMsg) ? rootView.getResources().getString(R.string.mcloud_sdk_transfer_task_download_fail) : String.format(download_err, errMsg);
                        tvTransferStatus.setText(error);
                    }
                }
                if(circleProgressBar != null) {
                    circleProgressBar.setProgressColor(Color.parseColor("#5e88ff"));
                    circleProgressBar.setCenterImage(rootView.getContext().getResources().getDrawable(R.drawable.mcloud_sdk_transfer_transfer_task_fail_icon));
                }
                break;
            // The wifi-only transfer setting chooses between the wait-for-wifi text and the
            // wait-for-network text.
            case 5://等待网络
                if(tvTransferStatus != null) {
                    tvTransferStatus.setTextColor(rootView.getContext().getResources().getColor(R.color.mcloud_sdk_transfer_bg_title_color));
                    if(NetworkUtil.getTransWifi()){
                        tvTransferStatus.setText(R.string.mcloud_sdk_transfer_task_wait_wifi);
                    }else{
                        tvTransferStatus.setText(R.string.mcloud_sdk_transfer_task_wait_net);
                    }
                }
                updateSizeVisibility(task, holder);
                if(circleProgressBar != null) {
                    circleProgressBar.setProgressColor(0xFFFF0000);
                    if (task.getTaskType() == 2) {
                        circleProgressBar.setCenterImage(rootView.getContext().getResources().getDrawable(R.drawable.mcloud_sdk_transfer_transfer_task_upload_icon));
                    } else {
                        circleProgressBar.setCenterImage(rootView.getContext().getResources().getDrawable(R.drawable.mcloud_sdk_transfer_transfer_task_down_icon));
                    }
                }
                break;
        }

        // Runs after every status case, so being offline always wins: the size is hidden and grey
        // wait-for-network text replaces the status. The status view must exist here.
        if (!NetworkUtil.checkNetwork(rootView.getContext())) {
            holder.getView(R.id.file_size).setVisibility(View.GONE);
            tvTransferStatus.setTextColor(Color.parseColor("#cccccc"));
            tvTransferStatus.setText(R.string.mcloud_sdk_transfer_task_wait_net);
        }
    }

    /***
     * 任务进度更新
     * @param task
     * @param holder
     */
    public static void updateProgress(TransferTask task, CommonHolder holder) {
        // Speed is hidden only for failed tasks, status code 3.
        task.setSpeedHidden(3 == task.getStatusCode());
        double totalValue = 0;
        double completeValue = 0;
        // If reading the sizes throws, the error is logged and the zero defaults remain, so the
        // bar falls to 0 below.
        try {
            totalValue = task.getFileSize();
            completeValue = task.getCompleteSize();
            task.getProgress();
        } catch (Exception e) {
            Logger.e("E", "error:" + e.getMessage());
        }

        Logger.d("Transfer", "Transfer progress ui totalValue:" + totalValue + " completeValue:" + completeValue);

        CircleProgressBar circleProgressBar = (CircleProgressBar) holder.getView(R.id.pb_transfertask);

        // A zero or negative total skips the division. For example, 300 of 1200 gives 0.25, which
        // becomes 25.
        if (totalValue > 0) {
            double percent = completeValue / totalValue;
            Logger.d("Transfer", "percent " + percent);

            // A completed size above the total is clamped to 1, so 1300 of 1200 shows 100, not
            // 108.
            if (percent > 1) {
                percent = 1;
            }
            if (circleProgressBar != null) {
                // The int cast truncates, so 0.999 shows 99 and only a full ratio reaches 100.
                circleProgressBar.setProgress((int) (percent * PERCENT_MAX));
            }
        } else {
            if (circleProgressBar != null) {
                circleProgressBar.setProgress(0);
            }
        }
    }


    public static void onItemBound(TransferTask task, CommonHolder holder) {
    }

    /**
     * Swaps a progress bar's drawable while keeping its on-screen size and progress, and does
     * nothing when the new drawable equals the current one.
     */
    public static void setProgressDrawable(ProgressBar progressBar, int drawableResource) {
        Drawable drawable = progressBar.getContext().getResources().getDrawable(drawableResource);
        if (progressBar.getProgressDrawable().equals(drawable)) {
            Logger.d("TaskHelper", "progressDrawable相同");
            return;
        }

        // Progress is saved, set to 0, then restored after the swap so the new drawable is given
        // the old level.
        int oldProgress = progressBar.getProgress();

        progressBar.setProgress(0);

        // The old drawable's bounds are copied to the new one so it draws at the same size without
        // waiting for a layout pass.
        Rect rect = progressBar.getProgressDrawable().getBounds();

        progressBar.setProgressDrawable(progressBar.getContext().getResources().getDrawable(drawableResource));
        progressBar.getProgressDrawable().setBounds(rect);

        progressBar.setProgress(oldProgress);

    }

}
