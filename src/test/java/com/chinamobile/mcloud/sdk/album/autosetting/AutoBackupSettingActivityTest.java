/*
 * Exercises the album auto-backup settings screen under Robolectric. The backup toggle asks for
 * confirmation in a dialog before it opens. The network row opens a sheet whose choice rewrites
 * both the row's hint and the wifi-only preference. setUp initialises McsConfig before building
 * the activity, and tearDown takes the screen down through pause, stop and destroy. Results are
 * read back from the views and from Preferences.
 */
package com.chinamobile.mcloud.sdk.album.autosetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.common.view.ToggleButton;
import com.chinamobile.mcloud.sdk.album.R;
import com.huawei.mcs.base.config.McsConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AutoBackupSettingActivityTest {
    private ActivityController<AutoBackupSettingActivity> screen;

    private AutoBackupSettingActivity activity;

    @Before
    public void setUp() {
        McsConfig.init(RuntimeEnvironment.getApplication());
        // setup() runs the activity through create, start and resume, so its views exist and are
        // attached when the tests look them up.
        screen = Robolectric.buildActivity(AutoBackupSettingActivity.class).setup();
        activity = screen.get();
    }

    @After
    public void tearDown() {
        // the screen goes as the app closes it: its listener on the process-wide backup state would outlive the test
        screen.pause().stop().destroy();
    }

    @Test
    public void switchingAutomaticBackupOnAsksFirstAndKeepsTheSetting() {
        ToggleButton toggle = activity.findViewById(R.id.tb_layout_row_toggle);
        // Automatic backup starts switched off on a fresh screen.
        assertFalse(toggle.isOpen());
        toggle.performClick();
        // The toggle's click opens an AlertDialog; getLatestDialog returns it, and the cast gives
        // access to getButton.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the positive button posted before the toggle and
        // the preference are checked.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(toggle.isOpen());
        assertTrue(Preferences.getInstance(activity).optAlbum().getIsAutoBackup());
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals text exactly;
     * returns null when nothing matches, so a caller that clicks the result would throw
     * NullPointerException.
     */
    private static android.view.View withText(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void choosingMobileDataAllowsBackupOffWifi() {
        TextView hint = activity.findViewById(R.id.rl_net_select).findViewById(R.id.tv_layout_row_hint);
        assertEquals("仅Wifi下备份", hint.getText().toString());
        activity.findViewById(R.id.rl_net_select).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The network sheet is looked up through the dialog's decor view and the option is found
        // by its label, since the test holds no view IDs for the sheet's rows.
        withText(sheet.getWindow().getDecorView(), "允许4G网络下备份").performClick();
        assertFalse(Preferences.getInstance(activity).optAlbum().getIsWifiOnly());
        // The picked label becomes the row's hint, and the wifi-only preference turns false.
        assertEquals("允许4G网络下备份", hint.getText().toString());
    }
}
