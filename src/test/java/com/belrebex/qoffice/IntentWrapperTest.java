package com.belrebex.qoffice;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class IntentWrapperTest {

    /** A picker hands its selection (a list no Intent can carry as it is) to the screen it starts. */
    @Test
    public void handsTheSameObjectToTheNextScreen() {
        List<Object> selected = new ArrayList<>();
        selected.add(new Object());
        Intent intent = new Intent();
        IntentWrapper.putExtra(intent, "selectedList", selected);

        // the started screen gets its own copy of the Intent
        Intent received = new Intent(intent);
        List<Object> got = IntentWrapper.getExtra(received, "selectedList");
        assertSame(selected, got);
        // read again (the screen is recreated): still there
        assertSame(selected, IntentWrapper.getExtra(received, "selectedList"));
    }

    /** Two screens started with the same key each get their own object; a key never put reads null. */
    @Test
    public void keepsEachIntentsObjectApart() {
        Intent first = new Intent();
        Intent second = new Intent();
        List<String> a = new ArrayList<>();
        List<String> b = new ArrayList<>();
        IntentWrapper.putExtra(first, "userList", a);
        IntentWrapper.putExtra(second, "userList", b);

        assertSame(a, IntentWrapper.getExtra(first, "userList"));
        assertSame(b, IntentWrapper.getExtra(second, "userList"));
        assertNull(IntentWrapper.getExtra(first, "unableList"));
        assertNull(IntentWrapper.getExtra((Intent) null, "userList"));
    }
}
