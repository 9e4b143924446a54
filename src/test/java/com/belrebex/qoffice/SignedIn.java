package com.belrebex.qoffice;

import com.belrebex.component.AppContext;
import com.zendarel.account.AccountManager2;
import com.zendarel.remote.CollectionServiceImplTest;

import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/**
 * Signs a test in against the backend stand-in (from RoomIndexActivityTest.startSignedIn): the account manager
 * first (it takes the connection over when first used), then the password login of user 501 (Lin Wei,
 * stubs/data/backend.json), the session's user, the current org 1001 and the signed-in flag. Stop with
 * {@link #stop(BackendServer)} in @After.
 */
public final class SignedIn {
    public static final long ORG = 1001L;
    public static final String UID = "501";

    private SignedIn() {
    }

    public static BackendServer start() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        AccountManager2.getInstance();
        BackendServer server = CollectionServiceImplTest.startAndSignIn();
        AccountManager2.getInstance().setUserInfo(System.currentTimeMillis(), UID);
        AccountManager2.getInstance().setUserName("Lin Wei");
        AccountManager2.getInstance().setCurrentOrgId(ORG);
        AccountManager2.getInstance().setLogin(true);
        return server;
    }

    public static void stop(BackendServer server) {
        AccountManager2.getInstance().setLogin(false);
        // the contacts sync's check a minute on (its timer) would fire in a later test: stopped as the sign-out does
        com.zendarel.repo.RepoProvider.getInstance().getContactGroupRepo().reset();
        CollectionServiceImplTest.stop(server);
    }
}
