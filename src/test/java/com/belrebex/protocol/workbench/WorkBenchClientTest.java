/*
 * Takes one memo through create, read, edit and delete on the workbench client against a local
 * BackendServer, with the same Connection routing as the other client tests. The id returned by
 * create keys every later call. Each read fills the creator alongside the memo. The same
 * PersonalRemind object is reused for the edit, so only its content differs from what was created.
 */
package com.belrebex.protocol.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrebex.protocol.remindstruct.CreateUser;
import com.belrebex.protocol.remindstruct.PersonalRemind;
import com.zendarel.aace.Connection;
import com.zendarel.aace.ConnectionPool;
import com.zendarel.callback.ChannelProvider;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.channels.SocketChannel;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;

/**
 * Memos (personal reminders) as the memo screens keep them on the server: created with their text, time
 * and repeat, read back for the detail, edited (the edited memo is sent) and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkBenchClientTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(BackendData.load(new File("stubs/data/backend.json"))).start(0);
        System.setProperty(ConnectionPool.SERVER_SETTING, server.address());
        Connection.getInstance().disconnect();
        Connection.getInstance().setChannelProvider(new ChannelProvider() {
            @Override
            public SocketChannel openChannel(boolean force, boolean checkLogin) {
                return ConnectionPool.getInstance().connect(force, new BooleanHolder());
            }
        });
    }

    @After
    public void stopServer() {
        Connection.getInstance().disconnect();
        server.stop();
    }

    @Test
    public void memoIsCreatedReadEditedAndDeleted() {
        CreateUser user = new CreateUser();
        user.setUid("501");
        user.setName("Lin Wei");
        PersonalRemind memo = new PersonalRemind();
        memo.setContent("pay the water bill");
        // A fixed epoch-millisecond time lets the read-back compare it exactly.
        memo.setRemindTime(1_800_000_000_000L);
        // Frequency type 3 is sent with a day interval of 2; only the interval is checked on read.
        memo.setFrequencyType(3);
        memo.setDayInterval(2);
        LongHolder2 id = new LongHolder2();
        // 1001 is the org id; the new memo's id comes back in the LongHolder2.
        assertEquals(0, WorkBenchClient.get().createPersonalRemind(user, memo, 1001L, 1, id));
        assertTrue(id.getValue() > 0);

        PersonalRemind read = new PersonalRemind();
        CreateUser creator = new CreateUser();
        // A fresh CreateUser receives the creator, and the name check below shows that the user
        // passed at creation was stored.
        assertEquals(0, WorkBenchClient.get().getPersonalRemind(id.getValue(), read, creator));
        assertEquals("pay the water bill", read.getContent());
        assertEquals(1_800_000_000_000L, read.getRemindTime());
        assertEquals(2, read.getDayInterval());
        assertEquals("Lin Wei", creator.getName());

        memo.setContent("pay the water and power bills");
        LongHolder2 newId = new LongHolder2();
        // The whole memo is sent again, and newId must equal the old id, so an edit keeps the
        // memo's identity.
        assertEquals(0, WorkBenchClient.get().editPersonalRemind(id.getValue(), memo, newId));
        assertEquals(id.getValue(), newId.getValue());
        // read and creator are refilled in place, so only the content check matters here.
        assertEquals(0, WorkBenchClient.get().getPersonalRemind(id.getValue(), read, creator));
        assertEquals("pay the water and power bills", read.getContent());

        // 501 is the uid set on the creator above.
        assertEquals(0, WorkBenchClient.get().delPersonalRemind(id.getValue(), 501L));
        // After the delete, reading the same id must fail; any nonzero retcode passes, so the
        // exact code is not pinned.
        assertTrue(WorkBenchClient.get().getPersonalRemind(id.getValue(), read, creator) != 0);
    }
}
