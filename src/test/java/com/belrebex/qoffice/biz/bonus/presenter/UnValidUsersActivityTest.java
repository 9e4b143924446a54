package com.belrebex.qoffice.biz.bonus.presenter;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.bonus.BonusDialog;
import com.belrebex.qoffice.biz.bonus.GetBonusActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.im.SingleBoxActivity;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.main.fragment.MessageFragment;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.remote.CollectionServiceImplTest;
import com.zendarel.repo.RepoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/**
 * A bonus as the web page's bridge hands it out (launchbonus): a member whose number is no longer his account's is
 * not a valid user; the bonus screen counts him apart and lists him on UnValidUsersActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class UnValidUsersActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = OrgStructActivityTest.startSignedInAndSynced();
    }

    @After
    public void end() throws Exception {
        OpenScreens.destroy();
        OrgStructActivityTest.settle();
        CollectionServiceImplTest.stop(server);
    }

    /** The bonus screen as the web page's bridge opens it (launchbonus) for the members of a department. */
    private static SendBonusActivity launchBonus(long department) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new SchemaController(page, null).launchbonus("1", "{\"total\": 20, \"single\": 1, \"trafficId\": 7, \"departments\": [" + department + "]}");
        return Robolectric.buildActivity(SendBonusActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aMemberWhoseNumberIsNotHisAccountsIsListedApart() throws Exception {
        server.data().first("users", "uid", "502").put("mobile", "13900000009");
        SendBonusActivity bonus = launchBonus(12);
        View unValid = bonus.findViewById(R.id.chat3_bonus_unvalid);
        waitFor(() -> unValid.getVisibility() == View.VISIBLE);
        unValid.performClick();
        Intent intent = shadowOf(bonus).getNextStartedActivity();
        UnValidUsersActivity users = Robolectric.buildActivity(UnValidUsersActivity.class, intent).setup().get();
        ListView list = users.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Chen Yu", ((UserVo) list.getAdapter().getItem(0)).name);
    }

    /** The bonus screen sends the members of a department a bonus under the title given. */
    private static void giveBonus(long department, String title) throws Exception {
        SendBonusActivity bonus = launchBonus(department);
        ((EditText) bonus.findViewById(R.id.chat3_bonus_title)).setText(title);
        View send = bonus.findViewById(R.id.chat3_bonus_send);
        waitFor(send::isEnabled);
        send.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(bonus::isFinishing);
    }

    /** The user signed in opens the box on the messages tab (its only row) and claims its bonus: the claimed bonus's screen. */
    private static GetBonusActivity claimInTheBox() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MessageFragment tab = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView rows = tab.getView().findViewById(android.R.id.list);
        waitFor(() -> rows.getCount() > rows.getHeaderViewsCount());
        int row = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        SingleBoxActivity box = Robolectric.buildActivity(SingleBoxActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView messages = box.findViewById(R.id.box_list);
        waitFor(() -> messages.getCount() == 1);
        messages.performItemClick(messages.getAdapter().getView(0, null, messages), 0, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BonusDialog);
        ButterKnifeTaps.enable();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_now).performClick();
        waitFor(() -> shadowOf(box).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(GetBonusActivity.class, shadowOf(box).getNextStartedActivity()).setup().get();
    }

    /** Lin gives his department (his own) a bonus: it comes to him in a box on the messages tab, and he claims it there. */
    @Test
    public void aBonusGivenComesInABoxAndIsClaimedThere() throws Exception {
        RepoProvider.getInstance().getImRepo().release(); // the conversations earlier tests left (it outlives a test)
        giveBonus(11, "Spring data");
        GetBonusActivity claimed = claimInTheBox();
        assertEquals("Spring data", ((TextView) claimed.findViewById(R.id.chat3_bonus_title)).getText().toString());
        assertEquals(true, server.data().first("traffic_gives", "mobile", "13800000001").get("isReceive"));
    }

    /** Lin gives Chen Yu's department a bonus while she is signed out: once she signs in, it is in her box to claim. */
    @Test
    public void aBonusGivenWhileSignedOutIsInTheBoxAfterSigningIn() throws Exception {
        RepoProvider.getInstance().getImRepo().release();
        giveBonus(12, "Summer data");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.tvPhone)).setText("13800000002");
        ((EditText) login.findViewById(R.id.tvPasswd)).setText("chen-pass-2");
        ButterKnifeTaps.enable();
        login.findViewById(R.id.ib_submit).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        claimInTheBox();
        assertEquals(true, server.data().first("traffic_gives", "mobile", "13800000002").get("isReceive"));
    }
}
