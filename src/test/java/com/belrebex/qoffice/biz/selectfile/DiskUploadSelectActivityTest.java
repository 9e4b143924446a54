/*
 * Drives the local-file picker under Robolectric in two ways. First it runs on its own: it opens a
 * folder of external storage, ticks more files than it allows, and returns the path array. Second,
 * a web page's native selectfile request opens it, and the page's callback is then loaded back
 * into the WebView. The second test points ApiConfig.BASE_URL at a file-server stub. In a finally
 * block it restores that field, stops the stub, and trims the stub's shared STORE back to the keys
 * it had before. This keeps that global state the same for later tests. The webView helper finds
 * the page's WebView by walking the activity's view tree.
 */
package com.belrebex.qoffice.biz.selectfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
        // The files are made before the activity starts, so the picker's first listing already
        // holds the Docs folder.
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
        // A folder's entry carries a trailing slash, which sets it apart from a file's entry.
        assertEquals("Docs/", list.getAdapter().getItem(0));

        // Inside the folder, position 0 is the parent entry "..". The test takes a.txt at 1 and
        // b.txt at 2.
        list.performItemClick(null, 0, 0);              // into Docs
        assertEquals("..", list.getAdapter().getItem(0));
        list.performItemClick(null, 1, 1);              // a.txt
        list.performItemClick(null, 2, 2);              // b.txt: one file at most
        activity.findViewById(R.id.done_btn).performClick();

        // Only the first tick is kept, so the result holds a's absolute path alone.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertArrayEquals(new String[]{a.getAbsolutePath()},
                shadowOf(activity).getResultIntent().getStringArrayExtra("paths"));
    }

    /** A page's file choice (a task's attachment, selectfile of a single file): the file picked goes up, and the page hears of it. */
    @Test
    public void aFilePickedForThePageGoesToThePage() throws Exception {
        // The file sits at the storage root, so the picker's opening listing has it at position 0,
        // which is where the click below lands.
        File a = new File(Environment.getExternalStorageDirectory(), "minutes.txt");
        java.nio.file.Files.write(a.toPath(), "minutes".getBytes());
        // Port 0 lets the stub take any free port. Its url() gives the address the app is pointed
        // at.
        stubs.backend.FileServer files = new stubs.backend.FileServer().start(0);
        String base = com.belrebex.uban.ApiConfig.BASE_URL;
        // This snapshot of the stub's shared store lets the finally block drop only the entries
        // this test added.
        java.util.Set<String> kept = new java.util.HashSet<>(stubs.backend.FileServer.STORE.keySet());
        com.belrebex.uban.ApiConfig.BASE_URL = files.url();
        try {
            // start only records the intent on the application. The next statement pops that
            // intent and builds the page from it.
            com.belrebex.core.common.CommonWebViewActivity.start(RuntimeEnvironment.getApplication(), "http://127.0.0.1:8080/task.html");
            com.belrebex.core.common.CommonWebViewActivity web = Robolectric.buildActivity(com.belrebex.core.common.CommonWebViewActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            android.webkit.WebView view = webView(web.getWindow().getDecorView());
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                    "native://selectfile?callback=f1&data=%7B%22type%22%3A4%2C%22count%22%3A1%7D");
            // The page starts the picker for a result. Its intent is reused, so the picker gets
            // exactly the extras the page set.
            Intent intent = shadowOf(web).getNextStartedActivityForResult().intent;
            DiskUploadSelectActivity picker = Robolectric.buildActivity(DiskUploadSelectActivity.class, intent).setup().get();
            ListView list = picker.findViewById(R.id.file_list);
            list.performItemClick(null, 0, 0);              // minutes.txt
            picker.findViewById(R.id.done_btn).performClick();
            // receiveResult passes the picker's code and data to the page's onActivityResult, as
            // if the picker had finished.
            shadowOf(web).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

            // The answer is a javascript: URL that names 'f1'. It arrives after work off the main
            // thread, so the test waits for it rather than reading at once.
            com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor(() -> shadowOf(view).getLastLoadedUrl().contains("'f1'"));
            String answer = shadowOf(view).getLastLoadedUrl();
            assertTrue(answer, answer.contains("minutes.txt") && answer.contains(files.url()));
        } finally {
            com.belrebex.uban.ApiConfig.BASE_URL = base;
            files.stop();
            stubs.backend.FileServer.STORE.keySet().retainAll(kept);
        }
    }

    /**
     * This is a depth-first search. It returns the first WebView in the tree, or null when the
     * view is neither a WebView nor a group that holds one.
     */
    private static android.webkit.WebView webView(android.view.View view) {
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        if (!(view instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
