package com.belrebex.qoffice.biz.main.especially;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.zendarel.remote.CollectionServiceImplTest;
import com.zendarel.repo.RepoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import stubs.backend.BackendServer;
import stubs.backend.services.UserAttentionService;

/** The special-attention list: a colleague picked in the person picker is added on the server and listed. */
@RunWith(RobolectricTestRunner.class)
public class EspeciallyListActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = OrgStructActivityTest.startSignedIn();
        ButterKnifeTaps.enable();
    }

    @After
    public void end() {
        CollectionServiceImplTest.stop(server);
    }

    @Test
    public void addsAPickedColleague() throws Exception {
        org.robolectric.android.controller.ActivityController<EspeciallyListActivity> controller =
                Robolectric.buildActivity(EspeciallyListActivity.class).setup();
        EspeciallyListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(com.belrebex.base.R.id.list);
        assertEquals(0, list.getAdapter().getItemCount());

        activity.findViewById(com.belrebex.base.R.id.add_btn).performClick();
        // The recorded intent is reused in receiveResult below, so Robolectric can match the
        // answer to this request's code.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectPersonActivity.class.getName(), picker.intent.getComponent().getClassName());

        // the picker's answer (see SelectPersonActivityTest): Chen Yu
        ArrayList<UserVo> picked = new ArrayList<>();
        picked.add(new UserVo(502L, "Chen Yu", "13800000002"));
        Intent answer = new Intent();
        // The answer carries a list under "userList", even for a single pick.
        IntentWrapper.putExtra(answer, "userList", picked);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, answer);

        // Adding goes through the server, so the test polls until the adapter reaches one row
        // instead of asserting at once.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Chen Yu", server.data().first(UserAttentionService.TABLE, "uid", "502").get("name"));
        // 501 is the account the test signs in as, so it is expected as the row's owner.
        assertEquals("501", server.data().first(UserAttentionService.TABLE, "uid", "502").get("owner"));
        assertTrue(RepoProvider.getInstance().getMainRepo().isMember("502"));
        controller.pause().stop().destroy();
    }
}
