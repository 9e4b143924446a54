/*
 * Shows one cloud-disk or group-space file, resolves a download URL for it, and then either opens
 * a local copy or downloads the file before passing the local path to ReadViewCallback. onCreate
 * reads the factory arguments. updateViewState checks the network and the file size, then calls
 * startDownload. startDownload picks a URL source by input type and sends the result down one of
 * three paths: a URL-keyed cache lookup, an existing save path, or a download with progress. Every
 * successful path ends in openReadView2. The static currentDownloadUrl is shared by all instances,
 * so starting a download cancels the one recorded before it.
 */
package com.belrebex.qoffice.biz.clouddisk.download;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.clouddisk.CloudDiskApi;
import com.zendarel.clouddisk.CloudDiskManagerImpl;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.utils.FileNameUtils;
import com.zendarel.utils.FileHelper;
import com.zendarel.utils.ToastUtils;
import com.zendarel.groupspace.FileCopierImpl;
import com.zendarel.groupspace.GroupSpaceFileGateway;
import com.zendarel.groupspace.GroupSpaceFileRepository2;
import com.zendarel.functions.BooleanConsumer;
import com.zendarel.functions.MapFunction;
import com.belrebex.base.core.model.DiskVo;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.FileIconUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.FileIcon;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.DiskFileUtils;
import com.belrebex.qoffice.biz.clouddisk.DiskTaskManager;
import com.belrebex.qoffice.biz.clouddisk.FileDownloader;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DownLoadFileInfo;
import com.belrebex.qoffice.widget.LazyLoadFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.SocketException;

import okhttp3.internal.http2.StreamResetException;

/**
 * 下载保存文件页 用于文件预览、文件下载
 */
public class DownloadFragment extends LazyLoadFragment {
    /**
     * Each factory supplies only one of diskVo and fileInfo. updateViewState and startDownload
     * test fileInfo first.
     */
    private DiskVo diskVo; // 文件
    private BaseFileInfo fileInfo; // 文件
    @BindView(com.belrebex.base.R.id.file_type)
    FileIcon fileType;
    @BindView(R.id.file_name)
    TextView fileName;
    @BindView(R.id.status_tv)
    TextView statusTv;
    @BindView(R.id.tip_tv)
    TextView tipTv;

    @BindView(R.id.file_size)
    TextView fileSize;
    @BindView(R.id.status_layout)
    LinearLayout statusLayout;
    @BindView(R.id.download_tv)
    CustomizedButton downloadTv;
    @BindView(com.belrebex.base.R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.stop_tv)
    CustomizedButton stopTv;
    @BindView(R.id.cancle_tv)
    CustomizedButton cancleTv;
    @BindView(R.id.download_layout)
    LinearLayout downloadLayout;
    private ReadViewCallback readViewCallback;


    /**
     * Group-space credentials, passed to getDownUrl for plain BaseFileInfo inputs and for diskVo
     * type 2.
     */
    private String groupToken;
    private long groupId;
    /**
     * Static, so every instance shares it. It holds the URL of the latest download begun through
     * setCurrentDownloadUrl, and is used both to cancel that download and to filter progress
     * events.
     */
    private static String currentDownloadUrl;
    private CloudDiskApi diskApi;
    private GroupSpaceFileGateway downloadApi;
    private Unbinder unbinder;

    //多选时需要手动执行下载
    private boolean isMulti = true;


    /**
     * onCreate reads these back under the same keys. putSerializable boxes groupId to Long, and it
     * is read with getLong.
     */
    public static DownloadFragment newInstance(String groupToken, long groupId, BaseFileInfo data, boolean isMulti) {
        DownloadFragment fragment = new DownloadFragment();
        Bundle args = new Bundle();
        args.putSerializable("groupToken", groupToken);
        args.putSerializable("groupId", groupId);
        args.putSerializable("data", data);
        args.putSerializable("isMulti", isMulti);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No isMulti key is stored, so onCreate reads false and loading starts in onCreateView.
     */
    public static DownloadFragment newInstanceFromDiskVo(String groupToken, long groupId, DiskVo data) {
        DownloadFragment fragment = new DownloadFragment();
        Bundle args = new Bundle();
        args.putSerializable("groupToken", groupToken);
        args.putSerializable("groupId", groupId);
        args.putParcelable("diskVo", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments nothing is read, and isMulti keeps its initializer value, true.
        if (getArguments() == null) {
            return;
        }
        if (getArguments().getSerializable("data") != null) {
            fileInfo = (BaseFileInfo) getArguments().getSerializable("data");
        }
        if (getArguments().getParcelable("diskVo") != null) {
            diskVo = getArguments().getParcelable("diskVo");
        }
        groupToken = getArguments().getString("groupToken");
        groupId = getArguments().getLong("groupId");
        // The default false overrides the field's initial true whenever the key is absent.
        isMulti = getArguments().getBoolean("isMulti", false);
    }

    /**
     * In multi mode onCreateView skips updateViewState, leaving this hook to start it.
     */
    @Override
    public void lazyLoad() {
        updateViewState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Both APIs are created before the updateViewState call below because startDownload uses
        // them.
        diskApi = new CloudDiskManagerImpl();
        downloadApi = new GroupSpaceFileRepository2();
        if (!isMulti) {
            updateViewState();
        }
        return view;
    }

    private void updateViewState() {
        String name = "";
        long size = 0;
        if (fileInfo != null) {
            name = fileInfo.name;
            size = fileInfo.getFileSize();
        } else if (diskVo != null) {
            name = diskVo.getFileName();
            size = diskVo.getFileSize();
        }
        // fileName is null while views are not bound, so return before any view is touched.
        if (fileName == null) return;
        fileName.setText(name);
        FileIconUtils.setFileIcon(fileType, name, "");
        if (DensityUtils.isNetworkAvailable()) {
            if (!DensityUtils.isWifi()) {
                // 10 * 1024 * 1024 = 10,485,760 bytes. On mobile data a 12,000,000-byte file waits
                // for a tap on the retry button, while a 5,000,000-byte file starts at once. On
                // Wi-Fi any size starts.
                if (size > 10 * 1024 * 1024) {
                    downloadLayout.setVisibility(View.GONE);
                    showRetryButton();
                } else {
                    startDownload();//可以下载
                }
            } else {
                startDownload();
            }
        } else {
            // Without a network only the toast and the retry button appear. Tapping the button
            // calls startDownload without checking the network again.
            showToast(getString(com.belrebex.base.R.string.net_not_work));
            showRetryButton();
        }
    }

    /**
     * @return 构造下载的文件信息
     */
    private DownLoadFileInfo buildDownloadInfo(BaseFileInfo baseFileInfo, String url) {
        // Both callers pass fileInfo. The save path is taken from fileInfo when it is non-empty.
        // Left unset, onNext sends the info to downloadWithProgress, which derives a path.
        DownLoadFileInfo downLoadFileInfo = new DownLoadFileInfo(baseFileInfo.id, baseFileInfo.name,
                baseFileInfo.fileSize, baseFileInfo.hashval, url);
        String savePath = fileInfo.getFilePath();
        if (!TextUtils.isEmpty(savePath)) {
            downLoadFileInfo.setSavePath(savePath);
        }
        return downLoadFileInfo;
    }

    private void startDownload() {
        // With nothing to download, the stop and cancel buttons are hidden and no request is made.
        if (null == fileInfo && null == diskVo) {
            stopTv.setVisibility(View.GONE);
            cancleTv.setVisibility(View.GONE);
            return;
        }
        Observable<DownLoadFileInfo> observablePreview;
        if (fileInfo != null) {
            if (fileInfo instanceof DiskFileInfoVo) {//从云盘开放过来的文件
                DiskFileInfoVo diskFileInfo = (DiskFileInfoVo) fileInfo;
                // For a shareType other than 1, the count request yields a Pair of optType and
                // safeOptType. requestShareDownload turns that Pair into either a link request or
                // a GetDownLoadUrlException.
                if (diskFileInfo.shareType != 1) {
                    observablePreview = diskApi.getFileCount(diskFileInfo.orgId, diskFileInfo.shareType, diskFileInfo.shareId, fileInfo.id)
                            .flatMap(shareFileCount -> requestShareDownload(diskFileInfo, shareFileCount));
                } else {
                    // shareType 1 skips the count request, asks for the link with op type 2 and
                    // marks optType as 1.
                    observablePreview = diskApi.getShareLink(diskFileInfo.orgId, diskFileInfo.shareType, diskFileInfo.shareId, fileInfo.id, 2)
                            .map(s -> {
                                DownLoadFileInfo downLoadFileInfo = buildDownloadInfo(fileInfo, s);
                                diskFileInfo.optType = 1;
                                return downLoadFileInfo;
                            });

                }
            } else {
                // Files that are not DiskFileInfoVo are fetched through the group space, using
                // groupId and groupToken.
                observablePreview = downloadApi.getDownUrl(groupId, groupToken, fileInfo.id)
                        .map(this::toDownloadInfo);
            }
        } else {
            // A request is made only when diskVo has a nonzero type and no download URL. Type 0,
            // or any URL already present, goes to the else branch, which builds the info locally.
            if (diskVo.getType() != 0 && TextUtils.isEmpty(diskVo.getDownloadUrl())) {
                if (diskVo.getType() == 1) {
                    observablePreview = new FileCopierImpl().getDownUrl(diskVo.getUserId(), diskVo.getCode())
                            .map(this::toDownloadInfoByCode);
                } else if (diskVo.getType() == 2) {
                    // Type 2 is a group-space file addressed by its long id. Types other than 1
                    // and 2 go through the disk API.
                    observablePreview = downloadApi.getDownUrl(groupId, groupToken, diskVo.getLongFileId())
                            .map(this::toDownloadInfoByLongId);
                } else {
                    // A non-numeric orgId or fileId makes no request. Instead it shows an error
                    // toast and restores the download button.
                    try {
                        // An empty orgId becomes 0. fileId has no such default, so an empty or
                        // null value throws NumberFormatException.
                        long orgId = 0;
                        if (!TextUtils.isEmpty(diskVo.getOrgId())) {
                            orgId = Long.valueOf(diskVo.getOrgId());
                        }
                        long fileId = Long.valueOf(diskVo.getFileId());
                        observablePreview = diskApi.getDownloadUrl(diskVo.getUserId(), orgId, fileId, 2, diskVo.getCode())
                                .map(this::toDownloadInfoByFileId);
                    } catch (NumberFormatException e) {
                        showToast(getString(com.belrebex.base.R.string.disk_download_error));
                        e.printStackTrace();
                        resetDownloadButton();
                        return;
                    }
                }
            } else {
                // No request is made: the URL in diskVo is used as it is, with a save path derived
                // from it.
                observablePreview = Observable.just(diskVo)
                        .map(DownloadFragment::buildDiskVoDownloadInfo);
            }
        }

        // The URL is resolved off the main thread and delivered on it, so onNext and onError may
        // touch views. The subscription is added to the inherited disposables.
        disposables.add(observablePreview
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<DownLoadFileInfo>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(DownLoadFileInfo downLoadFileInfo) {
                        // Only buildShareDownloadInfo sets fileType here, copying safeOptType into
                        // it. So 1 marks a share link asked for with op type 1, and such files go
                        // through the URL-keyed cache instead of a save path.
                        if (downLoadFileInfo.fileType == 1) {
                            checkLocalFileAndOpen(downLoadFileInfo);
                        } else {
                            if (downLoadFileInfo == null || TextUtils.isEmpty(downLoadFileInfo.savePath)) {
                                //没有保存路径，直接下载
                                downloadWithProgress(downLoadFileInfo);
                            } else {
                                // A file already at the save path is opened without downloading it
                                // again.
                                boolean exists = new File(downLoadFileInfo.savePath).exists();
                                //文件存在，直接打开
                                if (exists) {
                                    // diskVo inputs have no file id here, so 0 is passed.
                                    openReadView2(fileInfo != null ? fileInfo.id : 0, downLoadFileInfo.savePath, downLoadFileInfo.name, downLoadFileInfo.fileSize);
                                } else {
                                    downloadWithProgress(downLoadFileInfo);//文件不存在，下载
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors thrown by requestShareDownload leave only the tip text, and no
                        // retry button is shown.
                        if (e instanceof GetDownLoadUrlException) {
                            tipTv.setVisibility(View.VISIBLE);
                            downloadTv.setVisibility(View.GONE);
                            downloadLayout.setVisibility(View.GONE);
                            tipTv.setText(((GetDownLoadUrlException) e).errorMsg);
                        } else {
                            // I/O failures such as a dropped connection produce no report toast.
                            // All other errors go through ErrorHandler, and reportErrorMessage
                            // toasts the message.
                            if (!(e instanceof SocketException) && !(e instanceof IOException)) {
                                ErrorHandler.report(e, this::reportErrorMessage);
                            }
                            resetDownloadButton();
                        }
                    }

                    private void reportErrorMessage(Integer errorCode, String errorMsg) {
                        showToast(errorMsg);
                    }
                }));
    }

    /**
     * pair.first is stored as optType and pair.second as safeOptType. Example: (0, 1) asks for the
     * link with op type 1, (0, 3) throws and onError shows the message as the tip, and (0, 5)
     * falls through to op type 2.
     */
    private ObservableSource<DownLoadFileInfo> requestShareDownload(DiskFileInfoVo diskFileInfo, Pair pair) throws Exception {
        diskFileInfo.optType = (Integer) pair.first;
        diskFileInfo.safeOptType = (Integer) pair.second;
        int opType = 2;
        switch (diskFileInfo.safeOptType) {
            case 1:
                opType = 1;
                break;
            case 2:
                throw new GetDownLoadUrlException("文件大小超过限制，无法预览");
            case 3:
                throw new GetDownLoadUrlException("文件类型不支持预览");
            default:
                opType = 2;
                break;
        }
        // fileInfo here is the same object as diskFileInfo.
        return diskApi.getShareLink(diskFileInfo.orgId, diskFileInfo.shareType, diskFileInfo.shareId, fileInfo.id, opType)
                .map(s -> buildShareDownloadInfo(pair, s));
    }

    private DownLoadFileInfo buildShareDownloadInfo(Pair pair, String s) throws Exception {
        DownLoadFileInfo downLoadFileInfo = new DownLoadFileInfo(fileInfo.id, fileInfo.name,
                fileInfo.fileSize, fileInfo.hashval, s);
        // safeOptType is copied here, and onNext tests it for 1 to pick the cache path. No save
        // path is set.
        downLoadFileInfo.fileType = (int) pair.second;
        return downLoadFileInfo;
    }


    private DownLoadFileInfo toDownloadInfo(String s) throws Exception {
        return buildDownloadInfo(fileInfo, s);
    }

    /**
     * The file id is 0. The save path depends on the name and the URL, so onNext can find and open
     * an earlier download of the same file.
     */
    private static DownLoadFileInfo buildDiskVoDownloadInfo(DiskVo diskVo) throws Exception {
        DownLoadFileInfo downLoadFileInfo = new DownLoadFileInfo(0, diskVo.getFileName(),
                diskVo.getFileSize(), diskVo.getMd5(), diskVo.getDownloadUrl());
        downLoadFileInfo.setSavePath(DiskFileUtils.getDownloadPathFromUrl(diskVo.getFileName(), diskVo.getDownloadUrl()));
        return downLoadFileInfo;
    }

    private DownLoadFileInfo toDownloadInfoByCode(String s) throws Exception {
        return new DownLoadFileInfo(0, diskVo.getFileName(),
                diskVo.getFileSize(), diskVo.getMd5(), s);
    }

    private DownLoadFileInfo toDownloadInfoByLongId(String s) throws Exception {
        return new DownLoadFileInfo(0, diskVo.getFileName(),
                diskVo.getFileSize(), diskVo.getMd5(), s);
    }

    private DownLoadFileInfo toDownloadInfoByFileId(String s) throws Exception {
        return new DownLoadFileInfo(0, diskVo.getFileName(),
                diskVo.getFileSize(), diskVo.getMd5(), s);
    }

    /**
     * The parameter is a URL. Because currentDownloadUrl is static, a download started in any
     * instance hides this instance's progress dialog and cancels the previous download in
     * DiskTaskManager, before the new URL is recorded.
     */
    private void setCurrentDownloadUrl(String downLoadFileInfo) {
        if (!TextUtils.isEmpty(currentDownloadUrl)) {
            hideProgressDialog2();
            DiskTaskManager.getInstance().cancelDownload(currentDownloadUrl);
        }
        currentDownloadUrl = downLoadFileInfo;
    }

    private void checkLocalFileAndOpen(DownLoadFileInfo info) {
        // split always returns at least one element, so [0] is valid even when the URL has no '?'.
        String cacheUrl = info.url.split("\\?")[0]; //去掉url后面参数，url作为缓存key，如果是临时url,带鉴权的url相同缓存同一个
        String fileName = FileNameUtils.getFileName(cacheUrl);

        String shareCachePath = FileHelper.getCacheDir(AppContext.getContext());
        // The file is downloaded without an extension. renameAndOpen later appends one so that
        // PrefixFileFilter can match it.
        File cacheFile = new File(shareCachePath, FileNameUtils.getFileName(cacheUrl));

        Observable.just(shareCachePath).map(new MapFunction<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                // Matches cached files named fileName plus '.' plus any extension. Only the first
                // match returned by listFiles is used, and the order of that listing is not
                // defined.
                File[] files = new File(shareCachePath).listFiles(new PrefixFileFilter(fileName));
                if (files != null && files.length > 0) {
                    String filePath = files[0].getAbsolutePath();
                    // A first match ending in .yb is not opened. The thrown exception sends
                    // control to downloadToFile.
                    if (TextUtils.isEmpty(filePath) || filePath.endsWith(".yb")) {
                        throw new Exception("");
                    }
                    Log.d("aaaaaaa",  files[0].getAbsolutePath() + "  " +info.name +"  "+info.hashval);
                    return files[0].getAbsolutePath();
                }
                // RxJava 2 rejects a null result from map, so the no-match case also ends in the
                // error consumer and a download.
                return null;
            }
        }).compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new BooleanConsumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        openReadView2(info.fId, s, info.name, info.fileSize);
                    }
                }, new BooleanConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure in the lookup, including no match, downloads the file into
                        // cacheFile.
                        downloadToFile(cacheFile, info);
                    }
                });
    }

    private void downloadToFile(File cacheFile, DownLoadFileInfo info) {
        // Cancels any other download recorded in the shared URL before this one starts.
        setCurrentDownloadUrl(info.url);
        showProgressDialog2();
        // Progress events are ignored here. Only the modal dialog shows that work is under way.
        Observable.create(new FileDownloader(info.url, cacheFile.getAbsolutePath()))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new DisposableObserver<DownLoadFileInfo>() {
                    @Override
                    public void onNext(DownLoadFileInfo downLoadFileInfo) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog2();

                        // I/O failures, including a reset HTTP/2 stream, close the dialog
                        // silently. Other errors are reported through ErrorHandler as a toast.
                        if (!(e instanceof StreamResetException) && !(e instanceof IOException)) {
                            ErrorHandler.report(e, new com.annimon.stream.function.BiConsumer<Integer, String>() {
                                @Override
                                public void accept(Integer integer, String s) {
                                    ToastUtils.show(getActivity(), s);
                                }
                            });
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog2();
                        renameAndOpen(info.fId, cacheFile, info.name, info.fileSize);
                    }
                });
    }

    /**
     * Appends the extension of the file's own name. That makes the file a cache hit
     * for later checkLocalFileAndOpen calls, then opens it.
     */
    private void renameAndOpen(long fId, File cacheFile, String name, long length) {
        Observable.just(cacheFile)
                .map(new MapFunction<File, File>() {
                    @Override
                    public File apply(File file) throws Exception {
                        // Example: with the name report.pdf and getExtension giving pdf, a cache
                        // file x becomes x.pdf.
                        String filePostfix = FileHelper.getExtension(name);
                        File renameFile = new File(file.getAbsolutePath() + "." + filePostfix);
                        try {
                            file.renameTo(renameFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return renameFile;
                    }
                })
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new BooleanConsumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        openReadView2(fId, file.getAbsolutePath(), name, length);
                    }
                });
    }

    private void downloadWithProgress(DownLoadFileInfo info) {
        // The progress row is shown, and the download button is hidden for the length of the
        // download.
        downloadLayout.setVisibility(View.VISIBLE);
        // without a save path (onNext sends those here) the file goes to the download cache's path
        if (TextUtils.isEmpty(info.savePath)) {
            info.setSavePath(DiskFileUtils.getDownloadPathFromUrl(info.name, info.url));
        }

        setCurrentDownloadUrl(info.url);
        downloadTv.setVisibility(View.GONE);
        Observable.create(new FileDownloader(info.url, info.savePath))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new DisposableObserver<DownLoadFileInfo>() {
                    @Override
                    public void onNext(DownLoadFileInfo downLoadFileInfo) {
                        // currentDownloadUrl is static, so events from a download that a later
                        // call has replaced are dropped.
                        if (!currentDownloadUrl.equals(downLoadFileInfo.url)) {
                            return;
                        }
                        // progressBar is null once views are unbound.
                        if (progressBar == null) {
                            return;
                        }
                        int progress = downLoadFileInfo.currentProgress;
                        // The progress bar is updated only when the value changes.
                        if (progress != progressBar.getProgress()) {
                            progressBar.setProgress(progress);
                        }
                        String sizeStr = FileHelper.formatFileSize(downLoadFileInfo.currentSize);
                        // A known total gives "current/total". A zero fileSize leaves the current
                        // size alone.
                        if (downLoadFileInfo.fileSize != 0) {
                            sizeStr = sizeStr + "/" + FileHelper.formatFileSize(downLoadFileInfo.fileSize);
                        }
                        fileSize.setText(sizeStr);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure restores the retry button and hides the progress row.
                        resetDownloadButton();
                    }

                    @Override
                    public void onComplete() {
                        // Opens the save path that was fixed before the download started.
                        openReadView2(info.fId, info.savePath, info.name, info.fileSize);
                    }
                });
    }

    private void openReadView2(long fId, String cacheFilePath, String name, long length) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (isMulti && !getUserVisibleHint()) {//多选时未被选中,不需要打开页面
                return;
            }
            // Without a callback, the finished file is not opened.
            if (readViewCallback != null) {
                readViewCallback.openReadView(fId, cacheFilePath, name, length);
            }
        }
    }

    private void resetDownloadButton() {
        // Views may already be unbound when a late error arrives, and then nothing is changed.
        if (downloadTv == null) {
            return;
        }
        downloadTv.setText(R.string.disk_file_download);
        showRetryButton();
        downloadLayout.setVisibility(View.GONE);
    }

    /**
     * setOnClickListener replaces any earlier listener, so repeated calls don't add extra click
     * handlers. The debouncing listener also drops rapid repeat taps.
     */
    private void showRetryButton() {
        downloadTv.setVisibility(View.VISIBLE);
        downloadTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                downloadTv.setVisibility(View.GONE);
                // Runs source selection again, so a fresh URL is requested. The network and size
                // checks in updateViewState are not repeated.
                startDownload();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Cancels the download named by the shared URL before the views go away.
        if (!TextUtils.isEmpty(currentDownloadUrl)) {
            DiskTaskManager.getInstance().cancelDownload(currentDownloadUrl);
        }
        super.onDestroyView();
        // Clears the bound view fields, which is why later callbacks null-check them.
        unbinder.unbind();
    }

    /**
     * DownloadFragment_ViewBinding connects this method to the stop, cancel and back views.
     */
    @OnClick({R.id.cancle_tv, R.id.stop_tv, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.cancle_tv:
            // Stop and cancel act the same way: cancel the current download, then show the retry
            // button.
            case R.id.stop_tv:
                if (!TextUtils.isEmpty(currentDownloadUrl)) {
                    DiskTaskManager.getInstance().cancelDownload(currentDownloadUrl);
                }
                resetDownloadButton();
                break;
        }
    }

    /**
     * Must be set for any downloaded or cached file to be opened.
     */
    public void setReadViewCallback(ReadViewCallback readViewCallback) {
        this.readViewCallback = readViewCallback;
    }

    /**
     * Receives the file id (0 when none is known), the local path, the display name and the size.
     */
    interface ReadViewCallback {
        void openReadView(long fId, String cacheFilePath, String name, long length);
    }

    /**
     * The message is held only in errorMsg, which onError shows as the tip. getMessage() returns
     * null, because super() receives no message.
     */
    class GetDownLoadUrlException extends Exception {
        private String errorMsg;

        GetDownLoadUrlException(String message) {
            errorMsg = message;
        }
    }

    public class PrefixFileFilter implements FileFilter {
        String namePrefix;

        PrefixFileFilter(String name) {
            namePrefix = name;
        }

        @Override
        public boolean accept(File pathname) {
            // Example: the prefix abc accepts abc.pdf but not abcd.pdf, and not a bare abc.
            return pathname.getName().startsWith(namePrefix + ".");
        }
    }
}
