/*
 * Runs the card holder screens against two local stub servers: a signed-in backend from SignedIn,
 * and a CardServer whose url replaces ApiConfig.BASE_URL for the test. Each test starts from
 * cleared preferences and opens its screens through open, so teardown can destroy them. It drives
 * the screens by clicks and checks both the views and what the card server kept under holder
 * "501". A screen that another screen starts is opened from the shadow's next started intent, and
 * results are handed back with receiveResult. Asynchronous work is awaited with waitFor from the
 * org-structure tests.
 */
package com.belrebex.qoffice.biz.rolodex;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.SignedIn;
import com.belrebex.qoffice.biz.camera.CameraMarkActivityTest;
import com.belrebex.uban.ApiConfig;
import com.google.gson.JsonObject;

import com.belrebex.base.core.utils.PreferenceUtils;

import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendServer;
import stubs.cards.CardServer;

/**
 * The card holder as the work apps open it (app "8": RolodexMainActivity.start): a card entered by hand is kept by
 * the card service, listed when the holder is opened again, and opens its detail; a card photographed with the scan
 * screen (Robolectric's camera stands in for the device) is sent for recognition; a card's detail is edited and
 * shared.
 */
@RunWith(RobolectricTestRunner.class)
public class RolodexMainActivityTest {
    /**
     * Every controller opened through open is listed here, so stop can pause, stop and destroy
     * each one after the test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private BackendServer server;
    private CardServer cards;
    /**
     * The ApiConfig.BASE_URL value from before the test, restored in stop because the field is
     * static and later tests read it too.
     */
    private String api;

    @Before
    public void start() throws Exception {
        // a fresh account's preferences (the preferences object outlives a test; the next test keeps these)
        PreferenceUtils.getInstance().clear();
        server = SignedIn.start();
        // A new card service stub for each test, so each holder starts with no cards and no
        // photos; its url replaces the static base URL just below.
        cards = new CardServer().start(0);
        api = ApiConfig.BASE_URL;
        ApiConfig.BASE_URL = cards.url();
    }

    @After
    public void stop() throws Exception {
        // the screens go: the card holders' event subscriptions would outlive the test
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        // Settling runs after the screens are destroyed and before the base URL is restored and
        // the servers stop, so the servers stay up until that work is done.
        OrgStructActivityTest.settle();
        ApiConfig.BASE_URL = api;
        cards.stop();
        SignedIn.stop(server);
    }

    /**
     * Builds and sets up the activity, records its controller for teardown, and returns the live
     * instance; a null intent is used for the bare Activity that acts as the calling work app.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    @Test
    public void aCardEnteredByHandIsKeptListedAndOpened() throws Exception {
        // A bare Activity is the caller; start launches the holder from it, and the test opens
        // that recorded intent itself.
        Activity work = open(Activity.class, null);
        RolodexMainActivity.start(work, SignedIn.ORG, 0);
        RolodexMainActivity holder = open(RolodexMainActivity.class,
                shadowOf(work).getNextStartedActivity());

        holder.findViewById(R.id.rela_rolodex_manual_input).performClick();
        ActCardEditActivity edit = open(ActCardEditActivity.class,
                shadowOf(holder).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.rolodex3_edit_name)).setText("Wang Fang");
        ((EditText) edit.findViewById(R.id.rolodex3_edit_mobile)).setText("13700000007");
        ((EditText) edit.findViewById(R.id.rolodex3_edit_company)).setText("Pearl Trading");
        edit.findViewById(R.id.rolodex3_edit_save).performClick();
        // waitFor polls until the editor finishes, and only then is the stored card read from the
        // server.
        waitFor(edit::isFinishing);
        // The holder's first stored card is the one just saved, because this test's server started
        // with no cards.
        JsonObject kept = cards.holderOf("501").cards.values().iterator().next();
        assertEquals("Wang Fang", kept.get("name").getAsString());

        // the card holder opened again
        RolodexMainActivity.start(work, SignedIn.ORG, 0);
        RolodexMainActivity again = open(RolodexMainActivity.class,
                shadowOf(work).getNextStartedActivity());
        ListView cardList = again.findViewById(R.id.card_list);
        // The list fills asynchronously from the card service, so the test waits for an adapter
        // with exactly one row before clicking it.
        waitFor(() -> cardList.getAdapter() != null && cardList.getAdapter().getCount() == 1);
        // performItemClick is given a row view built by the adapter's getView for position 0.
        cardList.performItemClick(cardList.getAdapter().getView(0, null, cardList), 0, 0);
        Intent detail = shadowOf(again).getNextStartedActivity();
        assertEquals(RolodexInfoActivity.class.getName(), detail.getComponent().getClassName());
    }

    /**
     * The same launch-and-open steps as the first test, returning the opened holder.
     */
    private RolodexMainActivity openHolder(Activity work) {
        RolodexMainActivity.start(work, SignedIn.ORG, 0);
        return open(RolodexMainActivity.class, shadowOf(work).getNextStartedActivity());
    }

    @Test
    @Config(shadows = CameraMarkActivityTest.ShootingCamera.class)
    public void aScannedCardIsSentForRecognition() throws Exception {
        // The camera permission and the camera system feature let the scan screen reach the camera
        // shadowed by CameraMarkActivityTest.ShootingCamera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        RolodexMainActivity holder = openHolder(open(Activity.class, null));

        holder.findViewById(R.id.rela_rolodex_camera_scanning).performClick();
        // The scan screen is started for result, so its intent is kept to hand the result back
        // later.
        ShadowActivity.IntentForResult scanning = shadowOf(holder).getNextStartedActivityForResult();
        RolodexScanActivity scan = open(RolodexScanActivity.class, scanning.intent);
        scan.findViewById(R.id.camera_shot_btn).performClick();
        // The right button is shown only after the shot, so the test polls until it is visible;
        // clicking it finishes the scan.
        waitFor(() -> scan.findViewById(R.id.camera_buttom_right).isShown());
        scan.findViewById(R.id.camera_buttom_right).performClick();
        assertTrue(scan.isFinishing());

        // The scan's result code and intent are passed to the holder by hand, and the holder
        // answers by starting the uploads screen.
        shadowOf(holder).receiveResult(scanning.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        ActUploadListActivity uploads = open(ActUploadListActivity.class,
                shadowOf(holder).getNextStartedActivity());
        CardServer.Holder kept = cards.holderOf("501");
        waitFor(() -> !kept.photos.isEmpty());
        // the JPEG the camera took, its card waiting to be recognised
        byte[] photo = kept.photos.values().iterator().next();
        // Each byte is masked with 0xFF because Java bytes are signed, so without the mask 0xFF
        // would read as -1.
        assertEquals(0xFF, photo[0] & 0xFF);
        assertEquals(0xD8, photo[1] & 0xFF);
        // The card made for the photo carries isIdentify 0, unlike the 1 that
        // openHolderWithOneCard gives a recognised card.
        assertEquals(0, kept.cards.values().iterator().next().get("isIdentify").getAsInt());
        ListView list = uploads.findViewById(R.id.rolodex3_upload_list);
        // The row's second text line shows its upload state, and the test waits until it equals
        // the done string.
        waitFor(() -> uploads.getString(R.string.rolodex3_upload_done).equals(((TextView) list.getAdapter()
                .getView(0, null, list).findViewById(android.R.id.text2)).getText().toString()));
    }

    @Test
    public void aPhotoOnTheUploadsScreenIsSentOnceWhenTheScreenIsRecreated() throws Exception {
        // Writes a four-byte file into the app cache, so the uploads screen has a real path to
        // send without any camera.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg");
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        Activity work = open(Activity.class, null);
        ActUploadListActivity.start(work, new String[] {photo.getPath()}, 0, SignedIn.ORG, 0);
        // The controller is kept here rather than through open, because the test needs it to call
        // recreate; it is still added to screens for teardown.
        ActivityController<ActUploadListActivity> uploads =
                Robolectric.buildActivity(ActUploadListActivity.class, shadowOf(work).getNextStartedActivity()).setup();
        screens.add(uploads);
        // Waits until the first row reads done, so the upload has finished before the screen is
        // rebuilt.
        waitFor(() -> uploads.get().getString(R.string.rolodex3_upload_done).equals(uploadState(uploads.get(), 0)));

        // the screen turned with the phone: the photo is listed once, its upload done, and not sent again
        uploads.recreate();
        ListView list = uploads.get().findViewById(R.id.rolodex3_upload_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(uploads.get().getString(R.string.rolodex3_upload_done), uploadState(uploads.get(), 0));
        // A single photo on the server shows that the rebuilt screen did not upload the file a
        // second time.
        assertEquals(1, cards.holderOf("501").photos.size());
    }

    /**
     * Reads a row's state text by building its view from the adapter, the same text2 line that the
     * scan test waits on.
     */
    private static String uploadState(ActUploadListActivity uploads, int row) {
        ListView list = uploads.findViewById(R.id.rolodex3_upload_list);
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(android.R.id.text2)).getText().toString();
    }

    @Test
    public void aCardsDetailIsEditedAndShared() throws Exception {
        // The card's content is a JSON string whose name, phone and company fields the detail,
        // edit and share checks below look for.
        RolodexMainActivity holder = openHolderWithOneCard("c-1", "Wang Fang", "{\"name\":\"Wang Fang\",\"personPhone\":\"13700000007\",\"org\":\"Pearl Trading\"}");
        ListView cardList = holder.findViewById(R.id.card_list);
        cardList.performItemClick(cardList.getAdapter().getView(0, null, cardList), 0, 0);
        RolodexInfoActivity detail = open(RolodexInfoActivity.class,
                shadowOf(holder).getNextStartedActivity());
        // the pager lays its page out on a later frame
        waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            LinearLayout items = detail.findViewById(R.id.rolodex3_person_items);
            return items != null && items.getChildCount() == 3;
        });

        detail.findViewById(R.id.edit).performClick();
        // Editing is started for result, so the editor's result is later passed back to the detail
        // screen by hand.
        ShadowActivity.IntentForResult editing = shadowOf(detail).getNextStartedActivityForResult();
        ActCardEditActivity edit = open(ActCardEditActivity.class, editing.intent);
        // The editor opens filled with the stored phone number from the card's content.
        assertEquals("13700000007", ((EditText) edit.findViewById(R.id.rolodex3_edit_mobile)).getText().toString());
        ((EditText) edit.findViewById(R.id.rolodex3_edit_mobile)).setText("13700000008");
        edit.findViewById(R.id.rolodex3_edit_save).performClick();
        waitFor(edit::isFinishing);
        // The server keeps content as a JSON string, so the new number is checked by substring.
        assertTrue(cards.holderOf("501").cards.get("c-1").get("content").getAsString().contains("13700000008"));
        // The editor's result goes back to the detail screen before sharing, and the shared text
        // is then expected to carry the new number.
        shadowOf(detail).receiveResult(editing.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        detail.findViewById(R.id.share).performClick();
        // Sharing starts a chooser; the actual send intent sits inside it under EXTRA_INTENT, and
        // that intent's EXTRA_TEXT holds the card text.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the assertion message, so a failure shows what was actually shared.
        assertTrue(text, text.startsWith("Wang Fang") && text.contains("13700000008") && text.contains("Pearl Trading"));
    }

    @Test
    public void aBatchSaveOfACardWithNoNumberLeavesNoLoadingDialog() throws Exception {
        // This card has a name and an email but no phone number, the case this test covers.
        RolodexMainActivity holder = openHolderWithOneCard("c-2", "Li Lei", "{\"name\":\"Li Lei\",\"personEmail\":\"li@pearl.test\"}");
        ListView cardList = holder.findViewById(R.id.card_list);

        // The sort button opens an action sheet; picking its first entry, then the card row, then
        // save runs the batch save on a card with no number.
        holder.findViewById(R.id.changeListSort).performClick();
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_action_sheet_list);
        sheet.performItemClick(sheet.getAdapter().getView(0, null, sheet), 0, 0);
        cardList.performItemClick(cardList.getAdapter().getView(0, null, cardList), 0, 0);
        holder.findViewById(R.id.save_text).performClick();
        // Idling the main looper runs the posted work, so a loading dialog has had its chance to
        // close before the check.
        ShadowLooper.idleMainLooper();

        // The latest dialog shown must already be closed and not left on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The card list with one recognised card of Lin Wei's (its id, name and content), once it lists it. */
    private RolodexMainActivity openHolderWithOneCard(String cardId, String name, String content) throws Exception {
        // Builds the card as the card server stores it, marked recognised with isIdentify 1, and
        // files it under holder "501" before the holder opens, so the first list load finds it.
        JsonObject card = new JsonObject();
        card.addProperty("cardId", cardId);
        card.addProperty("name", name);
        card.addProperty("content", content);
        card.addProperty("createDate", "2026-12-01");
        card.addProperty("isIdentify", 1);
        card.addProperty("type", 1);
        card.addProperty("cardType", 0);
        card.addProperty("groupId", 0);
        card.addProperty("remarks", "");
        cards.holderOf("501").cards.put(cardId, card);
        RolodexMainActivity holder = openHolder(open(Activity.class, null));
        ListView cardList = holder.findViewById(R.id.card_list);
        // Returns only once the list shows the one card, so callers can click row 0 at once.
        waitFor(() -> cardList.getAdapter() != null && cardList.getAdapter().getCount() == 1);
        return holder;
    }
}
