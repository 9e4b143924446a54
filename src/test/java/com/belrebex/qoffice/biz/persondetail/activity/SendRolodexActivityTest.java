/*
 * Tests sending one's own card, end to end under Robolectric against a stub backend. Every test
 * starts from cleared preferences and a signed-in account. Screens are opened through open, so
 * teardown can close them, and each next screen is built from the intent the one before it
 * recorded. The path runs from Lin Wei's own detail, which hands straight to the personal centre,
 * through the card list and the first card, to the chat picker, whose forward payload must carry a
 * picture that decodes.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.ORG;
import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.mycard.NewMyCardActivity;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.zendarel.remote.CollectionServiceImplTest;
import com.zendarel.utils.BitmapUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.BackendServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Sending my card as the app reaches it: my own entry in the organisation opens my centre, its card row my cards, a
 * card the card screen, which sends the card's picture to a chat.
 */
@RunWith(RobolectricTestRunner.class)
public class SendRolodexActivityTest {
    /**
     * Every controller that open built, kept so that end can pause, stop and destroy each one in
     * the order it was opened.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * The stub backend this test talks to; end stops it only after the screens are gone.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // a fresh account's preferences (the preferences object outlives a test; the next test keeps these)
        PreferenceUtils.getInstance().clear();
        server = OrgStructActivityTest.startSignedInAndSynced();
    }

    @After
    public void end() throws Exception {
        // the screens go as the app closes them: what they registered would outlive the test
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        OrgStructActivityTest.settle();
        CollectionServiceImplTest.stop(server);
    }

    /**
     * setup takes the activity through create, start and resume, so the returned screen is live;
     * its controller is recorded for end.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    @Test
    public void myCardIsSentToAChatAsAPicture() throws Exception {
        Intent me = new Intent(RuntimeEnvironment.getApplication(), PersonDetailActivity.class);
        me.putExtra("orgId", ORG);
        me.putExtra("UID", "501");
        me.putExtra("NAME", "Lin Wei");
        me.putExtra("FROM_TYPE", SourceEnum.SOURCE_CONTACTS);
        PersonDetailActivity detail = open(PersonDetailActivity.class, me);
        // The uid 501 is the signed-in user, so opening it starts the centre rather than showing a
        // detail, and the started intent is read with no tap.
        Intent mine = shadowOf(detail).getNextStartedActivity();
        assertEquals(MycenterActivity.class.getName(), mine.getComponent().getClassName());
        MycenterActivity centre = open(MycenterActivity.class, mine);
        centre.findViewById(R.id.card_layout).performClick();
        NewMyCardActivity myCards = open(NewMyCardActivity.class,
                shadowOf(centre).getNextStartedActivity());
        ListView cards = myCards.findViewById(R.id.rolodex3_group_list);
        // Clicks position 0 through the list's item-click path, with a row view the adapter
        // builds, so the first card's start is the next intent recorded.
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        SendRolodexActivity card = open(SendRolodexActivity.class,
                shadowOf(myCards).getNextStartedActivity());
        assertEquals("Lin Wei", ((TextView) card.findViewById(com.belrebex.base.R.id.tv_name)).getText().toString());
        // a mobile the organisation lets others see is on the card
        assertEquals("13800000001", ((TextView) card.findViewById(R.id.tv_mobile)).getText().toString());

        card.findViewById(R.id.share_uban).performClick();
        // The share starts the chat picker only after its work finishes, so the test waits instead
        // of reading the intent at once.
        waitFor(() -> shadowOf(card).peekNextStartedActivity() != null);
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(SelectChatActivity.class.getName(), chat.getComponent().getClassName());
        ForwardMessageVo sent = (ForwardMessageVo) chat.getSerializableExtra("forward");
        assertEquals(2, sent.getType());
        // Decoding the picture's file path checks that the card image was written: a width above
        // zero means a readable bitmap.
        assertTrue(BitmapUtils.decodeBitmap(sent.getPicture().getPath()).getWidth() > 0);
    }
}
