/*
 * Checks the service tab's card list end to end. Each test seeds service cards into a backend
 * server started signed in, hosts EnterpriseServiceFragment in a bare AppCompatActivity through
 * openServices, and waits on apps until a card row has bound. The first test reads that card's
 * title and inner app grid, then taps an app to see which screen it starts. The second picks the
 * largest font size through the settings screens first, then reads the grid's column count. start
 * and end reset the enterprise type of organisation 1001, the stored preferences and the server
 * around every test.
 */
package com.belrebex.qoffice.biz.enterpriseserve;

import static com.belrebex.qoffice.biz.work.WorkFragmentTest.app;
import static com.belrebex.qoffice.biz.work.WorkFragmentTest.card;
import static com.belrebex.qoffice.biz.work.WorkFragmentTest.layout;
import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder.AppViewHolder;
import com.belrebex.qoffice.biz.setting.activity.BaseSettingActivity;
import com.belrebex.qoffice.biz.setting.activity.FontSizeActivity;
import com.belrebex.qoffice.biz.work.WorkFragmentTest;
import com.zendarel.config.FeatureConfig;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.BackendServer;

/**
 * The service tab's cards (EnterpriseServiceFragment): the organisation's service cards (scope 2) come from
 * the backend stand-in; a tapped web app of a member of the organisation opens in the app's web-view screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseServiceFragmentTest {
    /**
     * Created in start and stopped in end, so each test gets a fresh server.
     */
    private BackendServer server;
    /**
     * Assigned only by openServices; end tears it down only when a test got that far.
     */
    private ActivityController<AppCompatActivity> host;

    @Before
    public void start() throws Exception {
        server = WorkFragmentTest.startSignedIn();
        // Sets enterprise type "1" for organisation 1001; end puts it back to null so the setting
        // does not carry into other tests.
        FeatureConfig.getInstance().setEnterpriseType("1001", "1");
        ButterKnifeTaps.enable();
    }

    @After
    public void end() {
        // Runs pause, stop and destroy in lifecycle order, and is skipped when a test failed
        // before openServices assigned host.
        if (host != null) host.pause().stop().destroy();
        // the chosen font size stays with this test's application
        PreferenceUtils.getInstance().clear();
        FeatureConfig.getInstance().setEnterpriseType("1001", null);
        CollectionServiceImplTest.stop(server);
    }

    /**
     * Lays the list out first, because findViewHolderForAdapterPosition returns null for positions
     * with no bound view. It returns the first AppViewHolder row, or null while none is bound yet,
     * which is the condition waitFor polls.
     */
    private static AppViewHolder apps(RecyclerView list) {
        layout(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h instanceof AppViewHolder) return (AppViewHolder) h;
        }
        return null;
    }

    private RecyclerView openServices() throws Exception {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EnterpriseServiceFragment()).commitNow();
        RecyclerView list = host.get().findViewById(R.id.prv_service_list);
        // Waits for the fragment's asynchronous load to bind at least one card row, so callers can
        // use apps(list) without a null check.
        waitFor(() -> apps(list) != null);
        return list;
    }

    @Test
    public void showsTheServiceCardsAppsAndOpensAWebApp() throws Exception {
        // Card 11 gets scope 2 on the returned map and holds two apps; card 12 has no scope, and
        // the checks below only look at the first app row.
        card(server, 11, 12, "Office services", app("311", "Expenses", "http://127.0.0.1/expenses"),
                app("312", "Travel", "http://127.0.0.1/travel")).put("scope", 2L);
        card(server, 12, 12, "Work only", app("313", "Fleet", "http://127.0.0.1/fleet"));

        RecyclerView list = openServices();

        View card = apps(list).itemView;
        assertEquals("Office services", ((TextView) card.findViewById(R.id.title_tv)).getText().toString());
        RecyclerView grid = card.findViewById(R.id.app_list);
        // The inner grid is its own RecyclerView and needs its own layout pass before its holders
        // exist.
        layout(grid);
        assertEquals(2, grid.getAdapter().getItemCount());
        View expenses = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Expenses", ((TextView) expenses.findViewById(R.id.name_tv)).getText().toString());

        // The tap's result is read from the host's started-intent queue, and the URL extra must
        // match the app's address exactly.
        expenses.performClick();
        Intent page = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/expenses", page.getStringExtra(CommonWebViewActivity.EXTRA_URL));
    }

    @Test
    public void theLargestFontSizeShowsTheCardsAppsInThreeColumns() throws Exception {
        card(server, 11, 12, "Office services", app("311", "Expenses", "http://127.0.0.1/expenses")).put("scope", 2L);
        // The font size is chosen through the real settings screens: the font-size row's click
        // starts FontSizeActivity, and that intent is replayed to build the screen.
        ActivityController<BaseSettingActivity> basic = Robolectric.buildActivity(BaseSettingActivity.class).setup();
        basic.get().findViewById(R.id.font_size_layout).performClick();
        ActivityController<FontSizeActivity> fonts =
                Robolectric.buildActivity(FontSizeActivity.class, shadowOf(basic.get()).getNextStartedActivity()).setup();
        android.widget.RadioGroup sizes = fonts.get().findViewById(R.id.font_size_group);
        // Takes the group's last child as the largest size; the choice is stored in preferences,
        // which end clears.
        sizes.getChildAt(sizes.getChildCount() - 1).performClick();
        // Both settings screens are destroyed before the service tab opens, so the stored
        // preference is the only thing linking them.
        fonts.pause().stop().destroy();
        basic.pause().stop().destroy();

        RecyclerView grid = apps(openServices()).itemView.findViewById(R.id.app_list);
        assertEquals(3, ((android.support.v7.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }
}
