package com.belrebex.qoffice.biz.rolodex;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.SignedIn;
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

import stubs.backend.BackendServer;
import stubs.cards.CardServer;

/**
 * The card holder as the work apps open it (app "8": RolodexMainActivity.start): a card entered by hand is kept by
 * the card service, listed when the holder is opened again, and opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class RolodexMainActivityTest {
    private BackendServer server;
    private CardServer cards;
    private String api;

    @Before
    public void start() throws Exception {
        // a fresh account's preferences (the preferences object outlives a test; the next test keeps these)
        PreferenceUtils.getInstance().clear();
        server = SignedIn.start();
        cards = new CardServer().start(0);
        api = ApiConfig.BASE_URL;
        ApiConfig.BASE_URL = cards.url();
    }

    @After
    public void stop() throws Exception {
        OrgStructActivityTest.settle();
        ApiConfig.BASE_URL = api;
        cards.stop();
        SignedIn.stop(server);
    }

    @Test
    public void aCardEnteredByHandIsKeptListedAndOpened() throws Exception {
        Activity work = Robolectric.buildActivity(Activity.class).setup().get();
        RolodexMainActivity.start(work, SignedIn.ORG, 0);
        RolodexMainActivity holder = Robolectric.buildActivity(RolodexMainActivity.class,
                shadowOf(work).getNextStartedActivity()).setup().get();

        holder.findViewById(R.id.rela_rolodex_manual_input).performClick();
        ActCardEditActivity edit = Robolectric.buildActivity(ActCardEditActivity.class,
                shadowOf(holder).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.rolodex3_edit_name)).setText("Wang Fang");
        ((EditText) edit.findViewById(R.id.rolodex3_edit_mobile)).setText("13700000007");
        ((EditText) edit.findViewById(R.id.rolodex3_edit_company)).setText("Pearl Trading");
        edit.findViewById(R.id.rolodex3_edit_save).performClick();
        waitFor(edit::isFinishing);
        JsonObject kept = cards.holderOf("501").cards.values().iterator().next();
        assertEquals("Wang Fang", kept.get("name").getAsString());

        // the card holder opened again
        RolodexMainActivity.start(work, SignedIn.ORG, 0);
        RolodexMainActivity again = Robolectric.buildActivity(RolodexMainActivity.class,
                shadowOf(work).getNextStartedActivity()).setup().get();
        ListView cardList = again.findViewById(R.id.card_list);
        waitFor(() -> cardList.getAdapter() != null && cardList.getAdapter().getCount() == 1);
        cardList.performItemClick(cardList.getAdapter().getView(0, null, cardList), 0, 0);
        Intent detail = shadowOf(again).getNextStartedActivity();
        assertEquals(RolodexInfoActivity.class.getName(), detail.getComponent().getClassName());
    }
}
