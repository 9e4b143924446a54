/*
 * Drives the strong-remind flow under Robolectric against the backend server that
 * MessageFragmentTest starts signed in. Incoming texts are built by pushRemind or pushText and
 * handed to server.push. The screens the app starts are read back from the shadow application or
 * activity and then replayed into real activity lifecycles. Each test relies on start having
 * enabled screen tracking and taps before sign-in, and on end tearing down every controller in
 * controllers, then calling OpenScreens.destroy, then stopping the server. The second test checks
 * what the app sent by reading the server's message table.
 */
package com.belrebex.qoffice.biz.im;

import static com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.PARTNER;
import static com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.pushText;
import static com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.component.aace.packer.PackerUtils;
import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.qoffice.biz.main.fragment.MessageFragment;
import com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.repo.RepoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.ChatService;

/**
 * The strong remind, signed in as Lin Wei (501): a text Zhou Lan sends with the remind flag opens the remind
 * screen (her name, the phone vibrating) until it is acknowledged; a plain text opens nothing; and the chat
 * screen's remind switch sends the flag with the text.
 */
@RunWith(RobolectricTestRunner.class)
public class StrongRemindActivityTest {
    /**
     * Set anew by start for each test; pushes go in through it, and sent messages are read from
     * its data().
     */
    private BackendServer server;
    /**
     * Activities the tests set up; end pauses, stops and destroys each one, so a test that
     * destroys one by hand must take it out of this list first.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Tracking and tap handling are switched on before startSignedIn runs, so both are already
        // set while sign-in and the test bring screens up.
        OpenScreens.track();
        ButterKnifeTaps.enable();
        server = MessageFragmentTest.startSignedIn();
    }

    @After
    public void end() {
        // Each remaining activity gets the full pause, stop and destroy sequence before the
        // tracked screens are released and the server is stopped.
        for (ActivityController<?> controller : controllers) controller.pause().stop().destroy();
        OpenScreens.destroy();
        MessageFragmentTest.stop(server);
    }

    /** A text pushed as the server pushes it, its remind flag in the extra as the sender's app writes it. */
    private void pushRemind(String text, long id) {
        // The id serves both as the message's seqId and as the push's id argument; the test
        // expects it back as the remind screen's messageId extra (9102).
        ImMessage message = new ImMessage();
        message.setType(1);
        message.setMessage(text.getBytes());
        // The flag travels as JSON in the extdata bytes, not in the text; the chat test looks for
        // the same "isRemind":true fragment in what the app sends.
        message.setExtdata("{\"isRemind\":true}".getBytes());
        message.setUserName("Zhou Lan");
        message.setSeqId(id);
        // PackerUtils.pack turns the filled ImMessage into the push payload, sent as a SingleChat
        // notifyMsg from PARTNER and stamped with the current time.
        server.push("SingleChat", "notifyMsg", PARTNER, 1, PackerUtils.pack(message), false, id, System.currentTimeMillis(), false);
    }

    /**
     * Polling helper for waitFor: getNextStartedActivity removes the intent it returns, so the
     * first non-null one is kept in holder[0] and returned again on later polls, when the shadow
     * would give null.
     */
    private static Intent nextStarted(Application app, Intent[] holder) {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) holder[0] = next;
        return holder[0];
    }

    @Test
    public void aRemindingTextOpensTheRemindScreenUntilItIsAcknowledged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a plain text opens no remind screen
        pushText(server, PARTNER, "Zhou Lan", "Lunch?", 9101L, System.currentTimeMillis());
        // Waiting for the conversation shows that the plain push was handled; the extra 300 ms
        // gives a wrongly started remind screen time to appear before the check.
        waitFor(() -> RepoProvider.getInstance().getImRepo().getConversation(PARTNER) != null);
        Thread.sleep(300);
        Intent plain = shadowOf(app).getNextStartedActivity();
        // Passes when nothing was started or when the started screen is anything other than the
        // remind screen.
        assertTrue(plain == null || !StrongRemindActivity.class.getName().equals(plain.getComponent().getClassName()));

        pushRemind("Call me now!", 9102L);
        Intent[] started = new Intent[1];
        // Polls through nextStarted so the intent consumed during polling is not lost before the
        // assertions read it.
        waitFor(() -> nextStarted(app, started) != null);
        Intent opened = started[0];
        assertEquals(StrongRemindActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(PARTNER, opened.getStringExtra("uid"));
        assertEquals("Zhou Lan", opened.getStringExtra("name"));
        assertEquals(9102L, opened.getLongExtra("messageId", 0));

        // The intent the app built is run through a real activity lifecycle, so its views and the
        // vibration can be checked.
        ActivityController<StrongRemindActivity> controller = Robolectric.buildActivity(StrongRemindActivity.class, opened).setup();
        controllers.add(controller);
        StrongRemindActivity remind = controller.get();
        assertEquals("Zhou Lan", ((TextView) remind.findViewById(R.id.name)).getText().toString());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Read from Robolectric's shadow vibrator; setup alone has to have started the vibration.
        assertTrue(shadowOf(vibrator).isVibrating());

        remind.findViewById(R.id.submit).performClick();
        assertTrue(remind.isFinishing());
        // Taken out of controllers before being destroyed by hand, so end does not destroy it a
        // second time; the vibration is checked only after destroy.
        controllers.clear();
        controller.pause().stop().destroy();
        assertFalse(shadowOf(vibrator).isVibrating());
        // acknowledged: the same message opens it no more
        StrongRemindActivity.start(app, PARTNER, "Zhou Lan", 9102L);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theChatsRemindSwitchSendsTheTextWithTheRemindFlag() throws Exception {
        // A bare AppCompatActivity hosts the fragment, so only MessageFragment's own list is
        // involved.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MessageFragment tab = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(android.R.id.list);
        pushText(server, PARTNER, "Zhou Lan", "Lunch?", 9201L, System.currentTimeMillis());
        // Ready once the list holds its header views plus exactly one conversation, which then
        // sits at position getHeaderViewsCount().
        waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 1);
        int position = list.getHeaderViewsCount();
        // A click on a freshly built row view acts as a tap on that conversation, which starts the
        // chat screen read just below.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent opened = shadowOf(host).getNextStartedActivity();
        ActivityController<ChatDetailActivity> controller = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        controllers.add(controller);
        ChatDetailActivity chat = controller.get();

        // Clicking set_icon selects it; the text sent after that must carry the remind flag.
        chat.findViewById(R.id.set_icon).performClick();
        assertTrue(chat.findViewById(R.id.set_icon).isSelected());
        ((EditText) chat.findViewById(R.id.chat_input)).setText("Answer your phone");
        chat.findViewById(R.id.chat_send).performClick();
        // Polls the server's message table until the text arrives; that row's data field holds the
        // packed ImMessage.
        waitFor(() -> sentText("Answer your phone") != null);
        ImMessage sent = new ImMessage();
        // unpack fills sent and returns whether it succeeded.
        assertTrue(PackerUtils.unpack((byte[]) sentText("Answer your phone").get("data"), sent));
        assertNotNull(sent.getExtdata());
        assertTrue(new String(sent.getExtdata()).contains("\"isRemind\":true"));
    }

    /**
     * Returns the first MESSAGES row whose text field equals text, or null; the scan holds the
     * lock on server.data() so it does not race rows being added.
     */
    private Map<String, Object> sentText(String text) {
        synchronized (server.data()) {
            for (Map<String, Object> row : server.data().table(ChatService.MESSAGES)) {
                if (text.equals(row.get("text"))) return row;
            }
        }
        return null;
    }
}
