package com.belrebex.qoffice.biz.circle;

import static com.belrebex.qoffice.biz.work.WorkFragmentTest.app;
import static com.belrebex.qoffice.biz.work.WorkFragmentTest.card;
import static com.belrebex.qoffice.biz.work.WorkFragmentTest.layout;
import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.widget.calendar.CalendarWeekView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.WorkFragmentTest;
import com.belrebex.uban.ApiConfig;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendServer;
import stubs.backend.FileServer;

/**
 * The agenda's day view (NewLifeFragment), hosted directly (no screen in the app holds it): the week's calendar,
 * the chosen day's almanac, and the village's apps from the organisation's work cards on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewLifeFragmentTest {
    private BackendServer server;
    private ActivityController<AppCompatActivity> host;

    @Before
    public void start() throws Exception {
        server = WorkFragmentTest.startSignedIn();
        ButterKnifeTaps.enable();
    }

    @After
    public void end() {
        if (host != null) host.pause().stop().destroy();
        CollectionServiceImplTest.stop(server);
    }

    /** The day's place in the sexagenary cycle, counted from 1949-10-01, a 甲子 day. */
    private static String dayGanZhi(Calendar day) {
        long days = TimeUnit.MILLISECONDS.toDays(new GregorianCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DATE)).getTimeInMillis() - new GregorianCalendar(1949, Calendar.OCTOBER, 1).getTimeInMillis()
                + TimeUnit.HOURS.toMillis(12));
        int i = (int) (days % 60);
        return "甲乙丙丁戊己庚辛壬癸".charAt(i % 10) + "" + "子丑寅卯辰巳午未申酉戌亥".charAt(i % 12);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheWeekTheChosenDaysAlmanacAndTheVillagesApps() throws Exception {
        card(server, 21, 2, "Village", app("401", "Clinic", "http://127.0.0.1/clinic"),
                app("402", "Market", "http://127.0.0.1/market"));
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        NewLifeFragment fragment = new NewLifeFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();

        // the village's apps under the header, the last without its divider; a tap opens the app's target
        RecyclerView list = root.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        layout(list);
        View clinic = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Clinic", text(clinic, R.id.textView3));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.view_1).getVisibility());
        clinic.performClick();
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(CommonRedirectActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/clinic", opened.getDataString());

        // the jobs entry: the server names no page (the file stand-in answers 404), so the fixed page opens
        FileServer files = new FileServer().start(0);
        String api = ApiConfig.BASE_URL;
        ApiConfig.BASE_URL = files.url();
        try {
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.wg_layout).performClick();
            Intent[] page = new Intent[1];
            waitFor(() -> { // (the location permission's ask is started too)
                Intent next = shadowOf(host.get()).getNextStartedActivity();
                if (next != null && next.hasExtra(CommonWebViewActivity.EXTRA_URL)) page[0] = next;
                return page[0] != null;
            });
            assertTrue(page[0].getStringExtra(CommonWebViewActivity.EXTRA_URL).startsWith("https://hrgserver.58.com/"));
        } finally {
            ApiConfig.BASE_URL = api;
            files.stop();
        }

        // today's almanac
        Calendar day = Calendar.getInstance();
        assertEquals(View.VISIBLE, root.findViewById(R.id.lunar_calendar_view).getVisibility());
        assertTrue(text(root, R.id.tv_tianGanDiZhiYear).endsWith(" " + dayGanZhi(day) + "日"));
        assertTrue(text(root, R.id.tv_yi).length() > 0);

        // the next week (what a swipe asks the pager for): the same weekday there is chosen
        ViewPager pager = root.findViewById(R.id.calendar_viewpager);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        shadowOf(Looper.getMainLooper()).idle();
        day.add(Calendar.DATE, 7);
        assertTrue(text(root, R.id.tv_tianGanDiZhiYear).endsWith(" " + dayGanZhi(day) + "日"));

        // a tap on another day of that week (its Sunday, or Saturday from a Sunday) chooses it
        layout(root);
        CalendarWeekView week = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            CalendarWeekView page = (CalendarWeekView) pager.getChildAt(i);
            if (page.getWeek().indexOf(day) >= 0) week = page;
        }
        int column = day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 6 : 0;
        day.add(Calendar.DATE, column + Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        float x = week.getWidth() / 7f * (column + 0.5f);
        long now = SystemClock.uptimeMillis();
        week.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        week.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        assertTrue(text(root, R.id.tv_tianGanDiZhiYear).endsWith(" " + dayGanZhi(day) + "日"));
        assertEquals(day.get(Calendar.DAY_OF_YEAR), week.getSelectedDate().get(Calendar.DAY_OF_YEAR));
    }

    /** At a phone's size the week's pager is as tall as its week: the almanac and the apps below it get room. */
    @Test
    public void theWeekLeavesRoomForTheAlmanacAndTheApps() throws Exception {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        NewLifeFragment fragment = new NewLifeFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View root = fragment.getView();
        View week = root.findViewById(R.id.calendar_viewpager);
        View almanac = root.findViewById(R.id.lunar_calendar_view);
        assertTrue(week.getHeight() > 0 && week.getHeight() < root.getHeight() / 3);
        assertTrue(almanac.getHeight() > 0 && almanac.getBottom() < root.getHeight());
        assertTrue(root.findViewById(R.id.recyclerview).getHeight() > 0);
    }
}
