/*
 * Tests ContactSyncHelper's backup and restore against the McloudServer stub, and provides
 * PhoneBook, an in-memory ContentProvider registered under the contacts authority that
 * ContactFacadeTest uses as well. setUp logs in through SSO and registers a listener. The listener
 * records every progress value and queues each sync result or error. nextEvent then pumps the main
 * looper until one of these arrives. The first test backs up, backs up again, and then restores
 * into a changed phone. The second uses a session the server never issued and expects a contact
 * error.
 */
package com.chinamobile.mcloud.contact.module.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.CrossProcessCursorWrapper;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.contact.model.ContactEntity;
import com.chinamobile.mcloud.contact.model.ContactEvent;
import com.chinamobile.mcloud.contact.module.api.event.ContactEventDispatcher;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ContactSyncHelperTest {
    private static final String ACCOUNT = "13900000005";

    /** The device's contacts provider: raw contacts and their name and phone rows, in memory. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Raw contact ids in insertion order, public so tests can count the device's contacts.
         */
        public static final List<Long> raw = new ArrayList<Long>();
        /**
         * Rows of {raw contact id, mimetype, data1}: one name row per contact plus one row per
         * phone number.
         */
        static final List<Object[]> data = new ArrayList<Object[]>();
        /**
         * Id counter shared by add and insert. clear leaves it alone, so ids handed out after a
         * clear never repeat earlier ones.
         */
        static long next = 1;

        public static void clear() {
            raw.clear();
            data.clear();
        }

        /**
         * Takes one new id and writes a name row and then one row per phone. For example,
         * add("李四", "13900000002", "010-12345678") adds one raw id and three data rows.
         */
        public static void add(String name, String... phones) {
            long id = next++;
            raw.add(id);
            data.add(new Object[]{id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name});
            for (String p : phones) {
                data.add(new Object[]{id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, p});
            }
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (projection == null) {
                projection = uri.getPath().startsWith("/data") ? new String[]{"raw_contact_id", "mimetype", "data1"}
                        : new String[]{"_id"};
            }
            MatrixCursor c = new MatrixCursor(projection);
            if (!uri.getPath().startsWith("/data")) {
                for (Long id : raw) {
                    c.addRow(new Object[]{id});
                }
            } else {
                for (Object[] row : data) {
                    c.addRow(row);
                }
            }
            // the platform hands a provider's cursor across processes in this wrapper
            return new CrossProcessCursorWrapper(c);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            if (uri.getPath().startsWith("/raw_contacts")) {
                raw.add(next);
                return ContentUris.withAppendedId(uri, next++);
            }
            data.add(new Object[]{values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID),
                    values.getAsString(ContactsContract.Data.MIMETYPE), values.getAsString(ContactsContract.Data.DATA1)});
            return ContentUris.withAppendedId(uri, data.size());
        }

        @Override
        public synchronized int delete(Uri uri, String selection, String[] args) {
            if (uri.getPathSegments().size() > 1) {
                long id = ContentUris.parseId(uri);
                for (java.util.Iterator<Object[]> it = data.iterator(); it.hasNext(); ) {
                    if (((Long) it.next()[0]) == id) {
                        it.remove();
                    }
                }
                return raw.remove(id) ? 1 : 0;
            }
            int n = raw.size();
            raw.clear();
            data.clear();
            return n;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private McloudServer server;

    private Application app;

    /**
     * Sync results and errors in arrival order; nextEvent takes them one at a time.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();

    /**
     * Every reported progress value in order; the restore step clears it so it can check only its
     * own values.
     */
    private final List<Float> progress = new ArrayList<Float>();

    /**
     * Error messages are ignored; only McsError values reach the events queue.
     */
    private final ContactEventDispatcher.Listener listener = new ContactEventDispatcher.Listener() {
        @Override
        public void onProgress(ContactEvent event) {
            progress.add(event.getProgress());
        }

        @Override
        public void onSyncResult(ContactEvent event) {
            events.add(event);
        }

        @Override
        public void onError(McsError error) {
            events.add(error);
        }

        @Override
        public void onErrorMessage(String message) {
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        PhoneBook.clear();
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        server = McloudServer.start("key");
        McsConfig.init(app);
        McsConfig.setString(McsConfig.KEY_SERVER_ADDRESS, server.address());
        final BlockingQueue<McsEvent> login = new LinkedBlockingQueue<McsEvent>();
        new McloudSsoLogin(this, new AuthCallback() {
            @Override
            public int authCallback(Object u, McsOperation o, McsEvent event, McsParam p, AuthNode n) {
                login.add(event);
                return 0;
            }
        }, ACCOUNT, "sso", "key", null, "1", "58", "1.0.0", "4").exec();
        assertEquals(McsEvent.success, login.poll(20, TimeUnit.SECONDS));
        // The listener is registered after the login and removed in tearDown, so a finished test's
        // listener gets no events from a later test.
        ContactEventDispatcher.getInstance().register(listener);
    }

    @After
    public void tearDown() {
        ContactEventDispatcher.getInstance().unregister(listener);
        server.stop();
    }

    /**
     * Same loop as ContactFacadeTest.await: it idles the main looper and polls 100 ms at a time
     * for up to 20 s.
     */
    private Object nextEvent() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Object e = events.poll(100, TimeUnit.MILLISECONDS);
            if (e != null) {
                return e;
            }
        }
        throw new AssertionError("the sync did not end");
    }

    @Test
    public void theDevicesContactsAreBackedUpToTheCloudAndRestoredFromIt() throws Exception {
        PhoneBook.add("张三", "13800000001");
        PhoneBook.add("李四", "13900000002", "010-12345678");
        // the session is the account's cloud token (as ContactFacade.compareContactCounts keeps it)
        Preferences.getInstance(app).optContact().putContactLoginSession(McsConfig.get("user_token"));
        // ensureRegistered has to run before getInstance is used.
        ContactSyncHelper.ensureRegistered(app);
        ContactSyncHelper helper = ContactSyncHelper.getInstance();
        // The local count comes from the two PhoneBook raw contacts, and the remote count from the
        // account's still-empty cloud store.
        assertEquals(2, helper.getLocalCount());
        assertEquals(0, helper.getRemoteCount());

        helper.startSync(app, ContactSyncManager.SyncAction.CONTACT_UPLOAD_APPEND);
        ContactEvent done = (ContactEvent) nextEvent();
        assertEquals("2", done.syncResponse.getAsString("locadd"));
        // A contact's several phones come back joined by commas, in the order they were added.
        assertEquals(Arrays.asList("张三|13800000001", "李四|13900000002,010-12345678"), server.contactsOf(ACCOUNT));
        assertEquals(2, helper.getRemoteCount());
        // reading the two contacts is the sync's 10–50 %
        assertEquals(Arrays.asList(30f, 50f), progress);

        // a second backup adds nothing the cloud keeps already
        helper.startSync(app, ContactSyncManager.SyncAction.CONTACT_UPLOAD_APPEND);
        assertEquals("0", ((ContactEvent) nextEvent()).syncResponse.getAsString("locadd"));
        assertEquals(2, server.contactsOf(ACCOUNT).size());

        // the device loses its contacts; the restore brings them back from the cloud
        PhoneBook.clear();
        PhoneBook.add("王五", "13700000003");
        progress.clear();
        helper.startSync(app, ContactSyncManager.SyncAction.CONTACT_DOWNLOAD);
        done = (ContactEvent) nextEvent();
        assertEquals("2", done.syncResponse.getAsString("locadd"));
        assertEquals("1", done.syncResponse.getAsString("locdelete"));
        assertEquals(Arrays.asList(65f, 80f), progress);
        assertEquals(2, helper.getLocalCount());
        // getContacts lists the cloud contacts in upload order, so index 1 is 李四 with both phones.
        List<ContactEntity> cloud = helper.getContacts();
        assertEquals(2, cloud.size());
        assertEquals("李四", cloud.get(1).name);
        assertEquals(Arrays.asList("13900000002", "010-12345678"), cloud.get(1).phones);
    }

    @Test
    public void aSessionTheCloudDidNotIssueEndsTheBackupInAContactError() throws Exception {
        PhoneBook.add("张三", "13800000001");
        // The server never issued this session, so the upload ends in McsError.contactError.
        // Nothing is stored, and getRemoteCount then reports -1.
        Preferences.getInstance(app).optContact().putContactLoginSession("not-issued");
        ContactSyncHelper.ensureRegistered(app);
        ContactSyncHelper.getInstance().startSync(app, ContactSyncManager.SyncAction.CONTACT_UPLOAD);
        assertEquals(McsError.contactError, nextEvent());
        assertTrue(server.contactsOf(ACCOUNT).isEmpty());
        assertEquals(-1, ContactSyncHelper.getInstance().getRemoteCount());
    }
}
