/*
 * Exercises ARScanClientImpl on its own against the service stub: the category query, frame
 * recognition, material download and prize binding. The detector callback turns each call it
 * receives into a string in events, and the tests wait for an entry by its prefix and check the
 * order of entries. captureFrame builds a CameraPreview, routes one preview frame into
 * aiScanDetector for a given category, then stops the preview. The category test also binds a
 * MagicIndicator to a ViewPager to check the title colours.
 */
package cn.talbefen.arscanbase.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.talbefen.arscan.R;
import cn.talbefen.arscan.demo.widget.ScanBottomTitleView;

import cn.talbefen.arscanbase.apiinterface.ArDetectorCallback;
import cn.talbefen.arscanbase.apiinterface.QueryScanCatListCallback;
import cn.talbefen.arscanbase.model.bean.arscan.ScanCat;
import cn.talbefen.arscanbase.model.bean.arscan.ScanCatList;
import cn.talbefen.arscanbase.stub.ArScanServiceStub;
import cn.talbefen.arscanbase.view.magicindicator.MagicIndicator;
import cn.talbefen.arscanbase.view.magicindicator.ViewPagerHelper;
import cn.talbefen.arscanbase.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import cn.talbefen.arscanbase.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.talbefen.arscanbase.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import cn.talbefen.arscanbase.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import cn.talbefen.arscanbase.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.talbefen.arscanbase.view.zxing.CameraManager;
import cn.talbefen.arscanbase.view.zxing.CameraPreview;
import cn.talbefen.arscanbase.view.zxing.callback.OnAiScanCallBack;
import cn.talbefen.sdk.core.config.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ARScanClientImplTest {

    private ArScanServiceStub stub;
    private ARScanClientImpl client;
    /**
     * A shared log in call order, emptied only because each test gets a new instance of this
     * class.
     */
    private final List<String> events = new ArrayList<>();

    private final ArDetectorCallback detector = new ArDetectorCallback() {
        @Override
        public void startArScanTask() {
            events.add("next frame");
        }

        @Override
        public void detectorResult(int errorId, String descStr) {
            events.add("result " + errorId);
        }

        @Override
        public void downloadMaterialDone() {
            events.add("material done");
        }

        @Override
        public void downloadMaterialProgress(int progress) {
            // Only completion is logged, so the log stays the same however many progress steps the
            // download reports.
            if (progress == 100) {
                events.add("progress 100");
            }
        }

        @Override
        public void showGiftOpenType(String gifShowType) {
            events.add("show " + gifShowType);
        }

        @Override
        public void bindPrizeResult(boolean isFirst, String errorMsg, boolean isNeedLogin) {
            // All three values are joined into the text; a null errorMsg appears as "null".
            events.add("bind " + isFirst + " " + errorMsg + " " + isNeedLogin);
        }
    };

    @Before
    public void setUp() throws Exception {
        stub = ArScanServiceStub.start(new File("stubs/data/arscan/arscan.json"));
        UrlConfig.currentBaseUrl = stub.baseUrl();
        // A new client for each test, given this test's callback before any call.
        client = new ARScanClientImpl();
        client.setArDetectorCallback(detector);
    }

    @After
    public void tearDown() {
        // The client is destroyed before the stub is stopped.
        client.onDestroy();
        stub.stop();
    }

    /** Waits for the first event that starts with the given text, and returns it. */
    private String waitFor(String event) throws InterruptedException {
        // Runs at most 200 rounds of idling plus 25 ms sleeps, about 5 s, and then returns null.
        // It returns the earliest matching entry in log order, not the newest one.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String e : events) {
                if (e.startsWith(event)) {
                    return e;
                }
            }
            Thread.sleep(25);
        }
        return null;
    }

    /**
     * Only the category id is set; the tests rely on the stub's answers for ids 1, 3 and 42.
     */
    private static ScanCat cat(int catId) {
        ScanCat scanCat = new ScanCat();
        scanCat.catId = catId;
        return scanCat;
    }

    /** A preview frame of the (stand-in) camera goes to the client as the scan screen sends it. */
    private void captureFrame(final ScanCat scanCat) throws Exception {
        CameraPreview preview = new CameraPreview(RuntimeEnvironment.getApplication());
        // The preview is started and switched to AR scan mode before the frame callback is
        // attached.
        preview.start();
        preview.changeToARScan();
        preview.aiScan(new OnAiScanCallBack() {
            @Override
            public void onAiScanData(byte[] data, int width, int height, int cameraFacing, boolean isScreenPortrait,
                                     int leftOffset, int topOffset, int scanRectSize) {
                client.aiScanDetector(scanCat, false, data, width, height, cameraFacing, isScreenPortrait,
                        leftOffset, topOffset, scanRectSize);
            }
        }, false);
        Field cameraManager = CameraPreview.class.getDeclaredField("mCameraManager");
        cameraManager.setAccessible(true);
        Camera camera = ((CameraManager) cameraManager.get(preview)).getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // One frame is pushed through the preview callback; it reaches aiScanDetector through the
        // callback above.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        preview.stop();
    }

    @Test
    public void loadsTheScanCategoriesAndSwitchesBetweenThem() throws Exception {
        final List<ScanCat> cats = new ArrayList<>();
        // Both outcomes log "cats", so the wait also ends on an error, and the size check then
        // fails.
        client.queryScanCatList(new QueryScanCatListCallback() {
            @Override
            public void getScanCatList(ScanCatList scanCatList) {
                cats.addAll(scanCatList.scanCatList);
                events.add("cats");
            }

            @Override
            public void onError() {
                events.add("cats");
            }
        });
        waitFor("cats");

        assertEquals(3, cats.size());
        // The second category's name is compared as a literal.
        assertEquals("名片", cats.get(1).catName);

        // The scan screen's category strip follows its pager.
        Context context = RuntimeEnvironment.getApplication();
        final List<ScanBottomTitleView> titles = new ArrayList<>();
        CommonNavigator navigator = new CommonNavigator(context);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return cats.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // A title view is built for each index and kept, so its text and colour can be
                // read later.
                ScanBottomTitleView title = new ScanBottomTitleView(context, cats.get(index));
                titles.add(title);
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return new LinePagerIndicator(context);
            }
        });
        MagicIndicator indicator = new MagicIndicator(context);
        indicator.setNavigator(navigator);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return cats.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        ViewPagerHelper.bind(indicator, pager);
        // Moves to page 2 without smooth scrolling, so the indicator's selection changes at once.
        pager.setCurrentItem(2, false);

        int red = context.getResources().getColor(R.color.color_red);
        int white = context.getResources().getColor(R.color.white);
        assertEquals("奖品", titleText(titles.get(2)).getText().toString());
        // The selected title must be red, while the others stay white.
        assertEquals(red, titleText(titles.get(2)).getCurrentTextColor());
        assertEquals(white, titleText(titles.get(0)).getCurrentTextColor());
    }

    private static TextView titleText(ScanBottomTitleView title) {
        return title.findViewById(R.id.pager_title_tv);
    }

    @Test
    public void aRecognisedFrameFetchesThePrizeMaterialAndShowsIt() throws Exception {
        captureFrame(cat(1));
        String shown = waitFor("show ");
        // The show event carries the material directory path after "show ".
        File material = new File(shown.substring("show ".length()));

        assertEquals(2, client.getPatWinPrizeInfo().showType);
        assertEquals("win-1", client.getPatWinPrizeInfo().winIdentityId);
        // The material folder is named after the gift, and it must contain its
        // configuration.plist.
        assertEquals("101_1", material.getName());
        assertTrue(new File(material, "configuration.plist").isFile());
        // Progress reaches 100 before the material is reported done.
        assertTrue(events.indexOf("progress 100") < events.indexOf("material done"));
        assertTrue(stub.requests().get(0).startsWith("sdkIdentifyImgLottery {\"catId\":1"));
    }

    @Test
    public void aFrameWithNothingFoundAsksForTheNextFrame() throws Exception {
        captureFrame(cat(42));
        waitFor("next frame");

        // Exactly two events, a result with id 0 and then a request for the next frame, with no
        // show or download events.
        assertEquals("[result 0, next frame]", events.toString());
        assertNull(client.getPatWinPrizeInfo());
    }

    @Test
    public void bindingReportsWhetherThePrizeWasBound() throws Exception {
        captureFrame(cat(3));
        waitFor("show ");

        // A bind with the winning id of category 3 must report success and mark the prize as
        // bound.
        client.loginBindGift(103, "win-3", 3, 0, "", true);
        assertEquals("bind true null true", waitFor("bind true"));
        assertTrue(client.getPatWinPrizeInfo().getIsBind());

        client.loginBindGift(103, "win-bad", 3, 0, "", false);
        // A bind with an unknown id must report failure and pass its error message to the
        // callback.
        assertEquals("bind false ../files/bind_fail.png false", waitFor("bind false"));
    }
}
