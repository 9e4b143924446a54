/*
 * Drives the SMS receive path under Robolectric, from the broadcast to the row written on the
 * device. An in-memory content provider registered under the authority "sms" keeps every row the
 * app inserts. Each test builds an SMS_DELIVER intent carrying raw PDUs and hands it to
 * SmsReceiver. It then takes the service intent the receiver started and runs
 * SmsReceiveService.onHandleIntent on it directly, since Robolectric only records started
 * services. The static row list outlives a test, so each test clears it before registering the
 * provider.
 */
package com.chinamobile.mcloud.sms.service.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.chinamobile.mcloud.sms.receiver.sms.SmsReceiver;
import com.huawei.mcs.base.config.McsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiveTest {

    /** The device's SMS store, in memory. */
    public static class DeviceSmsStore extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates and the tests share one list; rows
         * stay in insertion order.
         */
        static final List<ContentValues> ROWS = new ArrayList<ContentValues>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ROWS.add(values);
            // The returned id is the row's 1-based position, so the first insert yields ".../1",
            // matching the ids query reports.
            return Uri.withAppendedPath(uri, String.valueOf(ROWS.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Projection, selection and sort are ignored: every query returns one "_id" per stored
            // row, numbered 1 to n.
            MatrixCursor c = new MatrixCursor(new String[]{"_id"});
            for (int i = 0; i < ROWS.size(); i++) {
                c.addRow(new Object[]{i + 1});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report zero affected rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Reads the string as pairs of hex digits, so "0C" becomes 12 and "F7" becomes -9 after the
     * byte cast (247 - 256); an odd trailing digit is dropped by the integer division, and a
     * non-hex pair throws NumberFormatException.
     */
    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    @Test
    public void aDeliveredMessageIsStoredInTheDeviceInbox() {
        Application app = RuntimeEnvironment.getApplication();
        McsConfig.init(app);
        DeviceSmsStore.ROWS.clear();
        // From here on, URIs with the authority "sms" resolve to this provider.
        Robolectric.setupContentProvider(DeviceSmsStore.class, "sms");

        // a GSM SMS-DELIVER from +31641600986: "How are you?"
        byte[] pdu = hex("07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07");
        Intent delivered = new Intent("android.provider.Telephony.SMS_DELIVER");
        delivered.putExtra("pdus", new Object[]{pdu});
        // "3gpp" makes the PDU parsed as GSM rather than 3GPP2.
        delivered.putExtra("format", "3gpp");
        new SmsReceiver().onReceive(app, delivered);

        // Null here means the receiver did not hand the message on to a service.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        new SmsReceiveService().onHandleIntent(started);

        assertEquals(1, DeviceSmsStore.ROWS.size());
        ContentValues row = DeviceSmsStore.ROWS.get(0);
        assertEquals("+31641600986", row.getAsString("address"));
        assertEquals("How are you?", row.getAsString("body"));
        // Type 1 is the inbox type of the Telephony SMS table.
        assertEquals(Integer.valueOf(1), row.getAsInteger("type"));
    }

    @Test
    public void aLongMessageInTwoPartsIsStoredAsOne() {
        Application app = RuntimeEnvironment.getApplication();
        McsConfig.init(app);
        DeviceSmsStore.ROWS.clear();
        Robolectric.setupContentProvider(DeviceSmsStore.class, "sms");

        // the two parts (UCS-2, concatenation header 42, part 1 and 2 of 2) of "Hello world" from +31641600986
        Intent delivered = new Intent("android.provider.Telephony.SMS_DELIVER");
        // Both parts travel in one intent's "pdus" array, and the service must join them.
        delivered.putExtra("pdus", new Object[]{
                hex("07911326040000F0440B911346610089F6000820806291731408120500032A020100480065006C006C006F0020"),
                hex("07911326040000F0440B911346610089F6000820806291731408100500032A02020077006F0072006C0064")});
        delivered.putExtra("format", "3gpp");
        new SmsReceiver().onReceive(app, delivered);
        new SmsReceiveService().onHandleIntent(shadowOf(app).getNextStartedService());

        // One row rather than two shows the parts were joined, in order, into one body.
        assertEquals(1, DeviceSmsStore.ROWS.size());
        assertEquals("Hello world", DeviceSmsStore.ROWS.get(0).getAsString("body"));
    }
}
