/*
 * Drives ArScanActivity under Robolectric against a local service stub loaded from a JSON file,
 * whose base URL replaces UrlConfig.currentBaseUrl before each test. Each test builds the
 * activity, waits for the category pager, feeds preview frames through the shadowed camera's
 * callback, and then checks the requests the stub logged, the fragments shown and the dialogs
 * opened. idleUntil polls a condition while advancing the main looper and sleeping, because the
 * stub's replies arrive on other threads. The camera is reached by reflection into a private field
 * of CameraPreview, so these tests depend on that field's name.
 */
package cn.talbefen.arscan.demo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talbefen.arscan.demo.ui.dialog.ScanGift3dModelFragment;
import cn.talbefen.arscan.demo.ui.dialog.ScanGiftPrizeFragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import cn.talbefen.arscan.R;
import cn.talbefen.arscanbase.stub.ArScanServiceStub;
import cn.talbefen.arscanbase.view.zxing.CameraManager;
import cn.talbefen.arscanbase.view.zxing.CameraPreview;
import cn.talbefen.arscan.demo.view.NoScrollViewPager;
import cn.talbefen.arscan.demo.widget.ScanBottomTitleView;
import cn.talbefen.sdk.core.config.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArScanActivityTest {

    /**
     * Started fresh in setUp and stopped in tearDown; its requests() list is read as a log in
     * arrival order.
     */
    private ArScanServiceStub stub;
    /**
     * Stays null if a test fails before building the activity, which is why tearDown checks it.
     */
    private ActivityController<ArScanActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The relative path is resolved against the working directory the tests run in.
        stub = ArScanServiceStub.start(new File("stubs/data/arscan/arscan.json"));
        // This is a static field, so it must be set before the activity is built, or the
        // activity's calls would go to the configured base URL instead of the stub.
        UrlConfig.currentBaseUrl = stub.baseUrl();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Walks the activity through its remaining lifecycle so its teardown callbacks run
            // before the stub is stopped.
            controller.pause().stop().destroy();
        }
        stub.stop();
    }

    /**
     * Checks the condition before each round, so a condition that is already true returns at once.
     * Otherwise it runs at most 200 rounds, each advancing the looper clock by 200 ms and sleeping
     * 100 ms of real time, which gives about 20 s of real time and 40 s of looper time. It returns
     * quietly on timeout, and the assertion that follows reports the failure.
     */
    private void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }

    /**
     * Throws NoSuchFieldException if CameraPreview's mCameraManager field is renamed.
     */
    private Camera camera(ArScanActivity activity) throws Exception {
        CameraPreview preview = activity.findViewById(R.id.camera_preview);
        Field cameraManager = CameraPreview.class.getDeclaredField("mCameraManager");
        cameraManager.setAccessible(true);
        return ((CameraManager) cameraManager.get(preview)).getCamera();
    }

    /**
     * Sends camera frames, as a running camera does, until the scan has sent one to be recognised: the scan
     * asks for a frame 200 ms after the categories are in, and a frame that comes before is not kept.
     */
    private void sendFramesUntilOneIsSent(ArScanActivity activity) throws Exception {
        final Camera camera = camera(activity);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Sized as a YUV 4:2:0 frame, width times height times 3/2 bytes; a 640 by 480 preview
        // gives 460800 bytes. The test never looks at its contents.
        final byte[] frame = new byte[size.width * size.height * 3 / 2];
        // The count is taken first, so only a request logged after this point ends the wait,
        // whatever was logged earlier.
        final int sent = stub.requests().size();
        idleUntil(() -> {
            // A frame is sent on every round, because frames that arrive before the scan is ready
            // are dropped.
            shadowOf(camera).invokePreviewCallback(frame);
            return stub.requests().size() > sent;
        });
    }

    @Test
    public void aCameraFrameIsRecognisedItsGiftShownAndShared() throws Exception {
        // setup() runs the activity through create, start and resume.
        controller = Robolectric.buildActivity(ArScanActivity.class).setup();
        final ArScanActivity activity = controller.get();
        final NoScrollViewPager pager = activity.findViewById(R.id.scan_vp);
        // The adapter is set only once the categories have arrived from the stub.
        idleUntil(() -> pager.getAdapter() != null);
        // Three pages, one for each category the stub data returns.
        assertEquals(3, pager.getAdapter().getCount());

        assertNotNull(camera(activity));
        sendFramesUntilOneIsSent(activity);
        // Index 1 assumes exactly one request was logged before the frame's recognition request.
        assertTrue(stub.requests().get(1).startsWith("sdkIdentifyImgLottery {\"catId\":1"));

        // The gift (shake to open) is shown once its material is in and the opening is skipped.
        final Fragment scan = activity.getSupportFragmentManager().getFragments().get(0);
        // The skip view belongs to the first page's fragment.
        final View skip = scan.getView().findViewById(R.id.skip_tv);
        idleUntil(() -> skip.getVisibility() == View.VISIBLE);
        skip.performClick();
        // The gift fragment is added as a child of the scan fragment only after skip is tapped.
        idleUntil(() -> !scan.getChildFragmentManager().getFragments().isEmpty());
        Fragment gift = scan.getChildFragmentManager().getFragments().get(0);
        assertTrue(gift instanceof ScanGift3dModelFragment);

        // Share: the share config is asked for and the share picture is set up behind a loading dialog.
        gift.getView().findViewById(R.id.iv_btn_third).performClick();
        // Waiting for the latest dialog is the sign that the loading dialog has opened.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The share config query must be the last request, and it must be for the gift recognised
        // above.
        assertTrue(stub.requests().get(stub.requests().size() - 1).startsWith("sdkQueryGiftShareConfig {\"giftId\":101"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView guide = activity.findViewById(R.id.shareSubTitleTv);
        // The share picture's subtitle text is compared as a literal.
        assertEquals("扫一扫领礼物", guide.getText().toString());
    }

    /** The prize category's gift comes with its buttons set up: its close asks whether to give the prize up. */
    @Test
    public void aPrizeIsShownWithItsButtons() throws Exception {
        controller = Robolectric.buildActivity(ArScanActivity.class).setup();
        final ArScanActivity activity = controller.get();
        final NoScrollViewPager pager = activity.findViewById(R.id.scan_vp);
        idleUntil(() -> pager.getAdapter() != null);
        // Tapping the third title must move the pager to page 2.
        titles(activity.findViewById(R.id.magic_indicator)).get(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // the scan of the category starts 200 ms after the switch
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));

        // A single frame is enough here because the 200 ms wait has already let the scan start.
        Camera.Size size = camera(activity).getParameters().getPreviewSize();
        shadowOf(camera(activity)).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        // Index 2 relies on the fragment manager listing the pages' fragments in page order.
        final Fragment scan = activity.getSupportFragmentManager().getFragments().get(2);
        final View skip = scan.getView().findViewById(R.id.skip_tv);
        idleUntil(() -> skip.getVisibility() == View.VISIBLE);
        skip.performClick();
        idleUntil(() -> !scan.getChildFragmentManager().getFragments().isEmpty());
        Fragment gift = scan.getChildFragmentManager().getFragments().get(0);
        // The prize category must show the prize fragment, not the 3D model one.
        assertTrue(gift instanceof ScanGiftPrizeFragment);
        View close = gift.getView().findViewById(R.id.iv_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(View.VISIBLE, gift.getView().findViewById(R.id.iv_detail).getVisibility());
        assertEquals(View.VISIBLE, gift.getView().findViewById(R.id.iv_share).getVisibility());
        // No idling between the tap and the check, so the confirm dialog must open synchronously
        // on the click.
        close.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The prize's detail button opens its link through the app's own link screen. */
    @Test
    public void aPrizesDetailOpensItsLinkInTheApp() throws Exception {
        controller = Robolectric.buildActivity(ArScanActivity.class).setup();
        final ArScanActivity activity = controller.get();
        final NoScrollViewPager pager = activity.findViewById(R.id.scan_vp);
        idleUntil(() -> pager.getAdapter() != null);
        // Same path as the prize test: switch to page 2, wait for the scan to start, send one
        // frame, skip the opening.
        titles(activity.findViewById(R.id.magic_indicator)).get(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        Camera.Size size = camera(activity).getParameters().getPreviewSize();
        shadowOf(camera(activity)).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        final Fragment scan = activity.getSupportFragmentManager().getFragments().get(2);
        final View skip = scan.getView().findViewById(R.id.skip_tv);
        idleUntil(() -> skip.getVisibility() == View.VISIBLE);
        skip.performClick();
        idleUntil(() -> !scan.getChildFragmentManager().getFragments().isEmpty());
        scan.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.iv_detail).performClick();

        // The shadow records the started intent instead of launching it, so it can be inspected
        // here.
        android.content.Intent link = shadowOf(activity).getNextStartedActivity();
        assertTrue(link.getDataString().startsWith("native://openurl?data="));
        // Resolving against the test manifest proves some activity handles the link's scheme, and
        // the next assertion pins which one.
        android.content.pm.ResolveInfo screen = activity.getPackageManager().resolveActivity(link, 0);
        assertNotNull(screen);
        assertEquals(com.belrebex.core.common.CommonRedirectActivity.class.getName(), screen.activityInfo.name);
    }

    /** Back on a category after another one was looked at, a camera frame is recognised again. */
    @Test
    public void aCategoryScansAgainAfterAnotherWasLookedAt() throws Exception {
        controller = Robolectric.buildActivity(ArScanActivity.class).setup();
        final ArScanActivity activity = controller.get();
        final NoScrollViewPager pager = activity.findViewById(R.id.scan_vp);
        idleUntil(() -> pager.getAdapter() != null);
        // Both switches happen before the looper is advanced, so only the final return to page 0
        // gets its scan started.
        titles(activity.findViewById(R.id.magic_indicator)).get(1).performClick();
        titles(activity.findViewById(R.id.magic_indicator)).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));

        Camera.Size size = camera(activity).getParameters().getPreviewSize();
        shadowOf(camera(activity)).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        // More than one request means the frame's recognition request has followed the earlier
        // one.
        idleUntil(() -> stub.requests().size() > 1);
        assertTrue(stub.requests().get(stub.requests().size() - 1).startsWith("sdkIdentifyImgLottery {\"catId\":1"));
    }

    /** Two quick taps on share ask for the share config once; its share dialog opens, and once closed, share works again. */
    @Test
    public void aQuickSecondTapSharesOnceAndShareWorksAgainAfterItsDialog() throws Exception {
        controller = Robolectric.buildActivity(ArScanActivity.class).setup();
        final ArScanActivity activity = controller.get();
        final NoScrollViewPager pager = activity.findViewById(R.id.scan_vp);
        idleUntil(() -> pager.getAdapter() != null);
        sendFramesUntilOneIsSent(activity);
        final Fragment scan = activity.getSupportFragmentManager().getFragments().get(0);
        final View skip = scan.getView().findViewById(R.id.skip_tv);
        idleUntil(() -> skip.getVisibility() == View.VISIBLE);
        skip.performClick();
        idleUntil(() -> !scan.getChildFragmentManager().getFragments().isEmpty());
        View share = scan.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.iv_btn_third);

        // Two taps with no idling between them, so the second comes while the first share config
        // request is still pending.
        share.performClick();
        share.performClick();
        // The share dialog is looked up by its fragment tag "share".
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("share") != null);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("share"));
        // Exactly one share config request proves the second tap was ignored.
        assertEquals(1, shareConfigRequests());

        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share")).dismiss();
        // Idling lets the dismissal finish before share is tapped again.
        shadowOf(Looper.getMainLooper()).idle();
        share.performClick();
        // A third tap after the dialog has closed must send a second share config request.
        idleUntil(() -> shareConfigRequests() > 1);
        assertEquals(2, shareConfigRequests());
    }

    /**
     * Counts logged requests by their prefix alone, whatever their body.
     */
    private int shareConfigRequests() {
        int count = 0;
        for (String request : stub.requests()) {
            if (request.startsWith("sdkQueryGiftShareConfig")) count++;
        }
        return count;
    }

    /**
     * Collects the title views depth first, in child order, so list indexes follow the order of
     * the titles in the view tree; a view that is neither a title nor a group adds nothing.
     */
    private static List<ScanBottomTitleView> titles(View view) {
        List<ScanBottomTitleView> titles = new ArrayList<>();
        if (view instanceof ScanBottomTitleView) titles.add((ScanBottomTitleView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) titles.addAll(titles(((ViewGroup) view).getChildAt(i)));
        }
        return titles;
    }
}
