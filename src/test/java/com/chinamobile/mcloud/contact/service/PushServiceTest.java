/*
 * Checks that once automatic contact sync is on, a change to the device's contacts reaches the
 * cloud account after a quiet period and not before. setUp serves ContactsContract through the
 * in-memory PhoneBook provider, starts a local McloudServer, points McsConfig at it, signs in over
 * SSO and stores the resulting user token as the contact login session. tearDown resets the
 * auto-sync preference and stops the server. Robolectric leaves the main looper paused, so every
 * asynchronous answer is collected through await, which idles the looper between polls of a queue.
 */
package com.chinamobile.mcloud.contact.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.ContactsContract;

import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.util.ToastUtil;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.contact.model.ContactStats;
import com.chinamobile.mcloud.contact.model.SyncChoice;
import com.chinamobile.mcloud.contact.module.api.ContactFacade;
import com.chinamobile.mcloud.contact.module.net.ContactSyncHelperTest.PhoneBook;
import com.chinamobile.mcloud.contact.module.sync.ContactSyncController;
import com.chinamobile.mcloud.stub.McloudServer;
import com.huawei.mcs.auth.callback.AuthCallback;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.custom.auth.refresh.McloudSsoLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private static final String ACCOUNT = "13900000008";

    private McloudServer server;

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The sync reads and writes contacts, so both permissions are granted before the provider
        // is set up.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ToastUtil.init(app);
        // PhoneBook is reached through static calls, so its rows are cleared first; otherwise
        // contacts added by an earlier test would be synced too.
        PhoneBook.clear();
        // Registering under ContactsContract.AUTHORITY sends every contacts URI the app queries to
        // PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        server = McloudServer.start("key");
        McsConfig.init(app);
        // The server is started first because its address is only known after start;
        // McsConfig.init must run before setString writes into it.
        McsConfig.setString(McsConfig.KEY_SERVER_ADDRESS, server.address());
        // The login answer may arrive on another thread; poll waits up to 20 s and returns null on
        // timeout, which fails the equality check just like any event other than success.
        final BlockingQueue<McsEvent> login = new LinkedBlockingQueue<McsEvent>();
        new McloudSsoLogin(this, new AuthCallback() {
            @Override
            public int authCallback(Object u, McsOperation o, McsEvent event, McsParam p, AuthNode n) {
                login.add(event);
                return 0;
            }
        }, ACCOUNT, "sso", "key", null, "1", "58", "1.0.0", "4").exec();
        assertEquals(McsEvent.success, login.poll(20, TimeUnit.SECONDS));
        // The SSO login leaves the token in McsConfig under "user_token"; it is copied into the
        // contact preferences as the login session.
        Preferences.getInstance(app).optContact().putContactLoginSession(McsConfig.get("user_token"));
    }

    @After
    public void tearDown() {
        // The test switches automatic sync on, which sets this value to 0; writing -1 keeps that
        // setting from carrying into the next test.
        Preferences.getInstance(app).optContact().putContactsIsAuto(-1);
        server.stop();
    }

    /**
     * Polls in 100 ms slices for up to 20 s of real time, idling the main looper before each poll
     * so callbacks posted to it can run and fill the queue; returns the first value or throws
     * AssertionError("no answer").
     */
    private <T> T await(BlockingQueue<T> queue) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = queue.poll(100, TimeUnit.MILLISECONDS);
            if (value != null) {
                return value;
            }
        }
        throw new AssertionError("no answer");
    }

    @Test
    public void withAutomaticSyncOnAChangeOfTheDevicesContactsIsSyncedToTheCloud() throws Exception {
        PhoneBook.add("张三", "13800000001");
        final BlockingQueue<Object> answers = new LinkedBlockingQueue<Object>();
        ContactFacade.getInstance(app).queryContactStats(new SimpleCallback<ContactStats>() {
            @Override
            public void onSuccess(ContactStats s) {
                answers.add(s);
            }
        });
        await(answers);
        // the automatic sync is switched on (the switch dialog's first choice, merge both ways)
        ContactSyncController.getInstance(app).fetchContacts(true, 3, new SimpleCallback<SyncChoice>() {
            @Override
            public void onSuccess(SyncChoice choice) {
                answers.add(choice);
            }
        });
        // Both callbacks share one queue; the stats answer was already taken by the first await,
        // so the next value is the SyncChoice.
        SyncChoice choice = (SyncChoice) await(answers);
        assertEquals(1, choice.getChoice());
        assertEquals(0, Preferences.getInstance(app).optContact().getContactsIsAuto());

        // The service is created before the change is announced, so the notification below is the
        // one it reacts to.
        Robolectric.buildService(PushService.class).create();
        PhoneBook.add("李四", "13900000002");
        // The new contact is announced explicitly on ContactsContract.Data.CONTENT_URI.
        app.getContentResolver().notifyChange(ContactsContract.Data.CONTENT_URI, null);
        // the service waits 10 s for more changes before it syncs
        shadowOf(Looper.getMainLooper()).idleFor(9, TimeUnit.SECONDS);
        // 9 s of looper time is short of the 10 s wait; the real half-second sleep gives
        // background work time to reach the server, so an empty account here means nothing was
        // sent early.
        Thread.sleep(500);
        assertTrue(server.contactsOf(ACCOUNT).isEmpty());
        long end = System.currentTimeMillis() + 20000;
        // Two more seconds bring looper time to 11 s, past the wait; the loop then allows 20 s of
        // real time for both contacts, the one added before sync was switched on and the new one,
        // to appear on the server.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        while (server.contactsOf(ACCOUNT).size() < 2) {
            assertTrue("the change was not synced", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(2, server.contactsOf(ACCOUNT).size());
    }
}
