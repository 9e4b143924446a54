/*
 * Checks that MoreToolsAdapter leaves out of each card the tools already among the common ones,
 * and drops any card this leaves empty. Robolectric supplies a real Activity as the adapter's
 * context. The checks read both the adapter's item count and the card's own list, which the
 * adapter edits in place.
 */
package com.belrebex.qoffice.biz.work.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MoreToolsAdapterTest {

    private static Shortcut tool(String appId, int shortCutId) {
        Shortcut shortcut = new Shortcut();
        shortcut.setAppId(appId);
        shortcut.setShortCutId(shortCutId);
        shortcut.setName(appId);
        return shortcut;
    }

    private static HomeCardVo card(String name, Shortcut... tools) {
        HomeCardVo card = new HomeCardVo();
        card.setName(name);
        // A mutable copy is needed because the adapter removes tools from this very list, and the
        // fixed-size list from Arrays.asList would not allow that.
        card.setShortCuts(new ArrayList<>(Arrays.asList(tools)));
        return card;
    }

    /** The job (more tools): the tools already among the common ones are left out, and a group left empty goes. */
    @Test
    public void commonToolsAndEmptiedGroupsAreLeftOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeCardVo office = card("office", tool("mail", 1), tool("disk", 2), tool("sign", 3));
        HomeCardVo hr = card("hr", tool("wage", 4));
        MoreToolsAdapter adapter = new MoreToolsAdapter(activity,
                Arrays.asList(tool("disk", 2), tool("wage", 4)), Arrays.asList(office, hr), v -> { });

        // office keeps mail and sign, so it stays; hr held only wage, which is common, so it goes,
        // leaving one item.
        assertEquals(1, adapter.getItemCount());
        assertEquals(Arrays.asList(tool("mail", 1), tool("sign", 3)), office.getShortCuts());
    }
}
