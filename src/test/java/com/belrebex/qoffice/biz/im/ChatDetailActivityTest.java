package com.belrebex.qoffice.biz.im;

import static com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.PARTNER;
import static com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.pushText;
import static com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.main.fragment.MessageFragment;
import com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.ChatService;

/**
 * A single chat as the messages tab opens it (a tap on the conversation's row), signed in as Lin Wei (501):
 * the received message is shown, a written text is sent and kept for Zhou Lan, an empty one is not sent,
 * and one's own message is recalled.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailActivityTest {
    private BackendServer server;
    private ActivityController<ChatDetailActivity> controller;

    @Before
    public void start() throws Exception {
        server = MessageFragmentTest.startSignedIn();
    }

    @After
    public void end() {
        if (controller != null) controller.pause().stop().destroy();
        MessageFragmentTest.stop(server);
    }

    private List<Map<String, Object>> sentTexts() {
        List<Map<String, Object>> texts = new ArrayList<>();
        List<Map<String, Object>> rows;
        synchronized (server.data()) {
            rows = new ArrayList<>(server.data().table(ChatService.MESSAGES));
        }
        for (Map<String, Object> row : rows) {
            if (Long.valueOf(1L).equals(row.get("contentType"))) texts.add(row);
        }
        return texts;
    }

    /** The chat with Zhou Lan, opened from the messages tab after her message came. */
    private ChatDetailActivity openFromTab() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MessageFragment tab = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(android.R.id.list);
        pushText(server, PARTNER, "Zhou Lan", "Lunch?", 9001L, System.currentTimeMillis());
        waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 1);
        int position = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(PARTNER, opened.getStringExtra(ChatDetailActivity.EXTRA_CID));
        controller = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        return controller.get();
    }

    private static boolean shows(ChatDetailActivity chat, String text) {
        for (MessageVo vo : chat.messages) {
            if (text.equals(vo.getContent())) return true;
        }
        return false;
    }

    @Test
    public void showsTheReceivedMessageSendsATextAndNotAnEmptyOne() throws Exception {
        ChatDetailActivity chat = openFromTab();
        waitFor(() -> shows(chat, "Lunch?"));

        EditText input = chat.findViewById(R.id.chat_input);
        input.setText("   ");
        chat.findViewById(R.id.chat_send).performClick();
        Thread.sleep(300);
        assertTrue(sentTexts().isEmpty());

        input.setText("Yes, at noon");
        chat.findViewById(R.id.chat_send).performClick();
        waitFor(() -> sentTexts().size() == 1);
        Map<String, Object> sent = sentTexts().get(0);
        assertEquals("501", sent.get("from"));
        assertEquals(PARTNER, sent.get("to"));
        assertEquals("Yes, at noon", sent.get("text"));
        waitFor(() -> shows(chat, "Yes, at noon"));
        // a reply that comes while the chat is open is shown too
        pushText(server, PARTNER, "Zhou Lan", "Great", 9002L, System.currentTimeMillis());
        waitFor(() -> shows(chat, "Great"));
    }

    @Test
    public void recallsOnesOwnMessageButNotAReceivedOne() throws Exception {
        ChatDetailActivity chat = openFromTab();
        waitFor(() -> shows(chat, "Lunch?"));
        ((EditText) chat.findViewById(R.id.chat_input)).setText("Wrong chat, sorry");
        chat.findViewById(R.id.chat_send).performClick();
        waitFor(() -> sentTexts().size() == 1);
        long id = (Long) sentTexts().get(0).get("msgId");
        waitFor(() -> {
            for (MessageVo vo : chat.messages) if (vo.messageId == id) return true;
            return false;
        });

        MessageVo received = null;
        MessageVo own = null;
        for (MessageVo vo : chat.messages) {
            if (vo.messageId == id) own = vo;
            if ("Lunch?".equals(vo.getContent())) received = vo;
        }
        assertEquals(false, chat.recall(received));
        assertTrue(chat.recall(own));
        waitFor(() -> Boolean.TRUE.equals(sentTexts().get(0).get("recalled")));
        waitFor(() -> {
            for (MessageVo vo : chat.messages) if (vo.messageId == id) return vo.getType() == 9;
            return false;
        });
    }
}
