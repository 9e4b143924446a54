package cn.talbefen.arscanbase.client;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import cn.talbefen.arscanbase.apiinterface.ArDetectorCallback;
import cn.talbefen.arscanbase.apiinterface.QueryCallback;
import cn.talbefen.arscanbase.apiinterface.QueryScanCatListCallback;
import cn.talbefen.arscanbase.http.download.PatDownLoadManager;
import cn.talbefen.arscanbase.http.download.PatDownloadCallBack;
import cn.talbefen.arscanbase.model.apiservice.ArScanApiService;
import cn.talbefen.arscanbase.model.bean.MgGiftShareConfigBean;
import cn.talbefen.arscanbase.model.bean.MgLoginBindGiftBean;
import cn.talbefen.arscanbase.model.bean.arscan.PatGiftInfo;
import cn.talbefen.arscanbase.model.bean.arscan.PatIdentifyInfo;
import cn.talbefen.arscanbase.model.bean.arscan.ScanCat;
import cn.talbefen.arscanbase.model.bean.arscan.ScanCatList;
import cn.talbefen.sdk.core.http.ApiServiceFactory;
import cn.talbefen.sdk.core.model.bean.base.ResponseBean;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.core.AppContextProvider;
import com.brinevik.core.utils.FileUtils;
import com.zendarel.utils.FileHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The recognition module on the scan service. A frame sent to aiScanDetector goes, as a small grey
 * sample of its scan square, to the service's lottery call for its category; a prize found there
 * becomes the current prize, its material package (pkgUrl, a zip) is fetched and unpacked with
 * progress, and the callback is told to show it (showGiftOpenType with the material folder). A frame
 * that finds nothing asks for the next one (startArScanTask). The category list, the share config
 * and the prize binding are the service's other calls. Answers arrive on the main thread.
 */
public class ARScanClientImpl implements ARScanClient {

    /** The grey sample of the scan square is at most this many pixels a side. */
    private static final int SAMPLE_SIDE = 64;
    /** MgLoginBindGiftBean.bindFlag of a failed binding. */
    private static final int BIND_FAILED = 2;

    private final ArScanApiService mApiService = ApiServiceFactory.create(ArScanApiService.class);
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    private ArDetectorCallback mArDetectorCallback;
    private QueryCallback mQueryCallback;
    private PatGiftInfo mPatWinPrizeInfo;
    private String mScanModelFilePath;
    private String mScanErrorJsonPath;
    private long mScanTime;
    private volatile boolean mDetecting;

    @Override
    public void aiScanDetector(final ScanCat scanCat, boolean isFrontCamera, byte[] currentScanedFrame, int width, int height,
                               int displayRotation, boolean isHorizontalMirror, int cutX, int cutY, int cutLength) {
        if (scanCat == null || currentScanedFrame == null || mDetecting) {
            return;
        }
        mDetecting = true;
        JSONObject aiInfo = new JSONObject();
        aiInfo.put("width", width);
        aiInfo.put("height", height);
        aiInfo.put("rotation", displayRotation);
        aiInfo.put("mirror", isHorizontalMirror);
        aiInfo.put("front", isFrontCamera);
        aiInfo.put("sample", sampleSquare(currentScanedFrame, width, height, cutX, cutY, cutLength));
        mDisposables.add(mApiService.sdkIdentifyImgLottery(scanCat.catId, aiInfo.toJSONString(), String.valueOf(System.currentTimeMillis()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBean<PatIdentifyInfo>>() {
                    @Override
                    public void accept(ResponseBean<PatIdentifyInfo> response) {
                        mDetecting = false;
                        onIdentified(scanCat, response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        mDetecting = false;
                        if (mArDetectorCallback != null) {
                            mArDetectorCallback.detectorResult(-1, String.valueOf(throwable.getMessage()));
                            mArDetectorCallback.startArScanTask();
                        }
                    }
                }));
    }

    /**
     * The luminance (the frame's first width*height bytes, as in NV21) of the square at cutX, cutY
     * of side cutLength, kept inside the frame and thinned to at most SAMPLE_SIDE a side, in Base64.
     */
    private static String sampleSquare(byte[] frame, int width, int height, int cutX, int cutY, int cutLength) {
        int x0 = Math.max(0, Math.min(cutX, width - 1));
        int y0 = Math.max(0, Math.min(cutY, height - 1));
        int side = Math.max(1, Math.min(cutLength, Math.min(width - x0, height - y0)));
        int step = Math.max(1, (side + SAMPLE_SIDE - 1) / SAMPLE_SIDE);
        int n = (side + step - 1) / step;
        byte[] sample = new byte[n * n];
        for (int j = 0; j < n; j++) {
            for (int i = 0; i < n; i++) {
                int index = (y0 + j * step) * width + x0 + i * step;
                sample[j * n + i] = index < frame.length ? frame[index] : 0;
            }
        }
        return Base64.encodeToString(sample, Base64.NO_WRAP);
    }

    private void onIdentified(ScanCat scanCat, ResponseBean<PatIdentifyInfo> response) {
        if (mArDetectorCallback == null) {
            return;
        }
        PatIdentifyInfo identifyInfo = response.data;
        if (!response.isSuccess() || identifyInfo == null || identifyInfo.giftInfo == null) {
            mArDetectorCallback.detectorResult(response.code, response.message);
            mArDetectorCallback.startArScanTask();
            return;
        }
        PatGiftInfo giftInfo = identifyInfo.giftInfo;
        if (TextUtils.isEmpty(giftInfo.winIdentityId)) {
            giftInfo.winIdentityId = identifyInfo.winIdentityId;
        }
        if (giftInfo.openType == null) {
            giftInfo.openType = identifyInfo.openType;
        }
        giftInfo.scanCatId = scanCat.catId;
        mPatWinPrizeInfo = giftInfo;
        mArDetectorCallback.detectorResult(0, giftInfo.giftName);
        loadMaterial(giftInfo);
    }

    /**
     * Unpacks the prize's material package into its own folder (once per package version) and
     * then has it shown; a prize without a package is shown at once.
     */
    private void loadMaterial(final PatGiftInfo giftInfo) {
        final Context context = AppContextProvider.getAppContext();
        if (TextUtils.isEmpty(giftInfo.pkgUrl) || context == null) {
            mArDetectorCallback.showGiftOpenType("");
            return;
        }
        String root = !TextUtils.isEmpty(mScanModelFilePath) ? mScanModelFilePath
                : FileUtils.getAppDirPath(context) + File.separator + "arMaterial";
        final File materialDir = new File(root, giftInfo.giftId + "_" + giftInfo.updateTimeInMills);
        String[] unpacked = materialDir.list();
        if (unpacked != null && unpacked.length > 0) {
            mArDetectorCallback.downloadMaterialDone();
            mArDetectorCallback.showGiftOpenType(materialDir.getAbsolutePath());
            return;
        }
        final File zip = new File(root, giftInfo.giftId + "_" + giftInfo.updateTimeInMills + ".zip");
        PatDownLoadManager.getInstance(new PatDownloadCallBack() {
            @Override
            public void onProgress(long progress) {
                if (mArDetectorCallback != null) {
                    mArDetectorCallback.downloadMaterialProgress((int) progress);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mArDetectorCallback != null) {
                    mArDetectorCallback.downloadMaterialDone();
                    mArDetectorCallback.detectorResult(-1, String.valueOf(e.getMessage()));
                    mArDetectorCallback.startArScanTask();
                }
            }

            @Override
            public void onSucess(String sourcePath, String savePath, long fileSize, int type) {
                boolean unzipped = unzip(new File(savePath), materialDir);
                new File(savePath).delete();
                if (!unzipped) {
                    FileHelper.delete(materialDir.getPath());
                }
                if (mArDetectorCallback == null) {
                    return;
                }
                mArDetectorCallback.downloadMaterialDone();
                if (unzipped) {
                    mArDetectorCallback.showGiftOpenType(materialDir.getAbsolutePath());
                } else {
                    mArDetectorCallback.detectorResult(-1, "bad material package");
                    mArDetectorCallback.startArScanTask();
                }
            }
        }).download(context, giftInfo.pkgUrl, zip.getAbsolutePath(), giftInfo.giftType);
    }

    /**
     * Unpacks zip into dir; entries that would land outside dir are refused.
     */
    private static boolean unzip(File zip, File dir) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            String dirPath = dir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            byte[] buffer = new byte[8 * 1024];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(dirPath)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    FileUtils.makeDirs(out.getAbsolutePath());
                    continue;
                }
                FileUtils.prepareFilePath(out.getAbsolutePath());
                try (OutputStream os = new FileOutputStream(out)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setArDetectorCallback(ArDetectorCallback callback) {
        mArDetectorCallback = callback;
    }

    @Override
    public void queryScanCatList(final QueryScanCatListCallback queryScanCatListCallback) {
        mDisposables.add(mApiService.sdkQueryScanCatList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBean<ScanCatList>>() {
                    @Override
                    public void accept(ResponseBean<ScanCatList> response) {
                        if (response.isSuccess() && response.data != null && response.data.scanCatList != null) {
                            queryScanCatListCallback.getScanCatList(response.data);
                        } else {
                            queryScanCatListCallback.onError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        queryScanCatListCallback.onError();
                    }
                }));
    }

    @Override
    public void setScanTime(long secScanTime) {
        mScanTime = secScanTime;
    }

    @Override
    public void setScanModelFilePath(String scanModelFilePath) {
        mScanModelFilePath = scanModelFilePath;
    }

    @Override
    public void setScanErrorJsonPath(String onlyCachePrizeJsPath) {
        mScanErrorJsonPath = onlyCachePrizeJsPath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        mDisposables.clear();
        mArDetectorCallback = null;
        mQueryCallback = null;
    }

    /**
     * The module runs no loop of its own (each frame the host hands in is one request, and the host
     * hands frames in only while it scans), so there is nothing to pause: a category looked at
     * again scans on, though the host has no resume to tell it.
     */
    @Override
    public void onPause() {
    }

    @Override
    public PatGiftInfo getPatWinPrizeInfo() {
        return mPatWinPrizeInfo;
    }

    /**
     * Binds the current prize to the signed-in user: giftId, the win's id and the category go to
     * the service; the callback hears whether it took (bindFlag other than failed), the failure
     * image, and the shake flag given here.
     */
    @Override
    public void loginBindGift(int giftId, String winIdentityId, int catId, int subId, String redPacketId, final boolean shake) {
        mDisposables.add(mApiService.sdkLoginBindGift(giftId, winIdentityId, catId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBean<MgLoginBindGiftBean>>() {
                    @Override
                    public void accept(ResponseBean<MgLoginBindGiftBean> response) {
                        MgLoginBindGiftBean bind = response.data;
                        boolean bound = response.isSuccess() && bind != null && bind.bindFlag != null
                                && bind.bindFlag != BIND_FAILED;
                        if (bound && mPatWinPrizeInfo != null) {
                            mPatWinPrizeInfo.setIsBind(true);
                        }
                        if (mArDetectorCallback != null) {
                            mArDetectorCallback.bindPrizeResult(bound, bind == null ? null : bind.failImgUrl, shake);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (mArDetectorCallback != null) {
                            mArDetectorCallback.bindPrizeResult(false, null, shake);
                        }
                    }
                }));
    }

    /**
     * Asks for the current prize's share config; it goes to the query callback.
     */
    @Override
    public void queryGiftShareConfig() {
        if (mPatWinPrizeInfo == null) {
            return;
        }
        mDisposables.add(mApiService.sdkQueryGiftShareConfig(mPatWinPrizeInfo.giftId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBean<MgGiftShareConfigBean>>() {
                    @Override
                    public void accept(ResponseBean<MgGiftShareConfigBean> response) {
                        if (mQueryCallback != null && response.isSuccess() && response.data != null) {
                            mQueryCallback.onGiftShareConfig(response.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));
    }

    @Override
    public void setQueryCallback(QueryCallback queryCallback) {
        mQueryCallback = queryCallback;
    }
}
