/*
 * Downloads a file from a url into the public Downloads directory and hands the finished file to
 * the APK installer. Each url can run only once at a time, tracked in a static set that is cleared
 * for that url on completion or error. Progress can be shown in a notification, controlled by the
 * static showNotification flag, and reported to the static listener. Each call takes a fresh
 * notification id from a static counter.
 */
package com.zendarel.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.zendarel.chat.CommonHelper;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.model.DownLoadFileInfo;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class FileDownloader {
  public static ResultCallback listener;
  public static boolean showNotification;
  /**
   * Urls currently downloading; an entry leaves only in onError or onComplete, so until the stream
   * ends, later calls for the same url return at once.
   */
  private static final Set<String> runningDownloads = new HashSet<>();
  private static int nextNotificationId = 11110000;

  public static void downloadFile(final Context context,
      final String url,
      final String fileName,
      String title) {

    if (runningDownloads.contains(url)) return;

    runningDownloads.add(url);

    String pushContent = title;

    // Pre-increment, so the first download uses 11110001 and each call gets its own id, which
    // keeps parallel downloads in separate notifications.
    final int notificationId = ++nextNotificationId;

    final NotificationManager mNotifyMgr =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "download");
    // A different small icon is chosen on API levels 21 through 23.
    builder.setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? R.drawable.mipush_small_notification : R.mipmap.logo)
        .setContentTitle(pushContent)
        .setAutoCancel(false)
        .setProgress(100, 0, false);

    // The notification is shown only when the flag is set, but onError and onComplete cancel the
    // id either way.
    if (showNotification) mNotifyMgr.notify(notificationId, builder.build());

    final String filePath =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + fileName;

    Observable<DownLoadFileInfo> observable =
        Observable.create(new com.belrebex.qoffice.biz.clouddisk.FileDownloader(url, filePath));

    observable.compose(RxSchedulers.ioToMainTransformer())
        .subscribe(new DisposableObserver<DownLoadFileInfo>() {
          @Override
          public void onNext(DownLoadFileInfo downLoadFileInfo) {
            int currentProgress = downLoadFileInfo.currentProgress;
            if (showNotification) {
              builder.setContentText("下载进度：" + currentProgress + "%");
              builder.setProgress(100, currentProgress, false);
              Notification notification = builder.build();
              // The flag is set on the built Notification, not the builder, and keeps the progress
              // entry from being cleared by the user while it runs.
              notification.flags = Notification.FLAG_NO_CLEAR;
              mNotifyMgr.notify(notificationId, notification);
            }
            if (listener != null) listener.onProgress(url, currentProgress);
          }

          @Override
          public void onError(Throwable e) {
            ToastUtils.show(context, context.getString(com.belrebex.base.R.string.disk_download_error));
            // Failures reach the listener as code 1 with an empty message.
            if (listener != null) listener.onException(1, "");
            // Removing the url lets a later call retry the same download.
            runningDownloads.remove(url);
            mNotifyMgr.cancel(notificationId);
          }

          @Override
          public void onComplete() {
            // The finished file always goes to installApk, so the url is expected to point to an
            // APK.
            CommonHelper.installApk(context, new File(filePath));
            if (listener != null) listener.onDataReceived(null);
            runningDownloads.remove(url);
            mNotifyMgr.cancel(notificationId);
          }
        });
  }
}
