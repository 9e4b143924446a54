package com.belrebex.qoffice.biz.main;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.SignedIn;
import com.belrebex.qoffice.biz.circle.WorkCircleFragment;
import com.belrebex.qoffice.biz.enterpriseserve.MyselfFragment;
import com.belrebex.qoffice.biz.main.contacts.ContactsTab;
import com.belrebex.qoffice.biz.main.fragment.MessageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertTrue;

/** The main screen (issue 9): signed in, it opens with its four tabs and switches between them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = SignedIn.start();
        ButterKnifeTaps.enable();
    }

    @After
    public void stop() {
        SignedIn.stop(server);
    }

    private static Fragment shown(MainActivity main) {
        ShadowLooper.idleMainLooper();
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
    }

    @Test
    public void opensWithItsTabsAndSwitches() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("isLogin", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        assertTrue(shown(main) instanceof MessageFragment);
        main.findViewById(R.id.tab_contacts).performClick();
        assertTrue(shown(main) instanceof ContactsTab);
        main.findViewById(R.id.tab_agenda).performClick();
        assertTrue(shown(main) instanceof WorkCircleFragment);
        main.findViewById(R.id.tab_service).performClick();
        assertTrue(shown(main) instanceof MyselfFragment);
        main.findViewById(R.id.tab_message).performClick();
        assertTrue(shown(main) instanceof MessageFragment);
    }
}
