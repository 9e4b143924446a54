/*
 * Exercises the multi-picture selector, fed by a stub media provider that holds two PNG files,
 * from three callers. These are the feedback page, the custom smiley page (which compresses and
 * uploads the chosen picture) and a web page's native selectpic request. start() does the
 * following: re-enables taps, starts a file-server stub whose address goes into a system property
 * and into ApiConfig.ApiUrl, signs in against the backend stub, writes both pictures, registers
 * the provider and grants read permission. end() undoes these steps. Each screen is opened through
 * open(), which records its controller for teardown. When the camera cell is shown it takes grid
 * position 0 and moves each picture along by one.
 */
package com.belrebex.qoffice.biz.selector;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.CustomSmileActivity;
import com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest;
import com.belrebex.qoffice.biz.setting.activity.FeedbackActivity;
import com.belrebex.uban.ApiConfig;
import com.zendarel.repo.RepoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubs.backend.BackendServer;
import stubs.backend.FileServer;

/**
 * The picture selector over the device's media store (a provider of two pictures stands in for it), signed in as
 * Lin Wei (501): the feedback page's and a web page's pictures are picked in it, and an own smiley's picture is compressed and
 * uploaded from it.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiPictureSelectorActivityTest {
    /**
     * Holds the controllers of the screens opened through open(), in opening order, so end() can
     * take each through pause, stop and destroy.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * These are static because Robolectric, not the test, creates Pictures. The provider can reach
     * the files only through static fields, so start() assigns them before it registers the
     * provider.
     */
    private static File dock;
    private static File quay;

    /** The media store: the two pictures, newest first, in the folders "Camera" and "Screens". */
    public static class Pictures extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, selection and order, and returns the same two rows on every query. The
         * values are positional, and MatrixCursor.addRow throws unless the projection has exactly
         * seven columns, in the order the selector asks for them.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{7L, quay.getPath(), 200L, quay.length(), 2L, "Screens", "image/png"});
            cursor.addRow(new Object[]{6L, dock.getPath(), 100L, dock.length(), 1L, "Camera", "image/png"});
            return cursor;
        }
        /**
         * The provider supports no writes: these methods return null or 0 and change nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private BackendServer server;
    private FileServer files;
    private String apiUrl;

    @Before
    public void start() throws Exception {
        ButterKnifeTaps.enable();
        files = new FileServer().start(0);
        // The property carries the stub's address to code that reads FileServer.SETTING. ApiUrl is
        // saved first so that end() can put it back.
        System.setProperty(FileServer.SETTING, files.url());
        apiUrl = ApiConfig.ApiUrl;
        ApiConfig.ApiUrl = files.url();
        // The signed-in backend stub is kept so end() can stop it.
        server = MessageFragmentTest.startSignedIn();
        dock = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dock.png");
        quay = new File(RuntimeEnvironment.getApplication().getCacheDir(), "quay.png");
        // dock is 40 x 30 and quay is 2400 x 1600. The large one is the picture the smiley test
        // samples down.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", dock);
        ImageIO.write(new BufferedImage(2400, 1600, BufferedImage.TYPE_INT_RGB), "png", quay);
        // Registers Pictures under the authority "media", which MediaStore content URIs use, so
        // the selector's queries reach this provider.
        Robolectric.setupContentProvider(Pictures.class, "media");
        // READ_EXTERNAL_STORAGE is granted before any selector opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void end() {
        // the screens go as the app closes them: what they registered would outlive the test
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        // The smiley list lives in a repository singleton that outlives the test. Clearing it
        // keeps the size-1 check true on later runs.
        RepoProvider.getInstance().getReportRepo().getSmileList().clear();
        // The teardown steps run in the reverse order of start().
        MessageFragmentTest.stop(server);
        files.stop();
        System.clearProperty(FileServer.SETTING);
        ApiConfig.ApiUrl = apiUrl;
    }

    /** Opens the selector the page started and waits for its grid of pictures (after the camera's cell). */
    private MultiPictureSelectorActivity openSelector(ShadowActivity.IntentForResult asked) throws Exception {
        // Fails early if the caller started some other screen instead of the selector.
        assertEquals(MultiPictureSelectorActivity.class.getName(), asked.intent.getComponent().getClassName());
        MultiPictureSelectorActivity selector = open(MultiPictureSelectorActivity.class, asked.intent);
        GridView grid = selector.findViewById(R.id.multi_picture_select_albums);
        // The grid fills from the provider asynchronously. The wait ends once there are at least
        // two cells: either both pictures, or the camera cell plus one picture.
        waitFor(() -> grid.getAdapter().getCount() >= 2);
        return selector;
    }

    /**
     * Binds a fresh cell through the adapter (convertView is null) and returns its child with the
     * given id. That child carries the listeners the adapter set, so a click on it reaches the
     * selector.
     */
    private static View cell(Activity selector, int position, int id) {
        GridView grid = selector.findViewById(R.id.multi_picture_select_albums);
        return grid.getAdapter().getView(position, null, grid).findViewById(id);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume. Recording the controller is
        // what lets end() destroy it.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    @Test
    public void theFeedbackPagesPicturesArePickedInTheSelector() throws Exception {
        FeedbackActivity feedback = open(FeedbackActivity.class, null);
        RecyclerView pictures = feedback.findViewById(R.id.suggest_recycleview);
        // A RecyclerView makes no view holders until it is measured and laid out. This 1080 x 600
        // pass makes position 0 exist.
        pictures.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        pictures.layout(0, 0, 1080, 600);
        // While no picture is chosen, position 0 holds the add cell.
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pic_add_view).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(feedback).getNextStartedActivityForResult();
        MultiPictureSelectorActivity selector = openSelector(asked);
        TextView send = selector.findViewById(R.id.picture_selector_save);
        // Send stays disabled until some picture is checked.
        assertTrue(!send.isEnabled());

        // cell 0 is the camera; 1 the newest picture (quay), 2 the dock
        cell(selector, 2, R.id.multi_picture_check).performClick();
        assertTrue(send.isEnabled());
        send.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        String[] picked = shadowOf(selector).getResultIntent().getStringArrayExtra(MultiPictureSelectorActivity.BITMAP_URLS);
        assertEquals(dock.getPath(), picked[0]);
        // Only the checked dock picture comes back: one path.
        assertEquals(1, picked.length);

        // The selector's answer goes to the feedback page's onActivityResult.
        shadowOf(feedback).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        // the picture and the add cell
        assertEquals(2, pictures.getAdapter().getItemCount());
    }

    /** The selector's send, preview and album keys have a finger's room to tap, not just their words' height. */
    @Test
    public void theSelectorsKeysHaveRoomToTap() throws Exception {
        FeedbackActivity feedback = open(FeedbackActivity.class, null);
        RecyclerView pictures = feedback.findViewById(R.id.suggest_recycleview);
        pictures.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        pictures.layout(0, 0, 1080, 600);
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pic_add_view).performClick();
        MultiPictureSelectorActivity selector = openSelector(shadowOf(feedback).getNextStartedActivityForResult());
        cell(selector, 2, R.id.multi_picture_check).performClick();
        // Posted work runs before the heights are read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Converts 40 dp to pixels. For example, at density 1.0 the minimum is 40 px, and at 3.0
        // it is 120 px.
        float dp = selector.getResources().getDisplayMetrics().density;
        for (int id : new int[]{R.id.picture_selector_save, R.id.multi_look, R.id.multi_select_layout}) {
            assertTrue(selector.findViewById(id).getHeight() >= 40 * dp);
        }
    }

    @Test
    public void anOwnSmileysPictureIsCompressedAndUploaded() throws Exception {
        CustomSmileActivity smileys = open(CustomSmileActivity.class, null);
        RecyclerView grid = smileys.findViewById(R.id.recycleview);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // The smiley page starts the selector with plain startActivity, not for a result. So an
        // IntentForResult with request code 0 is built by hand to reuse openSelector.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        android.content.Intent started = shadowOf(smileys).getNextStartedActivity();
        MultiPictureSelectorActivity selector = openSelector(new ShadowActivity.IntentForResult(started, 0, null));
        // For this caller the R.id.buttom view is GONE.
        assertEquals(View.GONE, selector.findViewById(R.id.buttom).getVisibility());

        // no camera's cell: 0 is the newest picture (quay, 2400 x 1600)
        cell(selector, 0, R.id.multi_picture_image).performClick();
        ShadowActivity.IntentForResult compress = shadowOf(selector).getNextStartedActivityForResult();
        assertEquals(CustomSmileImageCompressActivity.class.getName(), compress.intent.getComponent().getClassName());
        CustomSmileImageCompressActivity screen = open(CustomSmileImageCompressActivity.class, compress.intent);
        screen.findViewById(R.id.sure).performClick();
        // The screen finishes only after its upload, so the test waits for it.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, RepoProvider.getInstance().getReportRepo().getSmileList().size());
        // sampled down towards 600 pixels (halved while both sides stay at 600 or more), uploaded to the file stand-in
        assertEquals(1200, RepoProvider.getInstance().getReportRepo().getSmileList().get(0).getWidth());
        assertTrue(RepoProvider.getInstance().getReportRepo().getSmileList().get(0).getUrl().startsWith(files.url()));

        // When the compress screen answers OK, the selector finishes with RESULT_OK too.
        shadowOf(selector).receiveResult(compress.intent, Activity.RESULT_OK, null);
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
    }

    /**
     * Depth-first search for the first WebView under the view; returns null if there is none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (!(view instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** A web page's selectpic (one picture) opens the selector; the picture picked goes to the page as its base64. */
    @Test
    public void aPicturePickedForAWebPageGoesToThePage() throws Exception {
        CommonWebViewActivity.start(RuntimeEnvironment.getApplication(), "http://127.0.0.1:8080/form.html");
        CommonWebViewActivity web = open(CommonWebViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        WebView view = webView(web.getWindow().getDecorView());
        // Uri.encode percent-encodes the JSON so that it survives as a query value.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "native://selectpic?callback=g1&data=" + Uri.encode("{\"max\":1}"));
        ShadowActivity.IntentForResult asked = shadowOf(web).getNextStartedActivityForResult();
        MultiPictureSelectorActivity selector = openSelector(asked);
        // With this caller the camera cell is at 0 again, so position 2 is the dock picture.
        cell(selector, 2, R.id.multi_picture_check).performClick();
        selector.findViewById(R.id.picture_selector_save).performClick();

        shadowOf(web).receiveResult(asked.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        // String.valueOf turns a null last URL into "null", so the check is simply false until the
        // page is answered. The prefix checks the callback g1, code 200 and the opening of the
        // localIds array.
        waitFor(() -> String.valueOf(shadowOf(view).getLastLoadedUrl())
                .startsWith("javascript:window.JSBridge.onSuccess('g1',{\"code\":200,\"data\":{\"localIds\":[\""));
    }
}
