/*
 * Checks two text inputs. The phone field shows grouped digits, reads them back without spaces,
 * and drives a clear view's visibility. The emoji-free field keeps dropping emoji even after a
 * caller replaces its filters.
 */
package com.belrebex.component.widget.textview;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextInputsTest {

    @Test
    public void phoneNumberIsShownGroupedAndReadAsDigitsAndTheClearViewFollowsTheText() {
        PhoneEditText phone = new PhoneEditText(RuntimeEnvironment.getApplication());
        View clear = new View(RuntimeEnvironment.getApplication());
        phone.setClearView(clear);
        // Eleven digits are shown grouped 3-4-4 with spaces, and getPhoneNumber strips those
        // spaces.
        phone.setText("13812345678");
        assertEquals("138 1234 5678", phone.getText().toString());
        assertEquals("13812345678", phone.getPhoneNumber());
        assertEquals(View.VISIBLE, clear.getVisibility());
        // Clicking the clear view empties the text, and the emptied text hides the view.
        clear.performClick();
        assertEquals("", phone.getPhoneNumber());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void emojiAreDroppedEvenWithTheCallersOwnFilters() {
        NoneEmojiEditText input = new NoneEmojiEditText(RuntimeEnvironment.getApplication());
        // setFilters replaces the filter array with the caller's LengthFilter of 10, yet emoji are
        // still removed. "ok fine" is 7 characters, so the length limit cuts nothing here.
        input.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(10)});
        // Both the surrogate-pair face emoji and the heart symbol are dropped, and the space
        // before "fine" stays.
        input.setText("ok\uD83D\uDE00 fine\u2764");
        assertEquals("ok fine", input.getText().toString());
    }
}
