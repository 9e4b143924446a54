package com.belrebex.qoffice.biz.workbench;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.component.AppContext;
import com.zendarel.account.AccountManager2;
import com.zendarel.remote.CollectionServiceImplTest;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The agenda's tests: the backend stand-in with Lin Wei (501) signed in, his organisation 1001 current. */
public final class WorkbenchSignIn {
    public static final long ORG = 1001L;

    private WorkbenchSignIn() {
    }

    public static BackendServer start() throws Exception {
        ButterKnifeTaps.enable();
        // the account manager takes the connection over when first used: first, so that the signed-in one stays
        AppContext.init(RuntimeEnvironment.getApplication());
        AccountManager2.getInstance();
        BackendServer server = CollectionServiceImplTest.startAndSignIn();
        AccountManager2.getInstance().setUserInfo(System.currentTimeMillis(), "501");
        AccountManager2.getInstance().setUserName("Lin Wei");
        AccountManager2.getInstance().setCurrentOrgId(ORG);
        return server;
    }

    /** Signs in as another user of the data file, as start does Lin Wei. */
    public static void signInAs(String mobile, String password, String uid, String name) throws Exception {
        CollectionServiceImplTest.signIn(mobile, password, uid);
        AccountManager2.getInstance().setUserInfo(System.currentTimeMillis(), uid);
        AccountManager2.getInstance().setUserName(name);
    }

    public static void stop(BackendServer server) {
        CollectionServiceImplTest.stop(server);
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
