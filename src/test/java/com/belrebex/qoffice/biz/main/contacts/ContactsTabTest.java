package com.belrebex.qoffice.biz.main.contacts;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.SignedIn;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/** The main screen's contacts tab: the organisation's members who have signed in are listed, one opens his detail. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = SignedIn.start();
        // Chen Yu has signed in on his phone
        server.data().first("users", "uid", "502").put("loginToken", "t-502");
        OrgStructActivityTest.sync(server);
        ButterKnifeTaps.enable();
    }

    @After
    public void stop() {
        SignedIn.stop(server);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            names.add(((UserVo) list.getAdapter().getItem(i)).name);
        }
        return names;
    }

    @Test
    public void listsTheSignedInMembersAndOpensOne() throws Exception {
        // as the login opens it (MainActivity.launchWithLogin): its sync finds who has signed in since
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("isLogin", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.tab_contacts).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = main.findViewById(R.id.contacts_listview);
        waitFor(() -> names(list).contains("Chen Yu"), 600);
        assertEquals("[Chen Yu, Lin Wei]", names(list).toString());

        int chen = list.getHeaderViewsCount() + names(list).indexOf("Chen Yu");
        list.getAdapter().getView(chen, null, list).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("502", detail.getStringExtra("UID"));
    }
}
