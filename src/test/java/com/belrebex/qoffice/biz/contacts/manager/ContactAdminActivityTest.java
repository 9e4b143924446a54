/*
 * Follows the path from the organisation-problem page to the contact-admin screen against a stub
 * backend where uid 502 is made an admin before the sync. A bare page starts OrgProblemActivity,
 * whose contact-admin button starts ContactAdminActivity. The pager is expected to hold one admin
 * page, and that page's chat entry must start ChatDetailActivity. Each step replays the intent the
 * previous screen recorded.
 */
package com.belrebex.qoffice.biz.contacts.manager;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.main.contacts.OrgProblemActivity;
import com.zendarel.remote.CollectionServiceImplTest;

import com.belrebex.base.core.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import stubs.backend.BackendServer;

/**
 * The organisation's contact admins, from the org tree's "problem with the organisation" page: the admins the
 * server names (Chen Yu), one reached by a chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactAdminActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // a fresh account's preferences (the preferences object outlives a test; the next test keeps these)
        PreferenceUtils.getInstance().clear();
        server = OrgStructActivityTest.startSignedIn();
        // Chen Yu is the organisation's admin
        OrgStructActivityTest.addAdmin(server, "502");
        OrgStructActivityTest.sync(server);
        ButterKnifeTaps.enable();
    }

    @After
    public void end() throws Exception {
        OrgStructActivityTest.settle();
        CollectionServiceImplTest.stop(server);
    }

    @Test
    public void showsTheOrganisationsAdminsAndChatsWithOne() throws Exception {
        Activity tree = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity calls start so the intent it records, carrying the org and its display
        // name, can be replayed.
        OrgProblemActivity.start(tree, OrgStructActivityTest.ORG, "Harbour Works Ltd");
        OrgProblemActivity problem = Robolectric.buildActivity(OrgProblemActivity.class,
                shadowOf(tree).getNextStartedActivity()).setup().get();
        problem.findViewById(R.id.connect_admin).performClick();
        ContactAdminActivity admins = Robolectric.buildActivity(ContactAdminActivity.class,
                shadowOf(problem).getNextStartedActivity()).setup().get();
        ViewPager pager = admins.findViewById(com.belrebex.base.R.id.viewpager);
        // The admins arrive asynchronously. The wait needs an adapter and at least one page laid
        // out, because the first child is read next.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals("Chen Yu", ((TextView) pager.getChildAt(0).findViewById(com.belrebex.base.R.id.tv_name)).getText().toString());
        // One page is expected, matching the single admin added in start.
        assertEquals(1, pager.getAdapter().getCount());

        // The chat entry starts the chat screen with a plain start, so the next started activity
        // is checked.
        pager.getChildAt(0).findViewById(R.id.chat_layout).performClick();
        Intent chat = shadowOf(admins).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
    }
}
