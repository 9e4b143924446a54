/*
 * Runs the documentmark bridge call through NativeMarkActivity against a local FileServer and a
 * signed-in BackendServer, with PdfiumCore shadowed so any document opens as one blank A4 page.
 * Setup points both the FileServer system property and ApiConfig.ApiUrl at the file server, and
 * teardown puts them back after clearing mark data and the stroke registry. markAndSave builds the
 * marking screen from a captured intent, waits for the page view, works out where the page sits in
 * its container, draws one stroke and saves. One test reads the result extras directly; the other
 * feeds them back to a CommonWebViewActivity and checks the JavaScript callback it loads.
 */
package com.belrebex.qoffice.biz.autograph;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.autograph.model.DocumentMarkCallback;
import com.belrebex.qoffice.biz.autograph.model.MarkInfo;
import com.belrebex.qoffice.biz.setting.activity.SettingActivityTest;
import com.belrebex.uban.ApiConfig;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.zendarel.registry.StrokeRegistry;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.FileServer;

/**
 * Marking a document by hand as a web page asks for it (the bridge's "documentmark"), signed in as Lin Wei (501):
 * the document is fetched from the file stand-in, a stroke drawn on its page is cropped, uploaded and handed back
 * to the page with where it lies. pdfium's native renderer does not load here: a one-page A4 document stands in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeMarkActivityTest.OnePageA4.class)
public class NativeMarkActivityTest {

    /** pdfium's native part: every document is one A4 page (595 x 842 points), rendered blank. */
    @Implements(PdfiumCore.class)
    public static class OnePageA4 {
        /**
         * The empty static initializer keeps the shadowed class from running its own, which loads
         * the native library.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected PdfDocument newDocument(ParcelFileDescriptor fd) throws Exception {
            // PdfDocument's no-argument constructor is not public, so it is made accessible and
            // invoked reflectively; the file descriptor is ignored.
            Constructor<PdfDocument> made = PdfDocument.class.getDeclaredConstructor();
            made.setAccessible(true);
            return made.newInstance();
        }

        @Implementation
        protected int getPageCount(PdfDocument document) { return 1; }

        /**
         * The page number itself serves as the page handle.
         */
        @Implementation
        protected long openPage(PdfDocument document, int page) { return page; }

        @Implementation
        protected int getPageWidthPoint(PdfDocument document, int page) { return 595; }

        @Implementation
        protected int getPageHeightPoint(PdfDocument document, int page) { return 842; }

        /**
         * Rendering draws nothing, so the bitmap stays as it was created.
         */
        @Implementation
        protected void renderPageBitmap(PdfDocument document, Bitmap bitmap, int page, int x, int y, int w, int h, boolean annotations) {
        }

        @Implementation
        protected void closeDocument(PdfDocument document) {
        }
    }

    private BackendServer server;
    private FileServer files;
    /**
     * Holds ApiConfig.ApiUrl as it was before setup, so teardown can restore it.
     */
    private String apiUrl;
    /**
     * The plain activity that makes the bridge calls and records the activities they start.
     */
    private Activity page;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        ButterKnifeTaps.enable();
        files = new FileServer().start(0);
        System.setProperty(FileServer.SETTING, files.url());
        apiUrl = ApiConfig.ApiUrl;
        // Calls built on ApiConfig.ApiUrl now reach the file server, and the test expects the
        // uploaded mark's URL under its sfs/files/ path.
        ApiConfig.ApiUrl = files.url();
        server = SettingActivityTest.startSignedIn();
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        // Mark data held for the bridge is cleared with empty arguments before the servers are
        // stopped.
        new SchemaController(page, null).clearmarkdata("", "");
        StrokeRegistry.strokes.clear();
        CollectionServiceImplTest.stop(server);
        files.stop();
        System.clearProperty(FileServer.SETTING);
        ApiConfig.ApiUrl = apiUrl;
    }

    @Test
    public void aStrokeOnTheDocumentIsUploadedAndHandedBackToThePage() throws Exception {
        // The stored bytes only carry a PDF header, because the shadow never reads the document's
        // content.
        FileServer.STORE.put("notice-7", "%PDF-1.4 notice 7".getBytes(StandardCharsets.UTF_8));
        String url = files.url() + "sfs/files/notice-7";
        new SchemaController(page, null).documentmark("cb3",
                "{\"pdfFiles\":[{\"url\":\"" + url + "\",\"name\":\"Notice 7\"}],\"pdfIndex\":0,\"pageIndex\":1}");
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(145, asked.requestCode);

        NativeMarkActivity marking = markAndSave(asked.intent);
        DocumentMarkCallback marks = (DocumentMarkCallback) shadowOf(marking).getResultIntent().getSerializableExtra("documentMark");
        // Marks come back keyed by the document URL and then by the page number as a string, so
        // pageIndex 1 in the request is read back under "1".
        Map<String, MarkInfo> pages = marks.getMarks().get(url);
        MarkInfo mark = pages.get("1");
        assertTrue(mark.getUrl().startsWith(files.url() + "sfs/files/"));
        // the stroke from (100, 200) to (400, 400) as parts of the page
        assertEquals(0.17f, mark.getX(), 0.011f);
        // Worked numbers: x 100 of 595 points is about 0.168 and y 200 of 842 is about 0.238, each
        // within 0.011 of the asserted value.
        assertEquals(0.24f, mark.getY(), 0.011f);
    }

    /** Opens the marking screen, draws a stroke from (100, 200) to (400, 400) of the page and saves it. */
    private static NativeMarkActivity markAndSave(Intent intent) throws Exception {
        NativeMarkActivity marking = Robolectric.buildActivity(NativeMarkActivity.class, intent).setup().get();
        FrameLayout container = marking.findViewById(R.id.fl_container);
        // The page view appears only after the document has been fetched and opened, so this waits
        // for the container's single child.
        waitFor(() -> container.getChildCount() == 1);
        View sheet = container.getChildAt(0);
        // the page is drawn to fit the screen's container (as NativeMarkActivity.renderPage scales it), on one axis
        // centred as AnnotationView's TransformState places it: the stroke is drawn where those page points show
        int width = container.getWidth(), height = container.getHeight();
        // The sheet is laid out to the container's full size, so touch coordinates are taken in
        // container space.
        sheet.layout(0, 0, width, height);
        // The page is scaled by the smaller of the two ratios, and the axis it fills decides where
        // it is centred. For a 1000 x 842 container the ratio is min(1.68, 1.0) = 1.0, giving a
        // 595 x 842 page. The width is not filled, so left is (1000 - 595) / 2 = 202.5 and top is
        // 0.
        float ratio = Math.min((float) width / 595, (float) height / 842);
        int pageWidth = (int) (595 * ratio), pageHeight = (int) (842 * ratio);
        float left = width == pageWidth ? 0 : (width - pageWidth) / 2f;
        float top = width == pageWidth ? (height - pageHeight) / 2f : 0;
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The down, move and up events fall on page points (100, 200), (300, 300) and (400, 400),
        // because the y value is 200 plus 100 per step.
        float[] xs = {100, 300, 400};
        for (int i = 0; i < 3; i++) {
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], left + xs[i] * ratio, top + (200 + i * 100) * ratio, 0);
            sheet.dispatchTouchEvent(event);
            event.recycle();
        }

        marking.findViewById(R.id.txt_save).performClick();
        // The screen finishes only once saving is done, so the result is read after it starts
        // finishing.
        waitFor(marking::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(marking).getResultCode());
        return marking;
    }

    /**
     * Searches the view tree depth first and returns the first WebView found, or null if there is
     * none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The same marking asked for by a page in the web screen: the page hears the uploaded mark. */
    @Test
    public void theMarkSavedGoesToTheWebPageThatAskedForIt() throws Exception {
        FileServer.STORE.put("notice-8", "%PDF-1.4 notice 8".getBytes(StandardCharsets.UTF_8));
        String url = files.url() + "sfs/files/notice-8";
        CommonWebViewActivity.start(page, "http://127.0.0.1:8080/notice.html");
        // The web screen is built from the intent that start recorded on the plain activity.
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        WebView view = webView(web.getWindow().getDecorView());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "native://documentmark?callback=d1&data=" + Uri.encode(
                "{\"pdfFiles\":[{\"url\":\"" + url + "\",\"name\":\"Notice 8\"}],\"pdfIndex\":0,\"pageIndex\":1}"));
        Intent asked = shadowOf(web).getNextStartedActivityForResult().intent;
        NativeMarkActivity marking = markAndSave(asked);

        // The marking screen's result is delivered to the web screen as a returned activity
        // result. Idling the main looper then lets the JavaScript answer load.
        shadowOf(web).receiveResult(asked, shadowOf(marking).getResultCode(), shadowOf(marking).getResultIntent());
        ShadowLooper.idleMainLooper();
        String answer = shadowOf(view).getLastLoadedUrl();
        // The answer calls JSBridge.onSuccess for callback d1 with code 200, and its data names
        // both the document URL and the uploaded mark's URL.
        assertTrue(answer, answer.startsWith("javascript:window.JSBridge.onSuccess('d1',{\"code\":200,\"data\":{")
                && answer.contains(url) && answer.contains(files.url() + "sfs/files/"));
    }
}
