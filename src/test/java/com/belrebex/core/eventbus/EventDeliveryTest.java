/*
 * Checks that events posted on the default EventBus reach only the fragments that are attached and
 * that want them. Both screens are added to one activity host. SettingScreen posts an
 * EventUpdateSchedule naming the modules it changed, and ScheduleScreen counts a reload only when
 * its own module is among them. ScheduleScreen is then removed, and a further post leaves its
 * counter unchanged.
 */
package com.belrebex.core.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;

import com.belrebex.base.core.MBaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class EventDeliveryTest {

    /** A workbench screen that reloads when the settings screen changes its module. */
    public static class ScheduleScreen extends MBaseFragment {
        /**
         * The module this screen answers to: save(1, MODULE) must count one reload, and save(3)
         * must count none.
         */
        static final int MODULE = 2;
        int reloads;
        boolean managerReloaded;

        @Override
        public int getLayoutId() {
            // A platform layout lets the fragment inflate without any app layout.
            return android.R.layout.simple_list_item_1;
        }

        /**
         * The counter goes up only when the event's targets include MODULE. The test asserts
         * straight after each post, so delivery finishes before post returns.
         */
        public void onEventMainThread(EventUpdateSchedule event) {
            if (event.isTarget(MODULE)) {
                reloads++;
            }
        }

        public void onEventMainThread(EventUpdateWorkManager event) {
            // Only the flag of the latest event is kept, so a false event after a true one clears
            // it again.
            managerReloaded = event.isUpdateManager();
        }
    }

    /** The settings screen posts which modules it changed, as WorkbenchSettingActivity does. */
    public static class SettingScreen extends MBaseFragment {
        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        void save(Integer... modules) {
            // Duplicate modules collapse in the set before the event is posted.
            EventBus.getDefault().post(new EventUpdateSchedule(new HashSet<>(Arrays.asList(modules))));
        }
    }

    @Test
    public void eventPostedByOneScreenReachesOnlyTheScreensItConcerns() {
        org.robolectric.android.controller.ActivityController<AppCompatActivity> controller =
                Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = controller.get();
        ScheduleScreen schedule = new ScheduleScreen();
        SettingScreen setting = new SettingScreen();
        // commitNow attaches both fragments before the first post, so the schedule screen is
        // already listening when the first event is sent.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, schedule).add(android.R.id.content, setting).commitNow();

        setting.save(1, ScheduleScreen.MODULE);
        assertEquals(1, schedule.reloads);
        setting.save(3);
        assertEquals(1, schedule.reloads);

        EventBus.getDefault().post(new EventUpdateWorkManager(false));
        assertFalse(schedule.managerReloaded);
        // The no-argument event reports isUpdateManager as true.
        EventBus.getDefault().post(new EventUpdateWorkManager());
        assertTrue(schedule.managerReloaded);

        // After the fragment is removed, a post for MODULE must leave reloads at 1, so a detached
        // screen no longer gets events.
        host.getSupportFragmentManager().beginTransaction().remove(schedule).commitNow();
        setting.save(ScheduleScreen.MODULE);
        assertEquals(1, schedule.reloads);
        controller.pause().stop().destroy();
    }
}
