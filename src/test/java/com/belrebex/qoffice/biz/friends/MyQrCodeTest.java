/*
 * Checks three actions of the add page against the stub server. It decodes the QR image with the
 * app's own decoder and compares it to the person-detail URL for uid 501. It feeds a
 * contact-picker result back into the add page to get an SMS invitation. It gives the signed-in
 * user a second organisation so that adding people opens an organisation chooser. Each test builds
 * its screens through open(), which records them for stop() to tear down. stop() also clears the
 * in-memory admin map that the organisation test's sync filled.
 */
package com.belrebex.qoffice.biz.friends;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.SignedIn;
import com.belrebex.qoffice.biz.admin.ui.AddUserActivity;
import com.belrebex.qoffice.biz.contacts.mycard.ShowCodeDoalogActivity;
import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;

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
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * My QR code from the add page: it reads back, with the app's own decoder, as the address of my detail; and the
 * page's SMS invitation and adding people to my organisation.
 */
@RunWith(RobolectricTestRunner.class)
public class MyQrCodeTest {
    /**
     * Controllers built through open(), in build order; stop() destroys each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // a fresh account's preferences (the preferences object outlives a test; the next test keeps these)
        PreferenceUtils.getInstance().clear();
        // Signs in as uid 501, the id the QR and admin assertions use.
        server = SignedIn.start();
        ButterKnifeTaps.enable();
    }

    @After
    public void stop() throws Exception {
        // the screens go as the app closes them: what they registered would outlive the test
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        OrgStructActivityTest.settle();
        // The server is stopped before the admin map is cleared; the map is process-wide memory,
        // so it would otherwise carry into the next test.
        SignedIn.stop(server);
        // the admins a test's sync kept in memory go with it
        AccountManager2.getInstance().saveOrgAdminMap(null);
    }

    /**
     * Builds, sets up and records one activity; the returned instance is what the tests click on.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    @Test
    public void myCodeReadsAsMyDetailsAddress() throws Exception {
        AddFriendsActivity add = open(AddFriendsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddFriendsActivity.class).putExtra("type", 1));
        // The click only records the code screen's intent on the shadow; it is built by hand from
        // that intent next.
        add.findViewById(R.id.qrcode_card).performClick();
        ShowCodeDoalogActivity code = open(ShowCodeDoalogActivity.class,
                shadowOf(add).getNextStartedActivity());
        ImageView image = code.findViewById(R.id.code_iv);
        // The code bitmap appears some time after setup, so the test waits until the image holds a
        // BitmapDrawable before decoding it.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // The decoder's text is compared exactly with the URL the helper builds for uid 501 and
        // the user's display name.
        String text = CommonHelper.decodeQrCode(((BitmapDrawable) image.getDrawable()).getBitmap()).getText();
        assertEquals(CommonHelper.buildPersonDetailUrl("501", "Lin Wei"), text);
    }

    /** The add page's SMS invitation: the people picked get a text naming the inviter, with the link. */
    @Test
    public void theSmsInvitationNamesTheInviterAndTheLink() throws Exception {
        AddFriendsActivity add = open(AddFriendsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddFriendsActivity.class).putExtra("type", 1));
        add.findViewById(R.id.sms_invite).performClick();
        // The SMS invitation first starts a contact picker for a result; its request intent is
        // kept so the result can be delivered against it.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        com.belrebex.qoffice.biz.contacts.model.UserVo chen = new com.belrebex.qoffice.biz.contacts.model.UserVo(502, "Chen Yu");
        chen.mobile = "13800000002";
        Intent picked = new Intent();
        // The picked users go under "userList" through IntentWrapper, the same way the add page
        // expects to read them back.
        com.belrebex.qoffice.IntentWrapper.putExtra(picked, "userList", new ArrayList<>(java.util.Arrays.asList(chen)));
        // Delivers the picker's result by hand as RESULT_OK; the add page reacts by starting the
        // SMS intent read below.
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, picked);

        Intent sms = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The picked user's mobile becomes the smsto: address, e.g. 13800000002 gives
        // "smsto:13800000002".
        assertEquals("smsto:13800000002", sms.getDataString());
        assertEquals("Lin Wei invites you to join the team. Download the app: " + com.belrebex.uban.ApiConfig.SMS_INVITE_URL,
                sms.getStringExtra("sms_body"));
    }

    /** Adding people to my organisation, with two: the chooser names them, and the one I run opens adding a member. */
    @Test
    public void addingPeopleOffersMyOrganisationsByName() throws Exception {
        // Makes 501 an admin. The admin map it fills is what stop() clears.
        OrgStructActivityTest.addAdmin(server, "501");
        // Copies 501's user row with orgId 1002 and adds it as a second row, so after the sync 501
        // belongs to two organisations and the chooser appears.
        Map<String, Object> lin = new LinkedHashMap<>(server.data().first("users", "uid", "501"));
        lin.put("orgId", "1002");
        server.data().table("users").add(lin);
        // Sync runs before the add page is built, so the page already sees both organisations.
        OrgStructActivityTest.sync(server);

        AddFriendsActivity add = open(AddFriendsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddFriendsActivity.class).putExtra("type", 1));
        add.findViewById(R.id.add_people).performClick();
        // The chooser is an action-sheet dialog; its list is read from the latest dialog shown.
        ListView orgs = ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_action_sheet_list);
        View mine = orgs.getAdapter().getView(0, null, orgs);
        assertEquals("Harbour Works Ltd",
                ((TextView) mine.findViewById(com.belrebex.base.R.id.base_action_sheet_item_text)).getText().toString());
        orgs.performItemClick(mine, 0, 0);
        // The member screen may be started after the tap returns, so the test polls with peek
        // before consuming the intent.
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent adding = shadowOf(add).getNextStartedActivity();
        assertEquals(AddUserActivity.class.getName(), adding.getComponent().getClassName());
        // The first row is organisation 1001, the one 501 was made admin of, and its id is passed
        // as a long extra.
        assertEquals(1001L, adding.getLongExtra("orgId", 0));
    }
}
