/*
 * Checks the call-display switch end to end. Toggling it writes the setting_call preference and
 * starts or stops SettingCallService. The service, built from the recorded start intent, puts its
 * notification in the foreground. Robolectric only records startService and stopService calls. So
 * the test creates the service itself with buildService(...).create() and reads the foreground
 * notification through its shadow. Setup and teardown reuse SettingActivityTest's signed-in
 * backend stub, and CollectionServiceImplTest stops it.
 */
package com.belrebex.qoffice.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.activity.SettingActivityTest;
import com.belrebex.qoffice.biz.setting.activity.SettingCallActivity;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.backend.BackendServer;

/**
 * The call display: the call settings' switch starts and stops the call service, which holds its
 * ongoing notification in the foreground on the "call" channel and leads back to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingCallServiceTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = SettingActivityTest.startSignedIn();
    }

    @After
    public void end() {
        CollectionServiceImplTest.stop(server);
    }

    @Test
    public void theCallSwitchStartsAndStopsTheServiceWithItsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        SettingCallActivity settings = SettingActivityTest.open(SettingCallActivity.class, null);
        SwitchButton callSwitch = settings.findViewById(R.id.switch_btn_call);
        // A fresh preference store leaves the switch off.
        assertFalse(callSwitch.isChecked());

        callSwitch.setChecked(true);
        assertTrue(PreferenceUtils.getInstance().getBoolean("setting_call"));
        // getNextStartedService pops the intent recorded by startService. It would be null if
        // nothing had been started.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SettingCallService.class.getName(), started.getComponent().getClassName());

        // create() runs onCreate alone, and the checks below already see the foreground
        // notification, so onCreate is enough to put the service in the foreground.
        ServiceController<SettingCallService> controller = Robolectric.buildService(SettingCallService.class, started).create();
        SettingCallService service = controller.get();
        // The foreground id is compared as a literal.
        assertEquals(0x7ffffff6, shadowOf(service).getLastForegroundNotificationId());
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("call", shown.getChannelId());
        // FLAG_ONGOING_EVENT is one bit of the flags field, so it is tested by masking.
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(app.getString(com.belrebex.base.R.string.setting_call_going),
                shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // On API 26 and above, a notification on a channel shows only if that channel exists in
        // the system manager.
        assertNotNull(manager.getNotificationChannel("call"));
        // getSavedIntent reveals the intent the PendingIntent wraps, so tapping the notice opens
        // the main screen.
        Intent back = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // START_NOT_STICKY means the system is not to recreate the service after killing it.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(started, 0, 1));
        // onBind hands out the service's own LocalBinder for binding inside the process.
        assertTrue(service.onBind(started) instanceof SettingCallService.LocalBinder);

        callSwitch.setChecked(false);
        assertFalse(PreferenceUtils.getInstance().getBoolean("setting_call"));
        // Switching off records a stopService call for the same component.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(SettingCallService.class.getName(), stopped.getComponent().getClassName());
    }
}
