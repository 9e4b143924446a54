/*
 * Drives the common-tools editor against a test backend. One card of type 23 holding two apps is
 * seeded, and the editor is opened with its "mode" extra set to 1. The test waits until the app
 * named "Depots" has been laid out, taps it, then taps the title bar's right button. It then polls
 * the backend's card table until a single type-1 card exists whose shortcut names are exactly
 * [Depots].
 */
package com.belrebex.qoffice.biz.work;

import static com.belrebex.qoffice.biz.work.WorkFragmentTest.app;
import static com.belrebex.qoffice.biz.work.WorkFragmentTest.card;
import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.CardCenterService;

/**
 * The common tools' editor (CommonToolActivity in edit mode): the organisation's cards offer their apps, an
 * added app is saved as a common tool on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonToolActivityTest {
    /**
     * Started and signed in by start(), and stopped by end() after the tracked screens are
     * destroyed.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // The lifecycle callbacks are registered before sign-in and before any activity is built,
        // so the editor created in the test is recorded and destroyed in end().
        OpenScreens.track();
        server = WorkFragmentTest.startSignedIn();
        ButterKnifeTaps.enable();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        CollectionServiceImplTest.stop(server);
    }

    /**
     * Searches the view tree depth-first, checking each view before its children, and returns the
     * first view whose tag is a Shortcut with exactly this name. Returns null when there is none.
     * The name must be non-null because equals is called on it.
     */
    private static View addViewOf(View view, String name) {
        if (view.getTag() instanceof Shortcut && name.equals(((Shortcut) view.getTag()).getName())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = addViewOf(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void addsAnAppOfACardToTheCommonTools() throws Exception {
        // Card 2 is type 23, not type 1, so the type-1 row found later can only be the one the
        // editor saves.
        card(server, 2, 23, "Logistics", app("303", "Fleet", "http://127.0.0.1/fleet"),
                app("304", "Depots", "http://127.0.0.1/depots"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonToolActivity.class);
        intent.putExtra("mode", 1);
        CommonToolActivity activity = Robolectric.buildActivity(CommonToolActivity.class, intent).setup().get();
        View root = activity.findViewById(R.id.frame_layout);
        // The card's apps arrive asynchronously, so each poll lays the root out at 1080 by 4000
        // and searches again until a Depots view exists.
        waitFor(() -> {
            WorkFragmentTest.layout(root);
            return addViewOf(root, "Depots") != null;
        });

        // Tapping the Depots view picks that app, and right_tv then submits the choice.
        addViewOf(root, "Depots").performClick();
        activity.findViewById(R.id.right_tv).performClick();

        // Saving is asynchronous, so the poll ends once exactly one row of type 1 is in the card
        // table.
        waitFor(() -> server.data().find(CardCenterService.TABLE, "type", 1L).size() == 1);
        Map<String, Object> common = server.data().find(CardCenterService.TABLE, "type", 1L).get(0);
        List<String> names = new ArrayList<>();
        // String.valueOf turns a shortcut without a name into "null" instead of failing, so a
        // wrong row shows up in the assertion message.
        for (Object app : (List<?>) common.get("shortCuts")) names.add(String.valueOf(((Map<?, ?>) app).get("name")));
        assertEquals("[Depots]", names.toString());
        // the screen's answer to the reply (the change posted to the work tab), awaited so that it does not land in a later test
        waitFor(() -> activity.getString(com.belrebex.base.R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
