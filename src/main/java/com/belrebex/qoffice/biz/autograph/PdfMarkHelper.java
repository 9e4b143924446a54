/*
 * Downloads a PDF to the app's download folder, and turns each page's handwriting and text
 * annotations into a cropped, uploaded image plus that image's position relative to the page.
 * downloadPdf wraps an asynchronous OkHttp call in an Observable that emits the local path once,
 * reusing a file already on disk, and disposing it cancels the call. uploadPdfMarks draws each
 * page's strokes and texts onto a page-sized bitmap, crops the bitmap to the union of their
 * bounds, and uploads the crop with a blocking call. It records the crop as fractions of the page
 * in the callback's map, keyed by 1-based page number. Both Observables do nothing until
 * subscribed.
 */
package com.belrebex.qoffice.biz.autograph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.zendarel.annotation.AnnotationItem;
import com.zendarel.stroke.PathStroke;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.FileHelper;
import com.zendarel.utils.FileNameUtils;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.annotationview.AnnotationView;
import com.belrebex.qoffice.biz.autograph.model.DocumentMarkCallback;
import com.belrebex.qoffice.biz.autograph.model.MarkInfo;
import com.belrebex.qoffice.biz.autograph.model.PageImgSize;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PdfMarkHelper {

    /**
     * One client shared by every download, with a 10-second connect timeout. Other timeouts keep
     * OkHttp's defaults.
     */
    public static OkHttpClient httpClient =
        new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).build();

    /**
     * 下载pdf文档到本地
     */
    public static Observable<String> downloadPdf(String url, Context context) {
        // Each subscription runs its own cache check and, if needed, its own download.
        return Observable.create(emitter -> downloadToFile(url, context, emitter));
    }

    private static void downloadToFile(String url, Context context, ObservableEmitter emitter) throws Exception {
    	// The target path is the download directory plus the name derived from the url plus
    	// ".pdf". Urls that yield the same name therefore share one cached file.
    	final String name = FileNameUtils.getFileName(url);
        String downloadPath =
            FileHelper.getDownloadDir(context).concat(File.separator).concat(name).concat(".pdf");
        File downloadFile = new File(downloadPath);
        // Cache hit: the path is emitted at once and no request is made.
        if (downloadFile.exists()) {
            emitter.onNext(downloadPath);
            emitter.onComplete();
            return;
        }
        Request request = new Request.Builder().url(url).build();
        Call downloadCall = httpClient.newCall(request);
        // Disposing the subscription cancels the HTTP call. The disposed checks below then keep a
        // late failure from being reported.
        emitter.setCancellable(downloadCall::cancel);
        // enqueue runs the callbacks on OkHttp's dispatcher threads, so the path is emitted there,
        // not on the subscribing thread.
        downloadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                if (!emitter.isDisposed()) {
                    emitter.onError(exception);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = null;
                BufferedInputStream in = null;
                FileOutputStream out = null;
                try {
                    // 判断请求是否被取消
                    if (call.isCanceled()) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new IOException("Request Canceled"));
                        }
                        return;
                    }
                    // 判断是否请求成功
                    if (response.isSuccessful()) {
                        body = response.body();
                        in = new BufferedInputStream(body.byteStream());
                        File file = new File(downloadPath);
                        out = new FileOutputStream(file);

                        // The body is copied in 8 KiB chunks, and each chunk is flushed to the
                        // file as it is written.
                        byte[] b = new byte[8 * 1024];
                        int len = -1;
                        while ((len = in.read(b)) != -1) {
                            out.write(b, 0, len);
                            out.flush();
                        }
                        in.close();
                        out.close();
                        emitter.onNext(downloadPath);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new IOException("Request Failed"));
                    }
                } catch (Exception e) {
                    // A non-null out means the file was already created. The partial file is
                    // deleted so that a later call does not take it as a complete cached copy.
                    if (out != null) {
                        new File(downloadPath).delete();
                    }
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                } finally {
                    // The body and response are always closed to release the connection, including
                    // on the cancel and error paths. Closing the streams again after the success
                    // path's close has no further effect.
                    if (body != null) {
                        body.close();
                    }
                    response.close();
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                }
            }
        });
    }

    /**
     * 批注完成后上传批注
     */
    public static Observable<Boolean> uploadPdfMarks(List<LinkedList<PathStroke>> pathData,
                                            List<PageImgSize> sizes,
                                            List<LinkedList<AnnotationItem>> textList,
                                            AnnotationView csvView,
                                            DocumentMarkCallback callback, String docId) {
        // pathData, textList and sizes are indexed by 0-based page, and textList and sizes must be
        // at least as long as pathData. The callback's mark map for docId is changed in place.
        return Observable.create(e -> {
            fillPdfMarks(callback, docId, pathData, textList, sizes, csvView, e);
        });
    }

    /**
     * pdf批注完成，填写对应的pdf批注
     */
    private static void fillPdfMarks(DocumentMarkCallback callback, String docId,
                                     List<LinkedList<PathStroke>> pathData, List<LinkedList<AnnotationItem>> textList,
                                     List<PageImgSize> sizes, AnnotationView csvView, ObservableEmitter e) throws Exception {
        //读取pdf批注
        Map<String, MarkInfo> infoMap = null;
        // Registers an empty map for a document with no marks yet, so the puts below land in the
        // map the callback holds.
        if (callback.getMarks().get(docId) == null) {
            infoMap = new HashMap<>();
            callback.setPdfMarks(docId, infoMap);
        } else {
            infoMap = callback.getMarks().get(docId);
        }
        
        //填写批注
        RectF rectF = null;
        RectF pathRectF = null;
        RectF textRectF = null;
        MarkInfo markInfo = null;
        for (int i = 0; i < pathData.size(); i++) {
            // Keys are 1-based page numbers as strings: index 0 looks up "1".
            markInfo = infoMap.get((i + 1) + "");
            // A page that already has an uploaded image and has not been flagged as marked since
            // then keeps its entry unchanged.
            if (markInfo != null && !TextUtils.isEmpty(markInfo.getUrl()) && !markInfo.isMarked()) {
                // 背景没有更改，不进行更新
                continue;
            }
            LinkedList<PathStroke> lines = pathData.get(i);
            LinkedList<AnnotationItem> annotationItems = textList.get(i);
            // A page with neither strokes nor texts loses any earlier mark.
            if (lines.isEmpty() && annotationItems.isEmpty()) {
                // 原有标注清空，将当前标注也清空
                infoMap.remove((i + 1) + "");
                continue;
            }
            PageImgSize size = sizes.get(i);
            // A page with no known size (null, or width 0) is skipped, and its existing entry
            // stays as it was.
            if (size == null || size.width == 0) {
                continue;
            }
            // The bitmap matches the page image's pixel size, so the drawn bounds are in page
            // pixels.
            Bitmap bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // 手写
            pathRectF = null;
            if (!lines.isEmpty()) {
                pathRectF = csvView.drawPaths(lines, canvas);
                if (pathRectF != null) {
                    // The stroke bounds are widened by 1 dp on the right, and the text bounds
                    // below by 1 px on the right and bottom, so the crop keeps the edge pixels.
                    pathRectF.right += DensityUtils.dp2px(1);
                    Log.d("tag", "#### uploadPdfMark pathRect:" + pathRectF);
                }
            }
            // 文字标注
            textRectF = null;
            if (!annotationItems.isEmpty()) {
                textRectF = csvView.drawTexts(annotationItems, canvas);
                if (textRectF != null) {
                    textRectF.right += 1;
                    textRectF.bottom += 1;
                    Log.d("tag", "#### uploadPdfMark textRect:" + textRectF);
                }
            }
            // Drawing produced no bounds at all, so the page is treated like an empty one.
            if (pathRectF == null && textRectF == null) {
                // 原有标注清空，将当前标注也清空
                infoMap.remove((i + 1) + "");
                continue;
            }
            rectF = unionRect(pathRectF, textRectF);
            Log.d("tag", "#### uploadPdfMark rectF:" + rectF);
            //生成pdf批注
            markInfo = toMarkInfo(rectF, size.width, size.height);
            infoMap.put((i + 1) + "", markInfo);
            //上传
            Bitmap crop = Bitmap.createBitmap(bitmap, (int) rectF.left, (int) rectF.top,
                (int) rectF.width(), (int) rectF.height(), null, false);
            // blockingFirst waits for the upload on the current thread, so this Observable should
            // be subscribed off the main thread.
            String url = RepoProvider.getInstance()
                .getFileCacheRepo()
                .uploadImageRx( crop, false)
                .blockingFirst();
            markInfo.setUrl(url);
            // Both bitmaps are released only after the upload has returned.
            bitmap.recycle();
            crop.recycle();
        }
        // If every page's mark was removed, the document's entry is dropped from the callback
        // entirely.
        if (CollectionUtils.isEmpty(infoMap) == true) {
            // 清除标注信息
            callback.getMarks().remove(docId);
        }
        // Emits a single true after all pages have been processed.
        e.onNext(true);
        e.onComplete();
    }

    /**
     * Expresses the rectangle as fractions of the page, each passed through DensityUtils.round
     * with 2. For example, a rect (100, 50, 400, 250) on a 1000x500 page gives x 0.1, y 0.1, w 0.3
     * and h 0.4.
     */
    private static MarkInfo toMarkInfo(RectF rectF, int w, int h) {
        MarkInfo mkInfo = new MarkInfo();
        if (rectF.right > w) {
            rectF.right = w;
        }
        if (rectF.bottom > h) {
            rectF.bottom = h;
        }
        mkInfo.setX(DensityUtils.round((float) rectF.left / w, 2));
        mkInfo.setY(DensityUtils.round((float) rectF.top / h, 2));
        mkInfo.setW(DensityUtils.round((float) (rectF.right - rectF.left) / w, 2));
        mkInfo.setH(DensityUtils.round((float) (rectF.bottom - rectF.top) / h, 2));
        return mkInfo;
    }

    /**
     * 合并两个矩形
     */
    private static RectF unionRect(RectF pathRect, RectF textRect) {
        RectF rect = new RectF();
        if (pathRect == null) {
            // 只有文字标注
            rect = new RectF(textRect);
        } else if (textRect == null) {
            // 只有path
            rect = new RectF(pathRect);
        } else {
            // For example, path (10, 10, 50, 50) and text (30, 5, 80, 40) give (10, 5, 80, 50).
            rect.left = Math.min(pathRect.left, textRect.left);
            rect.top = Math.min(pathRect.top, textRect.top);
            rect.right = Math.max(pathRect.right, textRect.right);
            rect.bottom = Math.max(pathRect.bottom, textRect.bottom);
        }
        return rect;
    }
}
