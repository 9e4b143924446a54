/*
 * Lets a user draw strokes and place text over the pages of a series of downloaded PDF documents,
 * then returns the result to the caller. onCreate reads a serialized NewDocumentMark and calls
 * loadDocument, which prepares static per-document, per-page lists of strokes, text items and page
 * sizes and downloads the current PDF. onPdfLoaded opens the file with Pdfium, renders one page to
 * a bitmap and lays an AnnotationView over it. Page changes re-render from the same file. Document
 * changes first upload the current document's marks and then download another file. The static
 * lists outlive the activity, so marks from an earlier visit are reused when the document count
 * matches.
 */
package com.belrebex.qoffice.biz.autograph;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.annotation.AnnotationItem;
import com.zendarel.callback.AnnotationCallback;
import com.zendarel.stroke.PathStroke;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.zendarel.presenter.MarkPresenter;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.annotationview.AnnotationView;
import com.belrebex.base.core.widget.annotationview.Offsettable;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.fonticon.FontIconTextView;
import com.belrebex.core.widget.KeyboardUtils;
import com.belrebex.core.widget.circleselectview.CircleSelectView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.autograph.model.DocumentMarkCallback;
import com.belrebex.qoffice.biz.autograph.model.NewDocumentMark;
import com.belrebex.qoffice.biz.autograph.model.PageImgSize;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 公文标注
 */

public class NativeMarkActivity extends AppBaseActivity implements AnnotationCallback, Offsettable {

    // 保存用户的笔画
    public static List<List<LinkedList<PathStroke>>> pathStacks;
    // 保存用户的文字信息
    public static List<List<LinkedList<AnnotationItem>>> annotationStacks;
    // 页面尺寸
    public static List<List<PageImgSize>> pageSizes;
    // 当前页标注内容的bitmap
    public static Bitmap markBitmap;
    /**
     * Static copy of the document list from the last setup; loadDocument compares only its size
     * with the new document count to decide whether the static stroke, text and size lists can be
     * kept.
     */
    public static List<NewDocumentMark.PdfFilesBean> pdfFiles;


    /**
     * Current page rendered by renderPage; AnnotationView draws over it, and its width and height
     * set the size of markBitmap in finishWithResult.
     */
    private Bitmap pageBitmap;

    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    @BindView(R.id.rl_mark_bottom)
    View mRlMarkBottom;
    /**
     * Created only in onPdfLoaded after the first successful download; later pages and documents
     * reuse it through setPage.
     */
    private AnnotationView annotationView;
    /**
     * Both colors are read in loadDocument and used by updateIndicators to grey out navigation at
     * the first or last page or document.
     */
    private int disabledColor;
    private int enabledColor;
    private NewDocumentMark documentMark;
    @BindView(com.belrebex.base.R.id.et_text)
    EditText mEtText;
    @BindView(R.id.fi_eraser_status)
    FontIconTextView mFiEraserStatus;
    @BindView(R.id.tv_page_index)
    TextView mTvPageIndex;
    @BindView(R.id.fi_page_left)
    FontIcon mFiPageLeft;
    @BindView(R.id.fi_page_right)
    FontIcon mFiPageRight;
    @BindView(R.id.ll_pdf_left)
    LinearLayout mLlPdfLeft;
    @BindView(R.id.tv_pdf_index)
    TextView mTvPdfIndex;
    @BindView(R.id.ll_pdf_right)
    LinearLayout mLlPdfRight;
    @BindView(R.id.tv_pdf_left)
    TextView mTvPdfLeft;
    @BindView(R.id.fi_pdf_left)
    FontIcon mFiPdfLeft;
    @BindView(R.id.tv_pdf_right)
    TextView mTvPdfRight;
    @BindView(R.id.fi_pdf_right)
    FontIcon mFiPdfRight;
    // PdfiumAndroid 的核心引擎。文档对象和页面对象也在其中存放。
    private PdfiumCore pdfiumCore;
    // 代表一个pdf文件对象
    private PdfDocument pdfDocument;
    @BindView(R.id.fi_write_status)
    FontIconTextView mFiWriteStatus;
    @BindView(R.id.csv_thickness_1)
    CircleSelectView mCsvThickness1;
    @BindView(R.id.csv_thickness_2)
    CircleSelectView mCsvThickness2;
    @BindView(R.id.csv_thickness_3)
    CircleSelectView mCsvThickness3;
    @BindView(R.id.csv_red)
    CircleSelectView mCsvRed;
    @BindView(R.id.csv_yellow)
    CircleSelectView mCsvYellow;
    @BindView(R.id.csv_blue)
    CircleSelectView mCsvBlue;
    @BindView(R.id.csv_black)
    CircleSelectView mCsvBlack;

    /**
     * Groups the color and thickness circles so a new choice can first clear every circle in its
     * group.
     */
    private CircleSelectView[] colorViews;
    private CircleSelectView[] thicknessViews;
    private boolean isTyping = false;
    /**
     * One-based page number within the current PDF; every per-page list is indexed with pageIndex
     * - 1.
     */
    private int pageIndex = 1;
    /**
     * Zero-based index into documentMark's URLs and into the outer static lists.
     */
    private int pdfIndex = 0;
    private int pdfCount = 0;
    private int pageCount = 0;
    /**
     * Records which document URL and page were marked, plus the final indexes, and is returned to
     * the caller as the result extra.
     */
    private DocumentMarkCallback markCallback = new DocumentMarkCallback();
    /**
     * Values set here are 1 (touch down or write toggle), 2 (write toggle), 3 (eraser on) and 4
     * (touch up); AnnotationView reads it through getOffset, and setOffset acts only in mode 2.
     */
    private int editMode = 1;

    /**
     * Copies the EditText contents into the text annotation being edited and caps it at 50
     * characters.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Pasting 60 characters, for example, shows a toast about the limit, cuts the text to
            // its first 50 characters, writes them back through setEditText so this watcher is not
            // re-entered, and sends only those 50 to the view.
            if (s.length() > 50) {
                ToastUtils.showToast(NativeMarkActivity.this, "最多输入50字");
                String text = s.subSequence(0, 50).toString();
                setEditText(text);
                annotationView.updateText(text);
            } else {
                annotationView.updateText(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_native_mark;
    }

    /**
     * The presenter comes from newMarkPresenter, a plain MarkPresenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return newMarkPresenter();
    }

    /**
     * The caller gets RESULT_OK with a DocumentMarkCallback under the same "documentMark" key and
     * request code 145, or RESULT_CANCELED when nothing is loaded.
     */
    public static void start(Activity activity, NewDocumentMark documentMark) {
        Intent intent = new Intent(activity, NativeMarkActivity.class);
        intent.putExtra("documentMark", documentMark);
        activity.startActivityForResult(intent, 145);
    }

    public MarkPresenter newMarkPresenter() {
        return new MarkPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Pdfium engine must exist before loadDocument, because the download callbacks open
        // the file with it.
        pdfiumCore = new PdfiumCore(this);
        documentMark = (NewDocumentMark) getIntent().getSerializableExtra("documentMark");
        loadDocument();

        colorViews = new CircleSelectView[]{
                mCsvRed, mCsvYellow, mCsvBlue, mCsvBlack
        };
        thicknessViews = new CircleSelectView[]{
                mCsvThickness1, mCsvThickness2, mCsvThickness3
        };

        // Preselects black and the middle thickness in the UI; these match the default black in
        // selectColor and level 1 in selectThickness.
        mCsvBlack.setThisSelected(true);
        mCsvThickness2.setThisSelected(true);

        mEtText.addTextChangedListener(textWatcher);

        // Hiding the keyboard ends any text editing in the annotation view.
        KeyboardUtils.addKeyboardListener(this, new KeyboardUtils.KeyboardListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                annotationView.finishTextEdit();
            }
        });
    }

    private void loadDocument() {
        // With no documents to sign, the screen shows a toast and closes with RESULT_CANCELED.
        if (documentMark.isEmpty()) {
            ToastUtils.showToast(this, "没有需要签署的公文");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // If the static lists were built for a different number of documents, for example 3
        // earlier and 2 now, all four are dropped and rebuilt below.
        if (pdfFiles != null && pdfFiles.size() != documentMark.getPdfSize()) {
            pdfFiles = null;
            pathStacks = null;
            annotationStacks = null;
            pageSizes = null;
        }

        // One empty per-page list is added per document; the page entries are added later in
        // onPdfLoaded or onPdfReloaded, once the page count is known.
        if (pathStacks == null) {
            pathStacks = new ArrayList<>();
            annotationStacks = new LinkedList<>();
            pageSizes = new ArrayList<>();

            pdfFiles = documentMark.getPdfFiles();

            for (int i = 0; i < documentMark.getPdfSize(); ++i) {
                List<LinkedList<PathStroke>> pathsList = new ArrayList<>();
                List<LinkedList<AnnotationItem>> annotations = new ArrayList<>();

                pathStacks.add(pathsList);
                annotationStacks.add(annotations);

                List<PageImgSize> sizes = new ArrayList<>();
                pageSizes.add(sizes);
            }
        }

        disabledColor = getResources().getColor(R.color.c_gray3);
        enabledColor = getResources().getColor(R.color.c_gray5);

        // Work resumes at the document and page stored in documentMark.
        pdfIndex = documentMark.getPdfIndex();
        pageIndex = documentMark.getPageIndex();
        pdfCount = documentMark.getPdfSize();
        showProgressDialog();
        // The file is downloaded on an I/O thread and handled on the main thread. The subscription
        // is kept in disposables. A failure here closes the screen through onDownloadError.
        disposables.add(
                PdfMarkHelper.downloadPdf(documentMark.getUrlByIndex(pdfIndex), this)
                        .compose(RxSchedulers.ioToMainTransformer())
                        .subscribe(this::onPdfLoaded, this::onDownloadError)
        );
    }

    /**
     * Opens the downloaded file read-only, fills in any empty per-page lists for this document,
     * renders the current page and adds the annotation view full-size to the container.
     */
    private void onPdfLoaded(String filePath) throws Exception {
        hideProgressDialog();

        pdfDocument = pdfiumCore.newDocument(ParcelFileDescriptor.open(new File(filePath),
                ParcelFileDescriptor.MODE_READ_ONLY));

        pageCount = pdfiumCore.getPageCount(pdfDocument);
        updateIndicators();

        List<LinkedList<PathStroke>> pathStacks = NativeMarkActivity.pathStacks.get(pdfIndex);
        List<PageImgSize> pageSizes = NativeMarkActivity.pageSizes.get(pdfIndex);
        List<LinkedList<AnnotationItem>> pendingAnnotations = NativeMarkActivity.annotationStacks.get(pdfIndex);

        // Emptiness is checked once before the loop. Each list that started empty gets exactly
        // pageCount entries, for example four of each for a four-page file, while lists filled on
        // an earlier visit stay as they are.
        boolean pathStackIsEmpty = CollectionUtils.isEmpty(pathStacks);
        boolean pageSizeIsEmpty = CollectionUtils.isEmpty(pageSizes);
        boolean pendingAnnotationIsEmpty = CollectionUtils.isEmpty(pendingAnnotations);
        for (int i = 0; i < pageCount; i++) {
            if (pathStackIsEmpty) {
                pathStacks.add(new LinkedList<>());
            }

            if (pageSizeIsEmpty) {
                pageSizes.add(new PageImgSize());  // 初始页面宽高
            }

            if (pendingAnnotationIsEmpty) {
                pendingAnnotations.add(new LinkedList<>());
            }
        }

        // renderPage must follow the loop, because it writes the page size into the entry at
        // pageIndex - 1.
        renderPage();

        // The activity serves as both the AnnotationCallback for touch and text events and the
        // Offsettable that supplies and receives the mode.
        annotationView = new AnnotationView(this, pageBitmap, this, this);
        annotationView.setPathStrokes(getPathStrokes());
        annotationView.setAnnotationItems(getAnnotationItems());
        annotationView.post(this::refreshAnnotations);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mFlContainer.addView(annotationView, lp);
    }

    /**
     * 视图布局完成后重新绘制当前页的笔画
     */
    private void refreshAnnotations() {
        annotationView.redrawPathStrokes(getPathStrokes());
        annotationView.postInvalidate();
    }

    /**
     * Unlike onDownloadRetry, a failure on the first download cancels the whole screen.
     */
    private void onDownloadError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        hideProgressDialog();
        ToastUtils.showToast(this, "下载文件失败，请重试");
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Scales the page to fit the container while keeping its aspect ratio. For a 600x800-point
     * page in a 1200x1200 container, ratioW is 2 and ratioH is 1.5, so the smaller 1.5 is used and
     * the bitmap is 900x1200.
     */
    private void renderPage() {
        int pageNumber = pageIndex - 1;
        pdfiumCore.openPage(pdfDocument, pageNumber);

        int pageW = pdfiumCore.getPageWidthPoint(pdfDocument, pageNumber);
        int pageH = pdfiumCore.getPageHeightPoint(pdfDocument, pageNumber);

        int viewW = mFlContainer.getWidth();
        int viewH = mFlContainer.getHeight();

        // While the container has not been laid out, its width or height is 0, and the bitmap
        // keeps the raw point size, such as 600x800.
        if (viewW != 0 && viewH != 0) {
            float ratioW = (float) viewW / pageW;
            float ratioH = (float) viewH / pageH;
            float ratio = ratioW > ratioH ? ratioH : ratioW;
            pageW = (int) (pdfiumCore.getPageWidthPoint(pdfDocument, pageNumber) * ratio);
            pageH = (int) (pdfiumCore.getPageHeightPoint(pdfDocument, pageNumber) * ratio);
        }

        // RGB_565 has no alpha, which suits an opaque page. The final true passed to
        // renderPageBitmap also draws the PDF's own annotations.
        pageBitmap = Bitmap.createBitmap(pageW, pageH, Bitmap.Config.RGB_565);
        pdfiumCore.renderPageBitmap(pdfDocument, pageBitmap, pageNumber, 0, 0, pageW, pageH, true);

        // 保存当前页的宽高
        PageImgSize pageSize = pageSizes.get(pdfIndex).get(pageIndex - 1);
        // These sizes go to PdfMarkHelper with this document's strokes and text when uploadThen
        // runs.
        pageSize.width = pageW;
        pageSize.height = pageH;
    }

    /**
     * 渲染当前页或切换页
     */
    private void renderCurrentPage() {
        renderPage();
        // The existing view is kept; only the bitmap and the page's stroke and text lists are
        // swapped.
        annotationView.setPage(pageBitmap, getPathStrokes(), getAnnotationItems());
    }

    /**
     * 加载pdf
     *
     * @param direction 1 上一个Pdf
     *                  2 下一个Pdf
     */
    private void loadPdf(int direction) {
        // pdfIndex has already been moved by prevPdf or nextPdf; direction lets onDownloadRetry
        // undo that move if the download fails.
        showDefaultProgress(false);
        disposables.add(
                PdfMarkHelper.downloadPdf(documentMark.getUrlByIndex(pdfIndex), this)
                        .compose(RxSchedulers.ioToMainTransformer())
                        .subscribe(this::onPdfReloaded, throwable -> onDownloadRetry(direction, throwable))
        );
    }

    /**
     * Closes the previous native document before opening the new one, and always starts at page 1.
     */
    private void onPdfReloaded(String filePath) throws Exception {
        hideProgressDialog();
        if (null != pdfDocument) {
            pdfiumCore.closeDocument(pdfDocument);
        }

        pdfDocument = pdfiumCore.newDocument(ParcelFileDescriptor.open(new File(filePath),
                ParcelFileDescriptor.MODE_READ_ONLY));

        pageIndex = 1;
        pageCount = pdfiumCore.getPageCount(pdfDocument);
        updateIndicators();

        List<LinkedList<PathStroke>> pathStacks = NativeMarkActivity.pathStacks.get(pdfIndex);
        List<PageImgSize> pageSizes = NativeMarkActivity.pageSizes.get(pdfIndex);
        List<LinkedList<AnnotationItem>> pendingAnnotations = NativeMarkActivity.annotationStacks.get(pdfIndex);

        // If any of the three lists for this document is empty, pageCount new entries are appended
        // to all three.
        if (pathStacks.size() == 0 || pageSizes.size() == 0 || pendingAnnotations.size() == 0) {
            for (int i = 0; i < pageCount; i++) {
                pathStacks.add(new LinkedList<>());
                pageSizes.add(new PageImgSize());
                pendingAnnotations.add(new LinkedList<>());
            }
        }

        renderPage();
        annotationView.setPage(pageBitmap, getPathStrokes(), getAnnotationItems());
    }

    /**
     * Direction 1 comes from prevPdf, which decremented the index, so it is incremented back;
     * otherwise it is decremented. For example, 2 becomes 1 in prevPdf, and after a failed
     * download it returns to 2 while the old file stays open.
     */
    private void onDownloadRetry(int direction, Throwable throwable) throws Exception {
        throwable.printStackTrace();
        hideProgressDialog();
        ToastUtils.showToast(this, "下载文件失败，请重试");
        if (direction == 1) {
            pdfIndex++;
        } else {
            pdfIndex--;
        }
    }

    /**
     * Shows one-based counters, for example "1/3" for pdfIndex 0 of 3. It greys out and disables
     * the controls at either end; setOffset relies on these clickable flags.
     */
    private void updateIndicators() {
        mTvPdfIndex.setText((pdfIndex + 1) + "/" + pdfCount);
        mTvPageIndex.setText(pageIndex + "/" + (pageCount));
        if (pdfIndex == 0) {
            mFiPdfLeft.setTextColor(disabledColor);
            mTvPdfLeft.setTextColor(disabledColor);
            mLlPdfLeft.setClickable(false);
        } else {
            mFiPdfLeft.setTextColor(enabledColor);
            mTvPdfLeft.setTextColor(enabledColor);
            mLlPdfLeft.setClickable(true);
        }

        if (pdfIndex == pdfCount - 1) {
            mFiPdfRight.setTextColor(disabledColor);
            mTvPdfRight.setTextColor(disabledColor);
            mLlPdfRight.setClickable(false);
        } else {
            mFiPdfRight.setTextColor(enabledColor);
            mTvPdfRight.setTextColor(enabledColor);
            mLlPdfRight.setClickable(true);
        }

        if (pageIndex == 1) {
            mFiPageLeft.setTextColor(disabledColor);
            mFiPageLeft.setClickable(false);
        } else {
            mFiPageLeft.setTextColor(enabledColor);
            mFiPageLeft.setClickable(true);
        }

        if (pageIndex == pageCount) {
            mFiPageRight.setTextColor(disabledColor);
            mFiPageRight.setClickable(false);
        } else {
            mFiPageRight.setTextColor(enabledColor);
            mFiPageRight.setClickable(true);
        }
    }

    /**
     * Returns null when any level is missing or out of range; otherwise it returns the stored list
     * itself, so any change made through it changes the static data.
     */
    public LinkedList<PathStroke> getPathStrokes() {
        LinkedList<PathStroke> pathsList;

        if (pathStacks == null) {
            Log.d("tag", "@@@@ sPdfPaths is null :" + pageIndex);
            return null;
        } else {
            if (pdfIndex < 0 || pdfIndex >= pathStacks.size()) {
                Log.d("tag", "@@@@ mPdfIndex invalid :" + pageIndex);
                return null;
            }

            List<LinkedList<PathStroke>> listStacks = pathStacks.get(pdfIndex);
            if (listStacks == null) {
                Log.d("tag", "@@@@ listStacks is null" + pageIndex);
                return null;
            }

            if (pageIndex < 1 || pageIndex > listStacks.size()) {
                Log.d("tag", "@@@@ mPageIndex invalid :" + pageIndex);
                return null;
            }

            pathsList = listStacks.get(pageIndex - 1);
        }

        return pathsList;
    }

    /**
     * Same lookup as getPathStrokes, but over the static text item lists.
     */
    public LinkedList<AnnotationItem> getAnnotationItems() {
        LinkedList<AnnotationItem> pathsList;

        if (annotationStacks == null) {
            Log.d("tag", "@@@@ sPdfPaths is null :" + pageIndex);
            return null;
        } else {
            if (pdfIndex < 0 || pdfIndex >= annotationStacks.size()) {
                Log.d("tag", "@@@@ mPdfIndex invalid :" + pageIndex);
                return null;
            }

            List<LinkedList<AnnotationItem>> listStacks = annotationStacks.get(pdfIndex);
            if (listStacks == null) {
                Log.d("tag", "@@@@ listStacks is null" + pageIndex);
                return null;
            }

            if (pageIndex < 1 || pageIndex > listStacks.size()) {
                Log.d("tag", "@@@@ mPageIndex invalid :" + pageIndex);
                return null;
            }

            pathsList = listStacks.get(pageIndex - 1);
        }

        return pathsList;
    }

    /**
     * Exposes editMode to the annotation view through the Offsettable interface.
     */
    @Override
    public int getOffset() {
        return editMode;
    }

    /**
     * Only in mode 2 does an offset of 1 move to the next page and 2 to the previous one. Each
     * move needs its arrow to be clickable, so the first and last pages are not passed.
     */
    @Override
    public void setOffset(int offset) {
        if (editMode == 2) {
            if (offset == 1) {
                if (mFiPageRight.isClickable()) {
                    nextPage();
                }
            } else if (offset == 2) {
                if (mFiPageLeft.isClickable()) {
                    prevPage();
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the native document is closed; the static lists are left as they are, so marks
        // carry over to the next launch.
        if (pdfDocument != null && pdfiumCore != null) {
            try {
                pdfiumCore.closeDocument(pdfDocument);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads the current document's strokes, page sizes and text items. The runnable, which may
     * save, switch documents or finish, runs only after a true result.
     */
    private void uploadThen(Runnable runnable) {
        showDefaultProgress(false);
        disposables.add(
                PdfMarkHelper.uploadPdfMarks(
                        pathStacks.get(pdfIndex),
                        pageSizes.get(pdfIndex),
                        annotationStacks.get(pdfIndex),
                        annotationView,
                        markCallback,
                        documentMark.getUrlByIndex(pdfIndex))
                        .compose(RxSchedulers.ioToMainTransformer())
                        .subscribe(aBoolean -> onUploaded(runnable, aBoolean), this::onUploadError)
        );
    }

    private void onUploaded(Runnable runnable, Boolean aBoolean) throws Exception {
        hideProgressDialog();
        if (aBoolean) {
            // 保存后，删掉已删除的path和注释,并且把已新画的笔画标注成已保存
            List<LinkedList<PathStroke>> pathStacks = NativeMarkActivity.pathStacks.get(pdfIndex);
            // Deleted strokes are removed and the rest are marked saved, so discardAndExit later
            // keeps them. Stepping i back after a removal keeps the next element from being
            // skipped: for [A deleted, B], A is removed at 0, i goes to -1 and then 0, and B is
            // checked.
            for (LinkedList<PathStroke> pathStrokes : pathStacks) {
                for (int i = 0; i < pathStrokes.size(); ++i) {
                    PathStroke pathStroke = pathStrokes.get(i);
                    if (pathStroke.isDeleted()) {
                        pathStrokes.remove(i);
                        --i;
                    } else {
                        if (!pathStroke.isSaved()) {
                            pathStroke.setSaved(true);
                        }
                    }
                }
            }

            List<LinkedList<AnnotationItem>> annotationStacks = NativeMarkActivity.annotationStacks.get(pdfIndex);
            // Hidden text items are removed; each remaining item calls backup(), whose state
            // restore() consults in discardAndExit.
            for (LinkedList<AnnotationItem> annotations : annotationStacks) {
                for (int i = 0; i < annotations.size(); ++i) {
                    AnnotationItem item = annotations.get(i);
                    if (item.isHidden()) {
                        annotations.remove(i);
                        --i;
                    } else {
                        item.backup();
                    }
                }
            }

            runnable.run();
        } else {
            ToastUtils.showToast(this, R.string.upload_failed);
        }
    }

    private void onUploadError(Throwable throwable) throws Exception {
        hideProgressDialog();
        ToastUtils.showToast(this, R.string.upload_failed);
    }

    @OnClick({R.id.txt_save, R.id.back, R.id.fi_undo, R.id.fi_type_text, R.id.fi_clear
            , R.id.fi_eraser_status, R.id.fi_page_left, R.id.fi_page_right, R.id.ll_pdf_left
            , R.id.ll_pdf_right, R.id.fi_write_status})
    public void onViewClicked(View view) {
        // Any text edit is ended before a button acts on the view.
        annotationView.finishTextEdit();
        switch (view.getId()) {
            case R.id.back:
                exitMark();
                break;
            case R.id.fi_write_status:
                // Toggles between modes 1 and 2; updateWriteStatus highlights the write icon only
                // in mode 1.
                if (editMode == 2) {
                    editMode = 1;
                } else {
                    editMode = 2;
                }
                updateWriteStatus();
                break;
            case R.id.ll_pdf_left:
                // Switching documents first uploads this one, so a failed upload keeps the user on
                // the current document.
                if (pdfIndex > 0) {
                    uploadThen(NativeMarkActivity.this::prevPdf);
                }
                break;
            case R.id.ll_pdf_right:
                // updateIndicators makes this row unclickable on the last document.
                if (pdfIndex < pdfCount) {
                    uploadThen(NativeMarkActivity.this::nextPdf);
                }
                break;
            case R.id.fi_undo:
                annotationView.undo(true);
                // Undo, clear and text entry each flag the current document and page as marked,
                // which exitMark checks before closing.
                markCallback.setIsMarked(1, documentMark.getUrlByIndex(pdfIndex), pageIndex);
                break;
            case R.id.fi_type_text:
                setEditText("");
                annotationView.startTextInput();
                isTyping = true;
                showSoftInput(this, mEtText);
                markCallback.setIsMarked(1, documentMark.getUrlByIndex(pdfIndex), pageIndex);
                break;
            case R.id.fi_clear:
                annotationView.clearAll();
                markCallback.setIsMarked(1, documentMark.getUrlByIndex(pdfIndex), pageIndex);
                break;
            case R.id.fi_eraser_status:
                // Toggles the eraser between mode 3 and mode 2, highlighting the eraser icon only
                // when it turns on; the write icon goes dark either way.
                if (editMode == 3) {
                    editMode = 2;
                    mFiEraserStatus.setIconTextColor(getResources().getColor(R.color.c_dark));
                } else {
                    editMode = 3;
                    mFiEraserStatus.setIconTextColor(getResources().getColor(R.color.c_brand));
                }
                mFiWriteStatus.setIconTextColor(getResources().getColor(R.color.c_dark));
                break;
            case R.id.fi_page_left:
                prevPage();
                break;
            case R.id.fi_page_right:
                nextPage();
                break;
            case R.id.txt_save:
                // Saving uploads the current document and finishes only after a successful upload.
                uploadThen(this::finishWithResult);
                break;
        }

    }

    /**
     * Runs only from uploadThen after a successful upload; loadPdf then downloads the file at the
     * new index.
     */
    private void prevPdf() {
        pdfIndex--;
        loadPdf(1);
    }

    private void nextPdf() {
        pdfIndex++;
        loadPdf(2);
    }

    private void updateWriteStatus() {
        if (editMode == 1) {
            mFiWriteStatus.setIconTextColor(getResources().getColor(R.color.c_brand));
        } else {
            mFiWriteStatus.setIconTextColor(getResources().getColor(R.color.c_dark));
        }
        mFiEraserStatus.setIconTextColor(getResources().getColor(R.color.c_dark));
    }

    @OnClick({R.id.csv_red, R.id.csv_blue, R.id.csv_yellow, R.id.csv_black})
    void selectColor(View view) {
        clearColorSelection();
        if (view instanceof CircleSelectView) {
            ((CircleSelectView) view).setThisSelected(true);
        }

        // Black is the starting value, so an id with no case still gives black.
        int color = getResources().getColor(com.belrebex.base.R.color.c_mark_black);
        switch (view.getId()) {
            case R.id.csv_red:
                color = getResources().getColor(R.color.c_mark_red);
                break;
            case R.id.csv_black:
                color = getResources().getColor(com.belrebex.base.R.color.c_mark_black);
                break;
            case R.id.csv_blue:
                color = getResources().getColor(com.belrebex.base.R.color.c_mark_blue);
                break;
            case R.id.csv_yellow:
                color = getResources().getColor(com.belrebex.base.R.color.c_mark_yellow);
                break;
        }
        annotationView.setPathColor(color);
    }

    private void clearColorSelection() {
        for (CircleSelectView mCsvColor : colorViews) {
            mCsvColor.setThisSelected(false);
        }
    }

    @OnClick({R.id.csv_thickness_1, R.id.csv_thickness_2, R.id.csv_thickness_3})
    void selectThickness(View view) {
        clearThicknessSelection();
        if (view instanceof CircleSelectView) {
            ((CircleSelectView) view).setThisSelected(true);
        }

        // Level 1 stands for the middle circle and is the fallback; the first and third circles
        // map to 0 and 2.
        int level = 1;
        switch (view.getId()) {
            case R.id.csv_thickness_1:
                level = 0;
                break;
            case R.id.csv_thickness_3:
                level = 2;
                break;
        }
        annotationView.setStrokeWidth(level);
    }

    private void clearThicknessSelection() {
        for (CircleSelectView mCsvColor : thicknessViews) {
            mCsvColor.setThisSelected(false);
        }
    }

    /**
     * 上一页
     */
    private void prevPage() {
        // A page's marks already live in the static lists, so a page switch only re-renders and
        // hands the other page's lists to the view.
        if (pageIndex > 1) {
            pageIndex--;
            updateIndicators();
            renderCurrentPage();
        }
    }

    /**
     * 下一页
     */
    private void nextPage() {
        // updateIndicators makes the right arrow unclickable on the last page, and setOffset
        // checks that flag before calling here.
        if (pageIndex < pageCount + 1) {
            pageIndex++;
            updateIndicators();
            renderCurrentPage();
        }
    }


    @Override
    public void onBackPressed() {
        exitMark();
    }

    /**
     * Asks for confirmation when a mark was flagged and a static list is non-empty; confirming
     * discards the unsaved changes and then finishes. Otherwise it finishes at once.
     */
    private void exitMark() {
        if (markCallback.getIsMarked() == 1
                && (!CollectionUtils.isEmpty(pathStacks) || !CollectionUtils.isEmpty(annotationStacks))) {
            DialogUtils.showTextDialogWithCallback(this, "还有未保存的标注，确认退出吗?", () -> discardAndExit());
        } else {
            finishWithResult();
        }
    }

    /**
     * Reverts the current document to its last upload: unsaved strokes are removed, saved strokes
     * marked deleted are restored, text items whose restore() returns true are removed, and hidden
     * items are shown again. The view is then refreshed so the drawn result matches.
     */
    private void discardAndExit() {
        // 删除未保存的path和注释,并且把已删除的path标注成未删除
        List<LinkedList<PathStroke>> pathStacks = NativeMarkActivity.pathStacks.get(pdfIndex);
        for (LinkedList<PathStroke> pathStrokes : pathStacks) {
            for (int i = 0; i < pathStrokes.size(); ++i) {
                PathStroke pathStroke = pathStrokes.get(i);
                if (!pathStroke.isSaved()) {
                    pathStrokes.remove(i);
                    --i;
                } else {
                    if (pathStroke.isDeleted()) {
                        pathStroke.setDeleted(false);
                    }
                }
            }
        }

        List<LinkedList<AnnotationItem>> annotationStacks = NativeMarkActivity.annotationStacks.get(pdfIndex);
        for (LinkedList<AnnotationItem> annotations : annotationStacks) {
            for (int i = 0; i < annotations.size(); ++i) {
                AnnotationItem item = annotations.get(i);
                if (item.restore()) {
                    annotations.remove(i);
                    --i;
                }
                if (item.isHidden()) {
                    item.setHidden(false);
                }
            }
        }

        annotationView.setPage(pageBitmap, getPathStrokes(), getAnnotationItems());
        finishWithResult();
    }

    /**
     * Draws only the current page's annotations into a transparent ARGB_4444 bitmap of the page
     * size. The bitmap is kept in the static markBitmap, while the intent carries only
     * markCallback.
     */
    private void finishWithResult() {
        markCallback.setPageIndex(pageIndex);
        markCallback.setPdfIndex(pdfIndex);
        Log.d("tag", "#### loadBitmapFromView start");
        markBitmap = Bitmap.createBitmap(pageBitmap.getWidth(), pageBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(markBitmap);
        annotationView.drawAnnotations(canvas);
        Log.d("tag", "#### loadBitmapFromView end");

        Intent data = new Intent();
        data.putExtra("documentMark", markCallback);
        setResult(RESULT_OK, data);

        finish();
    }

    /**
     * The watcher is detached while the text is set in code, so the write neither feeds back into
     * the view nor repeats the 50-character cut; the cursor goes to the end of non-empty text.
     */
    private void setEditText(String s) {
        mEtText.removeTextChangedListener(textWatcher);
        mEtText.setText(s);
        if (!TextUtils.isEmpty(s)) {
            mEtText.setSelection(s.length());
        }
        mEtText.addTextChangedListener(textWatcher);
    }

    /**
     * A touch on the view hides the keyboard, switches to mode 1 and flags the current page as
     * marked.
     */
    @Override
    public void onTouchDown(MotionEvent event) {
        hideSoftInput();
        isTyping = false;
        editMode = 1;
        markCallback.setIsMarked(1, documentMark.getUrlByIndex(pdfIndex), pageIndex);
    }


    @Override
    public void onTouchUp(MotionEvent event) {
        // Mode 4 after a touch ends means setOffset ignores page swipes until the write toggle
        // sets mode 2.
        editMode = 4;
        markCallback.setIsMarked(1, documentMark.getUrlByIndex(pdfIndex), pageIndex);
    }

    /**
     * Fills the field with the text the view reports and shows the keyboard so the user can go on
     * editing it.
     */
    @Override
    public void onTextConfirm(String text) {
        setEditText(text);
        isTyping = true;
        showSoftInput(this, mEtText);
    }

    /**
     * Keeps the field in step with the view's text without triggering the watcher.
     */
    @Override
    public void onTextChange(String text) {
        setEditText(text);
    }
}
