/*
 * Hosts MyselfFragment, alone or inside MainActivity, against a backend server started signed in
 * as user 501, and follows three of the tab's entries. The managed-organisation test adds table
 * rows, waits for the review row, and follows its intent into SelectManageOrgActivity and on to an
 * organisation's page. The cloud test starts a local cloud server, configures the SDK through
 * system properties and its server address, and flips the user's cmccMobile field to see an entry
 * first refused, then allowed. The avatar test points the API base at a FileServer, replays the
 * picker and crop results, and reads the uploaded avatar back over HTTP. end closes tracked
 * screens, signs the cloud out when one was started, and stops the backend.
 */
package com.belrebex.qoffice.biz.enterpriseserve;

import static com.belrebex.qoffice.biz.work.WorkFragmentTest.layout;
import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.ApiConfig;
import com.google.common.io.ByteStreams;
import com.zendarel.account.AccountManager2;
import com.belrebex.qoffice.biz.work.WorkFragmentTest;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.stub.McloudServer;
import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.huawei.mcs.base.config.McsConfig;
import com.zendarel.account.CloudDiskManager;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.FileServer;
import stubs.backend.services.ManagedOrgService;

/**
 * The service tab (MyselfFragment, the main screen's "service" tab): the organisations the user manages come
 * from the backend stand-in and show the review row, which lists them; a picked one opens its admin page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyselfFragmentTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // Paired with OpenScreens.destroy in end, which closes the screens the test left open.
        OpenScreens.track();
        server = WorkFragmentTest.startSignedIn();
        ButterKnifeTaps.enable();
    }

    @After
    public void end() throws Exception {
        OpenScreens.destroy();
        // Only the cloud test assigns cloud, so the other tests skip this teardown.
        if (cloud != null) {
            // the cloud's sign-in goes with the account, as the app's sign-out ends it (awaited on the cloud)
            String token = MCloudSDK.getInstance().getUserToken();
            MCloudSDK.getInstance().logout();
            waitFor(() -> !cloud.hasSession(token));
            cloud.stop();
            // Removes every property the cloud test set, so later tests see none of them.
            for (String key : CLOUD_SETTINGS) System.clearProperty("qoffice.mcloud." + key);
            System.clearProperty(AuthnHelper.TOKEN_SETTING);
            System.clearProperty(AuthnHelper.PASS_ID_SETTING);
        }
        CollectionServiceImplTest.stop(server);
    }

    /**
     * Suffixes of the qoffice.mcloud.* system properties; the cloud test sets each one and end
     * clears each one.
     */
    private static final String[] CLOUD_SETTINGS = {"ssoKey", "cpid", "channel", "clientType", "sourceId"};
    private McloudServer cloud;

    /**
     * Writes a row saying user 501 manages orgId straight into the server's table. The fragment
     * reads it when it loads, which is why both calls come before the fragment is added.
     */
    private void manages(String orgId) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", "501");
        row.put("orgId", orgId);
        server.data().table(ManagedOrgService.TABLE).add(row);
    }

    @Test
    public void listsTheManagedOrganisationsAndOpensOnesAdminPage() throws Exception {
        manages("1001");
        manages("1002");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyselfFragment()).commitNow();
        View review = host.findViewById(R.id.review_list_item);
        // The review row shows only once the managed list has arrived, so this wait also covers
        // the network round trip.
        waitFor(() -> review.getVisibility() == View.VISIBLE);

        review.performClick();
        Intent list = shadowOf(host).getNextStartedActivity();
        assertEquals(SelectManageOrgActivity.class.getName(), list.getComponent().getClassName());

        // Replays the captured intent so the selection screen is built with the same extras.
        SelectManageOrgActivity select = Robolectric.buildActivity(SelectManageOrgActivity.class, list).setup().get();
        RecyclerView orgs = select.findViewById(R.id.recycle_view);
        layout(orgs);
        // One row for each of the two managed rows added.
        assertEquals(2, orgs.getAdapter().getItemCount());
        View second = orgs.findViewHolderForAdapterPosition(1).itemView;
        // Position 1 is orgId 1002, and its name comes from the server's data.
        assertEquals("Harbour Works Service Centre", ((TextView) second.findViewById(R.id.org_name)).getText().toString());
        second.performClick();
        Intent page = shadowOf(select).getNextStartedActivity();
        // The extras' text is also the assertion message, so a failure shows what was sent.
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("orgId=1002"));
    }

    /**
     * The cloud entries ask the backend which mobile the carrier's sign-in names (getPhoneInfo): refused
     * while the stand-in's data does not know Lin Wei's mobile as the carrier's; once it does, the contacts backup
     * entry opens the cloud's contacts screen.
     */
    @Test
    public void theContactsBackupEntryOpensTheCloudsContactsForTheCarriersMobile() throws Exception {
        cloud = McloudServer.start("key");
        // The ssoKey property gets the same key the cloud server was started with; every other
        // setting gets "1".
        for (String key : CLOUD_SETTINGS) System.setProperty("qoffice.mcloud." + key, "ssoKey".equals(key) ? "key" : "1");
        CloudDiskManager.getInstance().prepareSdk();
        McsConfig.setString(McsConfig.KEY_SERVER_ADDRESS, cloud.address());
        System.setProperty(AuthnHelper.TOKEN_SETTING, "carrier-token");
        // The pass id matches the session phone set below, so both sides name the same mobile.
        System.setProperty(AuthnHelper.PASS_ID_SETTING, "13800000001");
        // Granted so reading phone state is not blocked by a missing permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SessionManager.getInstance().setPhone("13800000001");
        // With cmccMobile false the backend does not confirm the mobile as the carrier's, so the
        // first entry is refused.
        server.data().first("users", "uid", "501").put("cmccMobile", false);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyselfFragment()).commitNow();

        // the album backup entry makes the same check
        host.findViewById(R.id.album_item).performClick();
        // The refusal is recognised by this exact toast text.
        waitFor(() -> "请使用手机卡的账号登录和安乡村才能使用云服务".equals(ShadowToast.getTextOfLatestToast()));

        // The entry asks the backend again on each tap, so flipping the field is enough for the
        // next entry to pass.
        server.data().first("users", "uid", "501").put("cmccMobile", true);
        host.findViewById(R.id.contacts_item).performClick();
        // peek leaves the intent queued, so getNextStartedActivity can still read it afterwards.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("com.chinamobile.mcloud.contact.activity.ContactActivity",
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** The tab's avatar, none yet: a photo picked and cropped is uploaded, and my avatar's address serves it. */
    @Test
    public void aPickedPhotoBecomesMyAvatar() throws Exception {
        FileServer files = new FileServer().start(0);
        String base = ApiConfig.BASE_URL;
        // Both static fields point at the file server and are restored in finally.
        ApiConfig.BASE_URL = ApiConfig.ApiUrl = files.url();
        try {
            // Set before MainActivity is built and reset to false in finally.
            AccountManager2.getInstance().setLogin(true);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.tab_service).performClick();
            // Runs the work posted by the tab switch, so the avatar view is shown before it is
            // tapped.
            ShadowLooper.idleMainLooper();
            main.findViewById(R.id.image_avatar).performClick();
            // The avatar tap starts the picker for a result, and the reply gives one photo path
            // under bitmapUrls.
            ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
            File photo = new File(main.getCacheDir(), "me.jpg");
            // A 40 x 40 JPEG in the cache directory is the picked photo.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
            shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("bitmapUrls", new String[]{photo.getPath()}));
            // the crop writes the square it was asked for
            ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
            // The crop request's EXTRA_OUTPUT Uri names the file the app reads back, so copying
            // the photo there completes the crop.
            Uri square = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.copy(photo.toPath(), new File(square.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

            // Stops at whichever comes first, a toast or a served avatar; an error toast ends the
            // wait early and then fails assertNull.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null || served(files.url() + "sfs/avatar?uid=501") != null);
            assertNull(ShadowToast.getTextOfLatestToast());
            // The served bytes must equal the photo's bytes, so the crop output is uploaded
            // unchanged.
            assertArrayEquals(Files.readAllBytes(photo.toPath()), served(files.url() + "sfs/avatar?uid=501"));
        } finally {
            ApiConfig.BASE_URL = ApiConfig.ApiUrl = base;
            AccountManager2.getInstance().setLogin(false);
            // Removes the uploaded entry, keyed by "avatar" plus the uid, from the static store so
            // it does not reach other tests.
            FileServer.STORE.remove("avatar501");
            files.stop();
        }
    }

    /**
     * Returns the body at the address, or null on any IOException, such as a 404 before the upload
     * lands. This is what lets waitFor poll it.
     */
    private static byte[] served(String address) {
        try (InputStream in = new URL(address).openStream()) {
            return ByteStreams.toByteArray(in);
        } catch (IOException e) {
            return null;
        }
    }
}
