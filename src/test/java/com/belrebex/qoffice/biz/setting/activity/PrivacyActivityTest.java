/*
 * Runs two settings screens with no signed-in account. The privacy terms screen is checked through
 * its result code and the AgreePrivacy flag in the cache preferences. The cache screen is checked
 * through its size label and the cache folder's contents, before and after clearing.
 */
package com.belrebex.qoffice.biz.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.haxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Settings screens that stand without the account: the privacy terms asked before the start, and
 * the cache clearing.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void agreeingIsKeptAndAnsweredWhileRefusingStartsNothing() {
        // The refusal runs first, so the flag is still unset when it is read. The agreement later
        // in the same test then sets it.
        PrivacyActivity refused = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        refused.findViewById(R.id.privacy_disagree).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
        // Reading with a default of false means an absent key counts as not agreed.
        assertFalse(PreferenceUtils.getCache().getBooleanOrDefault("AgreePrivacy", false));

        PrivacyActivity agreed = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        agreed.findViewById(R.id.privacy_agree).performClick();
        assertTrue(agreed.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(agreed).getResultCode());
        assertTrue(PreferenceUtils.getCache().getBooleanOrDefault("AgreePrivacy", false));
    }

    @Test
    public void clearingTheCacheEmptiesItsFoldersAndShowsTheNewSize() throws Exception {
        ClearCacheActivity screen = Robolectric.buildActivity(ClearCacheActivity.class).setup().get();
        File dir = new File(screen.getCacheDir(), "images");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.jpg"))) {
            // Writes 2 MiB of zeros into a subfolder of the cache directory.
            out.write(new byte[2 * 1024 * 1024]);
        }
        // The screen is built again because the first one was created before the file existed.
        // Only this new one shows the size that includes it.
        screen = Robolectric.buildActivity(ClearCacheActivity.class).setup().get();
        TextView size = screen.findViewById(R.id.tv_cache_size);
        // 2 × 1024 × 1024 bytes is shown as "2.0M": the byte count over 1024 × 1024, with one
        // decimal place.
        assertEquals("2.0M", size.getText().toString());

        screen.findViewById(R.id.clear_cache_btn).performClick();
        assertEquals("0.0M", size.getText().toString());
        // The cache directory itself stays. Only what is inside it is removed.
        assertTrue(screen.getCacheDir().exists());
        assertFalse(new File(dir, "a.jpg").exists());
    }
}
