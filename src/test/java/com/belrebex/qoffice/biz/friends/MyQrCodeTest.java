package com.belrebex.qoffice.biz.friends;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.SignedIn;
import com.belrebex.qoffice.biz.contacts.mycard.ShowCodeDoalogActivity;
import com.zendarel.chat.CommonHelper;

import com.belrebex.base.core.utils.PreferenceUtils;

import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.BackendServer;

import java.util.ArrayList;
import java.util.List;

/** My QR code from the add page: it reads back, with the app's own decoder, as the address of my detail. */
@RunWith(RobolectricTestRunner.class)
public class MyQrCodeTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // a fresh account's preferences (the preferences object outlives a test; the next test keeps these)
        PreferenceUtils.getInstance().clear();
        server = SignedIn.start();
        ButterKnifeTaps.enable();
    }

    @After
    public void stop() throws Exception {
        // the screens go as the app closes them: what they registered would outlive the test
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        OrgStructActivityTest.settle();
        SignedIn.stop(server);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    @Test
    public void myCodeReadsAsMyDetailsAddress() throws Exception {
        AddFriendsActivity add = open(AddFriendsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddFriendsActivity.class).putExtra("type", 1));
        add.findViewById(R.id.qrcode_card).performClick();
        ShowCodeDoalogActivity code = open(ShowCodeDoalogActivity.class,
                shadowOf(add).getNextStartedActivity());
        ImageView image = code.findViewById(R.id.code_iv);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        String text = CommonHelper.decodeQrCode(((BitmapDrawable) image.getDrawable()).getBitmap()).getText();
        assertEquals(CommonHelper.buildPersonDetailUrl("501", "Lin Wei"), text);
    }
}
