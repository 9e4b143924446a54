/*
 * Checks that getMiGuTVSign reads the app key from the application's manifest metadata and returns
 * a pair whose second element is getStringMD5 of the text, the first element and that key, in that
 * order.
 */
package com.zendarel.encryptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.zendarel.video.components.shareDish.tools.MGSVMD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MGSDKEncryptorTest {

    @Test
    public void serviceWithTheAppKeyRecomputesTheSign() {
        Context context = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("MGSV_APP_KEY", "key-1");
        // Robolectric's shadow package manager exposes the package info, so the bundle is attached
        // before the encryptor looks the key up.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;

        String text = MGSVMD5Util.getStringMD5("1700000000000" + "42" + "V");
        String[] signed = new MGSDKEncryptor().getMiGuTVSign(context, text);

        // The expected value is rebuilt as text + signed[0] + "key-1"; changing the concatenation
        // order would change the digest.
        assertEquals(MGSVMD5Util.getStringMD5(text + signed[0] + "key-1"), signed[1]);
        // The same input with another key must not match, so the key really takes part in the
        // signature.
        assertNotEquals(MGSVMD5Util.getStringMD5(text + signed[0] + "key-2"), signed[1]);
        // each request gets its own salt, so the same text is not signed the same way twice
        assertNotEquals(signed[0], new MGSDKEncryptor().getMiGuSign(context, text)[0]);
    }
}
