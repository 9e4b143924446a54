/*
 * Tests red packets under Robolectric against a signed-in backend whose RedPacketService table the
 * tests seed and read: sending one from SendSinglePacketActivity, opening one through
 * OpenPacketDialog and viewing its detail page, and the received and sent records reached through
 * SchemaController.openotherpage. packet adds a row with fixed money and text, dialog shows the
 * open dialog for a packet id, and packets copies the table so assertions read a snapshot while
 * the app's calls may still write to it. Each test's screens are built from the intents the
 * previous step started.
 */
package com.belrebex.qoffice.biz.redpacket;

import static com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.haxc.R;
import com.belrebex.protocol.redpacketstruct.RedPacketCheckInfo;
import com.belrebex.qoffice.biz.im.model.RedPacketVo;
import com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest;
import com.belrebex.qoffice.biz.redpacket.dialog.OpenPacketDialog;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.google.gson.Gson;
import com.zendarel.time.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.RedPacketService;

/**
 * Red packets, signed in as Lin Wei (501): one sent to Chen Yu from the page's send screen
 * (SendSinglePacketActivity, as the page's bridge starts it), and one opened from its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {
    /**
     * Started signed in as user 501 by start and stopped in end.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        // MessageFragmentTest's sign-in is used, and its stop method ends the same server.
        server = MessageFragmentTest.startSignedIn();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        MessageFragmentTest.stop(server);
    }

    private List<Map<String, Object>> packets() {
        // The copy is taken while holding the data object's monitor, so the table is read whole,
        // and the returned list can be scanned after the lock is released.
        synchronized (server.data()) {
            return new ArrayList<>(server.data().table(RedPacketService.TABLE));
        }
    }

    @Test
    public void sendsAPacketToOnePersonButNotWithoutMoney() throws Exception {
        // The extras are the receiver's uid and name and an empty desc, the ones the send screen
        // reads from its starting intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendSinglePacketActivity.class)
                .putExtra("uid", "502").putExtra("name", "Chen Yu").putExtra("desc", "");
        SendSinglePacketActivity send = Robolectric.buildActivity(SendSinglePacketActivity.class, intent).setup().get();
        EditText money = send.findViewById(R.id.chat3_packet_money);
        // A money of 0 must be refused, so the send tap below may add no row.
        money.setText("0");
        send.findViewById(R.id.chat3_packet_send).performClick();
        // A refused send starts nothing to wait on, so a fixed 300 ms pause gives any call time to
        // reach the table before it is checked for emptiness.
        Thread.sleep(300);
        assertTrue(packets().isEmpty());

        money.setText("12.5");
        ((EditText) send.findViewById(R.id.chat3_packet_greeting)).setText("Thanks for the help");
        send.findViewById(R.id.chat3_packet_send).performClick();
        waitFor(send::isFinishing);
        Map<String, Object> packet = packets().get(0);
        // The typed 12.5 is stored in hundredths: 12.5 times 100 gives 1250.
        assertEquals(1250L, packet.get("totalMoney"));
        assertEquals("502", packet.get("toUid"));
        assertEquals("501", packet.get("fromUid"));
        assertEquals("Thanks for the help", packet.get("content"));
        // The screen's result carries the id the backend gave the new row, so the caller can find
        // the packet it sent.
        assertEquals(packet.get("id"), shadowOf(send).getResultIntent().getLongExtra("packetId", 0));
    }

    /**
     * Adds one packet row of 880 hundredths (shown as 8.80) in a single share, sent at time 1000
     * and not yet opened by anyone, and returns the map the backend holds so tests can read the
     * changes it makes.
     */
    private Map<String, Object> packet(long id, String from, String to) {
        Map<String, Object> packet = new LinkedHashMap<>();
        packet.put("id", id);
        packet.put("type", 1L);
        packet.put("totalMoney", 880L);
        packet.put("totalNum", 1L);
        packet.put("content", "Happy new year");
        packet.put("toUid", to);
        packet.put("fromUid", from);
        packet.put("sendTime", 1000L);
        packet.put("opened", new ArrayList<Map<String, Object>>());
        server.data().table(RedPacketService.TABLE).add(packet);
        return packet;
    }

    private OpenPacketDialog dialog(AppCompatActivity host, long id) {
        // The RedPacketVo is parsed from JSON with Gson, so only the packet id, title and type are
        // set; the check info is a default instance.
        RedPacketVo vo = new Gson().fromJson("{\"packetId\":" + id + ",\"title\":\"Happy new year\",\"type\":1}", RedPacketVo.class);
        OpenPacketDialog dialog = new OpenPacketDialog(host, new RedPacketCheckInfo(), vo);
        dialog.show();
        return dialog;
    }

    @Test
    public void opensAPacketForHimButNotOneForAnother() throws Exception {
        // Packet 3 is from user 502 to the signed-in user 501; packet 4 is from 501 to 601, so it
        // is not addressed to the one opening it.
        Map<String, Object> mine = packet(3L, "502", "501");
        Map<String, Object> theirs = packet(4L, "501", "601");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        OpenPacketDialog refused = dialog(host, 4L);
        refused.findViewById(R.id.chat3_packet_open).performClick();
        // Waiting until the open key is enabled again lets the refused attempt finish before its
        // toast and row are checked.
        waitFor(() -> refused.findViewById(R.id.chat3_packet_open).isEnabled());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(((List<?>) theirs.get("opened")).isEmpty());
        // A refused open starts no detail page.
        assertNull(shadowOf(host).getNextStartedActivity());
        refused.dismiss();

        OpenPacketDialog dialog = dialog(host, 3L);
        dialog.findViewById(R.id.chat3_packet_open).performClick();
        waitFor(() -> !dialog.isShowing());
        List<?> opened = (List<?>) mine.get("opened");
        assertEquals(1, opened.size());
        // The packet has a single share, so its whole 880 goes to the one opener.
        assertEquals(880L, ((Map<?, ?>) opened.get(0)).get("money"));
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(PacketDetailActivity.class.getName(), detail.getComponent().getClassName());
        // the detail page: the packet as the red packet service has it, with his share
        PacketDetailActivity page = Robolectric.buildActivity(PacketDetailActivity.class, detail).setup().get();
        android.widget.TextView money = page.findViewById(R.id.chat3_packet_money);
        // The amount line is chat3_packet_opened_of formatted with 1 of 1 shares and 8.80 for both
        // the opened and the total money.
        waitFor(() -> page.getString(R.string.chat3_packet_opened_of, 1, 1, "8.80", "8.80").equals(money.getText().toString()));
        assertEquals("Happy new year", ((android.widget.TextView) page.findViewById(R.id.chat3_packet_greeting)).getText().toString());
        assertEquals("Chen Yu", ((android.widget.TextView) page.findViewById(R.id.chat3_packet_from)).getText().toString());
        android.widget.ListAdapter openers = ((android.widget.ListView) page.findViewById(R.id.chat3_packet_opened)).getAdapter();
        assertEquals(1, openers.getCount());
        // Each opener item is the opener's name, two spaces and the share as 8.80.
        assertEquals("Lin Wei  8.80", openers.getItem(0));
    }

    /** A records row's texts: the other member, the money, the time. */
    private static String row(android.widget.ListView list, int position) {
        android.view.View row = list.getAdapter().getView(position, null, list);
        return ((android.widget.TextView) row.findViewById(R.id.chat3_packet_record_name)).getText() + "|"
                + ((android.widget.TextView) row.findViewById(R.id.chat3_packet_record_money)).getText() + "|"
                + ((android.widget.TextView) row.findViewById(R.id.chat3_packet_record_time)).getText();
    }

    /**
     * His records (PacketRecordsActivity, as the page's bridge starts them): the packets he opened a share of,
     * and the ones he sent, with their number and money and a row each; a second page comes when the rows are
     * scrolled to the last, and a tapped row opens its packet.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void theRecordsListThePacketsOpenedAndSent() throws Exception {
        // The signed-in user 501 opened the whole 880 of packet 3 at time 2000, which makes it the
        // one received packet.
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("uid", "501");
        share.put("money", 880L);
        share.put("openTime", 2000L);
        ((List<Map<String, Object>>) packet(3L, "502", "501").get("opened")).add(share);
        // Adds packets 4 through 4 plus PAGE_SIZE, that is PAGE_SIZE plus one sent packets, one
        // more than a page holds; the counts below are based on 21 rows, 20 on the first page and
        // 1 on the second.
        for (long id = 4; id < 5 + PacketRecordsActivity.PAGE_SIZE; id++) {
            packet(id, "501", "502");
        }
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // Type 100 in the JSON opens the received records and type 101, below, the sent ones.
        new SchemaController(host, null).openotherpage("1", "{\"type\":100}");
        PacketRecordsActivity received = Robolectric.buildActivity(PacketRecordsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        android.widget.TextView count = received.findViewById(R.id.chat3_packet_count);
        waitFor(() -> received.getString(R.string.chat3_packet_count_received, 1).equals(count.getText().toString()));
        assertEquals("8.80", ((android.widget.TextView) received.findViewById(R.id.chat3_packet_money)).getText().toString());
        android.widget.ListView receivedRows = received.findViewById(R.id.chat3_packet_records);
        assertEquals(1, receivedRows.getCount());
        // A received row shows the sender, the share and the time the share was opened, 2000.
        assertEquals("Chen Yu|8.80|" + TimeUtils.formatDateTime(2000L), row(receivedRows, 0));

        new SchemaController(host, null).openotherpage("1", "{\"type\":101}");
        PacketRecordsActivity sent = Robolectric.buildActivity(PacketRecordsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        android.widget.TextView sentCount = sent.findViewById(R.id.chat3_packet_count);
        // The sent total counts all 21 packets though only 20 rows are loaded: 21 times 8.80 gives
        // 184.80.
        waitFor(() -> sent.getString(R.string.chat3_packet_count_sent, 21).equals(sentCount.getText().toString()));
        assertEquals("184.80", ((android.widget.TextView) sent.findViewById(R.id.chat3_packet_money)).getText().toString());
        android.widget.ListView sentRows = sent.findViewById(R.id.chat3_packet_records);
        assertEquals(20, sentRows.getCount());
        // A sent row shows the receiver, the packet's money and its send time, 1000.
        assertEquals("Chen Yu|8.80|" + TimeUtils.formatDateTime(1000L), row(sentRows, 0));
        // Selecting row 19, the last loaded one, scrolls to the end, which loads the second page.
        sentRows.setSelection(19);
        waitFor(() -> sentRows.getCount() == 21);
        // Row 20 is the one row from the second page, and it opens packet 4, so the rows run from
        // the highest id down.
        sentRows.performItemClick(sentRows.getAdapter().getView(20, null, sentRows), 20, 20);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        waitFor(() -> shadowOf(sent).peekNextStartedActivity() != null);
        Intent detail = shadowOf(sent).getNextStartedActivity();
        assertEquals(PacketDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(4L, detail.getLongExtra("packetId", 0));
    }
}
