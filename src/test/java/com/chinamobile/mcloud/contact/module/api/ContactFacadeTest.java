/*
 * Runs ContactFacade end to end under Robolectric against the McloudServer stub and the in-memory
 * PhoneBook provider borrowed from ContactSyncHelperTest. Each test starts with an empty phone
 * book, its own running server and a successful SSO login whose cloud token is stored as the
 * contact session. The facade is then driven through its asynchronous calls. The test thread
 * blocks on queues that the callbacks fill, idling the main looper so that posted work can run.
 * The checks read the latest toast, SyncTaskState, the contacts the server holds and the phone
 * book's rows.
 */
package com.chinamobile.mcloud.contact.module.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.ContactsContract;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.mcloud.common.module.api.AsyncCallback;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.util.ToastUtil;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.contact.bean.result.ContactListResult;
import com.chinamobile.mcloud.contact.model.ContactEntity;
import com.chinamobile.mcloud.contact.model.ContactStats;
import com.chinamobile.mcloud.contact.model.MergeDuplicateModel;
import com.chinamobile.mcloud.contact.module.api.task.SyncTaskState;
import com.chinamobile.mcloud.contact.module.net.ContactSyncHelperTest.PhoneBook;
import com.chinamobile.mcloud.stub.McloudServer;
import com.huawei.mcs.auth.callback.AuthCallback;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ContactFacadeTest {
    /**
     * The account that logs in and whose stored cloud contacts server.contactsOf reads back.
     */
    private static final String ACCOUNT = "13900000006";

    private McloudServer server;

    private Application app;

    /**
     * Order matters here: permissions and the PhoneBook provider must exist before any facade call
     * reads contacts, and the server must be running with its address configured before the login.
     * The login must succeed before user_token can be read below. PhoneBook.clear is needed
     * because its lists are static and keep rows from earlier tests.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ToastUtil.init(app);
        PhoneBook.clear();
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        server = McloudServer.start("key");
        McsConfig.init(app);
        McsConfig.setString(McsConfig.KEY_SERVER_ADDRESS, server.address());
        final BlockingQueue<McsEvent> login = new LinkedBlockingQueue<McsEvent>();
        // The auth callback only forwards each event to the queue, so the test thread can wait up
        // to 20 s for the first one and require it to be success.
        new McloudSsoLogin(this, new AuthCallback() {
            @Override
            public int authCallback(Object u, McsOperation o, McsEvent event, McsParam p, AuthNode n) {
                login.add(event);
                return 0;
            }
        }, ACCOUNT, "sso", "key", null, "1", "58", "1.0.0", "4").exec();
        assertEquals(McsEvent.success, login.poll(20, TimeUnit.SECONDS));
        // the contact cloud's session is the account's cloud token, as compareContactCounts keeps it
        Preferences.getInstance(app).optContact().putContactLoginSession(McsConfig.get("user_token"));
    }

    @After
    public void tearDown() {
        // Stops the stub started in setUp, so each test talks to its own server.
        server.stop();
    }

    /**
     * Polls in 100 ms slices for up to 20 s, idling the main looper before each poll so that
     * callbacks posted there get to run and fill the queue. Returns the first element, or fails
     * with "no answer" when none arrives in time.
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

    /**
     * Returns at once if no task is running. Otherwise it idles the looper and sleeps 100 ms per
     * round until SyncTaskState stops reporting a running task, and fails once 20 s have passed.
     */
    private void awaitSyncEnd() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (SyncTaskState.getInstance().isRunning()) {
            assertTrue("the sync did not end", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /**
     * Only onSuccess feeds the queue, so if the stats query fails, the await call below fails
     * after its 20 s timeout rather than returning.
     */
    private ContactStats stats(ContactFacade facade) throws InterruptedException {
        final BlockingQueue<ContactStats> stats = new LinkedBlockingQueue<ContactStats>();
        facade.queryContactStats(new SimpleCallback<ContactStats>() {
            @Override
            public void onSuccess(ContactStats s) {
                stats.add(s);
            }
        });
        return await(stats);
    }

    @Test
    public void aBackupKeepsTheDevicesContactsInTheCloudWhereTheCountsAndTheListShowThem() throws Exception {
        ContactFacade facade = ContactFacade.getInstance(app);
        // a phone with no contacts has nothing to back up
        facade.startSync(ContactSyncManager.SyncAction.CONTACT_UPLOAD_APPEND);
        // The toast is posted to the main looper, so it becomes the latest toast only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("手机无联系人", ShadowToast.getTextOfLatestToast());
        assertFalse(SyncTaskState.getInstance().isRunning());

        PhoneBook.add("张三", "13800000001");
        PhoneBook.add("李四", "13900000002");
        // the screen first loads the counts
        ContactStats before = stats(facade);
        assertEquals(0, before.cloudCount);
        assertEquals(2, before.localCount);
        facade.startSync(ContactSyncManager.SyncAction.CONTACT_UPLOAD_APPEND);
        assertTrue(SyncTaskState.getInstance().isRunning());
        assertEquals(2, SyncTaskState.getInstance().getState());
        // one task at a time
        facade.startBackup(ContactSyncManager.SyncAction.CONTACT_DOWNLOAD_APPEND);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("任务正在进行中，请稍后...", ShadowToast.getTextOfLatestToast());
        awaitSyncEnd();
        // The server reports each contact as "name|phones", in upload order.
        assertEquals(Arrays.asList("张三|13800000001", "李四|13900000002"), server.contactsOf(ACCOUNT));
        assertEquals(100f, SyncTaskState.getInstance().getProgress(), 0f);

        ContactStats s = stats(facade);
        assertEquals(2, s.cloudCount);
        assertEquals(2, s.localCount);
        assertFalse(s.autoSync);

        final BlockingQueue<Object> listed = new LinkedBlockingQueue<Object>();
        // The callback maps the entity list into a ContactListResult before onSuccess receives it.
        // Errors are queued too, so a failure shows up in the instanceof assertion with its
        // description instead of as a timeout.
        facade.queryContacts(new AsyncCallback<List<ContactEntity>, ContactListResult>() {
            @Override
            public ContactListResult map(List<ContactEntity> data) {
                return new ContactListResult(data);
            }

            @Override
            public void onSuccess(ContactListResult result) {
                listed.add(result);
            }

            @Override
            public void onError(McsError error) {
                listed.add(error);
            }
        });
        Object result = await(listed);
        assertTrue("no network is an error: " + result, result instanceof ContactListResult);
        List<String> names = new ArrayList<String>();
        for (ContactEntity e : ((ContactListResult) result).contacts) {
            names.add(e.name);
        }
        assertEquals(Arrays.asList("张三", "李四"), names);

        // restoring into an emptied phone brings both back
        PhoneBook.clear();
        facade.startBackup(ContactSyncManager.SyncAction.CONTACT_DOWNLOAD_APPEND);
        assertEquals(3, SyncTaskState.getInstance().getState());
        awaitSyncEnd();
        assertEquals(2, PhoneBook.raw.size());
    }

    @Test
    public void identicalContactsAreFoundAndMergedIntoOne() throws Exception {
        // Two identical 张三 entries plus one 李四 give exactly one duplicate pair, which the model
        // counts once as a complete, a name and a phone duplicate.
        PhoneBook.add("张三", "13800000001");
        PhoneBook.add("张三", "13800000001");
        PhoneBook.add("李四", "13900000002");
        ContactFacade facade = ContactFacade.getInstance(app);
        final BlockingQueue<MergeDuplicateModel> found = new LinkedBlockingQueue<MergeDuplicateModel>();
        facade.findDuplicateContacts(new SimpleCallback<MergeDuplicateModel>() {
            @Override
            public void onSuccess(MergeDuplicateModel m) {
                found.add(m);
            }
        });
        MergeDuplicateModel model = await(found);
        assertEquals(1, model.completeDuplicateCount);
        assertEquals(1, model.nameDuplicateCount);
        assertEquals(1, model.phoneDuplicateCount);

        final BlockingQueue<Object> saved = new LinkedBlockingQueue<Object>();
        // The merged contacts and the raw-id map of the complete duplicates are saved. Of the
        // three raw contacts, the 张三 pair becomes one, so two remain.
        facade.saveContacts(new ArrayList<CapacityContact>(model.completeDuplicationData.values()),
                model.completeDuplicationRawIdData, new SimpleCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        saved.add("done");
                    }
                });
        await(saved);
        assertEquals(2, PhoneBook.raw.size());
    }
}
