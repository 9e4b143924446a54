/*
 * Installs two fake apps in Robolectric's package manager, one answering ACTION_SEND and one
 * ACTION_VIEW, then opens ChoiceopenFileAppActivity with a temporary file's path. The list must
 * hold three entries. Clicking row 0 must start a view intent aimed at the reader, carrying the
 * file's URI.
 */
package com.belrebex.qoffice.biz.selectfile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.ListView;

import com.belrebex.haxc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

/** A downloaded file is opened with another app: viewers are offered before share targets, and the picked one gets the file. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceopenFileAppActivityTest {
    /**
     * TemporaryFolder makes a new folder before each test and deletes it afterwards, so the file
     * does not outlive the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Registers an activity named pkg + ".Main" with a filter for the action, any MIME type and
     * the default category; only view filters also need the file scheme, which matches the file
     * URI the viewer is sent.
     */
    private static void addApp(ShadowPackageManager pm, String pkg, String action) throws Exception {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addDataType("*/*");
        if (Intent.ACTION_VIEW.equals(action)) {
            filter.addDataScheme("file");
        }
        // CATEGORY_DEFAULT is needed for the filter to match implicit intent queries limited to
        // default activities.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void theViewerComesFirstAndGetsTheFile() throws Exception {
        File file = tmp.newFile("minutes.pdf");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The mail app is registered before the reader, so the reader coming first shows the
        // screen's own ordering, not the order of registration.
        addApp(pm, "com.example.mail", Intent.ACTION_SEND);
        addApp(pm, "com.example.reader", Intent.ACTION_VIEW);

        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChoiceopenFileAppActivity.class);
        start.putExtra("filePath", file.getAbsolutePath());
        ChoiceopenFileAppActivity activity = Robolectric.buildActivity(ChoiceopenFileAppActivity.class, start).setup().get();
        ListView list = activity.findViewById(R.id.app_list);
        // the reader, the mail app and the app's own share entry (CommonRedirectActivity)
        assertEquals(3, list.getAdapter().getCount());

        // A null view is enough for the click; position 0 is the first app offered.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("com.example.reader", opened.getComponent().getPackageName());
        // Uri.fromFile gives a file-scheme URI, the scheme the viewer's filter was given.
        assertEquals(Uri.fromFile(file), opened.getData());
    }
}
