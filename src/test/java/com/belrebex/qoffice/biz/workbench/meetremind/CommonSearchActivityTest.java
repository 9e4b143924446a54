/*
 * Drives the member search the way a new group's delete row opens it, on the stubbed backend with
 * user 501 signed in. The group screen starts with three users, and its delete row starts the
 * search. The test checks that the search lists the others, narrows them by a query and keeps a
 * pick when the query is cleared. It then checks that handing the search's result back to the
 * group screen lowers the member count.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import static com.belrebex.qoffice.biz.workbench.WorkbenchSignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.CreateGroupActivity;
import com.belrebex.qoffice.biz.workbench.WorkbenchSignIn;
import com.belrebex.qoffice.biz.work.OpenScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.backend.BackendServer;

/**
 * The member search as a new group's removal opens it (CreateGroupActivity's delete row): the other members, a
 * search narrowing them, the pick kept across searches, and the picked member leaves the group.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonSearchActivityTest {
    /**
     * The backend from WorkbenchSignIn.start, kept so that end stops the same instance.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // Screen tracking starts before the sign-in, and end undoes both, with the tracked screens
        // destroyed first.
        OpenScreens.track();
        server = WorkbenchSignIn.start();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        WorkbenchSignIn.stop(server);
    }

    @Test
    public void aSearchedMemberIsPickedAndLeavesTheNewGroup() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class);
        // Three users are handed to the group screen as its "data" extra, and the signed-in user
        // 501 is one of them.
        IntentWrapper.putExtra(intent, "data", new ArrayList<>(Arrays.asList(new UserVo(502, "Chen Yu"),
                new UserVo(501, "Lin Wei"), new UserVo(503, "Zhou Lan"))));
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class, intent).setup().get();
        create.findViewById(R.id.delete_member).performClick();
        Intent started = shadowOf(create).getNextStartedActivity();
        CommonSearchActivity search = Robolectric.buildActivity(CommonSearchActivity.class, started).setup().get();
        ListView list = (ListView) search.findViewById(R.id.list_lv);
        // Two rows from three users: the search leaves out the signed-in user.
        assertEquals(2, list.getAdapter().getCount());

        ((EditText) search.findViewById(R.id.search_et)).setText("chen");
        // A lower-case query matches a name written with a capital, so the filter does not depend
        // on case here.
        assertEquals(1, list.getAdapter().getCount());
        // Picks position 0 of the filtered list, which is its only match.
        list.performItemClick(null, 0, 0);
        ((EditText) search.findViewById(R.id.search_et)).setText("");
        // With the query cleared, both rows come back in their first order.
        assertEquals(Arrays.asList("Chen Yu", "Zhou Lan"), Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1)));
        // The pick made under the filter stays checked at its unfiltered position 0.
        assertTrue(list.isItemChecked(0));
        search.findViewById(R.id.right_tv).performClick();

        // The test polls isFinishing rather than asserting it at once, then reads the result the
        // search set.
        waitFor(search::isFinishing);
        // The result is delivered to the group screen under the same intent it started, as the
        // system would return it.
        shadowOf(create).receiveResult(started, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // Three members less the one picked leaves "2" in the group_members text.
        assertEquals(create.getString(com.belrebex.base.R.string.group_members, "2"),
                ((TextView) create.findViewById(R.id.group_all_layout)).getText().toString());
    }
}
