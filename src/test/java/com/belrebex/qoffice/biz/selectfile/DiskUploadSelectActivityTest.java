package com.belrebex.qoffice.biz.selectfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.belrebex.haxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Local files are picked for upload: folders open, at most the asked number of files is ticked, their paths go back. */
@RunWith(RobolectricTestRunner.class)
public class DiskUploadSelectActivityTest {

    @Test
    public void picksFilesInAFolderUpToTheCount() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File docs = new File(root, "Docs");
        docs.mkdirs();
        File a = new File(docs, "a.txt");
        File b = new File(docs, "b.txt");
        a.createNewFile();
        b.createNewFile();

        Intent start = new Intent(RuntimeEnvironment.getApplication(), DiskUploadSelectActivity.class).putExtra("count", 1);
        DiskUploadSelectActivity activity = Robolectric.buildActivity(DiskUploadSelectActivity.class, start).setup().get();
        ListView list = activity.findViewById(R.id.file_list);
        assertEquals("Docs/", list.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0);              // into Docs
        assertEquals("..", list.getAdapter().getItem(0));
        list.performItemClick(null, 1, 1);              // a.txt
        list.performItemClick(null, 2, 2);              // b.txt: one file at most
        activity.findViewById(R.id.done_btn).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertArrayEquals(new String[]{a.getAbsolutePath()},
                shadowOf(activity).getResultIntent().getStringArrayExtra("paths"));
    }
}
