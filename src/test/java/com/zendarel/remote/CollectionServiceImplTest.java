package com.zendarel.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrebex.base.core.db.entity.CollectionEntity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.component.AppContext;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.protocol.imlogin.NewPasswdLoginCallback;
import com.belrebex.qoffice.biz.collection.model.CollectionListVo;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.zendarel.aace.Connection;
import com.zendarel.aace.ConnectionPool;
import com.zendarel.callback.ChannelProvider;
import com.zendarel.dp.DbManager;
import com.zendarel.holder.BooleanHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.channels.SocketChannel;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.services.CollectService;

/**
 * The collections (favourites) job against the backend stand-in, signed in as Lin Wei (501): add an
 * item, list the pages, remove it; the local cache follows the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionServiceImplTest {
    private BackendServer server;
    private final CollectionServiceImpl service = new CollectionServiceImpl();

    /** Starts the backend stand-in and signs in, so that the server knows the caller. */
    public static BackendServer startAndSignIn() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // EventBus's main-thread poster starts afresh, as in a new process: a delivery an earlier test's background work
        // posted after that test ended was dropped with its looper, and left the poster waiting for it for good
        Object poster = field(de.greenrobot.event.EventBus.class, "mainThreadPoster").get(de.greenrobot.event.EventBus.getDefault());
        field(poster.getClass(), "handlerActive").set(poster, false);
        BackendServer server = new BackendServer(BackendData.load(new File("stubs/data/backend.json"))).start(0);
        System.setProperty(ConnectionPool.SERVER_SETTING, server.address());
        Connection.getInstance().disconnect();
        Connection.getInstance().setChannelProvider(new ChannelProvider() {
            @Override
            public SocketChannel openChannel(boolean force, boolean checkLogin) {
                return ConnectionPool.getInstance().connect(force, new BooleanHolder());
            }
        });
        signIn("13800000001", "lin-pass-1", "501");
        return server;
    }

    /** The password login of a user of the data file on the connection, and his database. */
    public static void signIn(String mobile, String password, String uid) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        IMLoginClient.get().async_newPasswdLogin(mobile, password, "1.0.4", new GuardDevice(), false, 1,
                "client", new NewPasswdLoginCallback() {
                    @Override
                    protected void process(int retcode, LoginStruct loginStruct) {
                        done.countDown();
                    }
                });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        DbManager.getInstance().open(uid);
    }

    private static java.lang.reflect.Field field(Class<?> type, String name) throws NoSuchFieldException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static void stop(BackendServer server) {
        // main-thread work still queued (EventBus's main-thread poster among it) runs now: Robolectric drops it
        // between tests, and a dropped EventBus delivery leaves its poster waiting for ever, for all later tests
        try {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        } catch (RuntimeException ignored) {
            // the screens are gone; what they left to do may fail
        }
        // the contacts sync's check a minute on (its timer) would fire in a later test: stopped as the sign-out does
        com.zendarel.repo.RepoProvider.getInstance().getContactGroupRepo().reset();
        Connection.getInstance().disconnect();
        server.stop();
        SessionManager.getInstance().clear();
        awaitContactsPushes();
        DbManager.getInstance().close();
    }

    /**
     * The contacts' pushes run on their own thread (PushContacts, for the whole run): the one in hand ends before the
     * database closes, as a query on a closed database would end that thread and every later test's contacts with it.
     */
    private static void awaitContactsPushes() {
        try {
            Object push = field(com.zendarel.account.AccountManager2.class, "pushContacts").get(com.zendarel.account.AccountManager2.getInstance());
            android.os.Handler handler = push == null ? null : (android.os.Handler) field(push.getClass(), "contactsHandler").get(push);
            CountDownLatch done = new CountDownLatch(1);
            if (handler != null && handler.post(done::countDown)) done.await(30, TimeUnit.SECONDS);
            // so does the index rebuild they queued: one failing on the closed database would end the index's thread
            CountDownLatch indexed = new CountDownLatch(1);
            com.zendarel.indexes.IndexWorker.getInstance().post(indexed::countDown);
            indexed.await(30, TimeUnit.SECONDS);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void start() throws Exception {
        server = startAndSignIn();
    }

    @After
    public void end() {
        stop(server);
    }

    private static CollectionVo item(String id, long time) {
        CollectionVo vo = new CollectionVo();
        vo.setUniqueId(id);
        vo.setUid("502");
        vo.setName("Memo " + id);
        vo.setCollectTime(time);
        vo.setContentType(1);
        return vo;
    }

    private CollectionEntity cached(String id) {
        return AppContext.getInstance().getDaoSession().getCollectionEntityDao().load(id);
    }

    @Test
    public void addListAndRemoveACollection() {
        service.addCollection(item("c-1", 1000L)).blockingAwait();
        List<Map<String, Object>> rows = server.data().table(CollectService.TABLE);
        assertEquals(1, rows.size());
        assertEquals("501", rows.get(0).get("owner"));
        assertEquals("Memo c-1", cached("c-1").name);

        CollectionListVo page = service.fetchList(0).blockingFirst();
        assertEquals(1, page.list.size());
        assertEquals("c-1", page.list.get(0).getUniqueId());
        assertEquals("Memo c-1", page.list.get(0).getName());
        assertFalse(page.hasMore);

        service.deleteCollection("c-1").blockingAwait();
        assertTrue(server.data().table(CollectService.TABLE).isEmpty());
        assertNull(cached("c-1"));
        assertTrue(service.fetchList(0).blockingFirst().list.isEmpty());
    }

    /** Pages come newest first, twenty at a time; the next page starts before the last one's stamp. */
    @Test
    public void pagesGoFromNewestToOldest() {
        for (int i = 1; i <= 21; i++) {
            service.addCollection(item("c-" + i, 1000L * i)).blockingAwait();
        }
        CollectionListVo first = service.fetchList(0).blockingFirst();
        assertEquals(20, first.list.size());
        assertTrue(first.hasMore);
        assertEquals("c-21", first.list.get(0).getUniqueId());
        CollectionVo last = first.list.get(19);
        CollectionListVo second = service.fetchList(last.getCollectTime()).blockingFirst();
        assertEquals(1, second.list.size());
        assertEquals("c-1", second.list.get(0).getUniqueId());
        assertFalse(second.hasMore);
    }

    /** A server refusal reaches the caller as its code and leaves the cache as it was. */
    @Test
    public void aRefusedAddLeavesTheCacheAlone() {
        server.register("Collect", "addInfo", call -> stubs.backend.Reply.error(1008));
        try {
            service.addCollection(item("c-9", 9000L)).blockingAwait();
            throw new AssertionError("the add should fail");
        } catch (RuntimeException e) {
            Throwable cause = e instanceof AceException ? e : e.getCause();
            assertTrue(String.valueOf(e), cause instanceof AceException);
            assertEquals(1008, ((AceException) cause).getCode());
        }
        assertNull(cached("c-9"));
    }
}
