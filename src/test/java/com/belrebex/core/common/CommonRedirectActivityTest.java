/*
 * Checks how CommonRedirectActivity hands outside content to the chat picker. Shared text and a
 * file opened with the app itself are both forwarded to SelectChatActivity as a ForwardMessageVo:
 * type 1 carries the text, type 5 carries file paths. A sign link without an id instead opens the
 * main screen and closes the redirect. Each test runs against a stub backend signed in by
 * SignedIn, with a session token set, and both are cleared afterwards.
 */
package com.belrebex.core.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;

import com.belrebex.qoffice.SignedIn;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.selectfile.ChoiceopenFileAppActivity;
import com.belrebex.base.core.utils.SessionManager;
import com.zendarel.utils.FileHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.backend.BackendServer;

/** Text shared from another app reaches the app's redirect screen, which hands it to the chat picker to forward. */
@RunWith(RobolectricTestRunner.class)
public class CommonRedirectActivityTest {
    /**
     * A stub backend started signed in before each test and stopped in end, after the session is
     * cleared.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = SignedIn.start();
        SessionManager.getInstance().setToken("token-501");
    }

    @After
    public void end() {
        SessionManager.getInstance().clear();
        SignedIn.stop(server);
    }

    @Test
    public void sharedTextIsForwardedThroughTheChatPicker() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Minutes attached");
        // Resolving through the package manager checks that the manifest's intent filter sends
        // plain-text SEND to the redirect screen.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(share, 0);
        assertEquals(CommonRedirectActivity.class.getName(), target.activityInfo.name);

        // Only create() runs: the redirect starts the chat picker during creation, so nothing more
        // of the lifecycle is needed.
        CommonRedirectActivity redirect = Robolectric.buildActivity(CommonRedirectActivity.class, share).create().get();
        Intent forward = shadowOf(redirect).getNextStartedActivity();
        assertEquals(SelectChatActivity.class.getName(), forward.getComponent().getClassName());
        ForwardMessageVo vo = (ForwardMessageVo) forward.getSerializableExtra(SelectChatActivity.EXTRA_FORWARD);
        // Type 1 carries the shared text as content.
        assertEquals(1, vo.getType());
        assertEquals("Minutes attached", vo.getContent());
    }

    @Test
    public void aDownloadedFileOpenedWithTheAppItselfIsForwardedThroughTheChatPicker() throws Exception {
        File file = new File(FileHelper.getDownloadDir(RuntimeEnvironment.getApplication()), "minutes.pdf");
        // The file must exist in the download directory before the chooser opens.
        file.createNewFile();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChoiceopenFileAppActivity.class)
                .putExtra("filePath", file.getAbsolutePath());
        ChoiceopenFileAppActivity chooser = Robolectric.buildActivity(ChoiceopenFileAppActivity.class, start).setup().get();
        ListView apps = chooser.findViewById(com.belrebex.haxc.R.id.app_list);
        // The chooser lists exactly one app, and picking it sends the file to the redirect screen.
        assertEquals(1, apps.getAdapter().getCount());
        apps.performItemClick(null, 0, 0);
        Intent share = shadowOf(chooser).getNextStartedActivity();
        assertEquals(CommonRedirectActivity.class.getName(), share.getComponent().getClassName());

        CommonRedirectActivity redirect = Robolectric.buildActivity(CommonRedirectActivity.class, share).create().get();
        Intent forward = shadowOf(redirect).getNextStartedActivity();
        assertEquals(SelectChatActivity.class.getName(), forward.getComponent().getClassName());
        ForwardMessageVo vo = (ForwardMessageVo) forward.getSerializableExtra(SelectChatActivity.EXTRA_FORWARD);
        // Type 5 carries the file, and its absolute path is the first entry of getPaths.
        assertEquals(5, vo.getType());
        assertEquals(file.getAbsolutePath(), vo.getPaths()[0]);
    }

    @Test
    public void aSignLinkWithoutAnIdOpensTheHomeScreenAndCloses() {
        // The link carries only a code and no id.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("haxc://meetsign?code=Q7"));
        CommonRedirectActivity redirect = Robolectric.buildActivity(CommonRedirectActivity.class, link).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(redirect).getNextStartedActivity().getComponent().getClassName());
        // A second lookup returns null, so exactly one screen was started, and the redirect is
        // finishing.
        assertEquals(null, shadowOf(redirect).getNextStartedActivity());
        assertEquals(true, redirect.isFinishing());
    }
}
